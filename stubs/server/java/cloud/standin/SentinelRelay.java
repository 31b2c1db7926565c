package cloud.standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the maker's alarm-picture relay (the "sentinel" TCP server the cloud names in its
 * call_addrs answer), on a free local port. The app asks for one recorded sentinel alarm: a 2-byte
 * length, the device id, an 8-byte time and the message id. The relay answers with the pictures
 * {@link CloudStore} keeps for that alarm, in frames of a 4-byte length (of what follows), a kind
 * (1 a picture's first piece, 0 a further piece, 3 the end, 4 no such alarm), the picture's time
 * (8 bytes), the piece's length (4 bytes) and the piece.
 */
final class SentinelRelay {

    private static final int PIECE = 32000;

    private final ServerSocket serverSocket;
    private final CloudStore store;

    SentinelRelay(CloudStore store) throws IOException {
        this.store = store;
        this.serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    Thread t = new Thread(() -> serve(socket), "sentinel-relay-conn");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "sentinel-relay");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                in.readUnsignedShort(); // the request's length field
                byte[] body = readRequest(s, in);
                List<Object[]> pictures = null;
                for (String[] alarm : store.sentinelAlarms()) {
                    byte[] bid = alarm[0].getBytes(StandardCharsets.UTF_8);
                    byte[] pid = alarm[1].getBytes(StandardCharsets.UTF_8);
                    if (body.length == bid.length + 8 + pid.length
                            && Arrays.equals(Arrays.copyOf(body, bid.length), bid)
                            && Arrays.equals(Arrays.copyOfRange(body, bid.length + 8, body.length), pid)) {
                        pictures = store.sentinelPictures(alarm[0], alarm[1]);
                    }
                }
                if (pictures == null) {
                    frame(out, 4, 0L, new byte[0]);
                    continue;
                }
                for (Object[] picture : pictures) {
                    long time = (Long) picture[0];
                    byte[] bytes = (byte[]) picture[1];
                    for (int from = 0; from < bytes.length; from += PIECE) {
                        frame(out, from == 0 ? 1 : 0, time, Arrays.copyOfRange(bytes, from, Math.min(bytes.length, from + PIECE)));
                    }
                }
                frame(out, 3, 0L, new byte[0]);
            }
        } catch (IOException e) {
            // the app closed the connection
        }
    }

    /** The request after its length field: what the app wrote at once (device id, time, message id). */
    private static byte[] readRequest(Socket socket, InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        socket.setSoTimeout(300);
        try {
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
        } catch (SocketTimeoutException e) {
            // all of it has come
        } finally {
            socket.setSoTimeout(0);
        }
        return body.toByteArray();
    }

    private static void frame(DataOutputStream out, int kind, long time, byte[] piece) throws IOException {
        out.writeInt(1 + 8 + 4 + piece.length);
        out.writeByte(kind);
        out.writeLong(time);
        out.writeInt(piece.length);
        out.write(piece);
        out.flush();
    }
}
