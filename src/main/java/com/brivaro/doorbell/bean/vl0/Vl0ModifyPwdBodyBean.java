/*
 * Request body for a safe-password change. There is no constructor taking values, so every field
 * is filled through its setter.
 */
package com.brivaro.doorbell.bean.vl0;

/**
 * Body that sets a lock's safe password (encrypted) and turns it on (state 1) or off, confirmed with the
 * account password.
 */
public class Vl0ModifyPwdBodyBean {
    private String deviceId;
    private String pwd;
    /**
     * loginPwd is kept separate from pwd: pwd is the lock's password and loginPwd the account
     * password.
     */
    private String loginPwd;
    /**
     * state is an int that defaults to 0, so a body built without setState carries 0.
     */
    private int state;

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

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
