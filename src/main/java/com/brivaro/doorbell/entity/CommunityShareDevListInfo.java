/*
 * Holds one shared device in a list: the user name, device nickname, device id, role and status.
 * All five are set only through the constructor, and userName has no getter, so it shows up only
 * in toString.
 */
package com.brivaro.doorbell.entity;

public class CommunityShareDevListInfo {
    private String userName;
    private String devNick;
    private String devId;
    private int devRole;
    private int devStatus;

    /**
     * Arguments run userName, devNick, devId, devRole, devStatus; the first three are all Strings,
     * so swapping two of them still compiles.
     */
    public CommunityShareDevListInfo(String userName,String devNick, String devId, int devRole, int devStatus) {
        this.userName=userName;
        this.devNick = devNick;
        this.devId = devId;
        this.devRole = devRole;
        this.devStatus = devStatus;
    }

    public String getDevId() {
        return devId;
    }

    public String getDevNick() {
        return devNick;
    }

    public int getDevRole() {
        return devRole;
    }

    public int getDevStatus() {
        return devStatus;
    }

    @Override
    public String toString() {
        return "CommunityShareDevListInfo{" +
                "userName='" + userName + '\'' +
                ", devNick='" + devNick + '\'' +
                ", devId='" + devId + '\'' +
                ", devRole=" + devRole +
                ", devStatus=" + devStatus +
                '}';
    }
}
