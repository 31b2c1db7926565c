/*
 * Carries one voice setting for a device as a flat, serializable value. It has the same device,
 * type, disable flag, time window, notification type and timeout fields as an entry in
 * VoiceServiceOpenedDetailsBean, but not the id, userId, pirState or voiceWeeks fields. It can be
 * filled either through the all-fields constructor or through the no-arg constructor followed by
 * setters.
 */
package com.brivaro.doorbell.bean;

import java.io.Serializable;

public class VoiceServiceSetSubmitDetailsBean implements Serializable {
    private String deviceId;
    private String voiceType;
    private boolean disable;
    private String start;
    private String end;
    private String ringNotificationType;
    private int alarmTimeoutInMin;


    /**
     * Leaves every String null, disable false and alarmTimeoutInMin 0 until setters run.
     */
    public VoiceServiceSetSubmitDetailsBean() {

    }

    /**
     * Five of the seven parameters are Strings, so swapped arguments such as start and end still
     * compile. Callers must keep this exact order: deviceId, voiceType, disable, start, end,
     * ringNotificationType, alarmTimeoutInMin.
     */
    public VoiceServiceSetSubmitDetailsBean(String deviceId, String voiceType, boolean disable, String start, String end, String ringNotificationType, int alarmTimeoutInMin) {
        this.deviceId = deviceId;
        this.voiceType = voiceType;
        this.disable = disable;
        this.start = start;
        this.end = end;
        this.ringNotificationType = ringNotificationType;
        this.alarmTimeoutInMin = alarmTimeoutInMin;
    }

    public int getAlarmTimeoutInMin() {
        return alarmTimeoutInMin;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEnd() {
        return end;
    }

    public String getRingNotificationType() {
        return ringNotificationType;
    }

    public String getStart() {
        return start;
    }

    public String getVoiceType() {
        return voiceType;
    }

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

    public void setRingNotificationType(String ringNotificationType) {
        this.ringNotificationType = ringNotificationType;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setVoiceType(String voiceType) {
        this.voiceType = voiceType;
    }

    @Override
    public String toString() {
        return "VoiceServiceSetSubmitDetailsBean{" +
                "deviceId='" + deviceId + '\'' +
                ", voiceType='" + voiceType + '\'' +
                ", disable=" + disable +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", ringNotificationType='" + ringNotificationType + '\'' +
                ", alarmTimeoutInMin=" + alarmTimeoutInMin +
                '}';
    }
}
