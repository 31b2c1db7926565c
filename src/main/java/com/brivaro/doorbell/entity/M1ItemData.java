/*
 * Pairs an M1 serial number with its nickname through plain accessors; toString prints the
 * nickname first.
 */
package com.brivaro.doorbell.entity;

public class M1ItemData {
	private String m1Sn;
	private String m1Nickname;

	public String getM1Nickname() {
		return m1Nickname;
	}
	public String getM1Sn() {
		return m1Sn;
	}
	public void setM1Nickname(String m1Nickname) {
		this.m1Nickname = m1Nickname;
	}
	public void setM1Sn(String m1Sn) {
		this.m1Sn = m1Sn;
	}
	@Override
	public String toString() {
		return "M1ItemData{" +
				"m1Nickname='" + m1Nickname + '\'' +
				", m1Sn='" + m1Sn + '\'' +
				'}';
	}
}
