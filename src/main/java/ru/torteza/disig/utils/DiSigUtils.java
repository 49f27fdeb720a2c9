/*
 * Decides from the display count or a system property whether to start.
 */
package ru.torteza.disig.utils;

import java.awt.GraphicsEnvironment;

public class DiSigUtils {

    private DiSigUtils() {
    }

    public static int getScreenCount() {
        GraphicsEnvironment g = GraphicsEnvironment.getLocalGraphicsEnvironment();
        return g.getScreenDevices().length;
    }

    public static boolean isNeedStart() {
        // True with two or more screens, or when disig.use equals force.
        return getScreenCount() > 1 || "force".equals(System.getProperty("disig.use"));
    }
}
