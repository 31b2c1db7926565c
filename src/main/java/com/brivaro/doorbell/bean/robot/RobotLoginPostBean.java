/*
 * Holds the two values a robot cloud login sends. Both are set together by the constructor, and
 * either can be replaced later through its setter.
 */
package com.brivaro.doorbell.bean.robot;

/**
 * Body of a robot cloud login: the phone number and the MD5 of the password.
 */
public class RobotLoginPostBean {
    private String phone;
    private String password;

    public RobotLoginPostBean(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
