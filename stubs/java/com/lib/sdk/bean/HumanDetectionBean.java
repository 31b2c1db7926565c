package com.lib.sdk.bean;

/**
 * Stand-in for a camera SDK config bean, which is not served: human detection ("Detect.HumanDetection").
 */
public class HumanDetectionBean {
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
