/*
 * Each start creates a one-thread NIO event loop and connects asynchronously with a 10 s timeout.
 * ChannelInitClient builds the pipeline around the one shared DataHandlerAdapter. Reports go
 * through the MessageHandler singleton, so setHandler should be called before start for a failed
 * connect to reach the screen. stop shuts the loop down, and a later start creates a new one.
 */
package com.brivaro.doorbell.tools.netty;

import android.os.Handler;

import app.log.ToastLog;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

/**
 * TCP connection to the alarm-picture relay: frames come in through DataHandlerAdapter, whose
 * reports reach the handler set here; commands go out through it.
 */
public class NettyClient {

    private static final String TAG = "NettyClient";

    private final String host;
    private final int port;
    /**
     * The same adapter goes into every pipeline this client builds and is the object sendCommand
     * writes through.
     */
    private final DataHandlerAdapter adapter = new DataHandlerAdapter(DataHandlerAdapter.ConnectType.CLIENT);
    private EventLoopGroup group;

    public NettyClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void setHandler(Handler handler) {
        // The handler is stored in the process-wide MessageHandler, so it is shared with every
        // other user of that singleton.
        MessageHandler.getInstance().setHandler(handler);
    }

    /** Connects in the background; a failure is reported as a lost connection (205). */
    public void start() {
        // A single event loop thread is enough for the one channel this client opens.
        group = new NioEventLoopGroup(1);
        Bootstrap bootstrap = new Bootstrap()
                .group(group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10000)
                .option(ChannelOption.TCP_NODELAY, true)
                .handler(new ChannelInitClient(adapter));
        // connect returns at once. The listener runs later on the event loop thread, and only a
        // failed attempt does anything.
        bootstrap.connect(host, port).addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                if (!future.isSuccess()) {
                    ToastLog.logWarning(TAG, " connect failed: ", String.valueOf(future.cause()));
                    // Sends the same code, 205, that the javadoc above gives for a lost
                    // connection, so the screen handles both the same way.
                    MessageHandler.getInstance().sendMessage(205, "连接断开");
                }
            }
        });
    }

    public void stop() {
        if (group != null) {
            // shutdownGracefully runs asynchronously. Clearing the field makes a second stop do
            // nothing and lets start create a fresh group.
            group.shutdownGracefully();
            group = null;
        }
    }

    /** Asks the relay for a recorded alarm's pictures (command 1). */
    public boolean sendCommand(int command, String bid, String fid, long time) {
        // Forwards to the adapter with a trailing true and returns the adapter's result unchanged.
        return adapter.sendCommand(command, bid, fid, time, true);
    }
}
