/*
 * Receives decoded text or binary datagrams with their sender address, plus receive errors.
 */
package com.brivaro.garvetia.nio.base;

import java.net.SocketAddress;

public interface SimpleUDPListener {
    public void onMessage(String message, SocketAddress from);
    public void onBinary(byte[] binary, SocketAddress from);
    public void onError(Exception ex);
}
