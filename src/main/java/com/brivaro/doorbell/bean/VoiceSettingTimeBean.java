/*
 * Request body for a device's allowed calling window: set all four fields, then send it.
 */
package com.brivaro.doorbell.bean;

/**
 * Body that sets when a device may call: start and end as "HHmm" and the weekdays ("1,2,...", 1 is the
 * first day of the picker's week).
 */
public class VoiceSettingTimeBean {
    private String deviceId;
    /**
     * Start and end are text in "HHmm" form, so 07:30 to 22:00 becomes "0730" and "2200"; nothing
     * here checks that end comes after start.
     */
    private String start;
    private String end;
    /**
     * Comma-separated day numbers, so the first, third and fifth days go as "1,3,5".
     */
    private String voiceWeeks;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getVoiceWeeks() {
        return voiceWeeks;
    }

    public void setVoiceWeeks(String voiceWeeks) {
        this.voiceWeeks = voiceWeeks;
    }

    /**
     * Prints all four fields quoted, so an unset one shows as 'null'.
     */
    @Override
    public String toString() {
        return "VoiceSettingTimeBean{" +
                "deviceId='" + deviceId + '\'' +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", voiceWeeks='" + voiceWeeks + '\'' +
                '}';
    }
}
