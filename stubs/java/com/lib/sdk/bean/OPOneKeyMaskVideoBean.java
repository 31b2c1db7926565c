package com.lib.sdk.bean;

/**
 * Stand-in for a camera SDK config bean, which is not served: the one-key privacy mask ("General.OneKeyMaskVideo").
 */
public class OPOneKeyMaskVideoBean {
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
