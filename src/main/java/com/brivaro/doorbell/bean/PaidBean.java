/*
 * Models a set of purchasable service plans. The outer bean holds a code, a reason, a long
 * timestamp, a service name and three promotional text strings, and servicePlans holds one
 * ServicePlansBean per plan. Each plan keeps its money values as strings and its lengths, limits
 * and ordering values as ints, plus two flags, check and isUsed, and an untyped list of gifted
 * plans. Both toString methods list every field, and the outer one prints each plan through that
 * plan's toString.
 */
package com.brivaro.doorbell.bean;

import java.util.List;

public class PaidBean {

    /**
     * Nothing here checks code or reason, so what a given code means is up to the caller.
     */
    private int code;
    private String reason;
    /**
     * A long, so values past the int range fit without overflow.
     */
    private long timestamp;
    /**
     * If these are filled by Gson, keys must match the field names exactly as spelled here, for
     * example cloudServicePromotedDocment, and the same holds for the voice and rtc fields.
     */
    private String cloudServicePromotedDocment;
    private String serviceName;
    private String voiceServicePromotedDocment;
    private String rtcServicePromotedDocment;
    /**
     * Null until set. When present, the order is whatever was stored, which need not follow the
     * seq values.
     */
    private List<ServicePlansBean> servicePlans;

