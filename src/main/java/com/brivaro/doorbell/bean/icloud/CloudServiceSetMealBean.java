/*
 * Holds a set of service plans together with a status code, a timestamp and a promoted-text
 * string, as plain fields with getters and setters and no logic of its own. Each plan is a
 * ServicePlansBean kept in the servicePlans list, and the outer bean only carries that list
 * without reading into it. Prices and sizes inside a plan are kept as strings, so any arithmetic
 * or comparison has to parse them elsewhere. Nothing is validated: every setter stores its
 * argument as given, null included.
 */
package com.brivaro.doorbell.bean.icloud;

import java.util.List;

public class CloudServiceSetMealBean {

    private String cloudServicePromotedDocment;
    /**
     * Both code and timestamp are primitives, so a bean whose setters were never called reports 0
     * for each, which cannot be told apart from a real value of 0.
     */
    private int    code;
    private long   timestamp;
    /**
     * Stays null until setServicePlans runs; the getter returns this same list object rather than
     * a copy, so a caller that edits it changes what this bean holds.
     */
    private List<ServicePlansBean> servicePlans;

    public String getCloudServicePromotedDocment() {
        return cloudServicePromotedDocment;
    }

    public int getCode() {
        return code;
    }

    public List<ServicePlansBean> getServicePlans() {
        return servicePlans;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setCloudServicePromotedDocment(String cloudServicePromotedDocment) {
        this.cloudServicePromotedDocment = cloudServicePromotedDocment;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setServicePlans(List<ServicePlansBean> servicePlans) {
        this.servicePlans = servicePlans;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Static nested type, so a plan can be built without an outer instance; each instance
     * describes a single plan.
     */
    public static class ServicePlansBean {

        private int    favoriteLimit;
        private String favoriteSize;
        private int    length;
        private String lengthUnit;
        private String planId;
        private String promoLabel;
        /**
         * All four amount fields are strings, so a value such as "9.99" is passed through as text
         * and nothing here checks that it is numeric.
         */
        private String receiptAmount;
        private int    rolloverDay;
        private String totalAmount;
        private String userReceiptAmount;
        private String userTotalAmount;

        public int getFavoriteLimit() {
            return favoriteLimit;
        }

        public String getFavoriteSize() {
            return favoriteSize;
        }

        public int getLength() {
            return length;
        }

        public String getLengthUnit() {
            return lengthUnit;
        }

        public String getPlanId() {
            return planId;
        }

        public String getPromoLabel() {
            return promoLabel;
        }

        public String getReceiptAmount() {
            return receiptAmount;
        }

        public int getRolloverDay() {
            return rolloverDay;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getUserReceiptAmount() {
            return userReceiptAmount;
        }

        public String getUserTotalAmount() {
            return userTotalAmount;
        }

        public void setFavoriteLimit(int favoriteLimit) {
            this.favoriteLimit = favoriteLimit;
        }

        public void setFavoriteSize(String favoriteSize) {
            this.favoriteSize = favoriteSize;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public void setLengthUnit(String lengthUnit) {
            this.lengthUnit = lengthUnit;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        public void setPromoLabel(String promoLabel) {
            this.promoLabel = promoLabel;
        }

        public void setReceiptAmount(String receiptAmount) {
            this.receiptAmount = receiptAmount;
        }

        public void setRolloverDay(int rolloverDay) {
            this.rolloverDay = rolloverDay;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setUserReceiptAmount(String userReceiptAmount) {
            this.userReceiptAmount = userReceiptAmount;
        }

        public void setUserTotalAmount(String userTotalAmount) {
            this.userTotalAmount = userTotalAmount;
        }

        /**
         * Prints all eleven plan fields in an order of its own rather than declaration order; the
         * outer class has no toString override, so printing it gives Object's default
         * class-and-hash form instead of these plans.
         */
        @Override
        public String toString() {
            return "ServicePlansBean{" +
                    "planId='" + planId + '\'' +
                    ", length=" + length +
                    ", lengthUnit='" + lengthUnit + '\'' +
                    ", receiptAmount='" + receiptAmount + '\'' +
                    ", totalAmount='" + totalAmount + '\'' +
                    ", userReceiptAmount='" + userReceiptAmount + '\'' +
                    ", userTotalAmount='" + userTotalAmount + '\'' +
                    ", favoriteLimit=" + favoriteLimit +
                    ", rolloverDay=" + rolloverDay +
                    ", promoLabel='" + promoLabel + '\'' +
                    ", favoriteSize='" + favoriteSize + '\'' +
                    '}';
        }
    }
}
