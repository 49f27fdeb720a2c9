/*
 * Classifies a file as video, Flash or image by the extension at the end of its name, checking the
 * groups in that order; anything else is Unknown.
 */
package ru.torteza.disig.utils;

import java.io.File;

public class MediaDetector {

    private static final String[] VIDEO = {".mp4", ".3g2", ".3gp", ".asf", ".avi", ".flv", ".mov", ".mpg", ".wmv", ".mpeg"};
    private static final String[] FLASH = {".swf"};
    private static final String[] IMAGE = {".jpg", ".gif", ".png", ".jpeg", ".bmp"};

    public static MediaType getMediaType(File file) {
        return getMediaType(file.getAbsolutePath());
    }

    public static MediaType getMediaType(String filename) {
        if (endsWith(filename, VIDEO)) {
            return MediaType.Video;
        }
        if (endsWith(filename, FLASH)) {
            return MediaType.Flash;
        }
        if (endsWith(filename, IMAGE)) {
            return MediaType.Image;
        }
        return MediaType.Unknown;
    }

    /**
     * Returns true on the first matching suffix; an empty list gives false.
     */
    private static boolean endsWith(String name, String[] exts) {
        for (String ext : exts) {
            // Matching is case sensitive, so photo.JPG is Unknown while photo.jpg is Image.
            if (name.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    public enum MediaType {
        Video, Flash, Image, Unknown
    }
}
