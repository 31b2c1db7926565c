/*
 * Mutable holder for four alarm values. SettingManager writes them to, and reads them from, the
 * JSON keys sense_time, sense_sensitivity, ringtone and volume. When a received message lacks one
 * of these keys, the value comes from the matching SettingsType default.
 */
package com.brivaro.garvetia.core.module.settings;

public class AlarmSettingInfo {


    private int senseTime;
    /**
     * Carried under the JSON key of the same name. No range is enforced, so any int passes
     * through.
     */
    private int sense_sensitivity;
    private int ringtone;
    private int volume;

    public int getSenseTime() {
        return senseTime;
    }

    public void setSenseTime(int senseTime) {
        this.senseTime = senseTime;
    }

    public int getSense_sensitivity() {
        return sense_sensitivity;
    }

    public void setSense_sensitivity(int sense_sensitivity) {
        this.sense_sensitivity = sense_sensitivity;
    }

    public int getRingtone() {
        return ringtone;
    }

    public void setRingtone(int ringtone) {
        this.ringtone = ringtone;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {
        return "AlarmSettingsInfo [senseTime=" + senseTime + ", sense_sensitivity=" + sense_sensitivity + ", ringtone="
                + ringtone + ", volume=" + volume + "]";
    }
}
