/*
 * Immutable once built, since neither field has a getter or setter.
 */
package com.brivaro.doorbell.bean;

/** Body of an add-notify-contact request: the SMS code the phone received and the phone number. */
public class AddNotifyContactPostDataBean {
    private String code;
    private String phone;

    /**
     * Arguments go code first, then phone; both are String, so swapping them still compiles.
     */
    public AddNotifyContactPostDataBean(String code, String phone) {
        this.code = code;
        this.phone = phone;
    }
}
