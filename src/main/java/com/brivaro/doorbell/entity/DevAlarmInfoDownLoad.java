/*
 * Carries the paging state of one pending alarm download as plain fields, with no logic of its
 * own.
 */
package com.brivaro.doorbell.entity;

/**
 * One row of tab_devalarminfo_download: a time range of alarm records still to be fetched page by
 * page (offest and limit of the next page, max records left).
 */
public class DevAlarmInfoDownLoad {
	private int _id;
	/**
	 * startTime and endTime are strings bounding the range. They are not parsed or compared here.
	 */
	private String startTime;
	private String endTime;
	private String userName;
	/**
	 * offest, limit and max are plain ints. Nothing here advances offest by limit or lowers max,
	 * so the caller must update them after each page it fetches.
	 */
	private int offest;
	private int limit;
	private int max;

	public DevAlarmInfoDownLoad() {
	}

	/**
	 * The full constructor takes _id first and then every field in declaration order.
	 */
	public DevAlarmInfoDownLoad(int _id, String startTime, String endTime, String userName, int offest, int limit, int max) {
		this._id = _id;
		this.startTime = startTime;
		this.endTime = endTime;
		this.userName = userName;
		this.offest = offest;
		this.limit = limit;
		this.max = max;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getOffest() {
		return offest;
	}

	public void setOffest(int offest) {
		this.offest = offest;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}
}
