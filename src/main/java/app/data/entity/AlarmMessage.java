/*
 * Holds the twenty-five values of one alarm message record. Each value sits in a private field
 * behind a getter and setter pair, and no setter checks what it stores. An instance is built in
 * one step through the full constructor, or built empty and then filled by setters; both paths
 * give the same state once every value is set. getUserFlag derives its result from lockDetailId
 * instead of returning a field, and toString renders most fields as one line of text.
 */
package app.data.entity;

public class AlarmMessage {
    /**
     * Boxed Long rather than long, so an object that has not been given an id holds null instead
     * of 0, and toString prints it as id=null.
     */
    private Long recordId;
    private String userName;
    private String lockId;
    private String context;
    private String lockAid;
    private String msgId;
    /**
     * alarm, state, type and infoType are coded values kept as bare ints; nothing in this class
     * limits their range, so any int a caller passes is stored as is.
     */
    private int alarm;
    /**
     * alarmTime, createTime and time are separate long fields that this class never compares or
     * derives from one another; setting one leaves the others unchanged.
     */
    private long alarmTime;
    private long createTime;
    /**
     * recordNo is a String apart from the numeric recordId; toString prints it under the key
     * record_id while recordId appears as id, so the two are easy to confuse when reading that
     * output.
     */
    private String recordNo;
    private int state;
    /**
     * lockDetailId is the only field getUserFlag reads, so changing its type or how it is filled
     * changes that flag.
     */
    private String lockDetailId;
    private int type;
    private String identifier;
    private String identiNick;
    private String headPortrait;
    private long time;
    private String dayStr;
    private int infoType;
    private String reservedFieldStr;
    private int reservedFieldInt;
    private String fid;
    private String pid;
    /**
     * priority and retryCount are left out of toString, so they never appear in its output.
     */
    private int priority;
    private int retryCount;

    /**
     * Parameters follow field declaration order, and many neighbours share the type String or int.
     * Swapping two of them still compiles and silently stores values in the wrong fields, so
     * callers must keep the order exactly.
     */
    public AlarmMessage(Long recordId, String userName, String lockId, String context, String lockAid, String msgId, int alarm, long alarmTime, long createTime, String recordNo, int state, String lockDetailId, int type, String identifier, String identiNick, String headPortrait, long time, String dayStr, int infoType, String reservedFieldStr, int reservedFieldInt, String fid, String pid, int priority, int retryCount) {
        this.recordId = recordId;
        this.userName = userName;
        this.lockId = lockId;
        this.context = context;
        this.lockAid = lockAid;
        this.msgId = msgId;
        this.alarm = alarm;
        this.alarmTime = alarmTime;
        this.createTime = createTime;
        this.recordNo = recordNo;
        this.state = state;
        this.lockDetailId = lockDetailId;
        this.type = type;
        this.identifier = identifier;
        this.identiNick = identiNick;
        this.headPortrait = headPortrait;
        this.time = time;
        this.dayStr = dayStr;
        this.infoType = infoType;
        this.reservedFieldStr = reservedFieldStr;
        this.reservedFieldInt = reservedFieldInt;
        this.fid = fid;
        this.pid = pid;
        this.priority = priority;
        this.retryCount = retryCount;
    }

    /**
     * Leaves every int and long at 0, and recordId and all Strings at null, until setters fill
     * them.
     */
    public AlarmMessage() {
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDayStr(String dayStr) {
        this.dayStr = dayStr;
    }

    public void setReservedFieldInt(int reservedFieldInt) {
        this.reservedFieldInt = reservedFieldInt;
    }

    public void setReservedFieldStr(String reservedFieldStr) {
        this.reservedFieldStr = reservedFieldStr;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setIdentiNick(String identiNick) {
        this.identiNick = identiNick;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public void setLockAid(String lockAid) {
        this.lockAid = lockAid;
    }

    public void setLockDetailId(String lockDetailId) {
        this.lockDetailId = lockDetailId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRecordNo(String recordNo) {
        this.recordNo = recordNo;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getAlarm() {
        return alarm;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public int getPriority() {
        return priority;
    }

    public String getContext() {
        return context;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDayStr() {
        return dayStr;
    }

    public int getReservedFieldInt() {
        return reservedFieldInt;
    }

    public String getReservedFieldStr() {
        return reservedFieldStr;
    }

    public String getFid() {
        return fid;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public Long getRecordId() {
        return recordId;
    }

    public String getIdentiNick() {
        return identiNick;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getInfoType() {
        return infoType;
    }

    public String getLockAid() {
        return lockAid;
    }

    /** 1 when the message names a user of the lock (it carries that user's record id), else 0. */
    public int getUserFlag() {
        // Both null and the empty string give 0, and any other string gives 1. For example,
        // lockDetailId = "" returns 0 but " " returns 1, because isEmpty checks only the length
        // and does not trim.
        return lockDetailId != null && !lockDetailId.isEmpty() ? 1 : 0;
    }

    public String getLockDetailId() {
        return lockDetailId;
    }

    public String getLockId() {
        return lockId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getPid() {
        return pid;
    }

    public String getRecordNo() {
        return recordNo;
    }

    public int getState() {
        return state;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    @Override
    public String toString() {
        // Builds the text by plain concatenation, so a null field appears as the word null inside
        // the quotes, e.g. lock_id='null'. The leading label and the snake_case keys are fixed
        // strings and do not follow renames of the class or its fields.
        return "TabE1ProAlarmMsgInfo{" +
                "id=" + recordId +
                ", userName='" + userName + '\'' +
                ", lock_id='" + lockId + '\'' +
                ", context='" + context + '\'' +
                ", lock_aid='" + lockAid + '\'' +
                ", msg_id='" + msgId + '\'' +
                ", alarm=" + alarm +
                ", alarm_time=" + alarmTime +
                ", create_time=" + createTime +
                ", record_id='" + recordNo + '\'' +
                ", state=" + state +
                ", lock_detail_id='" + lockDetailId + '\'' +
                ", type=" + type +
                ", identifier='" + identifier + '\'' +
                ", iden_nick='" + identiNick + '\'' +
                ", head_portrait='" + headPortrait + '\'' +
                ", time=" + time +
                ", dayStr='" + dayStr + '\'' +
                ", infoType=" + infoType +
                ", eservedFieldStr='" + reservedFieldStr + '\'' +
                ", eservedFieldInt=" + reservedFieldInt +
                ", fid='" + fid + '\'' +
                ", pid='" + pid + '\'' +
                '}';
    }
}
