/*
 * Holds a per-user counter record: an id, a user name, a string and an int reserve slot, an agree
 * flag and a count. Build it in one step with the six-argument constructor, or build it empty and
 * fill it through setters. Every field has both a getter and a setter, and toString prints all
 * six.
 */
package com.brivaro.doorbell.entity;

public class CommunityCountInfo {
    /**
     * A boxed Long, so it stays null after the empty constructor, while the int and boolean fields
     * start at 0 and false.
     */
    private Long id;
    private String userName;
    private String reserveStr;
    private int reserveInt;
    private boolean isAgree;
    private int count;

    public CommunityCountInfo(Long id, String userName, String reserveStr, int reserveInt, boolean isAgree, int count) {
        this.id = id;
        this.userName = userName;
        this.reserveStr = reserveStr;
        this.reserveInt = reserveInt;
        this.isAgree = isAgree;
        this.count = count;
    }

    public CommunityCountInfo() {
    }


    public int getCount() {
        return count;
    }

    public Long getId() {
        return id;
    }

    /**
     * The getter is isAgree and the setter is setAgree, so bean tools that derive property names
     * from accessors see a property called agree.
     */
    public boolean isAgree() {
        return isAgree;
    }

    public int getReserveInt() {
        return reserveInt;
    }

    public String getReserveStr() {
        return reserveStr;
    }

    public String getUserName() {
        return userName;
    }


    public void setCount(int count) {
        this.count = count;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setAgree(boolean agree) {
        isAgree = agree;
    }

    public void setReserveInt(int reserveInt) {
        this.reserveInt = reserveInt;
    }

    public void setReserveStr(String reserveStr) {
        this.reserveStr = reserveStr;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "CommunityCountProtocolInfo{" +
                "id=" + id +
                ", userName='" + userName + '\'' +
                ", reserveStr='" + reserveStr + '\'' +
                ", reserveInt=" + reserveInt +
                ", isAgree=" + isAgree +
                ", count=" + count +
                '}';
    }
}
