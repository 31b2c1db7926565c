package com.lib.sdk.bean;

/**
 * Stand-in for a camera SDK config bean, which is not served: the device's system information ("SystemInfo").
 */
public class SystemInfoBean {
    public String SerialNo;
    public String HardWare;
    public String SoftWareVersion;
    public String BuildTime;
    public String DeviceRunTime;
}
