/*
 * Holds one socket timer per row, keyed by a nullable Long id, tied to a user by userName and to a
 * socket by bid. It is built empty or from all six values, and it is changed through setters.
 */
package com.brivaro.doorbell.database.bean;

/**
 * 数据库实体类: the timer of a socket for one user: time of day, week days and on/off status.
 */
public class TabSocketTimingInfo implements java.io.Serializable {

    /**
     * Every field is a Serializable type (Long, String, boolean), which keeps the class's
     * Serializable contract working.
     */
    private Long id;
    private String userName;
    private String bid;
    /**
     * time and weak_day are free strings. No format is checked here, so the code that writes them
     * and the code that reads them must agree on one.
     */
    private String time;
    private String weak_day;
    /**
     * status is a primitive boolean, so it is false until set.
     */
    private boolean status;

    public TabSocketTimingInfo(Long id, String userName, String bid, String time, String weak_day, boolean status) {
        this.id = id;
        this.userName = userName;
        this.bid = bid;
        this.time = time;
        this.weak_day = weak_day;
        this.status = status;
    }

    public TabSocketTimingInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWeak_day() {
        return weak_day;
    }

    public void setWeak_day(String weak_day) {
        this.weak_day = weak_day;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
