/*
 * Carries the five values of an SMS code request: phone, send type, app id, nonce and sign, set
 * together by the constructor in that order. The nonce and sign are stored exactly as passed.
 * Nothing here generates or checks them, so the caller must build them before construction.
 */
package com.brivaro.doorbell.bean;

public class SmsCodeBean {
    private String phone;
    private String sendType;
    private int appId;
    private String nonce;
    private String sign;

    public SmsCodeBean(String phone, String sendType, int appId, String nonce, String sign) {
        this.phone = phone;
        this.sendType = sendType;
        this.appId = appId;
        this.nonce = nonce;
        this.sign = sign;
    }

    public int getAppId() {
        return appId;
    }

    public String getNonce() {
        return nonce;
    }

    public String getPhone() {
        return phone;
    }

    public String getSendType() {
        return sendType;
    }

    public String getSign() {
        return sign;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
