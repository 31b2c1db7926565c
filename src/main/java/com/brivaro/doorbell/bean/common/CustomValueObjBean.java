/*
 * Carries four optional text settings on top of BaseObjectBean, each exposed through a plain
 * getter and setter with no checks.
 */
package com.brivaro.doorbell.bean.common;

import com.brivaro.doorbell.bean.BaseObjectBean;

public class CustomValueObjBean extends BaseObjectBean {
    /**
     * The explicit null initializers match the default for String fields. A getter returns null
     * until its setter runs, so callers must handle null.
     */
    private String app_score_setting_title = null;
    private String communty_tips_h5 = null;
    private String phone_call_number = null;
    private String discount_h5_view = null;

    public String getApp_score_setting_title() {
        return app_score_setting_title;
    }

    public void setApp_score_setting_title(String app_score_setting_title) {
        this.app_score_setting_title = app_score_setting_title;
    }

    public String getCommunty_tips_h5() {
        return communty_tips_h5;
    }

    public void setCommunty_tips_h5(String communty_tips_h5) {
        this.communty_tips_h5 = communty_tips_h5;
    }

    public String getPhone_call_number() {
        return phone_call_number;
    }

    public void setPhone_call_number(String phone_call_number) {
        this.phone_call_number = phone_call_number;
    }

    public String getDiscount_h5_view() {
        return discount_h5_view;
    }

    public void setDiscount_h5_view(String discount_h5_view) {
        this.discount_h5_view = discount_h5_view;
    }

    /**
     * Does not call super.toString, so any state held by BaseObjectBean is left out of the text;
     * only the four fields declared here appear, each quoted.
     */
    @Override
    public String toString() {
        return "CustomValueObjBean{" +
                "app_score_setting_title='" + app_score_setting_title + '\'' +
                ", communty_tips_h5='" + communty_tips_h5 + '\'' +
                ", phone_call_number='" + phone_call_number + '\'' +
                ", discount_h5_view='" + discount_h5_view + '\'' +
                '}';
    }
}
