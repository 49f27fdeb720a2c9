/*
 * Sits last in each client pipeline and turns channel lifecycle events into listener calls. A
 * completed WebSocket handshake reports a connect, and any channel going inactive reports a
 * disconnect, even one that never upgraded. Other events are only logged, and errors close the
 * channel.
 */
package ru.torteza.disig.player.netty;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;

import org.apache.log4j.Logger;

class NettyStateHandler extends ChannelInboundHandlerAdapter {

    private final NettyListener listener;
    private final Logger log = Logger.getLogger(NettyStateHandler.class);

    public NettyStateHandler(NettyListener listener) {
        if (listener == null) {
            throw new NullPointerException("NettyListener is null");
        }
        this.listener = listener;
    }

    @Override
    public void channelRegistered(ChannelHandlerContext ctx) {
        log.info("Channel registered: " + ctx);
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) {
        log.info("Channel active: " + ctx);

    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        log.error("Error in netty", cause);
        // Closing the channel after any error leads to channelInactive, which reports the
        // disconnect.
        ctx.close();
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        log.info("Channel userEventTriggered: " + evt);
        // The protocol handler fires this event only after a successful upgrade, so plain HTTP
        // connections never count as connected.
        if (evt instanceof WebSocketServerProtocolHandler.HandshakeComplete) {
            listener.onConnect(ctx.channel());
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        log.info("Channel channelInactive");
        listener.onDisconnect(ctx.channel());
    }

    @Override
    public void channelUnregistered(ChannelHandlerContext ctx) throws Exception {
        log.info("Channel channelUnregistered");
    }
}
