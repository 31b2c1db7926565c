/*
 * Success carries no data; a failure carries only an int code.
 */
package com.brivaro.garvetia.jni;

/**
 * Callbacks of the native TURN peer.
 */
public interface NativeTurnPeerListener {
	void onSuccess();
	void onError(int code);
}
