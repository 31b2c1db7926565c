/*
 * A read-only reply: with no setters, its two fields are filled only by something that writes them
 * directly.
 */
package com.brivaro.doorbell.bean;

/** The reply to a request for an SMS verification code: code "OK" when it was sent, and a hint. */
public class VerificationCodeBean {

    /**
     * A String here, not the int code of replies such as TempPwdList.
     */
    private String code;
    private String hint;

    public String getCode() {
        return code;
    }

    public String getHint() {
        return hint;
    }
}
