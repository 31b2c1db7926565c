/*
 * Same shape as the relay client's listener: an address on permit, otherwise a code.
 */
package com.brivaro.garvetia.jni;

/**
 * Callbacks of the native TURN client: the permitted relay address, or an error code.
 */
public interface NativeTurnClientListener {
	void onPermitSuccess(String ip, int port);
	void onError(int code);
}
