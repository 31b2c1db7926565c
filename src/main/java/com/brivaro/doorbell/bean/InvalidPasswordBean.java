/*
 * Mutable request holder with no validation: deviceId, start and limit go out exactly as set, and
 * the two ints stay 0 if never set.
 */
package com.brivaro.doorbell.bean;

/**
 * Body of a request for one page of a lock's temporary passwords that are no longer valid.
 */
public class InvalidPasswordBean {
    private String deviceId;
    private int start;
    private int limit;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * A zero or negative limit is not replaced by any default here.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }
}
