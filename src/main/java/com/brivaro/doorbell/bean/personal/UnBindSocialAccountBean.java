/*
 * Carries only the platform name, through a setter with no getter.
 */
package com.brivaro.doorbell.bean.personal;

/** Body of a third-party account unbind: the platform ("qq", "weixin" or "weibo"); sent as JSON. */
public class UnBindSocialAccountBean {
    private String type;

    public void setType(String type) {
        this.type = type;
    }
}
