/*
 * Holds a list of ContentBean records together with a total count; the two are set separately, and
 * nothing here keeps total equal to content's size.
 */
package com.brivaro.doorbell.bean;

import java.util.List;

public class AnimalDryHistory {

    /**
     * Has no initializer, so it stays null until setContent runs; callers must check before
     * iterating.
     */
    private List<ContentBean> content;
    private int total;

    public List<ContentBean> getContent() {
        return content;
    }

    public int getTotal() {
        return total;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class ContentBean {

        private long createTime;
        private String deviceId;
        /**
         * An int here, whereas AnimalFoodBean.DataBean keeps its id as a String.
         */
        private int id;


        public long getCreateTime() {
            return createTime;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public int getId() {
            return id;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setId(int id) {
            this.id = id;
        }

    }
}
