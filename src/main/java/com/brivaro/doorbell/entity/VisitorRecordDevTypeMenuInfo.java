/*
 * Menu entry pairing a type nickname with an int device type, a device id and a selection flag.
 */
package com.brivaro.doorbell.entity;

public class VisitorRecordDevTypeMenuInfo {
	private String typeNick;
	private int devType;
	private String devId;
	private boolean selected;
	
	
	
	/**
	 * Leaves devId null, and with no setter for it, an entry built this way keeps a null id.
	 */
	public VisitorRecordDevTypeMenuInfo() {};
	
	/**
	 * Arguments run typeNick, devType, devId, selected; this is the only way to set devId.
	 */
	public VisitorRecordDevTypeMenuInfo(String typeNick, int devType,
			String devId, boolean selected) {
		this.typeNick = typeNick;
		this.devType = devType;
		this.devId = devId;
		this.selected = selected;
	}

	public String getDevId() {
		return devId;
	}
	public String getTypeNick() {
		return typeNick;
	}
	
	public void setDevType(int devType) {
		this.devType = devType;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public void setTypeNick(String typeNick) {
		this.typeNick = typeNick;
	}
	@Override
	public String toString() {
		return "VisitorRecordDevTypeMenuInfo{" +
				"typeNick='" + typeNick + '\'' +
				", devType=" + devType +
				", devId='" + devId + '\'' +
				", isSelected=" + selected +
				'}';
	}
}
