/*
 * Runs a background thread that receives datagrams on a multicast socket, checks the 4-byte frame
 * header, and passes text or binary payloads with the sender address to a SimpleUDPListener. A
 * frame is one type byte, then a 3-byte big-endian payload length, then the payload, and sending
 * builds the same format. The thread starts in the constructor and loops until close sets the stop
 * flag and joins it. Each receive reuses one 1024-byte buffer.
 */
package com.brivaro.garvetia.nio.base;

import com.brivaro.garvetia.utils.ELog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.MulticastSocket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.util.Arrays;

public class SimpleMulticastParser {
    private static final String TAG = "SimpleMulticastParser";
    public static final int MSGTYPE_TEXT = 1;
    public static final int MSGTYPE_BINARY = 2;
    public static final int MSGTYPE_CLOSE = 8;
    public static final int MSGTYPE_PING = 9;
    public static final int MSGTYPE_PONG = 10;
    private SimpleUDPListener listener;
    private short DEFAULT_MESSAGE_SIZE = 512;
    private boolean bStop = false;
    private Thread thread;
    /**
     * Shared by every receive. DatagramPacket cuts a datagram over 1024 bytes to this size, so its
     * header length no longer matches and the packet is skipped.
     */
    private byte[] buffer = new byte[1024];
    private MulticastSocket socket;

    public SimpleMulticastParser(MulticastSocket _socket, SimpleUDPListener _listener) {
        listener = _listener;
        socket = _socket;
        start();
    }

    private void start() {
        if (thread != null) {
            ELog.w(TAG, "warning, multicast thread is running");
            return;
        }

        thread = new Thread(new Runnable() {
            @Override
            public void run() {

                int messageType;
                int messageSize;

                // multicast need a background thread to receive broadcast message
                // and self multicast message, too.
                ELog.d(TAG, "[SimpleMulticastParser] handleData");
                while (!bStop) {

                    try {

                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        ELog.d(TAG, "[SimpleMulticastParser] receive begin");
                        socket.receive(packet);
                        ELog.d(TAG, "[SimpleMulticastParser] receive end");

                        // an invalid packet is skipped
                        if (packet.getLength() < 4) {
                            ELog.e(TAG, "error: invalid packet: too small");
                            continue;
                        }

                        messageType = buffer[0];
                        // Bytes 1 to 3 form a big-endian length, with each byte masked to an
                        // unsigned value; for example 0x00,0x01,0x02 gives 258. The payload must
                        // then fill the rest of the packet exactly.
                        messageSize = 0 | ((buffer[1] << 16) & 0xff0000) | ((buffer[2] << 8) & 0xff00) | (buffer[3] & 0xff);
                        if (messageSize + 4 != packet.getLength()) {
                            ELog.e(TAG, "error: invalid packet: mesagesize: " + messageSize + ", buf size: " + packet.getLength());
                            continue;
                        }

                        // Only text and binary frames are delivered. Close, ping, pong and any
                        // other type fall to the default branch and are dropped.
                        switch (messageType) {
                            case MSGTYPE_TEXT:
                                ELog.i(TAG, "onMessage, size: " + messageSize);
                                listener.onMessage(new String(buffer, 4, messageSize, "utf-8"), packet.getSocketAddress());
                                break;
                            case MSGTYPE_BINARY:
                                ELog.d(TAG, "binary");
                                listener.onBinary(Arrays.copyOfRange(buffer, 4, 4 + messageSize), packet.getSocketAddress());
                                break;
                            default:
                                ELog.d(TAG, "unkonwn type");
                        }

                    } catch (IOException ex) {
                        // A failure on one receive is logged, and the loop keeps going while bStop
                        // is false.
                        ex.printStackTrace();
                    }

                }

            }
        });

        thread.start();
    }

    public void close() {
        if (thread != null) {
            // The flag is checked at the top of each loop pass, and join then blocks the caller
            // until the thread leaves the loop.
            bStop = true;
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void sendData(int type, byte[] array, SocketAddress to) throws IOException {
        int size = array.length;
        ByteBuffer buff = ByteBuffer.allocate(array.length + 4);
        buff.put((byte) type);
        // Only the low 24 bits of the length are written; for example "hi" becomes
        // 1,0,0,2,'h','i'.
        buff.put((byte) (size >> 16));
        buff.put((byte) (size >> 8));
        buff.put((byte) (size));
        buff.put(array);

        // After the puts, the position equals the full frame length, so the packet covers the
        // whole backing array.
        DatagramPacket packet = new DatagramPacket(buff.array(), buff.position(), to);
        socket.send(packet);
    }

    public final void sendMessage(String msg, SocketAddress to) throws IOException {
        sendData(MSGTYPE_TEXT, msg.getBytes(), to);
    }

    public final void sendBinary(byte[] body, SocketAddress to) throws IOException {
        sendData(MSGTYPE_BINARY, body, to);
    }

    public void onConnect(SelectionKey key) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
