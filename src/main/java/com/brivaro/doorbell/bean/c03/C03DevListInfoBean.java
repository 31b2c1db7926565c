/*
 * Maps the account's C03 camera list reply. Data holds the cameras, each with its ring and
 * do-not-disturb switches, next to a list of voice scenario names. Code and reason have only
 * getters and are filled from the reply, while data and the nested beans can also be set in code.
 * The toString methods nest, so printing the outer bean prints every camera.
 */
package com.brivaro.doorbell.bean.c03;

import java.util.List;

/**
 * Reply listing the account's C03 cameras with their ring settings, and the voice scenarios. It is no
 * BaseObjectBean: C03SettingsActivity takes any BaseObjectBean for the answer to a ring change.
 */
public class C03DevListInfoBean {
    /**
     * Code and reason are declared here since the class is no BaseObjectBean, and they have no
     * setters.
     */
    private int code;
    private String reason;
    /**
     * Null when the reply has no data object.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "C03DevListInfoBean{" +
                "code=" + getCode() +
                ", reason='" + getReason() + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * The reply's payload.
     */
    public static class DataBean {
        /**
         * Null, not empty, when the reply leaves it out.
         */
        private List<DevicesBean> devices;
        /**
         * Plain names, kept apart from the devices and not tied to any one of them.
         */
        private List<String> voiceScenario;

        public List<DevicesBean> getDevices() {
            return devices;
        }

        public void setDevices(List<DevicesBean> devices) {
            this.devices = devices;
        }

        public List<String> getVoiceScenario() {
            return voiceScenario;
        }

        public void setVoiceScenario(List<String> voiceScenario) {
            this.voiceScenario = voiceScenario;
        }

        /**
         * Prints both lists through their own toString, so each camera shows in full.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "devices=" + devices +
                    ", voiceScenario=" + voiceScenario +
                    '}';
        }

        /**
         * One camera and its two ring switches.
         */
        public static class DevicesBean {
            /**
             * Sn and bid are the two identifiers the reply gives for the camera.
             */
            private String sn;
            private String bid;
            /**
             * Both switches are primitives, so a camera whose reply leaves them out reads as ring
             * off and do-not-disturb off.
             */
            private boolean playRing;
            private boolean notDisturb;

            public String getSn() {
                return sn;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public String getBid() {
                return bid;
            }

            public void setBid(String bid) {
                this.bid = bid;
            }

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

            @Override
            public String toString() {
                return "DevicesBean{" +
                        "sn='" + sn + '\'' +
                        ", bid='" + bid + '\'' +
                        ", playRing=" + playRing +
                        ", notDisturb=" + notDisturb +
                        '}';
            }
        }
    }
}
