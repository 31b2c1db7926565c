/*
 * Reads one framed datagram per readable event from a DatagramChannel and passes text or binary
 * payloads, with the sender address, to a SimpleUDPListener. Sending builds the same frame: a type
 * byte plus a 24-bit length. setChannelKey must be called before sending.
 */
package com.brivaro.garvetia.nio.base;

import com.brivaro.garvetia.utils.ELog;

import java.io.IOException;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.util.Arrays;

public class SimpleUDPParser implements ChannelListener {
    private static final String TAG = "SimpleUDPParser";
    public static final int MSGTYPE_TEXT = 1;
    public static final int MSGTYPE_BINARY = 2;
    public static final int MSGTYPE_CLOSE = 8;
    public static final int MSGTYPE_PING = 9;
    public static final int MSGTYPE_PONG = 10;
    private short DEFAULT_MESSAGE_SIZE = 512;
    SimpleUDPListener listener;
    protected SelectionKey key;

    public SimpleUDPParser(SimpleUDPListener _listener) {
        listener = _listener;
    }

    public void setChannelKey(SelectionKey _key) {
        key = _key;
    }

    @Override
    public void handleData(SelectionKey key) {
        ELog.d(TAG, "handleData");
        DatagramChannel channel = (DatagramChannel) key.channel();
        try {
            // A fresh 512-byte buffer is used for each call. receive silently truncates a larger
            // datagram, which then fails the length check below.
            ByteBuffer contentBuffer = ByteBuffer.allocate(DEFAULT_MESSAGE_SIZE);
            // If receive returns null because nothing is queued, the position stays 0 and the size
            // check rejects the call.
            SocketAddress from = channel.receive(contentBuffer);
            byte[] buf = contentBuffer.array();
            int messageType;
            int messageSize;

            if (contentBuffer.position() < 4) {
                ELog.e(TAG, "error: invalid packet: too small");
                contentBuffer.clear();
                return;
            }

            messageType = buf[0];
            messageSize = 0 | ((buf[1] << 16) & 0xff0000) | ((buf[2] << 8) & 0xff00) | (buf[3] & 0xff);
            // The declared length plus the 4 header bytes must equal the number of bytes received;
            // for example, a length of 5 needs a 9-byte datagram.
            if (messageSize + 4 != contentBuffer.position()) {
                contentBuffer.clear();
                ELog.e(TAG, "error: invalid packet: mesagesize: " + messageSize + ", buf size: " + buf.length);
                return;
            }

            switch (messageType) {
                case MSGTYPE_TEXT:
                    ELog.i(TAG, "onMessage");
                    listener.onMessage(new String(buf, 4, messageSize, "utf-8"), from);
                    break;
                case MSGTYPE_BINARY:
                    ELog.d(TAG, "binary");
                    listener.onBinary(Arrays.copyOfRange(buf, 4, 4 + messageSize), from);
                    break;
                // Close, ping, pong and unknown types are logged and dropped.
                default:
                    ELog.w(TAG, "unkonwn type");
            }
            contentBuffer.clear();

        } catch (IOException e) {
            // Receive and decoding failures are reported through onError instead of propagating to
            // the caller.
            e.printStackTrace();
            listener.onError(e);
        }
    }

    private void sendData(int type, byte[] array, SocketAddress to) throws IOException {
        DatagramChannel dc = (DatagramChannel) key.channel();
        int size = array.length;
        ByteBuffer buff = ByteBuffer.allocate(array.length + 4);
        buff.put((byte) type);
        buff.put((byte) (size >> 16));
        buff.put((byte) (size >> 8));
        buff.put((byte) (size));
        buff.put(array);
        // flip makes send transmit from the first header byte to the end of the payload.
        buff.flip();

        dc.send(buff, to);
    }

    public final void sendMessage(String msg, SocketAddress to) throws IOException {
        sendData(MSGTYPE_TEXT, msg.getBytes(), to);
    }

    public final void sendBinary(byte[] body, SocketAddress to) throws IOException {
        sendData(MSGTYPE_BINARY, body, to);
    }

    @Override
    public void onConnect(SelectionKey key, boolean success) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
