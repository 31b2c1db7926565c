/*
 * The password is set only by the constructor and has no getter or setter, so it cannot change
 * after the object is built.
 */
package com.brivaro.doorbell.bean.personal;

/** Body of a set-login-password request for a phone account: the password, already encrypted. */
public class SetPhoneLoginPwdBean {
    private String password;

    public SetPhoneLoginPwdBean(String password) {
        this.password = password;
    }
}
