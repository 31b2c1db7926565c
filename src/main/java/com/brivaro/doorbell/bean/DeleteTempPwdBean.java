/*
 * Mutable request holder; ids is a primitive long array, so one request can name several
 * passwords.
 */
package com.brivaro.doorbell.bean;

/**
 * Body of a temporary-password removal request: the lock's device id and the ids to remove.
 */
public class DeleteTempPwdBean {
    private String deviceId;
    private long[] ids;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long[] getIds() {
        return ids;
    }

    /**
     * Keeps the array reference, so later edits to that array change the request.
     */
    public void setIds(long[] ids) {
        this.ids = ids;
    }
}
