/*
 * Holds a device share entry: share id, nickname, name, url, avatar, type and remark, all fixed by
 * the seven-argument constructor. Only url can be changed afterwards, and nick has no getter.
 */
package com.brivaro.doorbell.entity;

public class DevShareInfo {
	private String sid;
	private String nick;
	private String name;
	private String url;
	private String avatar;
	private int type;
	private String remark;

	

	/**
	 * Arguments run sid, nick, name, url, avatar, type, remark; six are Strings, so swapping two
	 * of them still compiles.
	 */
	public DevShareInfo(String sid, String nick, String name, String url,
			String avatar, int type, String remark) {
		super();
		this.sid = sid;
		this.nick = nick;
		this.name = name;
		this.url = url;
		this.avatar = avatar;
		this.type = type;
		this.remark = remark;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getRemark() {
		return remark;
	}

	public String getSid() {
		return sid;
	}

	public String getUrl() {
		return url;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
