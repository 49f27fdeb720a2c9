/*
 * Immutable playlist entry: an id that the player's start and finish events refer to, the media
 * file, and the display time in milliseconds, for example 30000 for 30 seconds.
 */
package ru.torteza.disig.player;

import java.io.File;

/**
 * Элемент плейлиста
 */
public class Movie {

    private final int id;
    private final File file;
    private final int duration;

    /**
     * @param duration - длительность показа, в миллисекундах
     */
    public Movie(int id, File file, int duration) {
        this.id = id;
        this.file = file;
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public File getFile() {
        return file;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "Movie{" + "id=" + id + ", file=" + file + ", duration=" + duration + '}';
    }

}
