/*
 * Callback told when a WebSocket client completes its handshake or disconnects.
 */
package ru.torteza.disig.player.netty;

import io.netty.channel.Channel;

interface NettyListener {

    void onConnect(Channel channel);

    void onDisconnect(Channel channel);
}
