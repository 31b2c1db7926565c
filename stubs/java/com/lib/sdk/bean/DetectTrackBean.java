package com.lib.sdk.bean;

/**
 * Stand-in for a camera SDK config bean, which is not served: motion tracking ("Detect.DetectTrack").
 */
public class DetectTrackBean {
    private int enable;
    private int sensitivity = 1;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }
}
