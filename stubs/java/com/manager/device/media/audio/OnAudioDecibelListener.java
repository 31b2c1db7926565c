package com.manager.device.media.audio;

/**
 * Stand-in for the camera SDK's talk volume callback, which is not served: the loudness of the
 * phone's microphone in dB.
 */
public interface OnAudioDecibelListener {
    void onVolume(double db);
}
