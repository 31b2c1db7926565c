/*
 * Holds one alarm's fields as plain private fields, each read and written through a getter and
 * setter pair with no checks.
 */
package com.lib.sdk.bean.alarm;

/**
 * Stand-in for the camera SDK's cloud alarm record, which is not served: one alarm of a device
 * as its alarm server lists it.
 */
public class AlarmInfo {
    private String id;
    private String sn;
    private String startTime;
    private int channel;
    private String event;
    private String eventEx;
    private String status;
    private long picSize;
    private boolean haveCloud;
    private String extInfo;
    private String pushMsg;
    private String alarmRing;
    private String pic;
    private boolean videoInfo;
    private String originJson;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public int getChannel() { return channel; }
    public void setChannel(int channel) { this.channel = channel; }
    public String getEvent() { return event; }
    public void setEvent(String event) { this.event = event; }
    public String getEventEx() { return eventEx; }
    public void setEventEx(String eventEx) { this.eventEx = eventEx; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public long getPicSize() { return picSize; }
    public void setPicSize(long picSize) { this.picSize = picSize; }
    public boolean isHaveCloud() { return haveCloud; }
    public void setHaveCloud(boolean haveCloud) { this.haveCloud = haveCloud; }
    public String getExtInfo() { return extInfo; }
    public void setExtInfo(String extInfo) { this.extInfo = extInfo; }
    public String getPushMsg() { return pushMsg; }
    public void setPushMsg(String pushMsg) { this.pushMsg = pushMsg; }
    public String getAlarmRing() { return alarmRing; }
    public void setAlarmRing(String alarmRing) { this.alarmRing = alarmRing; }
    public String getPic() { return pic; }
    public void setPic(String pic) { this.pic = pic; }
    public boolean isVideoInfo() { return videoInfo; }
    public void setVideoInfo(boolean videoInfo) { this.videoInfo = videoInfo; }
    public String getOriginJson() { return originJson; }
    public void setOriginJson(String originJson) { this.originJson = originJson; }
}
