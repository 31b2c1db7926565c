/*
 * Holds one native relay-peer handle, created in the constructor from the timeout, role, view
 * point and peer user ID. A zero handle throws IOException, and close destroys the handle and sets
 * it to zero, so a second close does nothing.
 */
package com.brivaro.garvetia.jni;

import java.io.IOException;

public class TransportRelayPeer {

	private static final String TAG = "TransportRelayPeer";
	private long relay;
	
	private native long nativeCreate(int timeout, String role, int view_point_id,
			String peer_user_id, NativeRelayPeerListener listener);
	private native void nativeDestroy(long relay);
	
	public TransportRelayPeer(int timeout, String role, int view_point_id, 
			String peer_user_id, NativeRelayPeerListener listener) 
			throws IOException {
		
		relay = nativeCreate(timeout, role, view_point_id, peer_user_id, listener);
		if (relay == 0)
			throw new IOException();
	}

	public void close() {
		if (relay != 0){
			nativeDestroy(relay);
			relay = 0;
		}
	}
	
	public long getChannel() {
		return relay;
	}
}
