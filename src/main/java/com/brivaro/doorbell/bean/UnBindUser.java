/*
 * Maps the reply that lists the unlock methods no lock user is bound to, with its code and reason.
 */
package com.brivaro.doorbell.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply listing a lock's unlock methods that no lock user is bound to.
 */
public class UnBindUser {
    private int code;
    private String reason;
    /**
     * Starts as an empty list, so getData returns null only after setData(null).
     */
    private List<BindUser> data = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public List<BindUser> getData() {
        return data;
    }

    public void setData(List<BindUser> data) {
        this.data = data;
    }
}
