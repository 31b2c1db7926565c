/*
 * An outcome is either a bare success or an int error code, with no message.
 */
package com.brivaro.garvetia.jni;

/**
 * Callbacks of the native LAN transport.
 */
public interface NativeLanListener {
	void onSuccess();
	void onError(int code);
}
