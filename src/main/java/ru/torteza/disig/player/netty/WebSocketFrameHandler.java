/*
 * Passes the text of each incoming text frame to the listener, and logs any other frame that
 * reaches it, such as a binary frame, as an error.
 */
package ru.torteza.disig.player.netty;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;

import org.apache.log4j.Logger;

class WebSocketFrameHandler extends SimpleChannelInboundHandler<WebSocketFrame> {

    private final IncomingMessageListener listener;
    private final Logger log = Logger.getLogger(WebSocketFrameHandler.class);

    public WebSocketFrameHandler(IncomingMessageListener listener) {
        this.listener = listener;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, WebSocketFrame frame) throws Exception {
        // Non-text frames are logged and dropped; SimpleChannelInboundHandler releases each frame
        // after this method returns.
        if (frame instanceof TextWebSocketFrame) {
            listener.onMessage(((TextWebSocketFrame) frame).text());
        } else {
            log.error("Unsupported frame type: " + frame.getClass().getName());
        }
    }
}
