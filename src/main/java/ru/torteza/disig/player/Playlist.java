/*
 * Ordered movies, held as the given list without copying. BaseApplication serializes them in order
 * and searches them by id for events.
 */
package ru.torteza.disig.player;

import java.util.List;

/**
 * Плейлист
 */
public class Playlist {

    private final List<Movie> movies;

    public Playlist(List<Movie> movies) {
        this.movies = movies;
    }

    public List<Movie> getMovies() {
        return movies;
    }

    @Override
    public String toString() {
        return "Playlist{" + "movies=" + movies + '}';
    }

}
