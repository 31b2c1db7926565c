/*
 * A named on/off configuration item with a numeric code. Only name has a setter, so on an object
 * built here code reads 0 and enabled reads false.
 */
package com.brivaro.doorbell.entity;

public class DeviceStatusInfo {
	private String name;    /* 配置项名 */
	private int code;
	private boolean enabled; /* true-开,false-关 */
	
	public String getName() {
		return name;
	}
	public int getCode() {
		return code;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setName(String name) {
		this.name = name;
	}
	

}
