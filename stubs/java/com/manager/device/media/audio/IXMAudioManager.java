package com.manager.device.media.audio;

/**
 * Stand-in for the camera SDK's talk audio interface, which is not served (XMAudioManager, in
 * the app, implements it): where recorded audio goes, and stopping the recording.
 */
public interface IXMAudioManager {
    void sendAudioToDev(byte[] audio, int length);

    void stopTalkThread();
}
