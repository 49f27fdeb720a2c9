/*
 * Checks that createApp succeeds when the home config has no port, taking the bundled one. It must
 * fail with DiSigCreatingException when the home config sets the port to 80, abc or 65001.
 */
package ru.torteza.disig.app;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DiSigFactoryTest {

    @Test
    void homeConfigOverridesBundledPortAndLacksFallBack(@TempDir File home) throws Exception {
        Path cfg = new File(home, "config.properties").toPath();
        // No port in the home config: the bundled one is taken
        Files.writeString(cfg, "other=1\n");
        assertNotNull(DiSigFactory.createApp(home));
        for (String port : new String[]{"80", "abc", "65001"}) {
            Files.writeString(cfg, "port=" + port + "\n");
            // The port value labels the failing case.
            assertThrows(DiSigCreatingException.class, () -> DiSigFactory.createApp(home), port);
        }
    }
}
