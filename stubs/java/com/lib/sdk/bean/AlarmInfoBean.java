package com.lib.sdk.bean;

/**
 * Stand-in for a camera SDK config bean, which is not served: the device's motion detection
 * ("Detect.MotionDetect"). Field names are the device's JSON keys.
 */
public class AlarmInfoBean {
    public boolean Enable = true;
    public int Level = 3;
}
