/*
 * Builds the pipeline for each accepted connection. HTTP requests are decoded, aggregated and
 * upgraded to WebSocket on the configured path, and the resulting frames and lifecycle events
 * reach the two listeners. The order matters, because each handler consumes the output of the one
 * before it.
 */
package ru.torteza.disig.player.netty;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import io.netty.handler.codec.http.websocketx.extensions.compression.WebSocketServerCompressionHandler;

import org.apache.log4j.Logger;

class WebSocketServerInitializer extends ChannelInitializer<SocketChannel> {

    private final String path;
    private final NettyListener nettyListener;
    private final IncomingMessageListener messageListener;
    private final Logger log = Logger.getLogger(WebSocketServerInitializer.class);

    public WebSocketServerInitializer(String path, NettyListener nettyListener, IncomingMessageListener messageListener) {
        this.path = path;
        this.nettyListener = nettyListener;
        this.messageListener = messageListener;
    }

    @Override
    public void initChannel(final SocketChannel ch) throws Exception {
        log.info("Init " + ch);
        ChannelPipeline pipeline = ch.pipeline();
        pipeline.addLast(new HttpServerCodec());
        // Joins an HTTP request into one full message, as the handshake needs; bodies larger than
        // 65536 bytes (64 KiB) are rejected.
        pipeline.addLast(new HttpObjectAggregator(65536));
        pipeline.addLast(new WebSocketServerCompressionHandler());
        // No subprotocols are offered and extensions are allowed, which lets the compression
        // handler above negotiate per-message deflate.
        pipeline.addLast(new WebSocketServerProtocolHandler(path, null, true));
        pipeline.addLast(new WebSocketFrameHandler(messageListener));
        pipeline.addLast(new NettyStateHandler(nettyListener));
    }
}
