/*
 * Mutable triple of ints and a long; ver is held as a number, unlike DeviceUpdateBean's vtext
 * text.
 */
package com.brivaro.doorbell.bean;

/**
 * One module of a lock: its type, firmware version and whether the server offers a remote upgrade
 * (state, the reply's "remoteupg").
 */
public class LockVerBean {
    private int type;
    private long ver;
    /**
     * A primitive, so an absent remoteupg reads as 0.
     */
    private int state;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getVer() {
        return ver;
    }

    public void setVer(long ver) {
        this.ver = ver;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