    public String getCloudServicePromotedDocment() {
        return cloudServicePromotedDocment;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    public String getRtcServicePromotedDocment() {
        return rtcServicePromotedDocment;
    }

    public String getServiceName() {
        return serviceName;
    }

    /**
     * Returns the stored list, not a copy, so adding or removing entries through it changes this
     * bean.
     */
    public List<ServicePlansBean> getServicePlans() {
        return servicePlans;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getVoiceServicePromotedDocment() {
        return voiceServicePromotedDocment;
    }

    public void setCloudServicePromotedDocment(String cloudServicePromotedDocment) {
        this.cloudServicePromotedDocment = cloudServicePromotedDocment;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRtcServicePromotedDocment(String rtcServicePromotedDocment) {
        this.rtcServicePromotedDocment = rtcServicePromotedDocment;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServicePlans(List<ServicePlansBean> servicePlans) {
        this.servicePlans = servicePlans;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setVoiceServicePromotedDocment(String voiceServicePromotedDocment) {
        this.voiceServicePromotedDocment = voiceServicePromotedDocment;
    }

    /**
     * Expands servicePlans through each plan's toString, so a bean with three plans prints three
     * nested ServicePlansBean blocks; null fields print as null.
     */
    @Override
    public String toString() {
        return "PaidBean{" +
                "code=" + code +
                ", reason='" + reason + '\'' +
                ", timestamp=" + timestamp +
                ", cloudServicePromotedDocment='" + cloudServicePromotedDocment + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", voiceServicePromotedDocment='" + voiceServicePromotedDocment + '\'' +
                ", rtcServicePromotedDocment='" + rtcServicePromotedDocment + '\'' +
                ", servicePlans=" + servicePlans +
                '}';
    }

    /**
     * One plan. Every field starts at its Java default (null strings, 0 ints, false flags) until
     * something sets it.
     */
    public static class ServicePlansBean {
        private String id;
        private String planId;
        /**
         * Also declared on the outer bean. The two are separate fields, and nothing here keeps
         * them equal.
         */
        private String serviceName;
        /**
         * length is a bare count; its unit is held apart in lengthUnit, so reading a duration
         * needs both.
         */
        private int length;
        private String lengthUnit;
        /**
         * receiptAmount, totalAmount, continuousAmount, firstAmount and commission are strings, so
         * they must be parsed before any math. A plain string compare would put "10.00" before
         * "9.00" because '1' sorts before '9'.
         */
        private String receiptAmount;
        private String totalAmount;
        private String continuousAmount;
        private String firstAmount;
        private String commission;
        private String subject;
        private String body;
        private String promoLabel;
        private int favoriteLimit;
        /**
         * Text, while favoriteLimit is an int, so the two must be converted before they can be
         * compared.
         */
        private String favoriteSize;
        private int rolloverDay;
        /**
         * callLimit, freeLength, rolloverDay and appType are ints that read 0 when never set, so a
         * missing value looks the same as a real 0.
         */
        private int callLimit;
        private int freeLength;
        private int appType;
        private String role;
        /**
         * Reads 0 when unset, so plans lacking a seq all tie at 0 in any sort by seq.
         */
        private int seq;
        /**
         * check has no is prefix but isUsed does; both getters start with is, and setCheck and
         * setUsed write them.
         */
        private boolean check;
        private boolean isUsed;
        /**
         * Typed as List<?>. If Gson fills it, elements arrive as untyped values (maps for objects,
         * lists, strings, doubles for numbers, booleans) rather than ServicePlansBean, so readers
         * must check each element's type.
         */
        private List<?> giftedServicePlans;

        public int getAppType() {
            return appType;
        }

        public String getBody() {
            return body;
        }

        public int getCallLimit() {
            return callLimit;
        }

        public String getCommission() {
            return commission;
        }

        public String getContinuousAmount() {
            return continuousAmount;
        }

        public int getFavoriteLimit() {
            return favoriteLimit;
        }

        public String getFavoriteSize() {
            return favoriteSize;
        }

        public String getFirstAmount() {
            return firstAmount;
        }

        public int getFreeLength() {
            return freeLength;
        }

        /**
         * Returns the stored list itself, so changes made by the caller show up in this plan.
         */
        public List<?> getGiftedServicePlans() {
            return giftedServicePlans;
        }

        public String getId() {
            return id;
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

        public String getRole() {
            return role;
        }

        public int getRolloverDay() {
            return rolloverDay;
        }

        public int getSeq() {
            return seq;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getSubject() {
            return subject;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public boolean isCheck() {
            return check;
        }

        public boolean isUsed() {
            return isUsed;
        }

        public void setAppType(int appType) {
            this.appType = appType;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setCallLimit(int callLimit) {
            this.callLimit = callLimit;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public void setContinuousAmount(String continuousAmount) {
            this.continuousAmount = continuousAmount;
        }

        public void setFavoriteLimit(int favoriteLimit) {
            this.favoriteLimit = favoriteLimit;
        }

        public void setFavoriteSize(String favoriteSize) {
            this.favoriteSize = favoriteSize;
        }

        public void setFirstAmount(String firstAmount) {
            this.firstAmount = firstAmount;
        }

        public void setFreeLength(int freeLength) {
            this.freeLength = freeLength;
        }

        public void setGiftedServicePlans(List<?> giftedServicePlans) {
            this.giftedServicePlans = giftedServicePlans;
        }

        public void setId(String id) {
            this.id = id;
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

        public void setRole(String role) {
            this.role = role;
        }

        public void setRolloverDay(int rolloverDay) {
            this.rolloverDay = rolloverDay;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setUsed(boolean used) {
            isUsed = used;
        }

        /**
         * Lists all 24 plan fields in declaration order, so a newly added field must also be added
         * here to show up in logs.
         */
        @Override
        public String toString() {
            return "ServicePlansBean{" +
                    "id='" + id + '\'' +
                    ", planId='" + planId + '\'' +
                    ", serviceName='" + serviceName + '\'' +
                    ", length=" + length +
                    ", lengthUnit='" + lengthUnit + '\'' +
                    ", receiptAmount='" + receiptAmount + '\'' +
                    ", totalAmount='" + totalAmount + '\'' +
                    ", continuousAmount='" + continuousAmount + '\'' +
                    ", firstAmount='" + firstAmount + '\'' +
                    ", commission='" + commission + '\'' +
                    ", subject='" + subject + '\'' +
                    ", body='" + body + '\'' +
                    ", promoLabel='" + promoLabel + '\'' +
                    ", favoriteLimit=" + favoriteLimit +
                    ", favoriteSize='" + favoriteSize + '\'' +
                    ", rolloverDay=" + rolloverDay +
                    ", callLimit=" + callLimit +
                    ", freeLength=" + freeLength +
                    ", appType=" + appType +
                    ", role='" + role + '\'' +
                    ", seq=" + seq +
                    ", check=" + check +
                    ", isUsed=" + isUsed +
                    ", giftedServicePlans=" + giftedServicePlans +
                    '}';
        }
    }
}
