/*
 * Mutable record of one device alarm entry, filled field by field through setters and read back
 * through getters. Identifier strings (uid, nid, bid, aid, fid, pvid) sit beside display data such
 * as the image path, nickname, device serial, token and alarm date-time. toString dumps every
 * field, printing id under the label _id and selected as isSelected.
 */
package com.brivaro.doorbell.entity;

/**
 * Alarm record; many fields (devName, start, end, offset, limit, selected, section) are set
 * by nothing here and keep their defaults.
 */
public class DevAlarmInfo {
	
	/**
	 * A primitive int, so an entry whose id was never set reads 0, not null.
	 */
	private int id;
	private String uid;
	/**
	 * nid, bid, create and pvid have setters but no getters here, so once set they can be seen
	 * only through toString.
	 */
	private String nid;
	private String bid;
	/**
	 * time and alarmDateTime are separate strings; setting one does not update the other.
	 */
	private String time;
	private String create;
	private String aid;
	private String fid;
	private String pvid;
	private String imagePath;   //图片路径
	private int type;
	private int status;
	private String nick;
	private String devSn;
	private String token;
	private String userName;
	/**
	 * An int flag rather than a boolean, starting at 0; its accessor is getIsDelete. devSn and
	 * alarmDevSn are also independent fields, and only devSn can be read back through a getter.
	 */
	private int isDelete;
	
	private String alarmDevSn;
	private String devName;
    private String alarmDateTime;
    private String start;
    private String end;
    private String offset;
    private String limit;
    private boolean selected;       //是否被选中
    private int section;            //块儿位置
	
	public int getId() {
		return id;
	}
	public String getUid() {
		return uid;
	}
	public String getFid() {
		return fid;
	}
	public String getImagePath() {
		return imagePath;
	}
	public int getType() {
		return type;
	}
	public int getStatus() {
		return status;
	}
	public String getNick() {
		return nick;
	}
	public String getDevSn() {
		return devSn;
	}
	public String getToken() {
		return token;
	}
	public String getUserName() {
		return userName;
	}
	public int getIsDelete() {
		return isDelete;
	}
	public void setDevSn(String devSn) {
		this.devSn = devSn;
	}
	public String getAid() {
		return aid;
	}
	public String getAlarmDateTime() {
		return alarmDateTime;
	}
	public String getTime() {
		return time;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public void setAlarmDateTime(String alarmDateTime) {
		this.alarmDateTime = alarmDateTime;
	}
	public void setAlarmDevSn(String alarmDevSn) {
		this.alarmDevSn = alarmDevSn;
	}
	public void setBid(String bid) {
		this.bid = bid;
	}
	public void setCreate(String create) {
		this.create = create;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public void setIsDelete(int isDelete) {
		this.isDelete = isDelete;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public void setNid(String nid) {
		this.nid = nid;
	}
	public void setPvid(String pvid) {
		this.pvid = pvid;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * String fields are wrapped in quotes, and a null one prints as 'null' inside them; for
	 * example, an unset nid shows as nid='null'.
	 */
	@Override
	public String toString() {
		return "DevAlarmInfo{" +
				"_id=" + id +
				", uid='" + uid + '\'' +
				", nid='" + nid + '\'' +
				", bid='" + bid + '\'' +
				", time='" + time + '\'' +
				", create='" + create + '\'' +
				", aid='" + aid + '\'' +
				", fid='" + fid + '\'' +
				", pvid='" + pvid + '\'' +
				", imagePath='" + imagePath + '\'' +
				", type=" + type +
				", status=" + status +
				", nick='" + nick + '\'' +
				", devSn='" + devSn + '\'' +
				", token='" + token + '\'' +
				", userName='" + userName + '\'' +
				", isDelete=" + isDelete +
				", alarmDevSn='" + alarmDevSn + '\'' +
				", devName='" + devName + '\'' +
				", alarmDateTime='" + alarmDateTime + '\'' +
				", start='" + start + '\'' +
				", end='" + end + '\'' +
				", offset='" + offset + '\'' +
				", limit='" + limit + '\'' +
				", isSelected=" + selected +
				", section=" + section +
				'}';
	}

	/**
	 * Sets the int read by getId; with no call to it, the id stays 0.
	 */
	public void setId(int id) {
		this.id = id;
	}
}
