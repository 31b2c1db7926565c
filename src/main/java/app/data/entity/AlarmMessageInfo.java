/*
 * Holds one alarm message record: ids, channel, event and status strings, a picture size, several
 * boolean flags, image paths, the raw originJson text and an SDK AlarmInfo bean. Objects are built
 * empty or from twenty constructor values, then read and changed field by field. Getters and
 * setters copy values with no checks, so the object carries whatever the caller stored, nulls
 * included. toString prints every field under the label TabC03MessageInfo.
 */
package app.data.entity;

import com.lib.sdk.bean.alarm.AlarmInfo;

public class AlarmMessageInfo {

    /**
     * Boxed, so null is possible; the no-arg constructor leaves it null.
     */
    private Long id;


    /**
     * String fields print inside single quotes, so a null status appears as status='null'.
     * alarmInfo goes through string concatenation and prints as null while unset.
     */
    @Override
    public String toString() {
        return "TabC03MessageInfo{" +
                "id=" + id +
                ", alarmId='" + alarmId + '\'' +
                ", channel='" + channel + '\'' +
                ", event='" + event + '\'' +
                ", eventEx='" + eventEx + '\'' +
                ", startTime='" + startTime + '\'' +
                ", status='" + status + '\'' +
                ", picSize=" + picSize +
                ", isHaveCloud=" + isHaveCloud +
                ", isHaveCloudPic=" + isHaveCloudPic +
                ", sn='" + sn + '\'' +
                ", extInfo='" + extInfo + '\'' +
                ", pushMsg='" + pushMsg + '\'' +
                ", alarmRing='" + alarmRing + '\'' +
                ", pic='" + pic + '\'' +
                ", videoInfo=" + videoInfo +
                ", originJson='" + originJson + '\'' +
                ", read=" + read +
                ", imagePath='" + imagePath + '\'' +
                ", thumbImagePath='" + thumbImagePath + '\'' +
                ", isSelected=" + isSelected +
                ", alarmInfo=" + alarmInfo +
                '}';
    }

    /**
     * Times and status are kept as text. Nothing here parses startTime or checks its format.
     */
    private String alarmId;
    private String channel;
    private String event;
    private String eventEx;
    private String startTime;
    private String status;

    /**
     * A long, so sizes past the int range fit. No unit is enforced here.
     */
    private long picSize;

    /**
     * isHaveCloud and isHaveCloudPic are separate flags; nothing in this class ties one to the
     * other.
     */
    private boolean isHaveCloud;

    private boolean isHaveCloudPic;

    private String sn;

    private String extInfo;

    private String pushMsg;

    private String alarmRing;

    private String pic;

    private boolean videoInfo;

    /**
     * Stored as given. Nothing here parses it or keeps the other fields in step with its contents.
     */
    private String originJson;

    /**
     * Changing read through setRead affects only this flag; no other field moves with it.
     */
    private boolean read;

    private String imagePath;
    private String thumbImagePath;

    /**
     * Neither constructor takes this flag, so every new object starts unselected, and only
     * setIsSelected changes it.
     */
    private boolean isSelected;

    /**
     * Typed by the SDK's AlarmInfo bean. Neither constructor sets it, so it starts null.
     */
    private AlarmInfo alarmInfo;

    /**
     * Parameter order must match the field order exactly. Many neighbours share a type, such as
     * event and eventEx or imagePath and thumbImagePath, so swapping two of them compiles without
     * complaint and fills the wrong fields.
     */
    public AlarmMessageInfo(Long id, String alarmId, String channel, String event,
            String eventEx, String startTime, String status, long picSize,
            boolean isHaveCloud, boolean isHaveCloudPic, String sn, String extInfo,
            String pushMsg, String alarmRing, String pic, boolean videoInfo,
            String originJson, boolean read, String imagePath,
            String thumbImagePath) {
        this.id = id;
        this.alarmId = alarmId;
        this.channel = channel;
        this.event = event;
        this.eventEx = eventEx;
        this.startTime = startTime;
        this.status = status;
        this.picSize = picSize;
        this.isHaveCloud = isHaveCloud;
        this.isHaveCloudPic = isHaveCloudPic;
        this.sn = sn;
        this.extInfo = extInfo;
        this.pushMsg = pushMsg;
        this.alarmRing = alarmRing;
        this.pic = pic;
        this.videoInfo = videoInfo;
        this.originJson = originJson;
        this.read = read;
        this.imagePath = imagePath;
        this.thumbImagePath = thumbImagePath;
    }

    /**
     * Starts with every reference field null, picSize 0 and every flag false.
     */
    public AlarmMessageInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAlarmId() {
        return this.alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getEvent() {
        return this.event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getEventEx() {
        return this.eventEx;
    }

    public void setEventEx(String eventEx) {
        this.eventEx = eventEx;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getPicSize() {
        return this.picSize;
    }

    public void setPicSize(long picSize) {
        this.picSize = picSize;
    }

    public boolean getIsHaveCloud() {
        return this.isHaveCloud;
    }

    public void setIsHaveCloud(boolean isHaveCloud) {
        this.isHaveCloud = isHaveCloud;
    }

    public boolean getIsHaveCloudPic() {
        return this.isHaveCloudPic;
    }

    public void setIsHaveCloudPic(boolean isHaveCloudPic) {
        this.isHaveCloudPic = isHaveCloudPic;
    }

    public String getSn() {
        return this.sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getExtInfo() {
        return this.extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getPushMsg() {
        return this.pushMsg;
    }

    public void setPushMsg(String pushMsg) {
        this.pushMsg = pushMsg;
    }

    public String getAlarmRing() {
        return this.alarmRing;
    }

    public void setAlarmRing(String alarmRing) {
        this.alarmRing = alarmRing;
    }

    public String getPic() {
        return this.pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public boolean getVideoInfo() {
        return this.videoInfo;
    }

    public void setVideoInfo(boolean videoInfo) {
        this.videoInfo = videoInfo;
    }

    public String getOriginJson() {
        return this.originJson;
    }

    public void setOriginJson(String originJson) {
        this.originJson = originJson;
    }

    public boolean getRead() {
        return this.read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbImagePath() {
        return this.thumbImagePath;
    }

    public void setThumbImagePath(String thumbImagePath) {
        this.thumbImagePath = thumbImagePath;
    }

    public boolean getIsSelected() {
        return this.isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

}
