package com.manager.device.media;

/**
 * Stand-in for the camera SDK's player interface, which is not served.
 */
public interface MediaManagerInterface {
    void stopPlay();

    void pausePlay();

    void rePlay();

    void destroyPlay();

    void release();

    void openVoiceBySound();

    void closeVoiceBySound();

    void capture(String path);

    boolean isRecord();

    void startRecord(String path);

    void stopRecord();

    int getStreamType();

    void setStreamType(int streamType);
}
