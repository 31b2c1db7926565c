/*
 * Carries an int code, a reason text and a list of DataBean records, each a flat set of device,
 * file, count and weight fields with plain getters and setters. Neither the outer object nor its
 * records hold logic, so whatever reads code or reason decides what they mean. AnimalMsgInfo
 * groups these DataBean records under a day string.
 */
package com.brivaro.doorbell.bean;

import java.util.List;

public class AnimalFoodBean {

    private int code;
    private String reason;

    /**
     * No initializer, so getData returns null until setData is called; the list is stored and
     * returned by reference.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getReason() {
        return reason;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public static class DataBean {


        /**
         * Category, feedType, type and warehouse are bare ints with no range checks or named
         * constants here, so any value is accepted, including the 0 an unset field reads as.
         */
        private int category;
        /**
         * Kept as a long, the same type createTime has in AnimalDryHistory and CatVoiceBean.
         */
        private long createTime;
        private String deviceId;
        private int feedType;

        /**
         * A String, unlike the int id of AnimalDryHistory.ContentBean, so code handling both
         * record kinds must convert between them.
         */
        private String id;
        /**
         * Number and number2 are separate fields; nothing here ties one to the other.
         */
        private int number;

        private int number2;
        /**
         * Both file ids are plain strings that this class neither resolves nor checks.
         */
        private String originFileId;
        private String previewFileId;
        private int type;
        private String userId;
        private int warehouse;
        /**
         * Weight and weight2 are independent ints with no unit or bound enforced here.
         */
        private int weight;
        private int weight2;

        public int getCategory() {
            return category;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public int getFeedType() {
            return feedType;
        }

        public String getId() {
            return id;
        }

        public int getNumber() {
            return number;
        }

        public int getNumber2() {
            return number2;
        }

        public String getOriginFileId() {
            return originFileId;
        }

        public String getPreviewFileId() {
            return previewFileId;
        }

        public int getType() {
            return type;
        }

        public String getUserId() {
            return userId;
        }

        public int getWarehouse() {
            return warehouse;
        }

        public int getWeight() {
            return weight;
        }

        public int getWeight2() {
            return weight2;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setFeedType(int feedType) {
            this.feedType = feedType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setNumber2(int number2) {
            this.number2 = number2;
        }

        public void setOriginFileId(String originFileId) {
            this.originFileId = originFileId;
        }

        public void setPreviewFileId(String previewFileId) {
            this.previewFileId = previewFileId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setWarehouse(int warehouse) {
            this.warehouse = warehouse;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public void setWeight2(int weight2) {
            this.weight2 = weight2;
        }
    }
}
