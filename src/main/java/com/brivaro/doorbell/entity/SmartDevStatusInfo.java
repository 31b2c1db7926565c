/*
 * Holds one smart-configuration item with its display text. Only statusText, nick and state can be
 * read back; sid, devType, label, hint and icon have setters only.
 */
package com.brivaro.doorbell.entity;

public class SmartDevStatusInfo {
	private int state;   //配置项的值
	private String nick; //智能配置项名（配置项ID）
	private String hint;    //智能配置的文字描述
	private String label; //智能配置的文字描述
	private String statusText; //配置的状态文字描述（状态文字描述）
	private String icon;    //智能配置的图标
	private String sid;
	private int devType;
	
	
	public String getStatusText() {
		return statusText;
	}

	public String getNick() {
		return nick;
	}
	public int getState() {
		return state;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	/**
	 * Writes devType; the setter name does not match the field name.
	 */
	public void setType(int devType) {
		this.devType = devType;
	}
	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setHint(String hint) {
		this.hint = hint;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setState(int state) {
		this.state = state;
	}

}
