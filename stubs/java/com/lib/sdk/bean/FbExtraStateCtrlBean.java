package com.lib.sdk.bean;

/**
 * Stand-in for a camera SDK config bean, which is not served: the device's light ("FbExtraStateCtrl").
 */
public class FbExtraStateCtrlBean {
    private int ison;

    public int getIson() {
        return ison;
    }

    public void setIson(int ison) {
        this.ison = ison;
    }
}
