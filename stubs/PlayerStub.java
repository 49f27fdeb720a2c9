/*
 * Stand-in for the on-screen player, which is not part of this project: it shows nothing and only
 * speaks the player's part of the messages, so the program can be tried end to end.
 * Run: java stubs/PlayerStub.java <port>
 */

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlayerStub {

    private static final Pattern MOVIE = Pattern.compile(
            "\\{\"id\":(\\d+),\"file\":\"((?:[^\"\\\\]|\\\\.)*)\",\"duration\":(\\d+)\\}");

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("To run: java stubs/PlayerStub.java <port>");
            System.exit(2);
        }
        CompletableFuture<String> playlist = new CompletableFuture<>();
        WebSocket.Listener listener = new WebSocket.Listener() {
            private final StringBuilder text = new StringBuilder();

            @Override
            public CompletionStage<?> onText(WebSocket ws, CharSequence data, boolean last) {
                text.append(data);
                if (last) {
                    playlist.complete(text.toString());
                }
                ws.request(1);
                return null;
            }
        };
        WebSocket ws = null;
        try {
            ws = HttpClient.newHttpClient().newWebSocketBuilder()
                    .buildAsync(URI.create("ws://127.0.0.1:" + args[0] + "/softlogicds"), listener).join();
        } catch (CompletionException ex) {
            System.err.println("Can't connect to 127.0.0.1:" + args[0] + "/softlogicds: " + ex.getCause());
            System.exit(1);
        }
        ws.sendText("{\"event\":\"demand\"}", true).join();
        Matcher m = MOVIE.matcher(playlist.get(10, TimeUnit.SECONDS));
        while (m.find()) {
            System.out.println("Movie id=" + m.group(1) + ", file=" + m.group(2) + ", duration=" + m.group(3));
            ws.sendText("{\"event\":\"start\",\"id\":" + m.group(1) + "}", true).join();
            ws.sendText("{\"event\":\"finish\",\"id\":" + m.group(1) + ",\"result\":0,\"duration\":"
                    + m.group(3) + "}", true).join();
        }
        ws.sendClose(WebSocket.NORMAL_CLOSURE, "").join();
    }
}
