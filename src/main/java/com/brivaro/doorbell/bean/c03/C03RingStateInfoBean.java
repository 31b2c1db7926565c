/*
 * Maps the ring settings of one C03 camera, with the inherited code and reason.
 */
package com.brivaro.doorbell.bean.c03;

import com.brivaro.doorbell.bean.BaseObjectBean;

/**
 * Reply with a C03 camera's ring settings.
 */
public class C03RingStateInfoBean extends BaseObjectBean {
    /**
     * Null when the reply carries no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Primitives, so a missing field reads as false, meaning no ring and no do-not-disturb.
         */
        private boolean playRing;
        private boolean notDisturb;

        public boolean isPlayRing() {
            return playRing;
        }

        public void setPlayRing(boolean playRing) {
            this.playRing = playRing;
        }

        public boolean isNotDisturb() {
            return notDisturb;
        }

        public void setNotDisturb(boolean notDisturb) {
            this.notDisturb = notDisturb;
        }
    }
}
