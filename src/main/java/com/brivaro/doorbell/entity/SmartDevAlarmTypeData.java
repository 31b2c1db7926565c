/*
 * Describes one alarm type of a smart device: the type and its hint text as strings, the device
 * sid, and two int codes for the lock news type and the news device type. Plain getter/setter
 * pairs; toString prints each field.
 */
package com.brivaro.doorbell.entity;

public class SmartDevAlarmTypeData {
	private String smartDevAlarmType;
	private String smartDevAlarmTypeHint;
	private String smartDevSid;
	/**
	 * Both int codes start at 0, so a value of 0 cannot be told apart from one that was never set.
	 */
	private int smartLockDevNewsType;
	private int smartNewsDevType;
	public String getSmartDevAlarmType() {
		return smartDevAlarmType;
	}
	public String getSmartDevAlarmTypeHint() {
		return smartDevAlarmTypeHint;
	}
	public String getSmartDevSid() {
		return smartDevSid;
	}
	public int getSmartLockDevNewsType() {
		return smartLockDevNewsType;
	}
	public int getSmartNewsDevType() {
		return smartNewsDevType;
	}
	public void setSmartDevAlarmType(String smartDevAlarmType) {
		this.smartDevAlarmType = smartDevAlarmType;
	}
	public void setSmartDevAlarmTypeHint(String smartDevAlarmTypeHint) {
		this.smartDevAlarmTypeHint = smartDevAlarmTypeHint;
	}
	public void setSmartDevSid(String smartDevSid) {
		this.smartDevSid = smartDevSid;
	}
	public void setSmartLockDevNewsType(int smartLockDevNewsType) {
		this.smartLockDevNewsType = smartLockDevNewsType;
	}
	public void setSmartNewsDevType(int smartNewsDevType) {
		this.smartNewsDevType = smartNewsDevType;
	}
	/**
	 * Labels begin with a capital letter, for example SmartDevSid=, so log searches must match
	 * that case.
	 */
	@Override
	public String toString() {
		return "SmartDevAlarmInfoTypeData{" +
				"SmartDevAlarmType='" + smartDevAlarmType + '\'' +
				", SmartDevAlarmTypeHint='" + smartDevAlarmTypeHint + '\'' +
				", SmartDevSid='" + smartDevSid + '\'' +
				", SmartLockDevNewsType=" + smartLockDevNewsType +
				", SmartNewsDevType=" + smartNewsDevType +
				'}';
	}
}
