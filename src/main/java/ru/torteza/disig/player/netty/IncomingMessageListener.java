/*
 * Callback that receives the text of each incoming WebSocket text frame.
 */
package ru.torteza.disig.player.netty;

interface IncomingMessageListener {

    void onMessage(String message);
}
