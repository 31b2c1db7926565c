package com.lib.sdk.bean;

/**
 * Stand-in for a camera SDK config bean, which is not served: the recording mode ("Record"); Mask holds the mode
 * of each day's time slots, its first entry the current one.
 */
public class RecordParamBean {
    public String RecordMode = "ConfigRecord";
    public String[][] Mask = {{"0x00000007"}};
}
