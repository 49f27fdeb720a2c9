/*
 * Checked error from play, for example when the player is not connected.
 */
package ru.torteza.disig.player;

/**
 * Ошибка проигрывателя
 */
public class PlayerException extends Exception {

    public PlayerException(String message) {
        super(message);
    }

}
