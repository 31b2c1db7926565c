/*
 * Creates a native LAN server in the constructor and hands out a client handle on each getChannel
 * call, acquired against that server with the constructor's listener. close releases the client
 * before destroying the server and sets each handle to zero, so a second close does nothing.
 */
package com.brivaro.garvetia.jni;

import java.io.IOException;

public class TransportLanServer implements Transport {
	
	private NativeLanListener listener;
	private long lanServer;
	private long lanClient;
	
	private native long nativeCreateServer();
	private native void nativeDestroyServer(long server);
	
	private native long nativeAcquire(long lan, String local_id, Object listener);
	private native void nativeRelease(long lan);
	
	public TransportLanServer(NativeLanListener l) throws IOException {
		lanServer = nativeCreateServer();
		if (lanServer == 0)
			throw new IOException();
		listener = l;
	}
	
	public void close() {
		if (lanClient != 0) {
			nativeRelease(lanClient);
			lanClient = 0;
		}
		if (lanServer != 0) {
			nativeDestroyServer(lanServer);
			lanServer = 0;
			
		}
	}
	
	public long getChannel(String local_id) {
		lanClient = nativeAcquire(lanServer, local_id, listener);
		return lanClient;
	}
}
