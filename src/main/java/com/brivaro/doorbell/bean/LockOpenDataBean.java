/*
 * Fully mutable and Serializable, with only primitives and Strings as fields, so Java
 * serialization of a whole unlock method needs no extra handling. Fields that only a password uses
 * stay 0 or null for other types, and nothing here checks them against type.
 */
package com.brivaro.doorbell.bean;

import java.io.Serializable;

/**
 * One unlock method of a lock user: its type and number on the lock (identifier), and for a
 * password its mode, validity window (startTime/endTime, ms), weekdays (period) and label.
 */
public class LockOpenDataBean implements Serializable {
    /**
     * id and identifier are separate fields, and identifier is the number on the lock, so the two
     * are not interchangeable.
     */
    private String id;
    private String deviceId;
    private String groupId;
    private int type;
    private String identifier;
    private int mode;
    private String password;
    /**
     * Nothing here checks that startTime is before endTime or that either is set.
     */
    private long startTime;
    private long endTime;
    /**
     * Held as a String whose weekday encoding is whatever the server sends, and nothing here
     * parses it.
     */
    private String period;
    private String label;
    /**
     * valid is a bare int, and nothing here names its values.
     */
    private int valid;
    /**
     * createTime is a long like the window bounds, but nothing here states its unit.
     */
    private long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
