package com.lib.sdk.bean;

/**
 * Stand-in for a camera SDK config bean, which is not served: a storage command, e.g. formatting a partition ("OPStorageManager").
 */
public class OPStorageManagerBean {
    private String action;
    private int serialNo;
    private String type;
    private int partNo;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPartNo() {
        return partNo;
    }

    public void setPartNo(int partNo) {
        this.partNo = partNo;
    }
}
