/*
 * Models a plan listing. The outer object carries a response code, a timestamp, a service name,
 * three promoted-document strings and a list of ServicePlansBean. Each plan carries its identity,
 * length, limits and price strings plus a client-side isSelect flag. All values move in and out
 * through plain getters and setters, and the two toString methods print the whole object tree for
 * logging.
 */
package com.brivaro.doorbell.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response for a service's plan list. Serializable so it can be passed between components,
 * together with its nested ServicePlansBean.
 */
public class ServicePlanDetailsBean implements Serializable{

    private int code;
    /**
     * A long stored as received; nothing here converts it or compares it with any plan's
     * lastUpdate.
     */
    private long timestamp;
    /**
     * One of three parallel promoted-document strings, each with its own accessor pair. They are
     * independent of one another, and any of them is null until set.
     */
    private String cloudServicePromotedDocment;
    private String serviceName;
    private String voiceServicePromotedDocment;
    private String rtcServicePromotedDocment;
    /**
     * For the whole object to serialize, the list's runtime class must itself be serializable
     * along with each element; ServicePlansBean is.
     */
    private List<ServicePlansBean> servicePlans;

    public String getCloudServicePromotedDocment() {
        return cloudServicePromotedDocment;
    }

    public int getCode() {
        return code;
    }

    public String getRtcServicePromotedDocment() {
        return rtcServicePromotedDocment;
    }

    public String getServiceName() {
        return serviceName;
    }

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
     * Prints all seven outer fields; servicePlans appears through List.toString, which calls each
     * plan's own toString.
     */
    @Override
    public String toString() {
        return "ServicePlanDetailsBean{" +
                "code=" + code +
                ", timestamp=" + timestamp +
                ", cloudServicePromotedDocment='" + cloudServicePromotedDocment + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", voiceServicePromotedDocment='" + voiceServicePromotedDocment + '\'' +
                ", rtcServicePromotedDocment='" + rtcServicePromotedDocment + '\'' +
                ", servicePlans=" + servicePlans +
                '}';
    }

    public static class ServicePlansBean implements Serializable {
        /**
         * Not set by any constructor, so each plan starts unselected. The getter is isSelect() and
         * the setter is setSelect(), which matters to any code that finds properties by accessor
         * name.
         */
        private boolean isSelect;
        private String body;
        /**
         * The limit fields are ints while favoriteSize is a String, so a size value must be parsed
         * before it can be compared with favoriteLimit or any other number.
         */
        private int callLimit;
        /**
         * Every amount field is a string: discountAmount, receiptAmount, totalAmount and the two
         * user amounts. Compared as strings they sort lexicographically, so "10.00" comes before
         * "9.00"; they must be parsed to numbers before comparing or adding.
         */
        private String discountAmount;
        private int favoriteLimit;
        private String favoriteSize;
        private int freeServiceLength;
        /**
         * id and planId are two separate string identifiers; nothing here fills one from the
         * other.
         */
        private String id;
        private long lastUpdate;

        /**
         * Only meaningful together with lengthUnit: a length of 12 paired with two different unit
         * strings gives two different lengths, so matching plans needs both fields compared.
         */
        private int length;
        private String lengthUnit;
        private String oemSubject;
        private String planId;
        private String planName;
        /**
         * promoLabel, subject, oemSubject and body are free strings stored as received; none of
         * them is parsed here.
         */
        private String promoLabel;
        private String receiptAmount;
        /**
         * role, rolloverDay, callLimit and freeServiceLength are ints that stay 0 when never set,
         * so through these getters a 0 cannot be told apart from an absent value.
         */
        private int role;
        private int rolloverDay;
        /**
         * Stored as received; nothing here sorts servicePlans by it.
         */
        private int seq;
        /**
         * A plan-level serviceName separate from the outer one; nothing here checks that the two
         * agree.
         */
        private String serviceName;
        private String subject;
        private String totalAmount;
        private String userReceiptAmount;
        private String userTotalAmount;
        /**
         * Declared as List<?>, so the element type is unknown at compile time. Elements come out
         * as Object and need a cast, and nothing but null can be added through this reference.
         */
        private List<?> giftedServicePlans;

        public String getBody() {
            return body;
        }

