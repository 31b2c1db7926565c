/*
 * Holds the state of a paid service: an open flag, end, start and expiry times as longs, a status
 * string, a user flag, a rollover-day count, a length with its unit, a limit and a count. The
 * accessors use camelCase names over snake_case fields, such as getRolloverDay for rollover_day.
 */
package com.brivaro.doorbell.entity;

public class PaidOkBean {

	private boolean isOpen;
	/**
	 * endTime and expire_time are separate longs; setting endTime does not change what
	 * getExpireTime returns.
	 */
	private long endTime;
	private String status;
	private boolean isUser;
	private int rollover_day;
	/**
	 * start_time and isUser have setters but no getters. expire_time has a getter but no setter,
	 * so on an object filled here it reads 0.
	 */
	private long start_time;
	/**
	 * A bare number; read it together with getLengthUnit to know its unit.
	 */
	private int length;
	private String length_unit;
	private long expire_time;
	private int limit;
    private int count;
    
	public int getCount() {
		return count;
	}
	public long getEndTime() {
		return endTime;
	}
	public long getExpireTime() {
		return expire_time;
	}
	public int getLength() {
		return length;
	}
	public String getLengthUnit() {
		return length_unit;
	}
	public int getLimit() {
		return limit;
	}
	public int getRolloverDay() {
		return rollover_day;
	}
	public String getStatus() {
		return status;
	}
	public boolean isOpen() {
		return isOpen;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public void setLengthUnit(String length_unit) {
		this.length_unit = length_unit;
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}
	
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	public void setRolloverDay(int rollover_day) {
		this.rollover_day = rollover_day;
	}
	public void setStartTime(long start_time) {
		this.start_time = start_time;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setUser(boolean isUser) {
		this.isUser = isUser;
	}
	/**
	 * Labels fields with their snake_case names, such as rollover_day and length_unit.
	 */
	@Override
	public String toString() {
		return "PaidOkBean{" +
				"isOpen=" + isOpen +
				", endTime=" + endTime +
				", status='" + status + '\'' +
				", isUser=" + isUser +
				", rollover_day=" + rollover_day +
				", start_time=" + start_time +
				", length=" + length +
				", length_unit='" + length_unit + '\'' +
				", expire_time=" + expire_time +
				", limit=" + limit +
				", count=" + count +
				'}';
	}
}
