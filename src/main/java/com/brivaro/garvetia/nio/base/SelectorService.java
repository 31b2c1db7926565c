/*
 * Runs one shared NIO selector on a background thread and passes each channel's readiness to the
 * listener attached to its key. getInstance creates the single instance on first use, opens the
 * selector and waits until the loop thread is running. register puts a channel into non-blocking
 * mode and adds it with accept, connect or read interest. The loop asks a server channel's
 * SimpleSocketCreator for a ChannelListener for each accepted socket, finishes pending connects
 * and reports them through onConnect, and hands readable keys to handleData. Every listener call
 * runs on that one thread, so a slow handler delays all other channels.
 */
package com.brivaro.garvetia.nio.base;

import app.log.ToastLog;

import java.util.Objects;

import java.io.IOException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class SelectorService {

    /**
     * Created only inside the synchronized getInstance, so at most one selector thread is started.
     */
    private static SelectorService instance = null;
    /**
     * The loop checks this on each pass and closes the selector once it sees true.
     */
    private boolean stopped = false;
    private Selector selector = null;
    /**
     * While this is true the loop thread blocks on pauseLatch, which must then be non-null, both
     * before selecting and before handling the selected keys.
     */
    private boolean paused = false;
    /**
     * The loop thread counts this down as its first step; start() awaits it, so getInstance
     * returns only after that thread has begun running.
     */
    private CountDownLatch startedLatch = new CountDownLatch(1);
    private CountDownLatch pauseLatch = null;

    /**
     * The first call creates and starts the service; later calls return the same instance without
     * starting anything again.
     */
    public static synchronized SelectorService getInstance() {

        if (instance == null) {
            ToastLog.logInfo("SelectorService", "startService...start");
            instance = new SelectorService();
            instance.start();
        }
        return instance;
    }

    public static void startService() {
        getInstance();
    }

    /**
     * Registers a channel with the selector thread: a server channel for accepts, a connecting
     * socket for the connect, any other for reads. The listener rides on the returned key and is
     * called from the selector thread.
     */
    public static SelectionKey register(SelectableChannel channel, Object listener) throws IOException {
        SelectorService service = getInstance();
        // A channel must be non-blocking before it can be registered with a selector; otherwise
        // register throws IllegalBlockingModeException.
        channel.configureBlocking(false);
        int ops;
        // A socket whose connect has been started but not finished waits for OP_CONNECT so the
        // loop can call finishConnect; a connected socket or any other channel goes straight to
        // read interest.
        if (channel instanceof ServerSocketChannel) {
            ops = SelectionKey.OP_ACCEPT;
        } else if (channel instanceof SocketChannel && ((SocketChannel) channel).isConnectionPending()) {
            ops = SelectionKey.OP_CONNECT;
        } else {
            ops = SelectionKey.OP_READ;
        }
        // Makes a select() that is blocked in the loop thread return, so the loop is not left
        // waiting while the new registration is made.
        service.selector.wakeup();
        // The listener becomes the key's attachment; the loop casts it to SimpleSocketCreator for
        // server channels and to ChannelListener for socket channels, so it must be of the
        // matching type.
        SelectionKey key = channel.register(service.selector, ops, listener);
        return key;
    }

    /**
     * Opens the selector, starts the loop thread and blocks on startedLatch; any exception is
     * printed and not rethrown to getInstance.
     */
    private void start() {

        if (selector == null) {
            try {
                selector = Selector.open();
                new Thread(new SelectorLoop()).start();
                startedLatch.await();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            ToastLog.logDebug("SelectorService", "selector is not null");
        }
    }

    public class SelectorLoop implements Runnable {

        @Override
        public void run() {

            SelectorService.this.startedLatch.countDown();

            // Each pass waits if paused, selects, handles every selected key and then sleeps; an
            // exception anywhere in a pass is printed and the loop goes on.
            while (!SelectorService.this.stopped) {
                try {
                    if (SelectorService.this.paused) {
                        SelectorService.this.pauseLatch.await();
                    }
                    // select() blocks until at least one key is ready or wakeup() is called; a
                    // zero result skips straight to the sleep.
                    if (selector.select() > 0) {
                        if (SelectorService.this.paused) {
                            SelectorService.this.pauseLatch.await();
                        }
                        Set<SelectionKey> selectedKeys = selector.selectedKeys();
                        Iterator<SelectionKey> it = selectedKeys.iterator();
                        while (it.hasNext()) {
                            SelectionKey key = (SelectionKey) it.next();
                            try {
                                //由于，channel.finishConnect()调用失败，注意这里将key移除
                                it.remove();
                                //Socket 可接收
                                if (key.isAcceptable()) {
                                    // A missing attachment throws NullPointerException, which the
                                    // per-key catch prints before the loop moves to the next key.
                                    Objects.requireNonNull(key.attachment());
                                    ServerSocketChannel serverChannel = (ServerSocketChannel) key.channel();
                                    SocketChannel channel = serverChannel.accept();
                                    channel.configureBlocking(false);
                                    channel.socket().setTcpNoDelay(true);
                                    // The accepted socket is registered without an attachment
                                    // first, because the creator needs the new key; the listener
                                    // it returns is attached right after.
                                    SelectionKey channelKey = channel.register(selector, SelectionKey.OP_READ);
                                    // The server makes the listener of the new connection; without
                                    // one the connection is closed.
                                    ChannelListener handler = ((SimpleSocketCreator) key.attachment()).create(channelKey);
                                    if (handler == null) {
                                        channelKey.cancel();
                                        channel.close();
                                    } else {
                                        channelKey.attach(handler);
                                    }
                                } else if (key.isConnectable()) {
                                    // success stays false when finishConnect throws, and also when
                                    // it returns false, so both cases are reported to the listener
                                    // as a failed connect.
                                    boolean success = false;
                                    try {
                                        SocketChannel channel = (SocketChannel) key.channel();
                                        //连接失败，调用该方法会抛出异常
                                        success = channel.finishConnect();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    Objects.requireNonNull(key.attachment());
                                    // On success the key switches from OP_CONNECT to OP_READ; on
                                    // failure it is cancelled. The listener is told the result
                                    // either way.
                                    if (success) {
                                        key.interestOps(SelectionKey.OP_READ);
                                    } else {
                                        key.cancel();
                                    }
                                    ((ChannelListener) key.attachment()).onConnect(key, success);
                                } else if (key.isReadable()) {
                                    // Reading and framing belong to the listener's handleData,
                                    // which runs on this selector thread.
                                    Objects.requireNonNull(key.attachment());
                                    ((ChannelListener) key.attachment()).handleData(key);
                                }

                            } catch (Exception ex) {
                                // Catching per key means one listener's exception does not skip
                                // the remaining selected keys.
                                ex.printStackTrace();
                            }
                        }
                    }
                    // This 500 ms pause after every pass delays the next select(), so a ready
                    // event can wait up to that long before it is handled.
                    Thread.sleep(500);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            ToastLog.logDebug("SelectorService", "to close selector");
            // Reached only after stopped becomes true; closing the selector also cancels all of
            // its keys.
            try {
                if (selector != null) {
                    ToastLog.logDebug("SelectorService", "selector close");
                    selector.close();
                    selector = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
