/*
 * Carries one cloud-storage plan listing: a status code, a long timestamp, a promoted-document
 * string and a list of plan entries, each one a ServicePlansBean. Every member is a plain mutable
 * field behind pass-through accessors, so nothing is checked, defaulted or converted. Money
 * amounts are kept as Strings, so their text reaches the caller exactly as it was set.
 */
package com.brivaro.doorbell.entity;

import java.util.List;

public class CloudStorageEntity {

    private String cloudServicePromotedDocment;
    private int code;
    /**
     * Stored as a raw long, with no unit conversion in this class.
     */
    private long timestamp;
    /**
     * Null until setServicePlans runs. The getter returns this same list object, so any change a
     * caller makes through it also changes this entity.
     */
    private List<ServicePlansBean> servicePlans;

    public String getCloudServicePromotedDocment() {
        return cloudServicePromotedDocment;
    }

    public void setCloudServicePromotedDocment(String cloudServicePromotedDocment) {
        this.cloudServicePromotedDocment = cloudServicePromotedDocment;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<ServicePlansBean> getServicePlans() {
        return servicePlans;
    }

    public void setServicePlans(List<ServicePlansBean> servicePlans) {
        this.servicePlans = servicePlans;
    }

    /**
     * One plan entry. Like its parent it only stores what it is given, and its int fields default
     * to 0 when they are not set.
     */
    public static class ServicePlansBean {

        private String planId;
        /**
         * length and lengthUnit are kept apart and never combined here, so a reader needs both to
         * make sense of a length.
         */
        private int length;
        private String lengthUnit;
        /**
         * The four amount fields are Strings, so this class does no rounding or number parsing.
         * Comparing amounts means the caller must parse them first.
         */
        private String totalAmount;
        private String userTotalAmount;
        private String receiptAmount;
        private String userReceiptAmount;
        private int favoriteLimit;
        private int rolloverDay;
        private String promoLabel;
        private String favoriteSize;

        public String getPlanId() {
            return planId;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public String getLengthUnit() {
            return lengthUnit;
        }

        public void setLengthUnit(String lengthUnit) {
            this.lengthUnit = lengthUnit;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getUserTotalAmount() {
            return userTotalAmount;
        }

        public void setUserTotalAmount(String userTotalAmount) {
            this.userTotalAmount = userTotalAmount;
        }

        public String getReceiptAmount() {
            return receiptAmount;
        }

        public void setReceiptAmount(String receiptAmount) {
            this.receiptAmount = receiptAmount;
        }

        public String getUserReceiptAmount() {
            return userReceiptAmount;
        }

        public void setUserReceiptAmount(String userReceiptAmount) {
            this.userReceiptAmount = userReceiptAmount;
        }

        public int getFavoriteLimit() {
            return favoriteLimit;
        }

        public void setFavoriteLimit(int favoriteLimit) {
            this.favoriteLimit = favoriteLimit;
        }

        public int getRolloverDay() {
            return rolloverDay;
        }

        public void setRolloverDay(int rolloverDay) {
            this.rolloverDay = rolloverDay;
        }

        public String getPromoLabel() {
            return promoLabel;
        }

        public void setPromoLabel(String promoLabel) {
            this.promoLabel = promoLabel;
        }

        public String getFavoriteSize() {
            return favoriteSize;
        }

        public void setFavoriteSize(String favoriteSize) {
            this.favoriteSize = favoriteSize;
        }

        /**
         * Fields print in a slightly different order from their declaration: receiptAmount comes
         * before totalAmount, and userReceiptAmount comes before userTotalAmount. This matters to
         * anyone parsing the text. Strings appear in quotes and ints appear bare, so a plan with
         * length 3 prints length=3.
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
