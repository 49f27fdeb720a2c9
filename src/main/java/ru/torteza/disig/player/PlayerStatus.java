/*
 * Player lifecycle states. BaseApplication starts at Stopped and sends playlists only in
 * Connected.
 */
package ru.torteza.disig.player;

/**
 * Состояние проигрывателя
 */
public enum PlayerStatus {
    Launching, Launched, Connected, Stopping, Stopped
}
