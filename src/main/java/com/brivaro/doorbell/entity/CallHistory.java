/*
 * Flat record of one call, with a getter and setter for every column and no logic of its own.
 */
package com.brivaro.doorbell.entity;

/**
 * One row of tab_call_history: a call to or from a device. type 1 is incoming (else outgoing);
 * status 2 is a missed call.
 */
public class CallHistory {
	/**
	 * _id defaults to 0 until set.
	 */
	private int _id;
	private String devNick;
	private String uid;
	/**
	 * time is kept as a string in whatever form the caller passes.
	 */
	private String time;
	private int type;
	private int status;
	private String userName;

	public CallHistory() {
	}

	/**
	 * This constructor fills only the call details and leaves _id and userName unset, so userName
	 * must be set afterwards through setUserName when the row belongs to a user.
	 */
	public CallHistory(String devNick, String uid, String time, int type, int status) {
		this.devNick = devNick;
		this.uid = uid;
		this.time = time;
		this.type = type;
		this.status = status;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getDevNick() {
		return devNick;
	}

	public void setDevNick(String devNick) {
		this.devNick = devNick;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
