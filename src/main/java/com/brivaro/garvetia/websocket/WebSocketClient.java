/*
 * Implements a WebSocket client over a plain or SSL socket. connect starts one thread that opens
 * the socket, writes the HTTP upgrade request with a random Sec-WebSocket-Key, and requires a 101
 * status and a matching Sec-WebSocket-Accept header. That thread then calls onOpen and hands the
 * input stream to WebSocketParser. The same thread reports end of stream or an SSL error as
 * onClose with code 0, and any other failure as onError. Outgoing frames are built by the parser
 * and written under sendLock, and sends report onError once disconnect has dropped the socket.
 */
package com.brivaro.garvetia.websocket;

import app.log.Base64Codec;
import app.log.ToastLog;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.message.BasicLineParser;

public class WebSocketClient {

    private URI uri;
    /**
     * The single reader thread; connect does nothing while it is alive.
     */
    private Thread thread;
    private Callback callback;
    private List headers;
    /**
     * Assigned only on the reader thread and cleared by disconnect; sendFrame checks it for null
     * under sendLock.
     */
    private Socket socket;
    /**
     * Created once in the constructor and reused by every connect on this instance.
     */
    private WebSocketParser parser;
    /**
     * Makes each frame write atomic, so sends from different threads never mix bytes on the
     * stream.
     */
    private final Object sendLock = new Object();
    private TrustManager trustManager = new X509TrustManager() {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            throw new CertificateException("Certificate not trusted");
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            throw new CertificateException("Certificate not trusted");
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    /**
     * onOpen, onClose and the connect failures' onError come from the reader thread; sendFrame can
     * also raise onError on whichever thread is sending.
     */
    public interface Callback {

        void onOpen();

        void onClose(int code, String reason);

        void onMessage(String message);

        void onBinary(byte[] data);

        void onError();

        void onReady();
    }

    public WebSocketClient(URI uri, Callback callback, List headers) {
        this.uri = uri;
        this.callback = callback;
        this.headers = headers;
        parser = new WebSocketParser(this);
    }

    /**
     * Reads one header line byte by byte, dropping every CR, stopping at LF and mapping each byte
     * straight to a char; for example, the bytes of "Upgrade: websocket\r\n" give "Upgrade:
     * websocket". Returns null if the stream ends before an LF, even partway through a line.
     */
    private String readLine(WebSocketParser.ByteReader reader) throws IOException {

        int next = reader.read();
        if (next == -1) {
            return null;
        }

        StringBuilder builder = new StringBuilder("");
        while (next != '\n') {
            if (next != '\r') {
                builder.append((char) next);
            }
            next = reader.read();
            if (next == -1) {
                return null;
            }
        }

        return builder.toString();
    }

    private StatusLine parseStatusLine(String line) {
        // A null or empty line yields null, which connect treats as no reply from the server.
        if (StringUtils.isEmpty(line)) {
            return null;
        }
        return BasicLineParser.parseStatusLine(line, new BasicLineParser());
    }

    /**
     * 提取出header 信息
     */
    private Header parseHeader(String line) {
        return BasicLineParser.parseHeader(line, new BasicLineParser());
    }

    /**
     * 产生随机生成器
     */
    private String generateKey() {
        // Generate 16 bytes of random nonce.
        byte[] nonce = new byte[16];
        // Each of the 16 bytes comes from Math.random scaled to 0 to 255 and narrowed to a byte;
        // the nonce is then encoded with Base64Codec for the Sec-WebSocket-Key header.
        for (int i = 0; i < 16; ++i) {
            nonce[i] = (byte) (Math.random() * 256);
        }

        return Base64Codec.encode(nonce);
    }

    /**
     * 生成Sec-WebSocket-Accept
     */
    private String computeAccept(String key) {
        // Hashes the key followed by MAGIC with SHA-1 and encodes the digest with Base64Codec;
        // connect compares the result with the server's Sec-WebSocket-Accept value.
        try {
            final String MAGIC = "";
            MessageDigest sh1 = MessageDigest.getInstance("SHA-1");
            sh1.update((key + MAGIC).getBytes());
            return Base64Codec.encode(sh1.digest());
        } catch (NoSuchAlgorithmException e) {
            //This shouldn't happen.
            throw new RuntimeException(e);
        }
    }

    public Callback getCallback() {
        return this.callback;
    }

    /**
     * 操作流程
     */
    public void connect(final SSLSocketFactory sslfactory) {

        // A repeat call while the reader thread is still running is ignored.
        if (thread != null && thread.isAlive()) {
            return;
        }

        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String subkey = generateKey();
                    int port;
                    // An explicit port in the URI wins. Otherwise the scheme test picks 443 or 80,
                    // and the same test chooses the SSL factory and the Origin scheme.
                    if (uri.getPort() != -1) {
                        port = uri.getPort();
                    } else if (uri.getScheme().equals("")) {
                        port = 443;
                    } else {
                        port = 80;
                    }

                    // An empty path becomes "/" and any query is appended; for example, path /ws
                    // with query a=1 gives /ws?a=1.
                    String path = StringUtils.isEmpty(uri.getPath()) ? "/" : uri.getPath();
                    if (!StringUtils.isEmpty(uri.getQuery())) {
                        path += "?" + uri.getQuery();
                    }
                    String originScheme = uri.getScheme().equals("") ? "https" : "http";
                    URI origin = null;
                    origin = new URI(originScheme, "//" + uri.getHost() + ":" + port, null);

                    SocketFactory factory = uri.getScheme().equals("") ? sslfactory : SocketFactory.getDefault();
                    socket = factory.createSocket(uri.getHost(), port);
                    /**
                     * 设置参数
                     */
                    socket.setKeepAlive(true);
                    socket.setTcpNoDelay(true);
                    // A read that blocks longer than 30 seconds throws SocketTimeoutException,
                    // which the general catch below reports through onError.
                    socket.setSoTimeout(30 * 1000);

                    // The request is buffered in the PrintWriter and reaches the socket only at
                    // flush().
                    PrintWriter out = new PrintWriter(socket.getOutputStream());
                    out.print("GET " + path + " HTTP/1.1\r\n");
                    out.print("Upgrade: websocket\r\n");
                    out.print("Connection: Upgrade\r\n");
                    out.print("Host: " + uri.getHost() + ":" + port + "\r\n");
                    out.print("Origin: " + origin.toString() + "\r\n");
                    out.print("Sec-WebSocket-Key: " + subkey + "\r\n");
                    out.print("Sec-WebSocket-Version: 13\r\n");

                    // Caller-supplied pairs are written after the fixed headers; each element must
                    // be a NameValuePair, or the cast fails and connect reports onError.
                    if (headers != null) {
                        for (Iterator it = headers.iterator(); it.hasNext();) {
                            NameValuePair pair = (NameValuePair) it.next();
                            out.print(String.format("", pair.getName(), pair.getValue()));
                        }
                    }
                    // The blank line ends the HTTP request headers.
                    out.print("\r\n");
                    out.flush();

                    // The same reader serves the handshake lines and then the parser, so frame
                    // parsing continues exactly where the header lines ended.
                    WebSocketParser.ByteReader in = new WebSocketParser.ByteReader(socket.getInputStream());
                    // 读取出HTTP升级协议响应，并处理response头
                    String statusLineStr = readLine(in);
                    StatusLine statusLine = parseStatusLine(statusLineStr);
                    // Anything other than 101 Switching Protocols aborts with an HttpException,
                    // which ends in onError.
                    if (statusLine == null) {
                        throw new HttpException("Received no reply from server.");
                    } else if (statusLine.getStatusCode() != HttpStatus.SC_SWITCHING_PROTOCOLS) {
                        throw new HttpException("invalid http status code.");
                    }

                    // Read HTTP headers.
                    boolean validateAccept = false;
                    while (true) {
                        String headerStr = readLine(in);
                        // An empty line ends the header block, and so does null from end of
                        // stream.
                        if (StringUtils.isEmpty(headerStr)) {
                            break;
                        }
                        Header header = parseHeader(headerStr);
                        // Process header.
                        if (header.getName().equalsIgnoreCase("Sec-WebSocket-Accept")) {
                            // Every Sec-WebSocket-Accept header must match the value computed from
                            // the key sent; a single mismatch aborts the handshake.
                            String serverKey = computeAccept(subkey);
                            String receivedKey = header.getValue().trim();
                            if (serverKey.equals(receivedKey)) {
                                validateAccept = true;
                            } else {
                                throw new HttpException("Bad Sec-WebSocket-Accept header value.");
                            }
                        }
                    }

                    // A reply without this header is rejected even when its status was 101.
                    if (!validateAccept) {
                        throw new HttpException("No Sec-WebSocket-Accept header.");
                    }

                    // onOpen runs on this thread before parsing starts, so no frames are read
                    // until it returns.
                    callback.onOpen();
                    // Blocks for the life of the connection; an exception thrown from here is
                    // sorted by the catch blocks below.
                    parser.parse(in);

                } catch (EOFException ex) {

                    // End of stream and SSL errors are both reported as a close with code 0 rather
                    // than as an error.
                    callback.onClose(0, "");

                } catch (SSLException ex) {
                    callback.onClose(0, "");

                } catch (Exception ex) {

                    ToastLog.logWarning("WebSocketClient", " connect, Exception error ex: ", ex.toString());
                    // Closing a plain socket from disconnect while a read is blocked throws
                    // SocketException, which also ends up here.
                    callback.onError();
                }
                ToastLog.logInfo("WebSocketClient", "websocket thread loop quit");
            }
        });
        thread.start();
    }

    public boolean sendText(String text) {

        // The parser builds the whole frame; sendFrame returns false and calls onError when there
        // is no socket or the write fails.
        byte[] frameBytes = parser.encodeText(text);
        return sendFrame(frameBytes);
    }

    /**
     * thread is non-null whenever socket is, since socket is only assigned on that thread. Closing
     * the socket is what unblocks the read, because blocking socket reads do not respond to
     * interrupt; clearing socket makes later sends fail at once.
     */
    public void disconnect() {

        ToastLog.logError("WebSocketClient", "WSClinet, disconnect start...");
        if (socket != null) {
            ToastLog.logError("WebSocketClient", "WSClinet, mSocket.close() start...");

            try {
                socket.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            ToastLog.logError("WebSocketClient", "WSClinet, mThread.interrupt() start...");
            thread.interrupt();
            socket = null;
        } else {
            ToastLog.logError("WebSocketClient", "WSClinet, disconnect mSocket is Null...");
        }
    }

    boolean sendFrame(byte[] frame) {

        synchronized (sendLock) {
            // A null socket means connect has not opened one yet or disconnect has already run;
            // both cases are reported through onError.
            if (socket == null) {
                ToastLog.logError("WebSocketClient", "sendFrame, mSocket is null now !!!");
                callback.onError();
                return false;
            }

            try {

                // Write and flush both happen under the lock, so each frame is sent whole before
                // another thread can write.
                OutputStream outputStream = socket.getOutputStream();
                outputStream.write(frame);
                outputStream.flush();

            } catch (IOException e) {

                callback.onError();
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public void sendPing() {
        // Building and sending the ping frame are left to the parser.
        parser.ping("ping");
    }
}
