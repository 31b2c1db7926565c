/*
 * The reply wraps a list of messages with the inherited code and reason, and every field on both
 * levels is settable. Only the nested message class is Serializable, not the reply. All of its
 * fields are primitives or String, so Java serialization of a message needs no extra handling, and
 * any field of another type added later must also be Serializable. Both levels override toString,
 * and the outer one embeds each message's string.
 */
package com.brivaro.doorbell.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply listing a device's leave messages.
 */
public class LeaveMsgDataBean extends BaseObjectBean {
    /**
     * Null until set; toString then prints data=null.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "LeaveMsgDataBean{" +
                "code=" + getCode() +
                ", reason='" + getReason() + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One leave message; play and allDuration are kept by the list screen while it plays.
     */
    public static class DataBean implements Serializable {
        /**
         * An int, while deviceId, fileId and userId are Strings.
         */
        private int id;
        private String deviceId;
        private String fileId;
        private String title;
        /**
         * duration comes from the reply, while allDuration is a separate field that nothing here
         * derives from it.
         */
        private int duration;
        private long createTime;
        private String userId;
        private String username;
        /**
         * category is a bare int, and nothing here names its values.
         */
        private int category;
        private String recipient;
        /**
         * play and allDuration are written by Java serialization and printed by toString just like
         * the server fields, so they travel with a serialized message.
         */
        private boolean play;
        private int allDuration;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public String getRecipient() {
            return recipient;
        }

        public void setRecipient(String recipient) {
            this.recipient = recipient;
        }

        public boolean isPlay() {
            return play;
        }

        /**
         * Nothing here clears play on other messages, so a caller that starts one must reset the
         * rest itself.
         */
        public void setPlay(boolean play) {
            this.play = play;
        }

        public int getAllDuration() {
            return allDuration;
        }

        public void setAllDuration(int allDuration) {
            this.allDuration = allDuration;
        }

        @Override
        public String toString() {
            // Prints every field, for example DataBean{id=3, deviceId='d1', fileId='f1',
            // title='t', duration=12, and so on.
            return "DataBean{" +
                    "id=" + id +
                    ", deviceId='" + deviceId + '\'' +
                    ", fileId='" + fileId + '\'' +
                    ", title='" + title + '\'' +
                    ", duration=" + duration +
                    ", createTime=" + createTime +
                    ", userId='" + userId + '\'' +
                    ", username='" + username + '\'' +
                    ", category=" + category +
                    ", recipient='" + recipient + '\'' +
                    ", play=" + play +
                    ", allDuration=" + allDuration +
                    '}';
        }
    }
}
