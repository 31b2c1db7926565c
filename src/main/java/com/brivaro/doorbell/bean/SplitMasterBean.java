/*
 * Holds three strings, two ints and a relation flag, all set through one constructor and each
 * replaceable through its setter; no value is derived from another.
 */
package com.brivaro.doorbell.bean;

public class SplitMasterBean {
    private String name,defaultNick,bid;
    private int role,many;
    private boolean isRelation;

    /**
     * The parameter order mixes types unlike the field declarations: role is third and bid fourth.
     * Swapping role and many, both ints, still compiles but stores each value in the other field.
     */
    public SplitMasterBean(String name, String defaultNick, int role, String bid, int many, boolean isRelation) {
        this.name = name;
        this.defaultNick = defaultNick;
        this.role = role;
        this.bid = bid;
        this.many = many;
        this.isRelation = isRelation;
    }

    public String getBid() {
        return bid;
    }

    public String getDefaultNick() {
        return defaultNick;
    }

    public int getMany() {
        return many;
    }

    public String getName() {
        return name;
    }

    public int getRole() {
        return role;
    }

    /**
     * The getter keeps the field's is prefix (isRelation), while the setter drops it
     * (setRelation).
     */
    public boolean isRelation() {
        return isRelation;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setDefaultNick(String defaultNick) {
        this.defaultNick = defaultNick;
    }

    public void setMany(int many) {
        this.many = many;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRelation(boolean relation) {
        isRelation = relation;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
