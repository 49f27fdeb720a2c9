/*
 * Combines playlist producers by asking them in order and returning the first playlist with
 * movies, or the last producer's result if every one is empty. The constructor requires at least
 * one producer and no null elements.
 */
package ru.torteza.disig.impl;

import org.apache.log4j.Logger;

import ru.torteza.disig.player.Playlist;

/**
 * Каскадный компоновщик
 */
public class CascadeProducer implements Producer<Playlist> {

    private final Producer<Playlist>[] producers;
    private final Logger log = Logger.getLogger(CascadeProducer.class);

    public CascadeProducer(Producer<Playlist>... producers) {
        if (producers.length < 1) {
            throw new IllegalArgumentException("Array must contain items");
        }
        for (Producer<Playlist> p : producers) {
            if (p == null) {
                throw new NullPointerException("Array has null element");
            }
        }
        this.producers = producers;
    }

    @Override
    public Playlist get() {
        Playlist playlist = null;
        for (Producer<Playlist> p : producers) {
            log.info("Process producer " + p);
            playlist = p.get();
            // Wired as in Main, default content is used only when the static folders yield no
            // movies.
            if (!playlist.getMovies().isEmpty()) {
                return playlist;
            }
        }
        return playlist;
    }

}
