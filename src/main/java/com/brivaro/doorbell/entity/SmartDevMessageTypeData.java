/*
 * Message-type entry for a smart device: an int type and a title, the device's role and nickname,
 * and its sid, all through plain accessors.
 */
package com.brivaro.doorbell.entity;

public class SmartDevMessageTypeData {
	private int messageType;
	private String messageTitle;
	/**
	 * An int that stays 0 when never set.
	 */
	private int devRole;
	private String devNick;
	private String smartDevSid;

	public String getDevNick() {
		return devNick;
	}

	public int getDevRole() {
		return devRole;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public int getMessageType() {
		return messageType;
	}

	public String getSmartDevSid() {
		return smartDevSid;
	}

	public void setDevNick(String devNick) {
		this.devNick = devNick;
	}

	public void setDevRole(int devRole) {
		this.devRole = devRole;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public void setSmartDevSid(String smartDevSid) {
		this.smartDevSid = smartDevSid;
	}

	/**
	 * The header printed matches the one SmartDevAlarmTypeData uses, so log lines from the two
	 * classes share a header and differ only in their field labels.
	 */
	@Override
	public String toString() {
		return "SmartDevAlarmInfoTypeData{" +
				"messageType=" + messageType +
				", messageTitle='" + messageTitle + '\'' +
				", devRole=" + devRole +
				", devNick='" + devNick + '\'' +
				", smartDevSid='" + smartDevSid + '\'' +
				'}';
	}
}
