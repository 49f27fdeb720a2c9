/*
 * Runs Main three times. Without app.dir it must print usage, and with a missing directory it must
 * print an error. With a real home holding a port, it must write a build header to log/disig.log
 * and accept a WebSocket at /softlogicds.
 */
package ru.torteza.disig;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {

    @Test
    void startChecksHomeThenLogsHeaderAndListens(@TempDir File home) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush, so the buffer holds all output before the checks.
        System.setOut(new PrintStream(buf, true));
        try {
            System.clearProperty("app.dir");
            Main.main(new String[0]);
            System.setProperty("app.dir", new File(home, "absent").getPath());
            Main.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertTrue(buf.toString().contains("To run the application: java -Dapp.dir=<home-dir> -jar disig.jar"));
        assertTrue(buf.toString().contains("absent' must exist"));

        int port;
        // Binding port 0 and then closing the socket yields a free port for the server to reuse.
        try (ServerSocket ss = new ServerSocket(0)) {
            port = ss.getLocalPort();
        }
        Files.writeString(new File(home, "config.properties").toPath(), "port=" + port);
        System.setProperty("app.dir", home.getPath());
        Main.main(new String[0]);

        String log = Files.readString(new File(home, "log/disig.log").toPath());
        // The header must show a version and a build date that start with a digit, and a
        // seven-digit hex revision. The log text serves as the failure message.
        assertTrue(log.matches("(?s).*Version: \\d.*Build date: \\d.*CSV revision: [0-9a-f]{7}.*"), log);
        HttpClient.newHttpClient().newWebSocketBuilder()
                .buildAsync(URI.create("ws://127.0.0.1:" + port + "/softlogicds"), new WebSocket.Listener() {
                }).join().abort();
    }
}