        public int getCallLimit() {
            return callLimit;
        }

        public String getDiscountAmount() {
            return discountAmount;
        }

        public int getFavoriteLimit() {
            return favoriteLimit;
        }

        public String getFavoriteSize() {
            return favoriteSize;
        }

        public int getFreeServiceLength() {
            return freeServiceLength;
        }

        /**
         * Returns the stored list reference itself, so changes made through it are seen by this
         * plan.
         */
        public List<?> getGiftedServicePlans() {
            return giftedServicePlans;
        }

        public String getId() {
            return id;
        }

        public long getLastUpdate() {
            return lastUpdate;
        }

        public int getLength() {
            return length;
        }

        public String getLengthUnit() {
            return lengthUnit;
        }

        public String getOemSubject() {
            return oemSubject;
        }

        public String getPlanId() {
            return planId;
        }

        public String getPlanName() {
            return planName;
        }

        public String getPromoLabel() {
            return promoLabel;
        }

        public String getReceiptAmount() {
            return receiptAmount;
        }

        public int getRole() {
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

        public String getUserReceiptAmount() {
            return userReceiptAmount;
        }

        public String getUserTotalAmount() {
            return userTotalAmount;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setCallLimit(int callLimit) {
            this.callLimit = callLimit;
        }

        public void setDiscountAmount(String discountAmount) {
            this.discountAmount = discountAmount;
        }

        public void setFavoriteLimit(int favoriteLimit) {
            this.favoriteLimit = favoriteLimit;
        }

        public void setFavoriteSize(String favoriteSize) {
            this.favoriteSize = favoriteSize;
        }

        public void setFreeServiceLength(int freeServiceLength) {
            this.freeServiceLength = freeServiceLength;
        }

        public void setGiftedServicePlans(List<?> giftedServicePlans) {
            this.giftedServicePlans = giftedServicePlans;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLastUpdate(long lastUpdate) {
            this.lastUpdate = lastUpdate;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public void setLengthUnit(String lengthUnit) {
            this.lengthUnit = lengthUnit;
        }

        public void setOemSubject(String oemSubject) {
            this.oemSubject = oemSubject;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public void setPromoLabel(String promoLabel) {
            this.promoLabel = promoLabel;
        }

        public void setReceiptAmount(String receiptAmount) {
            this.receiptAmount = receiptAmount;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public void setRolloverDay(int rolloverDay) {
            this.rolloverDay = rolloverDay;
        }

        public void setSelect(boolean select) {
            isSelect = select;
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

        public void setUserReceiptAmount(String userReceiptAmount) {
            this.userReceiptAmount = userReceiptAmount;
        }

        public void setUserTotalAmount(String userTotalAmount) {
            this.userTotalAmount = userTotalAmount;
        }

        /**
         * Covers every plan field except favoriteSize, so that value is missing from logged
         * output.
         */
        @Override
        public String toString() {
            return "ServicePlansBean{" +
                    "isSelect=" + isSelect +
                    ", id='" + id + '\'' +
                    ", planId='" + planId + '\'' +
                    ", serviceName='" + serviceName + '\'' +
                    ", planName='" + planName + '\'' +
                    ", lengthUnit='" + lengthUnit + '\'' +
                    ", length=" + length +
                    ", rolloverDay=" + rolloverDay +
                    ", favoriteLimit=" + favoriteLimit +
                    ", receiptAmount='" + receiptAmount + '\'' +
                    ", discountAmount='" + discountAmount + '\'' +
                    ", totalAmount='" + totalAmount + '\'' +
                    ", lastUpdate=" + lastUpdate +
                    ", subject='" + subject + '\'' +
                    ", body='" + body + '\'' +
                    ", promoLabel='" + promoLabel + '\'' +
                    ", seq=" + seq +
                    ", userReceiptAmount='" + userReceiptAmount + '\'' +
                    ", userTotalAmount='" + userTotalAmount + '\'' +
                    ", oemSubject='" + oemSubject + '\'' +
                    ", callLimit=" + callLimit +
                    ", freeServiceLength=" + freeServiceLength +
                    ", role=" + role +
                    ", giftedServicePlans=" + giftedServicePlans +
                    '}';
        }
    }
}
