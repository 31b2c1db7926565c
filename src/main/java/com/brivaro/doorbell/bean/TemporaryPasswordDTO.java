/*
 * Mutable request body for adding a temporary password to one lock; the caller fills the fields
 * that match the chosen type and sends the whole object.
 */
package com.brivaro.doorbell.bean;

/**
 * Body of a temporary-password creation request. type 1 is a one-time password; period lists the
 * valid weekdays of a repeating one; total is the number of uses of a counted one.
 */
public class TemporaryPasswordDTO {
    /**
     * Names the lock that gets the password.
     */
    private String deviceId;
    private String name;
    /**
     * A primitive int, so a DTO whose type is never set sends 0, not the one-time value 1.
     */
    private int type;
    private String password;
    /**
     * Period and the two dates are passed on as given; nothing here checks their format or that
     * the end follows the start.
     */
    private String period;
    private String startDate;
    private String endDate;
    /**
     * Defaults to 0 when not set, which is also what a type without counted uses sends.
     */
    private int total;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
