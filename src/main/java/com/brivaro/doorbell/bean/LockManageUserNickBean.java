/*
 * code is a primitive that reads as 0 when unset. data starts as an empty ArrayList, so it is null
 * only if something assigns null, and the entries themselves have getters only.
 */
package com.brivaro.doorbell.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply listing the nicknames the server keeps for locks' users: each by lock (deviceId), the
 * user's number on the lock (identifier) and its unlock type (the server's codes).
 */
public class LockManageUserNickBean {
    private int code;
    private List<DataBean> data = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        // Replaces the initial list rather than adding to it.
        this.data = data;
    }

    public static class DataBean {
        private String deviceId;
        private String identifier;
        /**
         * Not to be compared directly with LockManageUser's type, which uses the lock's codes.
         */
        private int type;
        private String idenNick;

        public String getDeviceId() {
            return deviceId;
        }

        public String getIdentifier() {
            return identifier;
        }

        public int getType() {
            return type;
        }

        public String getIdenNick() {
            return idenNick;
        }
    }
}
