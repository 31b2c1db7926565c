/*
 * A mutable holder for a repay request: the caller sets the app id, the unpaid order and the new
 * payment method on one instance before it is sent.
 */
package com.brivaro.doorbell.bean;

/**
 * Body that asks to pay an existing unpaid order again with the given payment method.
 */
public class ServiceRePayPostDataBean {
    /**
     * A primitive int, so an app id that is never set goes out as 0 rather than being absent.
     */
    private int appId;
    private String orderId;
    private String payMethod;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }
}
