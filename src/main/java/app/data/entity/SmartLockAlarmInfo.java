/*
 * Holds one lock alarm record: the strings aid, lid and devid, an int alarm, the time, create and
 * alarmDateTime strings, userName, a serviceContext string, a selection flag, and the strings
 * start, end, offset and limit. Three constructors fill different subsets of these fields.
 * Accessors copy single fields with no checks. No constructor sets isSelected, start, end, offset
 * or limit.
 */
package app.data.entity;

public class SmartLockAlarmInfo {

    private Long id;

    private String aid;

    private int alarm;

    private String time;

    private String create;

    private String alarmDateTime;

    private String lid;

    private String devid;

    private String userName;

    private String serviceContext;

    /**
     * Stays false until setIsSelected is called.
     */
    private boolean isSelected;

    /**
     * Full form with id; the four trailing strings stay null.
     */
    public SmartLockAlarmInfo(Long id, String aid, int alarm, String time,
            String create, String alarmDateTime, String lid, String devid,
            String userName, String serviceContext) {
        this.id = id;
        this.aid = aid;
        this.alarm = alarm;
        this.time = time;
        this.create = create;
        this.alarmDateTime = alarmDateTime;
        this.lid = lid;
        this.devid = devid;
        this.userName = userName;
        this.serviceContext = serviceContext;
    }

    public SmartLockAlarmInfo() {
    }

    /**
     * Takes the full form's nine non-id values in another order: lid comes first, userName comes
     * before create, and devid before alarmDateTime. Arguments cannot be moved between the two
     * constructors unchanged. id stays null.
     */
    public SmartLockAlarmInfo(String lid, String aid, int alarm, String time,
            String userName, String create, String devid, String alarmDateTime,
            String serviceContext) {
        this.lid = lid;
        this.aid = aid;
        this.alarm = alarm;
        this.time = time;
        this.userName = userName;
        this.create = create;
        this.devid = devid;
        this.alarmDateTime = alarmDateTime;
        this.serviceContext = serviceContext;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAid() {
        return this.aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public int getAlarm() {
        return this.alarm;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCreate() {
        return this.create;
    }

    public void setCreate(String create) {
        this.create = create;
    }

    public String getAlarmDateTime() {
        return this.alarmDateTime;
    }

    public void setAlarmDateTime(String alarmDateTime) {
        this.alarmDateTime = alarmDateTime;
    }

    public String getLid() {
        return this.lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getDevid() {
        return this.devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getServiceContext() {
        return this.serviceContext;
    }

    /**
     * Stores its argument in serviceContext as given; nothing parses it.
     */
    public void setServiceContext(String paramsJson) {
        this.serviceContext = paramsJson;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        // Every string is quoted, the trailing four included, so an unset value prints as 'null'.
        return "TabSmartLockAlarmInfo{" +
                "id=" + id +
                ", aid='" + aid + '\'' +
                ", alarm=" + alarm +
                ", time='" + time + '\'' +
                ", create='" + create + '\'' +
                ", alarmDateTime='" + alarmDateTime + '\'' +
                ", lid='" + lid + '\'' +
                ", devid='" + devid + '\'' +
                ", userName='" + userName + '\'' +
                ", serviceContext='" + serviceContext + '\'' +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", offset='" + offset + '\'' +
                ", limit='" + limit + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }

    private String start;

    private String end;

    private String offset;

    private String limit;

}
