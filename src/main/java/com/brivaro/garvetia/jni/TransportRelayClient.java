/*
 * The constructor sets up a native relay client: it creates the native object from the peer IP and
 * session ID, then gathers against the relay and UDP server addresses, throwing IOException if
 * creation returns zero. Native callbacks pass through the inner JNIRelayListener, which records
 * the permitted relay address before forwarding to the caller's listener. Until onPermitSuccess
 * fires, getRelayIP returns null and getRelayPort returns 0. start begins the native session, and
 * close destroys it and marks the client closed.
 */
package com.brivaro.garvetia.jni;

import app.log.ToastLog;

import java.io.IOException;

public class TransportRelayClient {
	
	private static final String TAG = "TransportTurnClient";
	private NativeRelayClientListener listener;
	private long relay;
	private boolean isClosed;
	private String relayIP = null;
	private int relayPort = 0;
	private String peerIP = null;
	private int netType = 0;
	
	private native long nativeCreate(String peer_ip, String session_id, NativeRelayClientListener listener);
	private native long nativeCreate(String relay_server, int relay_port, String turn_name, String turn_password, NativeRelayClientListener listener);
	private native void nativeDestroy(long relay);
	
	private native int nativeStart(long relay);
	private native int nativeGather(long relay, int netType, String stun_server, int stun_port,
			String turn_server, int turn_port);
	
	public TransportRelayClient(String relay_server, int relay_port, String server_ip, int port, 
			String peer_ip, String sessionID, NativeRelayClientListener l)
			throws IOException {
		listener = l;
		ToastLog.logInfo(TAG, " RelaySession ----> TransportRelayClient start ");
		ToastLog.logInfo(TAG, " RelaySession ----> RelayIP: ", relay_server, "\t RelayPort: ", relay_port);
		ToastLog.logInfo(TAG, " RelaySession ----> udpIP: ", server_ip, "\t udpPort: ", port);
		ToastLog.logInfo(TAG, " RelaySession ----> peerIP: ", peer_ip + "\t sid: ", sessionID);
		
		// The inner listener, not l, goes to native code, so relay address updates are stored here
		// before the caller sees them.
		relay = nativeCreate(peer_ip, sessionID, new JNIRelayListener());
		if (relay == 0) {
			ToastLog.logInfo(TAG, " RelaySession ----> new IOException ");
			throw new IOException();
		}
		
		// 获取转发服务器的地址，并在上面创建权限
		nativeGather(relay, netType, relay_server, relay_port,
				server_ip, port);
		ToastLog.logInfo(TAG, " RelaySession ----> relay: ", relay);
		peerIP = peer_ip;
		isClosed = false;
	}

	public void close() {
		if (relay != 0){
			nativeDestroy(relay);
			relay = 0;
		}
		isClosed = true;
	}
	
	public long getChannel() {
		return relay;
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
	
	public boolean start() {
		
		// Only a native result of 0 counts as started; any other value returns false.
		return nativeStart(relay) == 0;
	}
	
	private class JNIRelayListener implements NativeRelayClientListener {
		
		@Override
		public void onError(int error) {
			ToastLog.logError(TAG, "turn client error: ", error);
			// The caller's listener may be null; in that case callbacks only log or record the
			// address.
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
