/*
 * Sits between WebSocketClient's socket stream and its callback. parse() loops on the stream,
 * decoding one frame header and payload at a time. It reassembles fragmented data messages in a
 * buffer and calls the callback's onMessage, onBinary, onReady or onClose. Replies to control
 * frames go back out through client.sendFrame. Outgoing frames come from frame(), which always
 * sets FIN and a fresh random mask; encodeText() returns those bytes for the caller to send, while
 * ping() sends them itself.
 */
package com.brivaro.garvetia.websocket;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * WebSocket frames (RFC 6455) for {@link WebSocketClient}: reads the server's frames and hands
 * text, binary and close to the client's callback, answers pings, reports a pong as ready; and
 * encodes the client's masked text and ping frames.
 */
public class WebSocketParser {

    /**
     * Opcodes as found in the low four bits of a frame's first byte.
     */
    private static final int OP_CONTINUATION = 0x0;
    private static final int OP_TEXT = 0x1;
    private static final int OP_BINARY = 0x2;
    private static final int OP_CLOSE = 0x8;
    private static final int OP_PING = 0x9;
    private static final int OP_PONG = 0xA;

    private final WebSocketClient client;
    /**
     * Source of the 4-byte masking key drawn anew for every outgoing frame.
     */
    private final SecureRandom random = new SecureRandom();

    public WebSocketParser(WebSocketClient client) {
        this.client = client;
    }

    /** Reads bytes one at a time from the socket's stream. */
    public static class ByteReader {
        private final InputStream in;

        public ByteReader(InputStream in) {
            this.in = in;
        }

        public int read() throws IOException {
            return in.read();
        }

        /**
         * Loops because InputStream.read may return fewer bytes than asked; running out early
         * throws EOFException instead of returning a short array, and a length of 0 returns an
         * empty array without reading.
         */
        byte[] readFully(int length) throws IOException {
            byte[] buf = new byte[length];
            int off = 0;
            while (off < length) {
                int n = in.read(buf, off, length - off);
                if (n == -1) {
                    throw new EOFException();
                }
                off += n;
            }
            return buf;
        }
    }

    /** Reads frames until the connection closes. */
    public void parse(ByteReader in) throws IOException {
        // Buffer and opcode of the data message being assembled, kept across frames so
        // continuation frames append to the text or binary message their first frame began.
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        int messageOpcode = OP_TEXT;
        while (true) {
            int b0 = in.read();
            int b1 = in.read();
            // Either header byte missing means the stream ended; parse() ends only through this
            // exception, a read error or a close frame.
            if (b0 == -1 || b1 == -1) {
                throw new EOFException();
            }
            // Byte 0 holds FIN in bit 7 and the opcode in the low nibble; byte 1 holds the mask
            // flag in bit 7 and a 7-bit length. For example 0x81 0x05 is a final, unmasked text
            // frame of 5 bytes.
            boolean fin = (b0 & 0x80) != 0;
            int opcode = b0 & 0x0F;
            long length = b1 & 0x7F;
            // 126 means the real length follows as 2 big-endian bytes: 0x01 0x00 gives 256.
            if (length == 126) {
                byte[] ext = in.readFully(2);
                length = ((ext[0] & 0xFF) << 8) | (ext[1] & 0xFF);
            } else if (length == 127) {
                byte[] ext = in.readFully(8);
                length = 0;
                for (byte e : ext) {
                    length = (length << 8) | (e & 0xFF);
                }
            }
            // The masking key exists only when the mask bit is set, and it sits between the length
            // and the payload.
            byte[] mask = (b1 & 0x80) != 0 ? in.readFully(4) : null;
            byte[] payload = in.readFully((int) length);
            if (mask != null) {
                for (int i = 0; i < payload.length; i++) {
                    // Unmasking XORs byte i with key byte i mod 4, the same operation that masked
                    // it.
                    payload[i] ^= mask[i % 4];
                }
            }
            switch (opcode) {
                case OP_TEXT:
                case OP_BINARY:
                case OP_CONTINUATION:
                    // A new text or binary frame starts a fresh message, while a continuation
                    // keeps the earlier opcode and bytes. Only the FIN frame delivers it, so a
                    // text message split over three frames reaches onMessage once. It is decoded
                    // as UTF-8 only after all bytes are joined, so a character split across frames
                    // survives.
                    if (opcode != OP_CONTINUATION) {
                        messageOpcode = opcode;
                        message.reset();
                    }
                    message.write(payload);
                    if (fin) {
                        if (messageOpcode == OP_TEXT) {
                            client.getCallback().onMessage(new String(message.toByteArray(), StandardCharsets.UTF_8));
                        } else {
                            client.getCallback().onBinary(message.toByteArray());
                        }
                    }
                    break;
                case OP_PING:
                    // A ping is answered with a pong echoing the same payload, sent from the
                    // reading thread.
                    client.sendFrame(frame(OP_PONG, payload));
                    break;
                case OP_PONG:
                    // A pong is reported as onReady, and its payload is ignored.
                    client.getCallback().onReady();
                    break;
                case OP_CLOSE:
                    // The close payload's first two bytes are a big-endian status code and the
                    // rest a UTF-8 reason; a payload shorter than 2 bytes gives code 0, and the
                    // reason is empty unless more than 2 bytes came.
                    int code = payload.length >= 2 ? ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF) : 0;
                    String reason = payload.length > 2
                            ? new String(payload, 2, payload.length - 2, StandardCharsets.UTF_8) : "";
                    client.getCallback().onClose(code, reason);
                    // Returning ends the read loop; no close frame is sent back from here.
                    return;
                // Other opcodes are skipped after their payload was read, so the stream stays
                // aligned on the next frame.
                default:
                    break;
            }
        }
    }

    public byte[] encodeText(String text) {
        return frame(OP_TEXT, text.getBytes(StandardCharsets.UTF_8));
    }

    public void ping(String payload) {
        client.sendFrame(frame(OP_PING, payload.getBytes(StandardCharsets.UTF_8)));
    }

    /** A final, masked frame, as a client sends. */
    private byte[] frame(int opcode, byte[] payload) {
        // The capacity covers the largest header: 2 bytes, 8 length bytes and 4 mask bytes.
        ByteArrayOutputStream out = new ByteArrayOutputStream(payload.length + 14);
        // Byte 0 always sets FIN, so every outgoing message is a single frame.
        out.write(0x80 | opcode);
        // Length uses the shortest form, with the mask bit 0x80 set: 100 bytes fit in byte 1 as
        // 0x80 | 100, 300 bytes become 0xFE then 0x01 0x2C, and 65536 or more use 0xFF plus 8
        // bytes.
        if (payload.length < 126) {
            out.write(0x80 | payload.length);
        } else if (payload.length < 65536) {
            out.write(0x80 | 126);
            // write(int) keeps only the low 8 bits, so these two calls emit the high byte and then
            // the low byte.
            out.write(payload.length >> 8);
            out.write(payload.length);
        } else {
            out.write(0x80 | 127);
            for (int i = 7; i >= 0; i--) {
                out.write((int) ((long) payload.length >> (8 * i)));
            }
        }
        // The key goes out before the masked payload, as the frame layout requires.
        byte[] mask = new byte[4];
        random.nextBytes(mask);
        out.write(mask, 0, 4);
        for (int i = 0; i < payload.length; i++) {
            out.write(payload[i] ^ mask[i % 4]);
        }
        return out.toByteArray();
    }
}
