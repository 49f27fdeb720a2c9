package ru.torteza.disig.player;

/**
 * Слушатель событий проигрывателя
 */
public interface PlayerListener {

    /**
     * Проигрыватель запросил плейлист
     */
    void onPlaylistDemand();

    void onStartPlay(Movie movie);

    void onFinishPlay(Movie movie, int result, int duration);

}
