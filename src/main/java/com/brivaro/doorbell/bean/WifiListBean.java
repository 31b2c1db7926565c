/*
 * One network the device reported while binding, kept as its name and raw signal value.
 */
package com.brivaro.doorbell.bean;

/**
 * One Wi-Fi network a device found while binding: its name and signal strength.
 */
public class WifiListBean {
    private String ssid;
    /**
     * Kept as the raw int; nothing here sorts or filters networks by it.
     */
    private int rssi;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
