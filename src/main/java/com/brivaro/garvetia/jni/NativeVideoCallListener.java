/*
 * Both callbacks take no arguments, so listeners learn only that the event happened.
 */
package com.brivaro.garvetia.jni;

/**
 * Callbacks of the native media session: the first frame is playing, or the video has closed.
 */
public interface NativeVideoCallListener {
	void onVideoDataPlaying();
	void onVideoClose();
}
