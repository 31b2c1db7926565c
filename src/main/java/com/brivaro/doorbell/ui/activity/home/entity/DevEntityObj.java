/*
 * A serializable device record that holds identity strings (user, device id, nickname, Bluetooth
 * name) and integer or boolean state codes behind plain getters and setters. Beyond the accessors,
 * sameDevice matches two records by device id and, when both have one, by user name.
 * sameDisplayState compares every stored field, and copy builds a new instance with the same
 * values. Both comparisons use the null-aware strEq helper, so a null string equals only another
 * null.
 */
package com.brivaro.doorbell.ui.activity.home.entity;

import java.io.Serializable;

/**
 * 设备实体类
 * 
 */
public class DevEntityObj implements Serializable{

	/**
	 * Treats null and the zero-length string alike; a string of spaces counts as not blank.
	 */
	private static boolean isBlank(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Null-safe equality: two nulls are equal, null against any non-null value is not, and
	 * otherwise String.equals decides.
	 */
	private static boolean strEq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * 用户名
	 */
	private String userName;
	/**
	 * 设备ID
	 */
	private String devId;
	/**
	 * 昵称
	 */
	private String devNick;
	/**
	 * 设备蓝牙名
	 */
	private String devMacName;
	/**
	 * 设备状态
	 */
	private int devStatus;
	/**
	 * PIR状态
	 */
	private int pirStatus;
	/**
	 * 门状态
	 */
	private int doorState;
	/**
	 * 电池电量   或是wifi 信号 的值
	 */
	private int batteryStatus;
	/**
	 * 锁的电量值 绿 橙 红 三种状态  只能用于锁
	 */
	private int eleValue;
	/**
	 * 设备的大类 用来判断 是锁 门铃 监控
	 */
	private int devType;
	/**
	 * 设备的小类 用来判断 是前后锁 左右锁  普通门铃 wifi门铃等
	 */
	private int devClass;
	/**
	 *  影子状态 0：关 ；1：开
	 */
	private int shadow;

	public int getWifi_save_power() {
		 return wifi_save_power;
	}

	public void setWifi_save_power(int wifi_save_power) {
		 this.wifi_save_power = wifi_save_power;
	}

	/**
	 *  wifi门铃 省电模式状态  0：关 ；1：开
	 */
	private int wifi_save_power;
	private int isShare;//1表示其他人分享  设备， 2表示自己的设备
	/**
	 * 设备升级状态 0否 默认 1有升级 2 正在升级 3 升级失败
	 */
	private int  devUpgradeStatus;

	/**
	 * 一键防区开关标识 true 表示打开 false 表示关闭
	 */
	private boolean oneKeyMaskVideoState;

	/**
	 * 一键关抓拍开关
	 */
	private int switch_plug;

	/**
	 * 门锁设备异常状态 0为正常  1为异常
	 */
	private int exception_status;

	/**
	 *  锁类型 0是正式锁 1爪印锁
	 */
	private int lock_type;

	/**
	 * 0-未连接，1-wifi，2-以太网，3-云联（4G）
	 */
	private int curr_net;

	public int getException_status() {
		 return exception_status;
	}

	public void setException_status(int exception_status) {
		 this.exception_status = exception_status;
	}



	public int getDevClass() {
		return devClass;
	}

	public void setDevClass(int devClass) {
		this.devClass = devClass;
	}

	public int getDevType() {
		return devType;
	}

	public void setDevType(int devType) {
		this.devType = devType;
	}



	public int getIsShare() {
		 return isShare;
	}

	public void setIsShare(int isShare) {
		 this.isShare = isShare;
	}

	public int getShadow() {
		return shadow;
	}

	public void setShadow(int shadow) {
		this.shadow = shadow;
	}

	public int getEleValue() {
		return eleValue;
	}

	public void setEleValue(int eleValue) {
		this.eleValue = eleValue;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDevId() {
		return devId;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	public String getDevNick() {
		return devNick;
	}

	public void setDevNick(String devNick) {
		this.devNick = devNick;
	}

	public String getDevMacName() {
		return devMacName;
	}

	public void setDevMacName(String devMacName) {
		this.devMacName = devMacName;
	}

	public int getDevStatus() {
		return devStatus;
	}

	public void setDevStatus(int devStatus) {
		this.devStatus = devStatus;
	}

	public int getPirStatus() {
		return pirStatus;
	}

	public void setPirStatus(int pirStatus) {
		this.pirStatus = pirStatus;
	}

	public int getDoorState() {
		return doorState;
	}

	public void setDoorState(int doorState) {
		this.doorState = doorState;
	}

	public int getBatteryStatus() {
		return batteryStatus;
	}

	public void setBatteryStatus(int batteryStatus) {
		this.batteryStatus = batteryStatus;
	}

	public int getDevUpgradeStatus() {
		return devUpgradeStatus;
	}

	public void setDevUpgradeStatus(int devUpgradeStatus) {
		this.devUpgradeStatus = devUpgradeStatus;
	}

	public boolean isOneKeyMaskVideoState() {
		return oneKeyMaskVideoState;
	}

	public void setOneKeyMaskVideoState(boolean oneKeyMaskVideoState) {
		this.oneKeyMaskVideoState = oneKeyMaskVideoState;
	}

	public int getSwitch_plug() {
		return switch_plug;
	}

	public void setSwitch_plug(int switch_plug) {
		this.switch_plug = switch_plug;
	}

	public int getLock_type() {
		return lock_type;
	}

	public void setLock_type(int lock_type) {
		this.lock_type = lock_type;
	}

	public int getCurr_net() {
		return curr_net;
	}

	public void setCurr_net(int curr_net) {
		this.curr_net = curr_net;
	}

	@Override
	public String toString() {
		// Builds the text from userName through oneKeyMaskVideoState; switch_plug,
		// exception_status, lock_type and curr_net do not appear in it.
		return "DevEntityObj{" +
				"userName='" + userName + '\'' +
				", devId='" + devId + '\'' +
				", devNick='" + devNick + '\'' +
				", devMacName='" + devMacName + '\'' +
				", devStatus=" + devStatus +
				", pirStatus=" + pirStatus +
				", doorState=" + doorState +
				", batteryStatus=" + batteryStatus +
				", eleValue=" + eleValue +
				", devType=" + devType +
				", devClass=" + devClass +
				", shadow=" + shadow +
				", wifi_save_power=" + wifi_save_power +
				", isShare=" + isShare +
				", devUpgradeStatus=" + devUpgradeStatus +
				", oneKeyMaskVideoState=" + oneKeyMaskVideoState +
				'}';
	}

	/** 识别同一台设备：devId 相同，且双方用户名都不为空时用户名也相同 */
	public boolean sameDevice(DevEntityObj o) {
		// A null record never matches.
		if (o == null) {
			return false;
		}
		// Device ids must match before user names are looked at, e.g. "d1" against null gives
		// false.
		if (!strEq(devId, o.devId)) {
			return false;
		}
		// If either side has no user name, the id match alone decides: ("d1", null) against ("d1",
		// "bob") gives true.
		if (isBlank(userName) || isBlank(o.userName)) {
			return true;
		}
		// Both user names are present, so they must agree: ("d1", "amy") against ("d1", "bob")
		// gives false.
		return strEq(userName, o.userName);
	}

	/**
	 * 展示相关字段是否完全一致。
	 */
	public boolean sameDisplayState(DevEntityObj o) {
		// A null record is never in the same display state.
		if (o == null) {
			return false;
		}
		// Checks all twenty fields, strings through strEq and the rest with ==, so any single
		// difference gives false. Unlike sameDevice, a missing user name is not tolerated here:
		// null against "bob" gives false. A field added to the class must be added here too, or
		// changes to it go unnoticed.
		return strEq(devNick, o.devNick) && strEq(devMacName, o.devMacName)
				&& strEq(devId, o.devId) && strEq(userName, o.userName)
				&& devStatus == o.devStatus && pirStatus == o.pirStatus
				&& doorState == o.doorState && batteryStatus == o.batteryStatus
				&& eleValue == o.eleValue && devType == o.devType
				&& devClass == o.devClass && shadow == o.shadow
				&& wifi_save_power == o.wifi_save_power && isShare == o.isShare
				&& devUpgradeStatus == o.devUpgradeStatus
				&& oneKeyMaskVideoState == o.oneKeyMaskVideoState
				&& switch_plug == o.switch_plug
				&& exception_status == o.exception_status
				&& lock_type == o.lock_type && curr_net == o.curr_net;
	}

	/** 浅拷贝，与当前对象字段一致（字段均为不可变 String / 基本类型） */
	public DevEntityObj copy() {
		// Assigns each of the twenty fields in turn, and the new object shares the same String
		// instances. A field added to the class must also be set here, or the copy keeps that
		// field's default value.
		DevEntityObj n = new DevEntityObj();
		n.userName = userName;
		n.devId = devId;
		n.devNick = devNick;
		n.devMacName = devMacName;
		n.devStatus = devStatus;
		n.pirStatus = pirStatus;
		n.doorState = doorState;
		n.batteryStatus = batteryStatus;
		n.eleValue = eleValue;
		n.devType = devType;
		n.devClass = devClass;
		n.shadow = shadow;
		n.wifi_save_power = wifi_save_power;
		n.isShare = isShare;
		n.devUpgradeStatus = devUpgradeStatus;
		n.oneKeyMaskVideoState = oneKeyMaskVideoState;
		n.switch_plug = switch_plug;
		n.exception_status = exception_status;
		n.lock_type = lock_type;
		n.curr_net = curr_net;
		return n;
	}
}
