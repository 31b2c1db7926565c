/*
 * Holds one buddy row as plain mutable state. Fields are written and read through trivial
 * accessors that do no validation or conversion. Each field defaults to 0 or null until something
 * sets it. toString is the one member that brings all sixteen fields together, so it is the way to
 * inspect a whole record.
 */
package com.brivaro.doorbell.entity;

/**
 * Buddy record (a device of the account) of the older SQLite store.
 */
public class BuddyInfo {
    private int id;
    private String bid;
    private String uid;
    private String nid;
    private String name;
    private String nick;
    private String defaultNick;
    /**
     * ver and version are separate fields (columns "ver" and "version").
     */
    private int ver;
    /**
     * The int fields default to 0 when they are never set, so a reader cannot tell an unset value
     * from an explicit 0.
     */
    private int type;
    private int fup;
    private int buddyStatus;
    private int pir;
    private int version;

    /**
     * userName is stored apart from name and nick. Each of the three is set on its own, and none
     * is derived from another.
     */
    private String userName;
    private int isShare;
    private int share;

    public String getBid() {
        return bid;
    }

    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    public String getUid() {
        return uid;
    }

    public String getNid() {
        return nid;
    }

    public String getNick() {
        return nick;
    }

    public int getVer() {
        return ver;
    }

    public int getType() {
        return type;
    }

    public int getFup() {
        return fup;
    }

    public int getBuddyStatus() {
        return buddyStatus;
    }

    public int getPir() {
        return pir;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFup(int fup) {
        this.fup = fup;
    }

    public void setBuddyStatus(int buddyStatus) {
        this.buddyStatus = buddyStatus;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Prints all sixteen fields in declaration order. String fields are wrapped in single quotes
     * and int fields are not, so a null bid shows as bid='null' and an unset ver shows as ver=0.
     */
    @Override
    public String toString() {
        return "BuddyInfo{" +
                "id=" + id +
                ", bid='" + bid + '\'' +
                ", uid='" + uid + '\'' +
                ", nid='" + nid + '\'' +
                ", name='" + name + '\'' +
                ", nick='" + nick + '\'' +
                ", defaultNick='" + defaultNick + '\'' +
                ", ver=" + ver +
                ", type=" + type +
                ", fup=" + fup +
                ", buddyStatus=" + buddyStatus +
                ", pir=" + pir +
                ", version=" + version +
                ", userName='" + userName + '\'' +
                ", isShare=" + isShare +
                ", share=" + share +
                '}';
    }
}
