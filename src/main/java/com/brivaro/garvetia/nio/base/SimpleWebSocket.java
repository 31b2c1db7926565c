/*
 * Send methods may throw IOException to the caller, while close() and ping() report no failure;
 * getRemoteAddress and isClosed describe the peer and state.
 */
package com.brivaro.garvetia.nio.base;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * A socket of the engine's own transport (outgoing or accepted): sends text and binary messages,
 * keeps itself alive with ping and closes.
 */
public interface SimpleWebSocket {
    InetSocketAddress getRemoteAddress();

    void close();

    boolean isClosed();

    void sendMessage(String message) throws IOException;

    void sendBinary(byte[] data) throws IOException;

    void ping();
}
