/*
 * Mutable request body for binding a third-party account, filled through setters alone.
 */
package com.brivaro.doorbell.bean.personal;

/**
 * Body of a third-party account bind: the platform ("qq", "weixin" or "weibo"), the platform's
 * token and the user's open id there; sent as JSON, so the field names are the wire names.
 */
public class BindSocialAccountBean {
    /**
     * No getters, so the values leave only through whatever reads the fields directly.
     */
    private String type;
    private String token;
    private String openid;

    public void setType(String type) {
        this.type = type;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
