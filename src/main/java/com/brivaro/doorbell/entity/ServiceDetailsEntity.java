/*
 * Details of a service plan: rollover days, a favorite limit and size, a length with its unit, a
 * nickname and an expiry time kept as text. Each field has a getter and a setter, named in
 * camelCase over snake_case fields.
 */
package com.brivaro.doorbell.entity;

public class ServiceDetailsEntity {

	private int rollover_day;
	private int favorite_limit;
	/**
	 * The size is a String while favorite_limit is an int, so the size keeps whatever format it
	 * was given in.
	 */
	private String favorite_size;
	private int length;
	private String length_unit;
	private String nick;
	/**
	 * Unlike the long expiry in PaidOkBean, this is a String, so it is shown as given and is not
	 * compared as a number here.
	 */
	private String expireTime;         //到期时间
	
	
	public String getExpireTime() {
		return expireTime;
	}
	public int getFavoriteLimit() {
		return favorite_limit;
	}
	public String getFavoriteSize() {
		return favorite_size;
	}
	public int getLength() {
		return length;
	}
	public String getLengthUnit() {
		return length_unit;
	}
	public String getNick() {
		return nick;
	}
	public int getRolloverDay() {
		return rollover_day;
	}
	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}
	public void setFavoriteLimit(int favorite_limit) {
		this.favorite_limit = favorite_limit;
	}
	public void setFavoriteSize(String favorite_size) {
		this.favorite_size = favorite_size;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public void setLengthUnit(String length_unit) {
		this.length_unit = length_unit;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public void setRolloverDay(int rollover_day) {
		this.rollover_day = rollover_day;
	}
	/**
	 * Labels fields with their snake_case names.
	 */
	@Override
	public String toString() {
		return "ServiceDetailsEntity{" +
				"rollover_day=" + rollover_day +
				", favorite_limit=" + favorite_limit +
				", favorite_size='" + favorite_size + '\'' +
				", length=" + length +
				", length_unit='" + length_unit + '\'' +
				", nick='" + nick + '\'' +
				", expireTime='" + expireTime + '\'' +
				'}';
	}
}
