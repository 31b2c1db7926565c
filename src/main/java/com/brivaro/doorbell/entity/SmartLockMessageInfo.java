/*
 * Smart-lock message record: an int id, lid and oid strings, a state, two type/number pairs, time,
 * user name, create time, bid, a selection flag and an alarm date-time. Values arrive through
 * setters. Only alarmDateTime, time and id have getters, and toString prints every field,
 * including tag.
 */
package com.brivaro.doorbell.entity;

public class SmartLockMessageInfo {
	private final String tag="SmartLockMessageInfo";
	private int id;
	/**
	 * These start as the literal strings "lid" and "oid" rather than null, so an object never
	 * given them prints those words in toString.
	 */
	private String lid="lid";
	private String oid="oid";
	private int state;
	/**
	 * Two pairs, p1Type/p1Num and p2Type/p2Num, each keeping a number next to its type; all four
	 * are set independently.
	 */
	private int p1Type;
	private int p1Num;
	private int p2Type;
	private int p2Num;
	private String time;
	private String userName;//哪个用户
	private String createTime;
	private String bid;
	private boolean selected;       //是否被选中
	private String alarmDateTime;

	public String getAlarmDateTime() {
		return alarmDateTime;
	}
	public String getTime() {
		return time;
	}
	
	public int getId() {
		return id;
	}
	


	
	public void setAlarmDateTime(String alarmDateTime) {
		this.alarmDateTime = alarmDateTime;
	}
	public void setBid(String bid) {
		this.bid = bid;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	


	public void setLid(String lid) {
		this.lid = lid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public void setP1Num(int p1Num) {
		this.p1Num = p1Num;
	}
	public void setP1Type(int p1Type) {
		this.p1Type = p1Type;
	}
	public void setP2Num(int p2Num) {
		this.p2Num = p2Num;
	}
	public void setP2Type(int p2Type) {
		this.p2Type = p2Type;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * Prints snake_case labels such as p1_type and create_time, and prints selected as isSelected.
	 */
	@Override
	public String toString() {
		return "SmartLockMessageInfo{" +
				"TAG='" + tag + '\'' +
				", _id=" + id +
				", lid='" + lid + '\'' +
				", oid='" + oid + '\'' +
				", state=" + state +
				", p1_type=" + p1Type +
				", p1_num=" + p1Num +
				", p2_type=" + p2Type +
				", p2_num=" + p2Num +
				", time='" + time + '\'' +
				", userName='" + userName + '\'' +
				", create_time='" + createTime + '\'' +
				", bid='" + bid + '\'' +
				", isSelected=" + selected +
				", alarmDateTime='" + alarmDateTime + '\'' +
				'}';
	}
}
