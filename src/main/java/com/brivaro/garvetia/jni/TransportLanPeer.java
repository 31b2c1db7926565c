/*
 * Wraps one native LAN peer handle. Call setListener before connect, because connect passes the
 * stored listener to native creation. A zero handle raises IOException, and close destroys the
 * handle and sets it to zero.
 */
package com.brivaro.garvetia.jni;

import java.io.IOException;

public class TransportLanPeer implements Transport {

	private NativeLanListener listener;
	private long peer;
	
	private native long nativeCreate(String server_ip, String master_id, int password, NativeLanListener listener);
	private native void nativeDestroy(long peer);
	
	public void close() {
		if (peer != 0){
			nativeDestroy(peer);
			peer = 0;
		}
	}
	
	public void connect(String server_ip, String master_id, int password) throws IOException {
		peer = nativeCreate(server_ip,master_id,password, listener);
		if (peer == 0)
			throw new IOException();
	}
	
	public long getChannel() {
		return peer;
	}
	
	public void setListener(NativeLanListener l)
	{
		listener = l;
	}
}
