/*
 * Frames text and binary messages over a SocketChannel and parses incoming frames as the channel
 * becomes readable. Each frame is a type byte, a 3-byte big-endian length and the payload.
 * handleData runs a two-state machine: it first fills a 4-byte header buffer, then a content
 * buffer limited to the declared length, across as many calls as the reads need. Complete frames
 * go to a SimpleTCPListener, and a zero-length ping is answered with a pong. A close frame or a
 * protocol error closes the socket and reports code 4003. The key must be set by onConnect or
 * setChannelKey before sending, closing or calling getChannel.
 */
package com.brivaro.garvetia.nio.base;

import com.brivaro.garvetia.utils.ELog;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

public class SimpleTCPParser implements ChannelListener {
    private static final String TAG = "SimpleTCPParser";
    public static final int MSGTYPE_TEXT = 1;
    public static final int MSGTYPE_BINARY = 2;
    public static final int MSGTYPE_CLOSE = 8;
    public static final int MSGTYPE_PING = 9;
    public static final int MSGTYPE_PONG = 10;
    /**
     * Largest accepted payload. A header declaring more closes the connection, and contentBuffer
     * is allocated at this size.
     */
    private short DEFAULT_MESSAGE_SIZE = 512;
    private enum SessionState {
        READ_HEADER, READ_CONTENT
    };
    private SimpleTCPListener listener;
    private SimpleWebSocket socket;
    protected SelectionKey key;
    /**
     * Set true on each delivered text or binary frame; setIsAlive lets other code clear it between
     * checks.
     */
    private boolean isAlive = true;

    /**
     * Holds partial header bytes between handleData calls until all four have arrived.
     */
    private ByteBuffer header = ByteBuffer.allocate(4);
    private int messageSize = 0;
    private int messageType = 0;
    private ByteBuffer contentBuffer = ByteBuffer.allocate(DEFAULT_MESSAGE_SIZE);
    private SessionState state = SessionState.READ_HEADER;
    
    public boolean isIsAlive() {
        return isAlive;
    }

    public void setIsAlive(boolean isAlive) {
        this.isAlive = isAlive;
    }

    public SimpleTCPParser(SimpleWebSocket _socket, SimpleTCPListener _listener) {
        this.socket = _socket;
        this.listener = _listener;
    }
    
    public void setChannelKey(SelectionKey _key) {
        this.key = _key;
    }

    @Override
    public void onConnect(SelectionKey _key, boolean success) {
        key = _key;
        if (success) {
            listener.onConnect(socket);
        } else {
            listener.onDisconnect(0, null);
        }
    }

    public final SocketChannel getChannel() {
        return (SocketChannel) key.channel();
    }

    /**
     * The header and body are written separately, under the parser's lock, so concurrent
     * senders cannot interleave.
     */
    private synchronized void sendData(int type, byte[] array) throws IOException {
        int size = array.length;
        ByteBuffer headBuff = ByteBuffer.allocate(array.length + 4);
        headBuff.put((byte) type);
        headBuff.put((byte) (size >> 16));
        headBuff.put((byte) (size >> 8));
        headBuff.put((byte) (size));
        // flip sets the limit to the 4 header bytes, so the unused extra capacity of headBuff is
        // never written.
        headBuff.flip();
        // A -1 from writeBuffer, whether from end of stream or from a caught exception, surfaces
        // here as a bare IOException.
        if (writeBuffer(headBuff) == -1)
            throw new IOException();

        if (writeBuffer(ByteBuffer.wrap(array)) == -1)
            throw new IOException();
    }

    public final void sendMessage(String msg) throws IOException {
        ELog.i("dbg", "[SimpleTCPPParser] sendMessage: ", msg);
        sendData(MSGTYPE_TEXT, msg.getBytes());
    }

    public final void sendBinary(byte[] body) throws IOException {
        sendData(MSGTYPE_BINARY, body);
    }

    public final void ping() throws IOException {
        byte[] buf = new byte[]{MSGTYPE_PING, 0, 0, 0};
        if (writeBuffer(ByteBuffer.wrap(buf)) == -1)
            throw new IOException();
    }

