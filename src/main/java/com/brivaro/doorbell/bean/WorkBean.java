/*
 * A working mode paired with its daily time window.
 */
package com.brivaro.doorbell.bean;

/**
 * A working mode with its daily time window ("HH:mm" start and end).
 */
public class WorkBean {
    /**
     * The meaning of each mode number is not defined in this class.
     */
    private int workmode;
    private String startTime;
    private String endTime;

    /**
     * There is no no-argument constructor, so every instance starts with all three values; the
     * setters can change them later.
     */
    public WorkBean(int workmode, String startTime, String endTime) {
        this.workmode = workmode;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getWorkmode() {
        return workmode;
    }

    public void setWorkmode(int workmode) {
        this.workmode = workmode;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
