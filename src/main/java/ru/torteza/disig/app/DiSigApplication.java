package ru.torteza.disig.app;

import ru.torteza.disig.player.DiSigPlayer;

/**
 * Приложаение
 */
public interface DiSigApplication {

    /**
     * Старт приложения
     */
    void start() throws DiSigAppException;

    /**
     * Останов приложения
     */
    void stop();

    /**
     * Проигрыватель
     */
    DiSigPlayer getPlayer();

}