    public final void close() {
        // Closes the channel and then cancels the key. If close throws, the IOException is logged
        // and the key is not cancelled.
        SocketChannel sc = (SocketChannel) key.channel();
        try {
            sc.close();
            key.cancel();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the number of bytes written, or -1. It shares the parser's lock with sendData, so a
     * ping waits until a pending header and body have both been written.
     */
    private synchronized int writeBuffer(ByteBuffer buffer) {
        SocketChannel sc = (SocketChannel) key.channel();
        try {
            int n = 0, total = 0;
            // Writes directly until the buffer is drained or the channel accepts nothing; on a
            // non-blocking channel, accepting nothing means the send buffer is full.
            while (true) {
                n = sc.write(buffer);
                if (n == 0)
                    break; // blocking
                if (n == -1)
                    return -1;
                total += n;
                if (!buffer.hasRemaining()) {
                    return total;
                }
            }

            // blocking
            Selector selector = Selector.open();
            // A private selector, polled every 100 ms, waits for write readiness and resumes
            // writing until the buffer is empty or the channel returns -1.
            SelectionKey writeKey = sc.register(selector, SelectionKey.OP_WRITE);
            boolean bstop = false;
            while (!bstop) {
                selector.select(100);
                Set<SelectionKey> keys = selector.selectedKeys();
                Iterator<SelectionKey> it = keys.iterator();
                while (it.hasNext()) {
                    SelectionKey key = it.next();
                    it.remove();
                    if (key.isWritable()) {
                        n = sc.write(buffer);
                        if (n == -1) {
                            bstop = true;
                            total = -1;
                            break;
                        }
                        total += n;

                        if (!buffer.hasRemaining()) {
                            // Each buffer passed in here starts at position 0, so the final
                            // position equals the number of bytes written.
                            total = buffer.position();
                            bstop = true;
                            break;
                        }
                    }
                }
            } // end while
            writeKey.cancel();
            selector.close();
            return total;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    @Override
    public void handleData(SelectionKey key) {
        SocketChannel channel = (SocketChannel) key.channel();
        byte[] buf;
        // A single read may deliver fewer bytes than needed, so each state returns and resumes on
        // the next readable event.
        switch (state) {
            case READ_HEADER:
                int n = -1;
                if (header.position() < 4) {
                    try {
                        n = channel.read(header);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // n stays -1 if read threw, so an exception is handled the same way as end of
                    // stream.
                    if (n == -1) {
                        ELog.e(TAG, "read header failed");
                        socket.close();
                        listener.onDisconnect(4003, null);
                        return;
                    }
                    
                    if (header.position() == 4) {
                        buf = header.array();
                        messageType = buf[0];
                        // Decodes the unsigned 24-bit length; for example bytes 0x00,0x02,0x00
                        // give 512, the largest size that passes the next check.
                        messageSize = 0 | ((buf[1] << 16) & 0xff0000) | ((buf[2] << 8) & 0xff00) | (buf[3] & 0xff);
                        if (messageSize > DEFAULT_MESSAGE_SIZE) {
                            socket.close();
                            listener.onDisconnect(4003, null);
                            return;
                        }
                        header.clear();
                        // Limiting contentBuffer to the declared size keeps reads from consuming
                        // bytes of the following frame.
                        contentBuffer.limit(messageSize);
                        // Zero-length frames are control frames and are handled here without
                        // entering READ_CONTENT. A zero-length text or binary frame hits the
                        // default branch and is only logged.
                        if (0 == messageSize) {
                            switch (messageType) {
                                case MSGTYPE_PING:
                                    byte[] resp = {MSGTYPE_PONG, 0, 0, 0};
                                    try {
                                        // The pong is written straight to the channel with a
                                        // single write call.
                                        channel.write(ByteBuffer.wrap(resp));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    break;
                                case MSGTYPE_PONG:
                                    break;
                                case MSGTYPE_CLOSE:
                                    socket.close();
                                    listener.onDisconnect(4003, null);
                                    break;
                                default:
                                    ELog.e(TAG, "error, invalied msg\n");
                            }
                            return;
                        }
                        state = SessionState.READ_CONTENT;
                    }
                }
                break;
            case READ_CONTENT:
                n = 0;
                try {
                    n = channel.read(contentBuffer);
                    if (n == -1) {
                        ELog.e(TAG, "read content failed");
                        socket.close();
                        listener.onDisconnect(4003, null);
                        return;
                    }

                    // Dispatches only once exactly messageSize bytes have arrived; otherwise the
                    // parser waits for more data.
                    if (contentBuffer.position() == messageSize) {
                        switch (messageType) {
                            case MSGTYPE_TEXT:
                                isAlive = true;
                                // Text is decoded with the platform default charset, the same
                                // charset getBytes uses on the send side.
                                listener.onMessage(new String(contentBuffer.array(), 0, messageSize));
                                break;
                            case MSGTYPE_BINARY:
                                isAlive = true;
                                // Only the messageSize bytes of the body are passed.
                                listener.onBinary(Arrays.copyOf(contentBuffer.array(), messageSize));
                                break;
                            // A non-empty frame of any other type is treated as a protocol error.
                            default:
                                socket.close();
                                listener.onDisconnect(4003, null);
                        }
                        contentBuffer.clear();
                        state = SessionState.READ_HEADER;
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    socket.close();
                    listener.onDisconnect(4003, null);
                }
                break;
        }
    }
}
