package ru.torteza.disig.player;

/**
 * Проигрыватель
 */
public interface DiSigPlayer {

    /**
     * Отправляет плейлист подключенному проигрывателю
     */
    void play(Playlist playlist) throws PlayerException;

    void addPlayerListener(PlayerListener listener);

}
