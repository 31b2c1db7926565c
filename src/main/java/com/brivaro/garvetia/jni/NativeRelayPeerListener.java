/*
 * Implementations learn only success, or an int error code, nothing more.
 */
package com.brivaro.garvetia.jni;

/**
 * Callbacks of the native relay peer.
 */
public interface NativeRelayPeerListener {
	void onSuccess();
	void onError(int code);
}
