/*
 * The reply wraps a list of paid orders with the inherited code and reason, and every field is
 * settable. Each order is Serializable and holds only primitives and Strings, so it can be written
 * whole with Java serialization, while the reply itself is not Serializable. Its ListBean is a
 * separate class from OrderListPayOutBean's, which lacks category and payName, so code written for
 * one cannot take the other.
 */
package com.brivaro.doorbell.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply listing the account's paid orders.
 */
public class OrderListPayInBean extends BaseObjectBean {
    /**
     * Null until set; toString then prints list=null.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "OrderListPayInBean{" +
                "code=" + getCode() +
                ", reason='" + getReason() + '\'' +
                ", list=" + list +
                '}';
    }

    public static class ListBean implements Serializable {
        private String id;
        private String serviceName;
        /**
         * category and payName appear only on paid orders, and toString prints both.
         */
        private int category;
        private String payName;
        /**
         * callLimit, serviceLength and rolloverDay are bare ints, and nothing here derives one
         * from another.
         */
        private int callLimit;
        private int serviceLength;
        /**
         * serviceLength counts in this unit. Nothing here turns the pair into dates; validStart
         * and validEnd carry those.
         */
        private String lengthUnit;
        private int rolloverDay;
        /**
         * Amounts are Strings, so the server's text is kept exactly as sent, without float
         * rounding; parse it as a decimal before doing sums.
         */
        private String totalAmount;
        /**
         * pointsAmount is an int, unlike the String money amounts.
         */
        private int pointsAmount;
        /**
         * receiptAmount is a separate String from totalAmount, and nothing here computes one from
         * the other.
         */
        private String receiptAmount;
        /**
         * All four times are Strings in whatever format the server sends, and nothing here parses
         * or compares them.
         */
        private String createdTime;
        private String paymentTime;
        private String validStart;
        private String validEnd;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public String getPayName() {
            return payName;
        }

        public void setPayName(String payName) {
            this.payName = payName;
        }

        public int getCallLimit() {
            return callLimit;
        }

        public void setCallLimit(int callLimit) {
            this.callLimit = callLimit;
        }

        public int getServiceLength() {
            return serviceLength;
        }

        public void setServiceLength(int serviceLength) {
            this.serviceLength = serviceLength;
        }

        public String getLengthUnit() {
            return lengthUnit;
        }

        public void setLengthUnit(String lengthUnit) {
            this.lengthUnit = lengthUnit;
        }

        public int getRolloverDay() {
            return rolloverDay;
        }

        public void setRolloverDay(int rolloverDay) {
            this.rolloverDay = rolloverDay;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public int getPointsAmount() {
            return pointsAmount;
        }

        public void setPointsAmount(int pointsAmount) {
            this.pointsAmount = pointsAmount;
        }

        public String getReceiptAmount() {
            return receiptAmount;
        }

        public void setReceiptAmount(String receiptAmount) {
            this.receiptAmount = receiptAmount;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getPaymentTime() {
            return paymentTime;
        }

        public void setPaymentTime(String paymentTime) {
            this.paymentTime = paymentTime;
        }

        public String getValidStart() {
            return validStart;
        }

        public void setValidStart(String validStart) {
            this.validStart = validStart;
        }

        public String getValidEnd() {
            return validEnd;
        }

        public void setValidEnd(String validEnd) {
            this.validEnd = validEnd;
        }

        @Override
        public String toString() {
            // Prints every field in declaration order, for example ListBean{id='o1',
            // serviceName='s', category=1, payName='p', and so on. The reply's toString embeds one
            // of these per order.
            return "ListBean{" +
                    "id='" + id + '\'' +
                    ", serviceName='" + serviceName + '\'' +
                    ", category=" + category +
                    ", payName='" + payName + '\'' +
                    ", callLimit=" + callLimit +
                    ", serviceLength=" + serviceLength +
                    ", lengthUnit='" + lengthUnit + '\'' +
                    ", rolloverDay=" + rolloverDay +
                    ", totalAmount='" + totalAmount + '\'' +
                    ", pointsAmount=" + pointsAmount +
                    ", receiptAmount='" + receiptAmount + '\'' +
                    ", createdTime='" + createdTime + '\'' +
                    ", paymentTime='" + paymentTime + '\'' +
                    ", validStart='" + validStart + '\'' +
                    ", validEnd='" + validEnd + '\'' +
                    '}';
        }
    }
}
