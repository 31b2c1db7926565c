/*
 * Adds one settable int to the inherited code and reason, and it stays 0 until a caller sets it.
 */
package com.brivaro.doorbell.bean;

/**
 * Reply to a points increase; type is the request's points type, set by the request, not the server.
 */
public class IntegralBean extends BaseObjectBean {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
