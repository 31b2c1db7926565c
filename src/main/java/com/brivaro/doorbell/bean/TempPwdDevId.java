/*
 * Wraps a single device id so the list request carries an object with one field rather than a bare
 * string.
 */
package com.brivaro.doorbell.bean;

/**
 * Body of a temporary-password list request: the lock's device id.
 */
public class TempPwdDevId {
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
