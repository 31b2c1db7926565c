/*
 * Holds unread-message counts for one source: a total count, a date-time kept both as a long and
 * as a string, the identifiers bid and lid, and separate outside and inside counts. Every field is
 * a plain getter/setter pair, and toString prints each one.
 */
package com.brivaro.doorbell.entity;

public class GetUnReadMessageCountInfo {
	/**
	 * Stored apart from outsideCount and insideCount; nothing here keeps count equal to their sum.
	 */
	private int count;//未读取的信息
	/**
	 * The long and string forms of the date-time are set separately, so changing one leaves the
	 * other as it was; the long starts at 0.
	 */
	private long dateTimeByLong;
	private String dateTime;
	private String bid;
	private String lid;
	private int outsideCount;
	private int insideCount;
	
	public String getBid() {
		return bid;
	}
	public int getCount() {
		return count;
	}
	public String getDateTime() {
		return dateTime;
	}
	public long getDateTimeByLong() {
		return dateTimeByLong;
	}
	public int getInsideCount() {
		return insideCount;
	}
	public String getLid() {
		return lid;
	}
	public int getOutsideCount() {
		return outsideCount;
	}
	public void setBid(String bid) {
		this.bid = bid;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public void setDateTimeByLong(long dateTimeByLong) {
		this.dateTimeByLong = dateTimeByLong;
	}
	public void setInsideCount(int insideCount) {
		this.insideCount = insideCount;
	}
	public void setLid(String lid) {
		this.lid = lid;
	}
	public void setOutsideCount(int outsideCount) {
		this.outsideCount = outsideCount;
	}
	@Override
	public String toString() {
		return "GetUnReadMessageCountInfo{" +
				"count=" + count +
				", dateTimeByLong=" + dateTimeByLong +
				", dateTime='" + dateTime + '\'' +
				", bid='" + bid + '\'' +
				", lid='" + lid + '\'' +
				", outsideCount=" + outsideCount +
				", insideCount=" + insideCount +
				'}';
	}
}
