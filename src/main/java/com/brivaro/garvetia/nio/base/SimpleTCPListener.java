/*
 * Callbacks SimpleTCPParser fires on connect, on complete text or binary frames, and on
 * disconnect.
 */
package com.brivaro.garvetia.nio.base;

public interface SimpleTCPListener {
	public void onConnect(SimpleWebSocket socket);
    public void onMessage(String message);
    public void onBinary(byte[] binary);
    public void onDisconnect(int code, String reason);
}
