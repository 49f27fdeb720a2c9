/*
 * Starts the program: it checks the home directory named by the app.dir system property,
 * configures log4j from a classpath resource, makes sure a log subdirectory exists, builds the
 * application through DiSigFactory, and attaches a playlist listener to its player before calling
 * start. The listener's cascade tries content/static first and falls back to content/default.
 * Startup failures of the two known exception types are logged, not rethrown.
 */
package ru.torteza.disig;

import java.io.File;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

import ru.torteza.disig.app.DiSigAppException;
import ru.torteza.disig.app.DiSigApplication;
import ru.torteza.disig.app.DiSigCreatingException;
import ru.torteza.disig.app.DiSigFactory;
import ru.torteza.disig.impl.CascadeProducer;
import ru.torteza.disig.impl.DefaultPlayerListener;
import ru.torteza.disig.impl.DefaultPlaylistProducer;
import ru.torteza.disig.impl.StaticPlaylistProducer;

/**
 * Главный класс, старт приложения
 */
public class Main {

    private Main() {
    }

    public static void main(String[] args) {
        String appDir = System.getProperty("app.dir");
        // These messages go to standard output because log4j is configured only after both checks
        // pass.
        if (appDir == null || appDir.isEmpty()) {
            System.out.println("To run the application: java -Dapp.dir=<home-dir> -jar disig.jar");
            return;
        }
        File hd = new File(appDir);

        if (!hd.isDirectory()) {
            System.out.println("Home directory '" + appDir
                    + "' must exist");
            return;
        }

        PropertyConfigurator.configure(Main.class.getResource("log4j.properties"));
        Logger log = Logger.getLogger(Main.class);
        // Installed after log4j is configured, so exceptions that escape threads started later
        // reach the log.
        Thread.setDefaultUncaughtExceptionHandler(new ErrorHandler());

        try {
            checkSubDir(hd, "log");

            log.info("Try to launch app");
            DiSigApplication app = DiSigFactory.createApp(hd);

            DefaultPlayerListener dpl = new DefaultPlayerListener(
                    app.getPlayer(),
                    new CascadeProducer(
                            new StaticPlaylistProducer(new File(hd, "content/static/")),
                            new DefaultPlaylistProducer(new File(hd, "content/default/")))
            );

            app.getPlayer().addPlayerListener(dpl);

            app.start();

            log.info("Successfully launched");

        } catch (DiSigCreatingException | DiSigAppException ex) {
            log.error("Error on start application", ex);
        }
    }

    private static void checkSubDir(File home, String subDir) throws DiSigCreatingException {
        File sd = new File(home, subDir);
        // Passes when the directory already exists or mkdirs creates it along with any missing
        // parents; a plain file with that name fails both tests and throws.
        if (!sd.isDirectory() && !sd.mkdirs()) {
            throw new DiSigCreatingException("Can't create dir " + sd.getAbsolutePath());
        }
    }

}
