/*
 * Collects a feedback message together with the user, app, phone and device details that go with
 * it, as twelve plain fields. It can be built empty and filled through setters, or filled at once
 * through the twelve-argument constructor. No setter or constructor checks its input, so nulls and
 * empty strings are stored as given.
 */
package com.brivaro.doorbell.bean.userfeedback;

public class UserFeedbackBean {
    private String username;
    /**
     * app_role and device_role are ints, so they hold 0 until set.
     */
    private int app_role;
    private String app_ver;
    private String msg;
    private String phone_num;
    private String pt;
    private String phone_model;
    private String phone_os;
    private String phone_mac;
    private int device_role;
    private String device_ver;
    private String device_id;

    /**
     * Leaves every String null and both ints 0; fields are then filled one by one through the
     * setters.
     */
    public UserFeedbackBean() {
    }

    /**
     * Ten of the twelve parameters are Strings in a long row, so passing two of them in swapped
     * order still compiles. The order is username, app_role, app_ver, msg, phone_num, pt,
     * phone_model, phone_os, phone_mac, device_role, device_ver, device_id.
     */
    public UserFeedbackBean(String username, int app_role, String app_ver, String msg, String phone_num, String pt, String phone_model, String phone_os, String phone_mac, int device_role, String device_ver, String device_id) {
        this.username = username;
        this.app_role = app_role;
        this.app_ver = app_ver;
        this.msg = msg;
        this.phone_num = phone_num;
        this.pt = pt;
        this.phone_model = phone_model;
        this.phone_os = phone_os;
        this.phone_mac = phone_mac;
        this.device_role = device_role;
        this.device_ver = device_ver;
        this.device_id = device_id;
    }

    public int getApp_role() {
        return app_role;
    }

    public String getApp_ver() {
        return app_ver;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getDevice_role() {
        return device_role;
    }

    public String getDevice_ver() {
        return device_ver;
    }

    public String getMsg() {
        return msg;
    }

    public String getPhone_mac() {
        return phone_mac;
    }

    public String getPhone_model() {
        return phone_model;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public String getPhone_os() {
        return phone_os;
    }

    public String getPt() {
        return pt;
    }

    public String getUsername() {
        return username;
    }

    public void setApp_role(int app_role) {
        this.app_role = app_role;
    }

    public void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_role(int device_role) {
        this.device_role = device_role;
    }

    public void setDevice_ver(String device_ver) {
        this.device_ver = device_ver;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPhone_mac(String phone_mac) {
        this.phone_mac = phone_mac;
    }

    public void setPhone_model(String phone_model) {
        this.phone_model = phone_model;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public void setPhone_os(String phone_os) {
        this.phone_os = phone_os;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Prints every field in declaration order, phone_num and phone_mac included, so any log line
     * built from it carries all of those values.
     */
    @Override
    public String toString() {
        return "UserFeedbackBean{" +
                "username='" + username + '\'' +
                ", app_role=" + app_role +
                ", app_ver='" + app_ver + '\'' +
                ", msg='" + msg + '\'' +
                ", phone_num='" + phone_num + '\'' +
                ", pt='" + pt + '\'' +
                ", phone_model='" + phone_model + '\'' +
                ", phone_os='" + phone_os + '\'' +
                ", phone_mac='" + phone_mac + '\'' +
                ", device_role=" + device_role +
                ", device_ver='" + device_ver + '\'' +
                ", device_id='" + device_id + '\'' +
                '}';
    }
}
