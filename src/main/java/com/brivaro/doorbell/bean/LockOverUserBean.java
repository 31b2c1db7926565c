/*
 * The reply carries code, reason and a list of users that starts as an empty ArrayList. Each entry
 * mixes server fields (id, name, type, sequence) with two booleans that the screen toggles. Both
 * start false and nothing here resets them, so a reused list keeps its old marks.
 */
package com.brivaro.doorbell.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply listing a lock's users. gray and choose are the screen's own marks: a user it greys out,
 * and one picked in edit mode.
 */
public class LockOverUserBean {
    /**
     * Declares its own code and reason instead of extending BaseObjectBean, so it cannot be passed
     * where that type is expected.
     */
    private int code;
    private String reason;
    private List<DataBean> data = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private int type;
        /**
         * Nothing here sorts by sequence, so the list keeps the order it was given.
         */
        private int sequence;
        private boolean gray;
        private boolean choose;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public boolean isGray() {
            return gray;
        }

        public void setGray(boolean gray) {
            this.gray = gray;
        }

        public boolean isChoose() {
            return choose;
        }

        /**
         * Nothing limits choose to one entry, so several can be picked at once.
         */
        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }
}
