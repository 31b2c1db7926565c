/*
 * Runs a minimal HTTP server on loopback that answers only the first request line of each
 * connection: the requested path is read as a local file path and streamed back when it names an
 * existing .m3u8 or .ts file. start and stop are synchronized on the class and share serverSocket,
 * which is non-null exactly while a server is open. One accept thread hands each connection to a
 * thread of its own, and every connection is closed after a single response.
 */
package com.brivaro.doorbell.ui.activity.preview.m3u8server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import app.log.ToastLog;

/**
 * Serves the cached m3u8 playlist and its ts segments to the player over http://127.0.0.1:1141/:
 * the path of a request is the path of the file on this device. One server for the process;
 * start does nothing while it runs.
 */
public abstract class M3u8Server {
    private static final String TAG = "M3u8Server";
    private static final int PORT = 1141;
    /**
     * Doubles as the running flag: start returns early while it is set, and stop clears it so that
     * a later start can open a new socket.
     */
    private static ServerSocket serverSocket;

    public static synchronized void start() {
        if (serverSocket != null) {
            return;
        }
        try {
            final ServerSocket socket = new ServerSocket(PORT, 8, InetAddress.getByName("127.0.0.1"));
            serverSocket = socket;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // stop closes the socket, so the pending accept throws and the loop returns.
                    while (!socket.isClosed()) {
                        try {
                            final Socket client = socket.accept();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    serve(client);
                                }
                            }, TAG).start();
                        } catch (IOException e) {
                            return;
                        }
                    }
                }
            }, TAG);
            // A daemon thread, so it never keeps the process alive on its own.
            thread.setDaemon(true);
            thread.start();
        } catch (IOException e) {
            // If binding fails, for example because the port is taken, serverSocket stays null and
            // the next start tries again.
            ToastLog.logWarning(TAG, " start failed: ", e.getMessage());
        }
    }

    public static synchronized void stop() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ignored) {
            }
            serverSocket = null;
        }
    }

    private static void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            StringBuilder line = new StringBuilder();
            int c;
            // Reads bytes up to the first newline only; headers and any body are never read.
            while ((c = in.read()) != -1 && c != '\n') {
                line.append((char) c);
            }
            // "GET /data/v/a.m3u8?t=1 HTTP/1.1" splits to parts[1] "/data/v/a.m3u8?t=1", which
            // becomes path "/data/v/a.m3u8".
            String[] parts = line.toString().trim().split(" ");
            // A request line without a path gives "", which is not a file and therefore gets a
            // 404.
            String path = parts.length > 1 ? URLDecoder.decode(parts[1].split("\\?")[0], "UTF-8") : "";
            File file = new File(path);
            OutputStream out = client.getOutputStream();
            if (!file.isFile() || !(path.endsWith(".m3u8") || path.endsWith(".ts"))) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            } else {
                // The MIME type follows from the extension, the only two that pass the check
                // above.
                String type = path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "video/mp2t";
                // Content-Length comes from the file size, so the player knows where the body ends
                // before the connection closes.
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + file.length()
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                InputStream fileIn = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = fileIn.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    fileIn.close();
                }
            }
            out.flush();
        } catch (IOException e) {
            ToastLog.logWarning(TAG, " serve failed: ", e.getMessage());
        } finally {
            // The connection is closed whatever happened above, including after a 404 or a failed
            // write.
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }
}
