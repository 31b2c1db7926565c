/*
 * Wraps a native TURN client created in the constructor from the server address, with the peer IP
 * passed in the name slot; it throws IOException if creation returns zero. The inner
 * JNITurnListener receives native callbacks, stores the permitted relay address and then forwards
 * to the caller's listener, so the relay getters return null and 0 until a permit succeeds.
 * setCredential acts on the handle the constructor made. start reports success only when native
 * start returns 0, and close destroys the handle and marks the client closed.
 */
package com.brivaro.garvetia.jni;

import app.log.ToastLog;

import java.io.IOException;

public class TransportTurnClient {
	private static final String TAG = "TransportTurnClient";
	
	private NativeTurnClientListener listener;
	private long turn;
	private String relayIP = null;
	private int relayPort = 0;
	private String peerIP = null;
	private boolean isClosed;
	
	private native long nativeCreate(String relay_server, int port, String name, NativeTurnClientListener listener);
	private native void nativeDestroy(long turn);
	
	private native void nativeSetCredential(long turn, String name, String pass);
	private native int nativeStart(long turn);
	
	public TransportTurnClient(String relay_server, int port, String peer_ip, 
			NativeTurnClientListener l)
			throws IOException {
		listener = l;
		
		turn = nativeCreate(relay_server, port, peer_ip, new JNITurnListener());
		if (turn == 0)
			throw new IOException();
		peerIP = peer_ip;
		isClosed = false;
	}

	public void close() {
		if (turn != 0){
			nativeDestroy(turn);
			turn = 0;
		}
		isClosed = true;
	}
	
	public long getChannel() {
		return turn;
	}
	
	public String getPeerIP() {
		return peerIP;
	}
	
	public String getRelayIP() {
		return relayIP;
	}
	
	public int getRelayPort() {
		return relayPort;
	}
	
	public boolean isClosed() {
		return isClosed;
	}
	
	public void setCredential(String user, String pass) {
		nativeSetCredential(turn, user, pass);
	}
	
	public boolean start() {
		if (nativeStart(turn) != 0){
			return false;
		}
		ToastLog.logDebug(TAG, "start MediaJNI end 1.");
		return true;
	}
	
	private class JNITurnListener implements NativeTurnClientListener {
		
		@Override
		public void onError(int error) {
			ToastLog.logError(TAG, "turn client error: ", error);
			if (listener != null) {
				listener.onError(error);
			}
		}

		@Override
		public void onPermitSuccess(String ip, int port) {
			relayIP = ip;
			relayPort = port;
			if (listener != null) {
				listener.onPermitSuccess(ip, port);
			}
		}
		
	}
	
}
