/*
 * Runs a full round against the real server. It sets up a home with one 200-byte clip and a free
 * port, and connects a player over WebSocket. It checks that a demand is answered with the
 * playlist JSON, that start and finish events reach a recording listener, that bad messages are
 * ignored without breaking the connection, and that stop closes the port. Replies and events
 * arrive on other threads, so they pass through blocking queues polled with timeouts.
 */
package ru.torteza.disig.player.netty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.torteza.disig.app.DiSigApplication;
import ru.torteza.disig.app.DiSigFactory;
import ru.torteza.disig.impl.CascadeProducer;
import ru.torteza.disig.impl.DefaultPlayerListener;
import ru.torteza.disig.impl.DefaultPlaylistProducer;
import ru.torteza.disig.impl.StaticPlaylistProducer;
import ru.torteza.disig.player.Movie;
import ru.torteza.disig.player.PlayerException;
import ru.torteza.disig.player.PlayerListener;
import ru.torteza.disig.player.Playlist;

class PlayerRoundTest {

    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    @Test
    void playerRound(@TempDir File home) throws Exception {
        File clip = new File(home, "content/static/a/clip.mp4");
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), new byte[200]);
        int port;
        try (ServerSocket ss = new ServerSocket(0)) {
            port = ss.getLocalPort();
        }
        Files.writeString(new File(home, "config.properties").toPath(), "port=" + port);

        DiSigApplication app = DiSigFactory.createApp(home);
        // DefaultPlayerListener answers a demand by sending the playlist from the cascade: the
        // static folder first, then the default one.
        app.getPlayer().addPlayerListener(new DefaultPlayerListener(app.getPlayer(), new CascadeProducer(
                new StaticPlaylistProducer(new File(home, "content/static/")),
                new DefaultPlaylistProducer(new File(home, "content/default/")))));
        app.getPlayer().addPlayerListener(new PlayerListener() {
            @Override
            public void onPlaylistDemand() {
            }

            @Override
            public void onStartPlay(Movie movie) {
                events.add("start " + movie.getId() + " " + movie.getFile());
            }

            @Override
            public void onFinishPlay(Movie movie, int result, int duration) {
                events.add("finish " + movie.getId() + " " + result + " " + duration);
            }
        });
        app.start();
        // No player has connected yet, so the status is not Connected and play throws.
        assertThrows(PlayerException.class, () -> app.getPlayer().play(new Playlist(List.of())));

        WebSocket ws = HttpClient.newHttpClient().newWebSocketBuilder()
                .buildAsync(URI.create("ws://127.0.0.1:" + port + "/softlogicds"), new WebSocket.Listener() {
                    @Override
                    public CompletionStage<?> onText(WebSocket w, CharSequence data, boolean last) {
                        received.add(data.toString());
                        // The WebSocket API delivers the next message only after request, so
                        // without this call the second playlist never arrives.
                        w.request(1);
                        return null;
                    }
                }).join();
        // Exact JSON with the fields in id, file, duration order. The single clip gets id 1 and
        // the default 30000 ms.
        String playlist = "{\"movies\":[{\"id\":1,\"file\":\"" + clip.getAbsolutePath() + "\",\"duration\":30000}]}";
        ws.sendText("{\"event\":\"demand\"}", true).join();
        assertEquals(playlist, received.poll(5, TimeUnit.SECONDS));

        ws.sendText("{\"event\":\"start\",\"id\":1}", true).join();
        ws.sendText("{\"event\":\"finish\",\"id\":1,\"result\":2,\"duration\":1234}", true).join();
        assertEquals("start 1 " + clip, events.poll(5, TimeUnit.SECONDS));
        assertEquals("finish 1 2 1234", events.poll(5, TimeUnit.SECONDS));
        // A plain connection closing leaves the player connected.
        new Socket("127.0.0.1", port).close();
        Thread.sleep(300);

        // Unparsable text, an unknown event and an id not in the playlist. Each is only logged and
        // no listener runs, which the later demand and the empty event queue confirm.
        for (String bad : new String[]{"not json", "{\"event\":\"pause\"}", "{\"event\":\"start\",\"id\":9}"}) {
            ws.sendText(bad, true).join();
        }
        ws.sendText("{\"event\":\"demand\"}", true).join();
        assertEquals(playlist, received.poll(5, TimeUnit.SECONDS));
        assertTrue(events.isEmpty(), events.toString());

        app.stop();
        boolean closed = false;
        // Up to 50 tries about 100 ms apart, until a connection is refused.
        for (int i = 0; i < 50 && !closed; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                Thread.sleep(100);
            } catch (ConnectException ex) {
                closed = true;
            }
        }
        assertTrue(closed);
    }
}
