/*
 * Holds one native TURN peer handle built in the constructor from the peer IP, port and listener,
 * logging each input and the resulting handle. A zero handle throws IOException, and close
 * destroys the handle and sets it to zero, so a second close does nothing.
 */
package com.brivaro.garvetia.jni;

import app.log.ToastLog;

import java.io.IOException;

public class TransportTurnPeer {
	
	private static final String TAG = "TransportTurnPeer";
	private long turn;
	private String channelID = null;
	
	private native long nativeCreate(String peer_ip, int port, NativeTurnPeerListener listener);
	private native void nativeDestroy(long turn);
	
	public TransportTurnPeer(String peer_ip, int port, NativeTurnPeerListener listener) 
			throws IOException {
		ToastLog.logInfoMessage(TAG, "TransportTurnPeer relayIP: ", peer_ip);
		ToastLog.logInfoMessage(TAG, "TransportTurnPeer relayPort: ", port);
		turn = nativeCreate(peer_ip, port, listener);
		ToastLog.logInfoMessage(TAG, "TransportTurnPeer turn: ", turn);
		if (turn == 0)
			throw new IOException();
	}

	public void close() {
		if (turn != 0){
			nativeDestroy(turn);
			turn = 0;
		}
	}
	
	public long getChannel() {
		return turn;
	}
}
