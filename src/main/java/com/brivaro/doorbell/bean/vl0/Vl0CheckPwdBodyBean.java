/*
 * Request body that pairs a device id with the password to check. Both fields start null and are
 * filled only through the setters.
 */
package com.brivaro.doorbell.bean.vl0;

/**
 * Body that checks a password of a lock.
 */
public class Vl0CheckPwdBodyBean {
    private String deviceId;
    private String pwd;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
