/*
 * Keeps one TCP connection to a device and reports everything to a callback on the main thread.
 * connect() first closes any earlier socket, publishes the new one under the instance lock and
 * starts a reader thread. That thread connects, reports status 0, then reports each block it reads
 * as status 200, or an error as -1. sendMessage and sendBytes queue writes on a single sender
 * thread using the output stream the reader published. close() and release() clear the shared
 * socket and output fields, and a reader thread whose socket is no longer current reports nothing.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.log.ToastLog;
import socket.SocketCallback;

/**
 * One TCP connection to a device on the local network (the device's own access point): connect,
 * send text or bytes in order, and hear what the device sends back. The connection and reading run
 * on a background thread, writes on one sending thread; the callback hears everything on the main
 * thread.
 */
public class SocketManager {

    private static final String TAG = "SocketManager";
    private static final int CONNECT_TIMEOUT_MS = 15000;
    /**
     * One shared instance, so a new connect() replaces whatever connection another screen opened.
     */
    private static final SocketManager INSTANCE = new SocketManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread runs the writes one at a time in the order they were queued.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private Socket socket;
    private OutputStream output;

    public static SocketManager getInstance() {
        return INSTANCE;
    }

    public void connect(final String ip, final int port, final SocketCallback callback) {
        // Closing first makes the previous reader's blocking call fail, and its stale-socket check
        // then keeps it from reporting.
        close();
        final Socket s = new Socket();
        // The socket is published before the thread starts so that close() can abort a connect
        // that is still pending.
        synchronized (this) {
            socket = s;
        }
        new Thread(() -> {
            try {
                s.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
                synchronized (this) {
                    // If close() or a newer connect() replaced the socket while connecting, this
                    // thread stops quietly; the finally block still closes its own socket.
                    if (socket != s) {
                        return;
                    }
                    output = s.getOutputStream();
                }
                // Status 0 means connected; only after this is output set, so sends queued earlier
                // are dropped.
                report(callback, 0, "");
                InputStream input = s.getInputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    // Each read block is reported on its own as status 200, so one device message
                    // may arrive split over several callbacks.
                    report(callback, 200, new String(buffer, 0, read, StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                ToastLog.logDebug(TAG, "socket error", e.getMessage());
                synchronized (this) {
                    // An error caused by close() or a newer connect() is not reported to the
                    // caller.
                    if (socket != s) {
                        return;
                    }
                }
                // Status -1 carries the exception message, or "null" when it has none.
                report(callback, -1, String.valueOf(e.getMessage()));
            } finally {
                // Runs on every exit path, including the stale-socket returns.
                release(s);
            }
        }, TAG).start();
    }

    public void sendMessage(String message) {
        sendBytes(message.getBytes(StandardCharsets.UTF_8));
    }

    public void sendBytes(final byte[] data) {
        sender.execute(() -> {
            OutputStream out;
            synchronized (this) {
                out = output;
            }
            // A send before the connection is up, or after it closed, is logged and discarded,
            // never retried.
            if (out == null) {
                ToastLog.logDebug(TAG, "not connected, dropped", data.length);
                return;
            }
            try {
                out.write(data);
                out.flush();
            } catch (IOException e) {
                ToastLog.logDebug(TAG, "send error", e.getMessage());
            }
        });
    }

    public synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        output = null;
    }

    /**
     * Clears the shared fields only when s is still the current socket, so an old reader finishing
     * late cannot wipe a newer connection.
     */
    private synchronized void release(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
        if (socket == s) {
            socket = null;
            output = null;
        }
    }

    private void report(final SocketCallback callback, final int status, final String msg) {
        if (callback != null) {
            // Posting to the main looper lets callbacks touch views; they run in the order they
            // were posted.
            mainHandler.post(() -> callback.onSocketMessage(status, msg));
        }
    }
}
