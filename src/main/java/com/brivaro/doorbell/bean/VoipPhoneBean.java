/*
 * Holds a result made of an integer code, a string payload and a reason string. Unlike the voice
 * beans it does not implement Serializable, and its toString lists the fields as reason, data,
 * code rather than in declaration order.
 */
package com.brivaro.doorbell.bean;

public class VoipPhoneBean {
    private int code;
    private String data;
    private String reason;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getReason() {
        return reason;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "VoipPhoneBean{" +
                "reason='" + reason + '\'' +
                ", data='" + data + '\'' +
                ", code=" + code +
                '}';
    }
}
