/*
 * Models per-device voice settings as two nested lists: the outer object holds one
 * VoiceSettingsBeanX per device, and each of those holds the VoiceSettingsBean entries for that
 * device. Every class here implements Serializable so the whole tree can go through Java
 * serialization, which also needs the concrete List objects assigned to it to be serializable. The
 * classes only store and return references, and no method copies, validates or filters what it is
 * given. Each toString prints nested lists through the elements' own toString.
 */
package com.brivaro.doorbell.bean;

import java.io.Serializable;
import java.util.List;

public class VoiceServiceOpenedDetailsBean extends BaseObjectBean implements Serializable {
    /**
     * Stays null until setVoiceSettings is called. The getter hands out the same list, so a caller
     * that modifies it changes this object's state.
     */
    private List<VoiceSettingsBeanX> voiceSettings;

    public List<VoiceSettingsBeanX> getVoiceSettings() {
        return voiceSettings;
    }

    public void setVoiceSettings(List<VoiceSettingsBeanX> voiceSettings) {
        this.voiceSettings = voiceSettings;
    }

    @Override
    public String toString() {
        return "VoiceServiceOpenedDetailsBean{" +
                "voiceSettings=" + voiceSettings +
                '}';
    }

    /**
     * Groups settings under one device. Its deviceId is stored separately from the deviceId inside
     * each VoiceSettingsBean, and nothing here checks that the two agree.
     */
    public static class VoiceSettingsBeanX implements Serializable {
        private String deviceId;
        private List<VoiceSettingsBean> voiceSettings;

        public String getDeviceId() {
            return deviceId;
        }

        public List<VoiceSettingsBean> getVoiceSettings() {
            return voiceSettings;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setVoiceSettings(List<VoiceSettingsBean> voiceSettings) {
            this.voiceSettings = voiceSettings;
        }

        @Override
        public String toString() {
            return "VoiceSettingsBeanX{" +
                    "deviceId='" + deviceId + '\'' +
                    ", voiceSettings=" + voiceSettings +
                    '}';
        }

        /**
         * One settings entry. Unset primitives take Java defaults, so a new entry reads disable
         * false, alarmTimeoutInMin 0 and pirState 0, and these can't be told apart from values
         * that were explicitly set to the same numbers.
         */
        public static class VoiceSettingsBean implements Serializable {
            private String id;
            private String userId;
            private String deviceId;
            private String voiceType;
            private boolean disable;
            /**
             * start and end are kept as plain strings, so any time comparison or parsing is left
             * to callers.
             */
            private String start;
            private String end;
            private String ringNotificationType;
            private int alarmTimeoutInMin;
            private int pirState;
            /**
             * voiceWeeks is stored and exposed through its accessors but is not written by
             * toString, so logged output of an entry does not show it.
             */
            private String voiceWeeks;

            public int getAlarmTimeoutInMin() {
                return alarmTimeoutInMin;
            }

            public String getDeviceId() {
                return deviceId;
            }

            public String getEnd() {
                return end;
            }

            public String getId() {
                return id;
            }

            public int getPirState() {
                return pirState;
            }

            public String getRingNotificationType() {
                return ringNotificationType;
            }

            public String getStart() {
                return start;
            }

            public String getUserId() {
                return userId;
            }

            public String getVoiceType() {
                return voiceType;
            }

            public String getVoiceWeeks() {
                return voiceWeeks;
            }

            /**
             * The boolean getter uses the is prefix, so bean-style tools see a property named
             * disable.
             */
            public boolean isDisable() {
                return disable;
            }

            public void setAlarmTimeoutInMin(int alarmTimeoutInMin) {
                this.alarmTimeoutInMin = alarmTimeoutInMin;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public void setDisable(boolean disable) {
                this.disable = disable;
            }

            public void setEnd(String end) {
                this.end = end;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setPirState(int pirState) {
                this.pirState = pirState;
            }

            public void setRingNotificationType(String ringNotificationType) {
                this.ringNotificationType = ringNotificationType;
            }

            public void setStart(String start) {
                this.start = start;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setVoiceType(String voiceType) {
                this.voiceType = voiceType;
            }

            public void setVoiceWeeks(String voiceWeeks) {
                this.voiceWeeks = voiceWeeks;
            }

            /**
             * Quotes string fields in single quotes and prints primitives bare, so a null string
             * appears as 'null' in quotes while an unset number shows as 0.
             */
            @Override
            public String toString() {
                return "VoiceSettingsBean{" +
                        "id='" + id + '\'' +
                        ", userId='" + userId + '\'' +
                        ", deviceId='" + deviceId + '\'' +
                        ", voiceType='" + voiceType + '\'' +
                        ", disable=" + disable +
                        ", start='" + start + '\'' +
                        ", end='" + end + '\'' +
                        ", ringNotificationType='" + ringNotificationType + '\'' +
                        ", alarmTimeoutInMin=" + alarmTimeoutInMin +
                        ", pirState=" + pirState +
                        '}';
            }
        }
    }
}
