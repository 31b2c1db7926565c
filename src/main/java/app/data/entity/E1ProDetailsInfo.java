/*
 * Holds twenty values for one group-level details record. Seventeen are set by the full
 * constructor, and three more (updateTime, lastUpdateTime, lockSource) are reached only through
 * setters. Every setter stores its argument without checks. There is no toString override, so
 * logging an instance shows only the default class name and hash code.
 */
package app.data.entity;

public class E1ProDetailsInfo {
    private Long recordId;
    private String userName;
    private String groupId;
    private String groupName;
    /**
     * pageNo and pageSize are plain ints; nothing here checks that they are positive or derives an
     * offset from them.
     */
    private int pageNo;
    private int pageSize;
    /**
     * alarmCount and warnCount are stored counts, not computed from anything else this object
     * holds.
     */
    private int alarmCount;
    private int warnCount;
    private int sequence;
    private int version;
    private String tag;
    private int kind;

    private int flags;

    /**
     * order is an ordinary int field; it has no effect on how instances compare or sort, since no
     * equals or compareTo is defined here.
     */
    private int order;

    private int mode;

    private String label;

    private int maxCount;

    /**
     * Takes seventeen positional arguments in field order, eleven of them ints, so swapping
     * neighbours such as pageNo and pageSize, or flags and order, compiles but stores values in
     * the wrong fields. The three fields declared after the constructors are not parameters, so
     * they stay null or 0 until their setters run.
     */
    public E1ProDetailsInfo(Long recordId, String userName, String groupId, String groupName, int pageNo, int pageSize, int alarmCount, int warnCount, int sequence, int version, String tag, int kind, int flags, int order, int mode, String label, int maxCount) {
        this.recordId = recordId;
        this.userName = userName;
        this.groupId = groupId;
        this.groupName = groupName;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.alarmCount = alarmCount;
        this.warnCount = warnCount;
        this.sequence = sequence;
        this.version = version;
        this.tag = tag;
        this.kind = kind;
        this.flags = flags;
        this.order = order;
        this.mode = mode;
        this.label = label;
        this.maxCount = maxCount;
    }

    /**
     * Leaves all ints at 0 and all Strings and recordId at null, including the three fields set
     * only by setters.
     */
    public E1ProDetailsInfo() {
    }

    // The update times and the lock source have no column in this table: kept on the object only.
    private String updateTime;
    private String lastUpdateTime;
    private int lockSource;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLockSource(int lockSource) {
        this.lockSource = lockSource;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getAlarmCount() {
        return alarmCount;
    }

    public int getWarnCount() {
        return warnCount;
    }

    public int getMode() {
        return mode;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public String getLabel() {
        return label;
    }

    public Long getRecordId() {
        return recordId;
    }

    public int getOrder() {
        return order;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getVersion() {
        return version;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getUserName() {
        return userName;
    }

    public int getFlags() {
        return flags;
    }

    public String getTag() {
        return tag;
    }

    public int getKind() {
        return kind;
    }

    public int getSequence() {
        return sequence;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public void setWarnCount(int warnCount) {
        this.warnCount = warnCount;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
