/*
 * Wraps a list of DataBean groups. Each group has a nick, a hint, three boolean flags and a list
 * of ItemBean entries, which hold device and identifier strings and an int type. DataBean and
 * ItemBean implement Serializable but the outer class does not, so only the groups and their items
 * can go through Java serialization.
 */
package com.brivaro.doorbell.bean;

import java.io.Serializable;
import java.util.List;

public class LeaveMsgRecUser {

    private int code;
    private String reason;
    /**
     * Null until set, so callers must check it before reading groups.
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

    /**
     * Serializing a DataBean also serializes its item list, which works only if the list's own
     * class is serializable, as ArrayList is. No serialVersionUID is declared, so changing the
     * fields changes the computed one, and copies serialized before the change won't read back.
     */
    public static class DataBean implements Serializable{
        private String hint;
        private String nick;
        /**
         * All three flags default to false. Their setters drop the is prefix: setEmptyData,
         * setChecked and setAddItem.
         */
        private boolean isEmptyData;
        private boolean isChecked;
        private boolean isAddItem ;
        private List<ItemBean> item;

        public String getHint() {
            return hint;
        }

        public List<ItemBean> getItem() {
            return item;
        }

        public String getNick() {
            return nick;
        }

        public boolean isAddItem() {
            return isAddItem;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public boolean isEmptyData() {
            return isEmptyData;
        }

        public void setAddItem(boolean addItem) {
            isAddItem = addItem;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setEmptyData(boolean emptyData) {
            isEmptyData = emptyData;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public void setItem(List<ItemBean> item) {
            this.item = item;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public static class ItemBean implements Serializable{
            private String deviceId;
            private String id;
            private String idenNick;
            private String identifier;
            /**
             * Reads 0 when never set.
             */
            private int type;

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

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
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

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
