package com.lib.sdk.bean;

/**
 * Stand-in for a camera SDK config bean, which is not served: one pan/tilt command (0 up, 1 down, 2 left, 3 right) and whether it stops the move.
 */
public class PtzCtrlInfoBean {
    private String devId;
    private int ptzCommandId;
    private boolean stop;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getPtzCommandId() {
        return ptzCommandId;
    }

    public void setPtzCommandId(int ptzCommandId) {
        this.ptzCommandId = ptzCommandId;
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }
}
