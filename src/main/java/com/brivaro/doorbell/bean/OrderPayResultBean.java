/*
 * Holds the server's answer on whether one order has been paid: the inherited code and reason,
 * plus the order's status text.
 */
package com.brivaro.doorbell.bean;

/**
 * Reply to a payment status query of one order.
 */
public class OrderPayResultBean extends BaseObjectBean {
    /**
     * Kept as the server's raw text; nothing here maps it to paid or unpaid.
     */
    private String orderStatus;

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Code and reason come through getters because the fields live in BaseObjectBean.
     */
    @Override
    public String toString() {
        return "OrderPayResultBean{" +
                "code=" + getCode() +
                ", reason='" + getReason() + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                '}';
    }
}
