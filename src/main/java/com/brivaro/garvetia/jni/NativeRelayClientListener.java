/*
 * The success call carries the relay's ip and port; a failure carries only an int code.
 */
package com.brivaro.garvetia.jni;

/**
 * Callbacks of the native relay client: the permitted relay address, or an error code.
 */
public interface NativeRelayClientListener {
	void onPermitSuccess(String ip, int port);
	void onError(int code);
}
