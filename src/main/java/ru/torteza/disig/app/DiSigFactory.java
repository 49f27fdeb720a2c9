/*
 * Builds the application from settings. Defaults come from a config.properties resource beside
 * this class, and an optional config.properties in the given directory overrides them. The port is
 * validated before a NettyApplication is created with it and the fixed WebSocket path.
 */
package ru.torteza.disig.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import ru.torteza.disig.player.netty.NettyApplication;
import ru.torteza.disig.utils.IOUtils;

/**
 * Фабрика, для создания приложения
 */
public class DiSigFactory {

    public static final String WEBSOCKET_PATH = "/softlogicds";

    private static final String CONFIG = "config.properties";

    private DiSigFactory() {
    }

    public static DiSigApplication createApp(File cfgDir) throws DiSigCreatingException {
        File cfg = new File(cfgDir, CONFIG);
        // Passing the defaults to the constructor makes them a fallback: keys missing from the
        // user file are looked up there, and keys the user file sets win.
        Properties prop = new Properties(getDefProperties());
        // An absent or unreadable user file is not an error, so the defaults alone apply.
        if (cfg.canRead()) {
            try (InputStream is = new FileInputStream(cfg)) {
                prop.load(is);
            } catch (IOException ex) {
                throw new DiSigCreatingException("Error on read config " + cfg, ex);
            }
        }

        return new NettyApplication(getPortNumber(prop), WEBSOCKET_PATH);
    }

    private static Properties getDefProperties() throws DiSigCreatingException {
        Properties def = new Properties();
        InputStream is = DiSigFactory.class.getResourceAsStream(CONFIG);
        if (is != null) {
            try {
                def.load(is);
            } catch (IOException ex) {
                throw new DiSigCreatingException("Error on load default config", ex);
            } finally {
                IOUtils.close(is);
            }
        } else {
            throw new DiSigCreatingException("Default config is not found");
        }
        return def;
    }

    private static int getPortNumber(Properties prop) throws DiSigCreatingException {
        String port = prop.getProperty("port");
        // Only four or five digits pass, so 80 or -1 fail here; 8080 passes both checks, while
        // 99999 passes this one and fails the range check.
        if (!port.matches("\\d{4,5}")) {
            throw new DiSigCreatingException("Wrong port format: " + port);
        }
        int p = Integer.parseInt(port);
        if (p < 1000 || p > 65000) {
            throw new DiSigCreatingException("Port number must be in range 1000..65000");
        }
        return p;
    }

}
