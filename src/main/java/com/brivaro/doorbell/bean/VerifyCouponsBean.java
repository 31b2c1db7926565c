/*
 * Holds a coupon check result, made of a code, a deduction and a coupon_code_auth_token string,
 * and implements Serializable.
 */
package com.brivaro.doorbell.bean;

import java.io.Serializable;

public class VerifyCouponsBean implements Serializable{

    private int code;
    /**
     * An int, so a deduction cannot carry a fractional part; nothing here applies it to any price.
     */
    private int deduction;
    private String coupon_code_auth_token;

    public int getCode() {
        return code;
    }

    public String getCoupon_code_auth_token() {
        return coupon_code_auth_token;
    }

    public int getDeduction() {
        return deduction;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCoupon_code_auth_token(String coupon_code_auth_token) {
        this.coupon_code_auth_token = coupon_code_auth_token;
    }

    public void setDeduction(int deduction) {
        this.deduction = deduction;
    }

    /**
     * The output includes the token in full.
     */
    @Override
    public String toString() {
        return "VerifyCouponsBean{" +
                "code=" + code +
                ", deduction=" + deduction +
                ", coupon_code_auth_token='" + coupon_code_auth_token + '\'' +
                '}';
    }
}
