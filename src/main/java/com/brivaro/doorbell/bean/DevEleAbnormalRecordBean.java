/*
 * Read-only pair; data is a primitive long, so an unset time reads as 0, not null.
 */
package com.brivaro.doorbell.bean;

/** Reply to the power-use anomaly query: code 0 and the time of the latest anomaly in data. */
public class DevEleAbnormalRecordBean {

    private int code;
    private long data;

    public int getCode() {
        return code;
    }

    public long getData() {
        return data;
    }
}
