/*
 * Collects the values of one payment request: method, plan, app id, device, coupon, receipt
 * amount, a renewal flag and a nested PointsBean with amount and used counts. It implements
 * Serializable and is filled field by field through setters. Nothing here validates a value or
 * derives one from another.
 */
package com.brivaro.doorbell.bean;

import java.io.Serializable;

public class ServicePayPostDataBean implements Serializable{

    private String payMethod;       //支付方式
    private String planId;          //套餐ID
    private int appId;
    private PointsBean points;      //积分
    private String deviceId;        //设备ID
    /**
     * couponCode and couponcode are two separate fields that differ only in case, and each has its
     * own getter and setter. Setting one leaves the other unchanged, so a caller must set
     * whichever one is later read.
     */
    private String couponCode;      // 优惠券码
    private String couponcode;      //优惠券码
    private String receiptAmount;

    /**
     * An int rather than a boolean, so any value can be stored; nothing here restricts it to 0 or
     * 1.
     */
    private int renewal;            //是否续费

    public int getAppId() {
        return appId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponcode() {
        return couponcode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getPlanId() {
        return planId;
    }

    public PointsBean getPoints() {
        return points;
    }

    public String getReceiptAmount() {
        return receiptAmount;
    }

    public int getRenewal() {
        return renewal;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCouponcode(String couponcode) {
        this.couponcode = couponcode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setPoints(PointsBean points) {
        this.points = points;
    }

    public void setReceiptAmount(String receiptAmount) {
        this.receiptAmount = receiptAmount;
    }

    public void setRenewal(int renewal) {
        this.renewal = renewal;
    }

    /**
     * Prints only payMethod, planId, appId, points, couponCode and receiptAmount; deviceId,
     * couponcode and renewal do not appear in the output.
     */
    @Override
    public String toString() {
        return "ServicePayPostDataBean{" +
                "payMethod='" + payMethod + '\'' +
                ", planId='" + planId + '\'' +
                ", appId=" + appId +
                ", points=" + points +
                ", couponCode='" + couponCode + '\'' +
                ", receiptAmount='" + receiptAmount + '\'' +
                '}';
    }

    public static class PointsBean {
        private int amount;
        private int used;

        public int getAmount() {
            return amount;
        }

        public int getUsed() {
            return used;
        }

        /**
         * amount and used are set independently, and nothing here checks that used stays within
         * amount.
         */
        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setUsed(int used) {
            this.used = used;
        }

        @Override
        public String toString() {
            return "PointsBean{" +
                    "amount=" + amount +
                    ", used=" + used +
                    '}';
        }
    }
}
