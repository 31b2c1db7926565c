/*
 * Wraps an int code and reason text around a single DataBean, not a list as in AnimalFoodBean,
 * whose fields are a create time, device id, duration, file id and version.
 */
package com.brivaro.doorbell.bean;

public class CatVoiceBean {

    private int code;
    private String reason;
    /**
     * Null until setData is called, so callers reading getData must handle its absence.
     */
    private DataBean data;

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

        private long createTime;
        private String deviceId;
        /**
         * Duration is an int and createTime a long; no unit is stated or converted here, so
         * whoever reads them must agree on one.
         */
        private int duration;
        private String fileId;
        private int version;

        public long getCreateTime() {
            return createTime;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public int getDuration() {
            return duration;
        }

        public String getFileId() {
            return fileId;
        }

        public int getVersion() {
            return version;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
