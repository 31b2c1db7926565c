/*
 * Item for a grid of smart-device types: an int icon value, an Android Drawable, a hint, a sid and
 * a status string, each set through its own setter.
 */
package com.brivaro.doorbell.entity;

import android.graphics.drawable.Drawable;

public class SmartDevGridData {
	/**
	 * The int icon and the drawable are independent; setting one does not fill the other, and the
	 * int starts at 0.
	 */
	private int smartDevTypeIc;
	/**
	 * Has a setter but no getter. It holds the reference it was given, and toString prints the
	 * Drawable's own toString.
	 */
	private Drawable drawable;
	private String smartDevTypeHint;
	private String smartDevTypeSid;
	private String smartDevTypeStatus;
	
	public String getSmartDevTypeHint() {
		return smartDevTypeHint;
	}
	public int getSmartDevTypeIc() {
		return smartDevTypeIc;
	}
	public String getSmartDevTypeSid() {
		return smartDevTypeSid;
	}
	public String getSmartDevTypeStatus() {
		return smartDevTypeStatus;
	}
	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}
	public void setSmartDevTypeHint(String smartDevTypeHint) {
		this.smartDevTypeHint = smartDevTypeHint;
	}
	public void setSmartDevTypeIc(int smartDevTypeIc) {
		this.smartDevTypeIc = smartDevTypeIc;
	}
	public void setSmartDevTypeSid(String smartDevTypeSid) {
		this.smartDevTypeSid = smartDevTypeSid;
	}
	public void setSmartDevTypeStatus(String smartDevTypeStatus) {
		this.smartDevTypeStatus = smartDevTypeStatus;
	}
	@Override
	public String toString() {
		return "SmartDevGridData{" +
				"smartDevTypeIc=" + smartDevTypeIc +
				", drawable=" + drawable +
				", smartDevTypeHint='" + smartDevTypeHint + '\'' +
				", smartDevTypeSid='" + smartDevTypeSid + '\'' +
				", smartDevTypeStatus='" + smartDevTypeStatus + '\'' +
				'}';
	}
}
