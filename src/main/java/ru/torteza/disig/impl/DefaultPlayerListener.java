/*
 * Reacts to player events. On a playlist demand it builds a playlist from the given producer and
 * hands it back to the player. The start and finish of each movie are only logged. The player and
 * the producer are both required and fixed at construction.
 */
package ru.torteza.disig.impl;

import org.apache.log4j.Logger;

import ru.torteza.disig.player.DiSigPlayer;
import ru.torteza.disig.player.Movie;
import ru.torteza.disig.player.PlayerException;
import ru.torteza.disig.player.PlayerListener;
import ru.torteza.disig.player.Playlist;

/**
 * Реализация слушателя проигрывателя по умолчанию</br>
 * Использует заданный produser для построения плейлистов
 */
public class DefaultPlayerListener implements PlayerListener {

    private final DiSigPlayer player;
    private final Producer<Playlist> producer;
    private final Logger log = Logger.getLogger(DefaultPlayerListener.class);

    public DefaultPlayerListener(DiSigPlayer player, Producer<Playlist> producer) {
        if (player == null) {
            throw new NullPointerException("DiSigPlayer is null");
        }
        if (producer == null) {
            throw new NullPointerException("Producer is null");
        }
        this.player = player;
        this.producer = producer;
    }

    @Override
    public void onPlaylistDemand() {
        log.debug("Playlist requested, build playlist");
        // A new playlist is built on every demand, so changes in the content folders take effect
        // at the next request.
        Playlist pl = producer.get();
        log.debug("Result: " + pl);
        try {
            log.debug("Sent it to player");
            player.play(pl);
            log.debug("Done");
        } catch (PlayerException ex) {
            log.error("Error on play", ex);
        }
    }

    @Override
    public void onStartPlay(Movie movie) {
        log.info("Start play movie " + movie);
    }

    @Override
    public void onFinishPlay(Movie movie, int result, int duration) {
        log.info("Finish play " + movie + ", result=" + result + ", duration=" + duration);
    }
}
