package cloud.standin;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Stand-in for the maker's cloud server, which commands devices and so is not rebuilt: a plain
 * stand-in on a free local port that lets the app's code run. One port answers the app's HTTP
 * requests (ApiUrls, GarvetiaUrls, GARVETIAConfig paths) and the device engine's WebSocket
 * (login_v2, device list, keep-alive); {@link CloudStore} keeps what the app sends in memory.
 * Used by the tests and by the start command: {@link #start()} returns the port and points the
 * app's server setting ({@code doorbell.server}) at it, {@link #stop()} ends it.
 * A second, HTTPS listener (the JDK's HttpsServer, started by {@link #tlsAddress()}) hands the app's
 * https:// requests (e.g. the log upload) to the same store; its key pair and self-signed
 * certificate for 127.0.0.1/localhost are made at run time by the JDK's keytool in a temporary
 * folder (nothing is fetched); {@link #certificate()} hands the certificate to a test that trusts it.
 */
public final class CloudServer {

    private static CloudServer running;

    private final ServerSocket serverSocket;
    private final CloudStore store;
    private static SSLContext tls;
    private static HttpsServer https;
    private static java.security.cert.X509Certificate certificate;

    private CloudServer(ServerSocket serverSocket) {
        this.serverSocket = serverSocket;
        this.store = new CloudStore("127.0.0.1:" + serverSocket.getLocalPort());
    }

    /** Starts the server once per JVM class loader and points the app's setting at it. */
    public static synchronized int start() throws IOException {
        if (running == null) {
            running = new CloudServer(bind());
            Thread accept = new Thread(running::acceptLoop, "cloud-standin");
            accept.setDaemon(true);
            accept.start();
        }
        System.setProperty("doorbell.server", running.store.address);
        System.setProperty("doorbell.server.scheme", "http");
        return running.serverSocket.getLocalPort();
    }

    /**
     * The port of the app's default server (ServerConfig's 127.0.0.1:8081, which its server list
     * names) when it is free, else any free port.
     */
    private static ServerSocket bind() throws IOException {
        try {
            return new ServerSocket(8081, 50, InetAddress.getLoopbackAddress());
        } catch (java.net.BindException e) {
            return new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        }
    }

    public static synchronized void stop() throws IOException {
        if (https != null) {
            https.stop(0);
            https = null;
        }
        if (running != null) {
            running.serverSocket.close();
            running = null;
        }
    }

    /** The data of the running server, for a test's own calls. */
    public static synchronized CloudStore store() {
        return running.store;
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread t = new Thread(() -> serve(socket), "cloud-standin-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            String[] parts = requestLine.split(" ");
            Map<String, String> headers = new LinkedHashMap<>();
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            String target = parts.length > 1 ? parts[1] : "/";
            int q = target.indexOf('?');
            String path = q >= 0 ? target.substring(0, q) : target;
            Map<String, String> params = new LinkedHashMap<>();
            if (q >= 0) {
                parseForm(target.substring(q + 1), params);
            }
            if ("websocket".equalsIgnoreCase(headers.get("upgrade"))) {
                webSocket(s, in, out, headers.get("sec-websocket-key"));
                return;
            }
            byte[] body = readBody(in, headers);
            String contentType = headers.getOrDefault("content-type", "");
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            CloudStore.Reply reply = store.handle(parts[0], path, params, contentType, body);
            byte[] bytes = reply.body;
            String head = "HTTP/1.1 " + reply.status + (reply.status == 200 ? " OK" : " Error") + "\r\n"
                    + "Content-Type: " + reply.contentType + "\r\n"
                    + (headers.containsKey("cookie") ? "" : "Set-Cookie: JSESSIONID=" + Long.toHexString(System.nanoTime()) + "; Path=/\r\n")
                    + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(bytes);
            out.flush();
        } catch (IOException ignored) {
            // the client went away
        }
    }

    /**
     * Starts the HTTPS listener once and returns its host:port; each request goes to the running
     * server's store as on the plain port.
     */
    public static synchronized String tlsAddress() throws IOException {
        if (https == null) {
            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(tls()));
            server.createContext("/", exchange -> {
                String target = exchange.getRequestURI().getRawQuery();
                Map<String, String> params = new LinkedHashMap<>();
                if (target != null) {
                    parseForm(target, params);
                }
                byte[] body = exchange.getRequestBody().readAllBytes();
                String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
                if (contentType.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(new String(body, StandardCharsets.UTF_8), params);
                }
                CloudStore.Reply reply = store().handle(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                        params, contentType, body);
                exchange.getResponseHeaders().set("Content-Type", reply.contentType);
                exchange.sendResponseHeaders(reply.status, reply.body.length);
                exchange.getResponseBody().write(reply.body);
                exchange.close();
            });
            server.start();
            https = server;
        }
        return "127.0.0.1:" + https.getAddress().getPort();
    }

    /** The stand-in's certificate (made on first use), for a test that trusts it. */
    public static synchronized java.security.cert.X509Certificate certificate() throws IOException {
        tls();
        return certificate;
    }

    /** The TLS side: a key pair and a self-signed certificate for this machine, made by the JDK's keytool. */
    private static synchronized SSLContext tls() throws IOException {
        if (tls != null) {
            return tls;
        }
        java.io.File dir = java.nio.file.Files.createTempDirectory("cloud-standin").toFile();
        java.io.File file = new java.io.File(dir, "standin.p12");
        char[] pass = Long.toHexString(new java.security.SecureRandom().nextLong()).toCharArray();
        String keytool = System.getProperty("java.home") + java.io.File.separator + "bin" + java.io.File.separator + "keytool";
        try {
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "EC", "-groupname", "secp256r1",
                    "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-validity", "2",
                    "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", new String(pass), "-keypass", new String(pass))
                    .redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            if (p.waitFor() != 0) {
                throw new IOException("keytool could not make the stand-in's key pair");
            }
            java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
            try (InputStream in = new java.io.FileInputStream(file)) {
                keys.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pass);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            certificate = (java.security.cert.X509Certificate) keys.getCertificate("standin");
            tls = context;
            return tls;
        } catch (InterruptedException | java.security.GeneralSecurityException e) {
            throw new IOException(e);
        } finally {
            file.delete();
            dir.delete();
        }
    }

    private static void parseForm(String query, Map<String, String> into) {
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                into.put(key, value);
            }
        }
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (int size = Integer.parseInt(readLine(in).trim(), 16); size > 0;
                 size = Integer.parseInt(readLine(in).trim(), 16)) {
                body.write(readFully(in, size));
                readLine(in);
            }
            readLine(in);
        } else if (headers.containsKey("content-length")) {
            body.write(readFully(in, Integer.parseInt(headers.get("content-length"))));
        }
        return body.toByteArray();
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] buf = new byte[length];
        for (int off = 0; off < length; ) {
            int n = in.read(buf, off, length - off);
            if (n == -1) {
                throw new EOFException();
            }
            off += n;
        }
        return buf;
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c == -1) {
                return line.length() == 0 ? null : line.toString();
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    // ---- WebSocket: the device engine's channel ----

    /**
     * Answers the upgrade with the accept value the engine's client checks: it hashes the key
     * with its own suffix (WebSocketClient.computeAccept, which holds none), so the stand-in
     * hashes the key alone.
     */
    private void webSocket(Socket socket, InputStream in, OutputStream out, String key) throws IOException {
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-1").digest(String.valueOf(key).getBytes(StandardCharsets.ISO_8859_1)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        CloudStore.Session session = store.openSession(text -> sendFrame(out, 0x1, text.getBytes(StandardCharsets.UTF_8)));
        try {
            while (true) {
                int b0 = in.read();
                int b1 = in.read();
                if (b0 == -1 || b1 == -1) {
                    return;
                }
                int opcode = b0 & 0x0F;
                int length = b1 & 0x7F;
                if (length == 126) {
                    byte[] ext = readFully(in, 2);
                    length = ((ext[0] & 0xFF) << 8) | (ext[1] & 0xFF);
                } else if (length == 127) {
                    byte[] ext = readFully(in, 8);
                    length = ((ext[4] & 0xFF) << 24) | ((ext[5] & 0xFF) << 16) | ((ext[6] & 0xFF) << 8) | (ext[7] & 0xFF);
                }
                byte[] mask = (b1 & 0x80) != 0 ? readFully(in, 4) : new byte[4];
                byte[] payload = readFully(in, length);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                if (opcode == 0x1) {
                    session.onText(new String(payload, StandardCharsets.UTF_8));
                } else if (opcode == 0x9) {
                    sendFrame(out, 0xA, payload);
                } else if (opcode == 0x8) {
                    sendFrame(out, 0x8, payload);
                    return;
                }
            }
        } finally {
            store.closeSession(session);
        }
    }

    /** A final, unmasked frame, as a server sends. */
    private static void sendFrame(OutputStream out, int opcode, byte[] payload) {
        try {
            synchronized (out) {
                out.write(0x80 | opcode);
                if (payload.length < 126) {
                    out.write(payload.length);
                } else if (payload.length < 65536) {
                    out.write(126);
                    out.write(payload.length >> 8);
                    out.write(payload.length);
                } else {
                    out.write(127);
                    for (int i = 7; i >= 0; i--) {
                        out.write((int) ((long) payload.length >> (8 * i)));
                    }
                }
                out.write(payload);
                out.flush();
            }
        } catch (IOException ignored) {
            // the engine went away; its reader ends the session
        }
    }
}
