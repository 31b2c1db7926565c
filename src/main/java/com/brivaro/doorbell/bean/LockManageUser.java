/*
 * Mutable holder joining the lock's own data (num, type, userType) with nick, which stays null
 * until something sets it.
 */
package com.brivaro.doorbell.bean;

/**
 * A user the lock reports: its number on the lock, its unlock type (the lock's own codes, see
 * LockManageMenuBean), whether it is an administrator (userType 1) or a user (0), and the
 * nickname the server keeps for it.
 */
public class LockManageUser {
    /**
     * An int, while BindUser and the nickname reply keep the number as a String, so matching needs
     * a conversion.
     */
    private int num;
    private int type;
    private int userType;
    private String nick;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
