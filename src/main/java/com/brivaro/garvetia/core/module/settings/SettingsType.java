/*
 * Integer codes for the alarm and doorbell light switches, plus the alarm values handleMethod
 * falls back to when a message omits sense_time, sense_sensitivity, ringtone or volume.
 */
package com.brivaro.garvetia.core.module.settings;

public class SettingsType {
    public static final int ALARM_ENABLE = 1;
    public static final int ALARM_DISABLE = 0;

    public static final int DOORBELL_LIGHT_DISABLE = 0;
    public static final int DOORBELL_LIGHT_ENABLE = 1;
    public static final int DOORBELL_LIGHT_AUTO = 2;

    public static final int DEFAULT_SENSE_TIME = 5;
    public static final int DEFAULT_SENSE_SENSITIVITY = 3;
    public static final int DEFAULT_RINGTONE = 1;
    public static final int DEFAULT_VOLUME = 5;
}
