/*
 * Builds a playlist from one folder. If it is a directory, MovieExtractor picks either its
 * index.html or all its files when they are all media. Each one becomes a movie, numbered from 1,
 * with the folder's display duration. A missing folder gives an empty playlist.
 */
package ru.torteza.disig.impl;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

import ru.torteza.disig.player.Movie;
import ru.torteza.disig.player.Playlist;

/**
 * Построитель плейлиста из одного каталога по умолчанию
 */
public class DefaultPlaylistProducer implements Producer<Playlist> {

    private File baseDir;
    private final Logger log = Logger.getLogger(DefaultPlaylistProducer.class);

    public DefaultPlaylistProducer(File baseDir) {
        if (baseDir == null) {
            throw new NullPointerException("Dir is null");
        }
        this.baseDir = baseDir;
    }

    @Override
    public Playlist get() {
        log.debug("----------------------------------------------");
        log.debug("Try to build default list from path " + baseDir.getAbsolutePath());
        List<Movie> movies = new LinkedList<>();
        // Here options.properties sets only the duration; begin, end and disable are not
        // consulted.
        if (baseDir.isDirectory()) {
            int i = 0;
            DirectoryOptions dro = new DirectoryOptions(baseDir);
            for (File mov : MovieExtractor.processDir(baseDir)) {
                log.info("    Add " + mov.getAbsolutePath());
                // getDuration is in seconds and Movie receives milliseconds, so the default 30
                // becomes 30000.
                movies.add(new Movie(++i, mov, dro.getDuration() * 1000));
            }
        }
        log.debug("--- Done");
        return new Playlist(movies);
    }

    @Override
    public String toString() {
        return "DefaultPlaylistProducer{" + '}';
    }

}
