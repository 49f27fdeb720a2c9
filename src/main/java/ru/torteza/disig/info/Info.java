/*
 * Gives build metadata from the info.properties resource, loaded once when the class is
 * initialized. The getters read its version, commit and build.time keys. A load failure throws
 * during initialization, so the class cannot be used afterwards.
 */
package ru.torteza.disig.info;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import ru.torteza.disig.utils.IOUtils;

/**
 * Сведения о сборке (info.properties, заполняется при сборке)
 */
public class Info {

    private static final Properties PROP = load();

    private Info() {
    }

    public static String getVersion() {
        return PROP.getProperty("version");
    }

    /**
     * Build time in the git-commit-id plugin's default format.
     */
    public static Date getBuildTime() {
        try {
            // The pattern expects a local time with an offset, in the form
            // year-month-dayThour:minute:second+hh:mm. A new formatter is built on each call, so
            // callers share none.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").parse(PROP.getProperty("build.time"));
        } catch (ParseException ex) {
            throw new IllegalStateException("Wrong build time", ex);
        }
    }

    public static String getCommit() {
        return PROP.getProperty("commit");
    }

    private static Properties load() {
        Properties res = new Properties();
        // The name is resolved relative to this class's package, not the classpath root.
        InputStream is = Info.class.getResourceAsStream("info.properties");
        try {
            res.load(is);
        } catch (IOException ex) {
            throw new IllegalStateException("Error on load build info", ex);
        } finally {
            IOUtils.close(is);
        }
        return res;
    }
}
