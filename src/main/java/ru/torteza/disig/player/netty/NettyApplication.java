/*
 * Runs the player as a WebSocket server on the loopback address and passes status changes and
 * messages through the inherited base application. The constructor checks the settings and
 * prepares a bootstrap whose pipeline calls back into this object, both as the connection listener
 * and as the message listener. start binds the server and stop closes the listening channel. Only
 * one client channel is tracked at a time, and each completed handshake replaces it. Outgoing JSON
 * is written to that client as text frames.
 */
package ru.torteza.disig.player.netty;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

import java.net.InetAddress;
import java.text.DateFormat;

import org.apache.log4j.Logger;

import ru.torteza.disig.app.DiSigAppException;
import ru.torteza.disig.info.Info;
import ru.torteza.disig.player.BaseApplication;
import ru.torteza.disig.player.PlayerStatus;

public class NettyApplication extends BaseApplication implements NettyListener, IncomingMessageListener {

    private final int port;
    private final String path;
    /**
     * Listening socket set by start; it stays null if start was never called or binding failed.
     */
    private Channel serverChannel;
    /**
     * Client with the most recent completed handshake; it is null until the first handshake and
     * again after that client disconnects.
     */
    private Channel clientChannel;
    private ServerBootstrap sb;
    private final Logger log = Logger.getLogger(NettyApplication.class);

    public NettyApplication(int port, String path) {
        // Rejects ports outside 1000..65000 inclusive, such as 999 or 65001, and any path that is
        // null, empty or lacks a leading slash; nothing is bound until start.
        if (port < 1_000 || port > 65_000) {
            throw new IllegalArgumentException("Port number must be in range 1000..65000");
        }
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("Path must be set");
        }
        if (!path.startsWith("/")) {
            throw new IllegalArgumentException("Path must begin with /");
        }
        this.port = port;
        this.path = path;
        // One event loop thread serves the accepting socket and every client channel, because this
        // group is passed as the only group.
        EventLoopGroup elg = new NioEventLoopGroup(1);
        sb = new ServerBootstrap();
        sb.group(elg)
                .channel(NioServerSocketChannel.class)
                .childHandler(new WebSocketServerInitializer(path, this, this));
    }

    @Override
    public synchronized void start() throws DiSigAppException {
        addHeader(log);
        log.info("Try to start on " + " 127.0.0.1:" + port + path);
        notifyPlayerStatus(PlayerStatus.Launching);
        try {
            // Blocks until the bind completes; a failure such as a port already in use is thrown
            // here, reported as Stopped, then wrapped.
            serverChannel = sb.bind(InetAddress.getLoopbackAddress(), port).sync().channel();
            notifyPlayerStatus(PlayerStatus.Launched);
            log.info("Success");
        } catch (Throwable ex) {
            notifyPlayerStatus(PlayerStatus.Stopped);
            throw new DiSigAppException("Error on run application", ex);
        }

    }

    @Override
    public synchronized void stop() {
        log.info("Shutdown app");
        notifyPlayerStatus(PlayerStatus.Stopping);
        // The close is issued without waiting for it to finish.
        if (serverChannel != null && serverChannel.isOpen()) {
            serverChannel.close();
        }
        notifyPlayerStatus(PlayerStatus.Stopped);
        log.info("Done");
    }

    @Override
    public void onConnect(Channel channel) {
        // A new handshake replaces any earlier client, so later messages go only to the newest
        // connection.
        clientChannel = channel;
        notifyPlayerStatus(PlayerStatus.Connected);
    }

    @Override
    public void onDisconnect(Channel channel) {
        // Only the current client counts. A plain HTTP or replaced connection closing leaves it.
        if (channel != clientChannel) {
            return;
        }
        clientChannel = null;
        notifyPlayerStatus(PlayerStatus.Launched);
    }

    @Override
    protected void sendMessage(String json) {
        log.info(">> " + json);
        clientChannel.writeAndFlush(new TextWebSocketFrame(json));
    }

    @Override
    public void onMessage(String message) {
        // Hands the frame text to the inherited handler; this runs on the event loop thread.
        onIncomingMessage(message);
    }

    private static void addHeader(Logger log) {
        log.info("***************************************************************************");
        log.info("*  Digital signage player                                                 *");
        log.info("*  The application was designed and developed by Acme Corp., Russia, 2017 *");
        log.info("*  More information on our website http://vendor.example/                 *");
        log.info("*  E-mail address for questions and suggestions: info@vendor.example      *");
        log.info("***************************************************************************");
        // Version, build time and commit come from Info; the build time uses the default locale's
        // short date and time format.
        log.info("Version: " + Info.getVersion());
        log.info("Build date: " + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Info.getBuildTime()));
        log.info("CSV revision: " + Info.getCommit());
        log.info("");
    }
}
