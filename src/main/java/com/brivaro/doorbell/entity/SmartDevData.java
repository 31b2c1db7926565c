/*
 * One smart device entry: a setting string, a nickname, a sid and an int type, each with a getter
 * and a setter.
 */
package com.brivaro.doorbell.entity;

public class SmartDevData {
	/**
	 * Kept as a single String; nothing here parses or splits it.
	 */
	private String smartDevSet;
	private String smartDevNick;
	private String smartDevSid;
	private int smartDevType;

	

	public String getSmartDevNick() {
		return smartDevNick;
	}

	public String getSmartDevSet() {
		return smartDevSet;
	}

	public String getSmartDevSid() {
		return smartDevSid;
	}

	public int getSmartDevType() {
		return smartDevType;
	}

	public void setSmartDevNick(String smartDevNick) {
		this.smartDevNick = smartDevNick;
	}

	public void setSmartDevSet(String smartDevSet) {
		this.smartDevSet = smartDevSet;
	}

	public void setSmartDevSid(String smartDevSid) {
		this.smartDevSid = smartDevSid;
	}

	public void setSmartDevType(int smartDevType) {
		this.smartDevType = smartDevType;
	}

	/**
	 * Labels begin with a capital letter, for example SmartDevType=.
	 */
	@Override
	public String toString() {
		return "SmartDevData{" +
				"SmartDevSet='" + smartDevSet + '\'' +
				", SmartDevNick='" + smartDevNick + '\'' +
				", SmartDevSid='" + smartDevSid + '\'' +
				", SmartDevType=" + smartDevType +
				'}';
	}
}
