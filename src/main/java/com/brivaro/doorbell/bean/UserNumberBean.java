/*
 * Holds a response with a code, a reason and a list of DataBean entries. Each entry pairs server
 * values such as id, deviceId, identifier, idenNick and type with two client-side flags,
 * isSelected and isGray. Both toString methods exist for logging, and the outer one prints every
 * entry through List.toString.
 */
package com.brivaro.doorbell.bean;

import java.util.List;

public class UserNumberBean {

    private int code;
    private String reason;
    /**
     * Null until setData runs, and possibly empty, so both cases need checking before iterating.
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

    @Override
    public String toString() {
        return "UserNumberBean{" +
                "code=" + code +
                ", reason='" + reason + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        private String id;
        private String deviceId;
        private String identifier;
        private String idenNick;
        private int type;
        /**
         * Neither flag is set by anything here, so every entry starts with both false. The flags
         * are independent, so an entry can be selected and gray at once.
         */
        private boolean isSelected;
        private boolean isGray;

        public String getDeviceId() {
            return deviceId;
        }

        public String getId() {
            return id;
        }

        public String getIdenNick() {
            return idenNick;
        }

        public String getIdentifier() {
            return identifier;
        }

        public int getType() {
            return type;
        }

        public boolean isGray() {
            return isGray;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        /**
         * The setter drops the is prefix (setGray) while the getter keeps it (isGray), so code
         * that looks up properties by name must expect this pairing.
         */
        public void setGray(boolean gray) {
            isGray = gray;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIdenNick(String idenNick) {
            this.idenNick = idenNick;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "id='" + id + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    ", identifier='" + identifier + '\'' +
                    ", idenNick='" + idenNick + '\'' +
                    ", type=" + type +
                    ", isSelected=" + isSelected +
                    ", isGray=" + isGray +
                    '}';
        }
    }
}
