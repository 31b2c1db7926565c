package com.lib.sdk.bean;

/**
 * Stand-in for a camera SDK config bean, which is not served: the device's speaker volume ("fVideo.Volume").
 */
public class DevVolumeBean {
    private String audioMode = "Single";
    private int leftVolume = 70;
    private int rightVolume = 70;

    public String getAudioMode() {
        return audioMode;
    }

    public void setAudioMode(String audioMode) {
        this.audioMode = audioMode;
    }

    public int getLeftVolume() {
        return leftVolume;
    }

    public void setLeftVolume(int leftVolume) {
        this.leftVolume = leftVolume;
    }

    public int getRightVolume() {
        return rightVolume;
    }

    public void setRightVolume(int rightVolume) {
        this.rightVolume = rightVolume;
    }
}
