package com.lib.sdk.bean;

/**
 * Stand-in for the camera SDK's string helper, which is not served.
 */
public class StringUtils {

    /** True for null, empty and the text "null". */
    public static boolean isStringNULL(String s) {
        return s == null || s.isEmpty() || "null".equalsIgnoreCase(s);
    }

    /** True when both are equal, two nulls included. */
    public static boolean contrast(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
