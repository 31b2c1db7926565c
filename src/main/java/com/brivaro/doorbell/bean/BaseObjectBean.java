/*
 * Subclasses reach these private fields only through the getters, as their toString methods do.
 */
package com.brivaro.doorbell.bean;

/**
 * The code and reason that every reply of the cloud API carries; replies with data extend it.
 */
public class BaseObjectBean {

    /**
     * A primitive, so an absent code reads as 0.
     */
    private int code;
    private String reason;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
