package com.lib.sdk.bean;

/**
 * Stand-in for a camera SDK config bean, which is not served: the device's time zone as minutes west of UTC
 * ("System.TimeZone").
 */
public class TimeZoneBean {
    public int timeMin;
}
