/*
 * Holds a paged list of call records in three nested levels. The outer object carries a code, a
 * reason string and a DataBean. The DataBean carries the record list and a total, and each
 * ListBean is one record. No method computes anything: every getter returns what its setter
 * stored, so int and long fields read as 0 and references as null until set.
 */
package com.brivaro.doorbell.bean;

import java.util.List;

public class PhoneRecordBean {

    private int code;
    /**
     * Null until setData is called, so getData().getList() needs a null check on both the outer
     * and the inner level before iterating.
     */
    private DataBean data;
    private String reason;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getReason() {
        return reason;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public static class DataBean {

        private List<ListBean> list;
        /**
         * Kept separately from list, and nothing here ties it to list.size(), so a page of 10
         * records can sit beside a total of 250.
         */
        private int total;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public static class ListBean {

            private int answer;
            private long answerTime;
            private long callTime;
            private String deviceId;
            /**
             * An int, unlike the three long time fields; nothing here relates them, so duration is
             * not derived from offTime minus answerTime or any other pair.
             */
            private int duration;
            private int id;
            private long offTime;
            private String phone;
            private String userId;

            public int getAnswer() {
                return answer;
            }

            public long getAnswerTime() {
                return answerTime;
            }

            public long getCallTime() {
                return callTime;
            }

            public String getDeviceId() {
                return deviceId;
            }

            public int getDuration() {
                return duration;
            }

            public int getId() {
                return id;
            }

            public long getOffTime() {
                return offTime;
            }

            public String getPhone() {
                return phone;
            }

            public String getUserId() {
                return userId;
            }

            public void setAnswer(int answer) {
                this.answer = answer;
            }

            public void setAnswerTime(long answerTime) {
                this.answerTime = answerTime;
            }

            public void setCallTime(long callTime) {
                this.callTime = callTime;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setOffTime(long offTime) {
                this.offTime = offTime;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }
}
