package com.utils;

/**
 * Stand-in for the camera SDK's TimeMillisUtil, which is not served.
 */
public class TimeMillisUtil {

    /** The current time in milliseconds, as text. */
    public static String getTimMillis() {
        return String.valueOf(System.currentTimeMillis());
    }
}
