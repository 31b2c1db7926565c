/*
 * The reply and each plan's id are read-only, while a plan's content and status have setters so a
 * plan can be changed in place.
 */
package com.brivaro.doorbell.bean;

import java.util.List;

/**
 * The pet feeder's feeding plans as the server answers them: code (0 = success) and the plans.
 * A plan's content is its hex command (time, portions, switch "01"/"02" ...); status 1 marks a
 * plan in use.
 */
public class AnimalPlanBean {

    private int code;

    /**
     * Null until filled, so check code and null before iterating.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String content;
        private int status;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        /**
         * Replaces the whole hex command, and nothing here checks its format.
         */
        public void setContent(String content) {
            this.content = content;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
