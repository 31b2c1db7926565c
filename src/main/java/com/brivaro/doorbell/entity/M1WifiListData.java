/*
 * One Wi-Fi scan entry: the network SSID and its signal strength as an int rssi, which stays 0 if
 * never set.
 */
package com.brivaro.doorbell.entity;

public class M1WifiListData {
	private String wifiSsid;
	private int rssi;

	public int getRssi() {
		return rssi;
	}

	public String getWifiSsid() {
		return wifiSsid;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public void setWifiSsid(String wifiSsid) {
		this.wifiSsid = wifiSsid;
	}

	@Override
	public String toString() {
		return "M1WifiListData{" +
				"wifiSsid='" + wifiSsid + '\'' +
				", rssi=" + rssi +
				'}';
	}
}
