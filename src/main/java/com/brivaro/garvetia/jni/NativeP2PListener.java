/*
 * Gathering reports both address pairs in one call, so a listener gets the local and reflexive
 * endpoints together; a punch reports only success.
 */
package com.brivaro.garvetia.jni;

/**
 * Callbacks of the native P2P transport: the gathered host and server-reflexive addresses, a
 * finished punch, or an error code.
 */
public interface NativeP2PListener {
	void onGatherSuccess(String ipAddr, int port, String srvflxIpAddr, int srvflxPort);
	void onPunchSuccess();
	void onError(int code);
}
