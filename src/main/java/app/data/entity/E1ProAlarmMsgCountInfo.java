/*
 * Holds the count summary of alarm messages for one user and lock in nine fields, each with a
 * plain getter and setter. An instance comes from the full constructor, or from the empty one
 * followed by setters, and toString prints all nine fields.
 */
package app.data.entity;

public class E1ProAlarmMsgCountInfo {
    private Long recordId;
    private String userName;
    private String lockId;
    /**
     * totalDay and totalCount are stored as given and are not computed from listDayAndCountStr, so
     * a caller that edits one must keep the others in step.
     */
    private int totalDay;
    private int totalCount;
    private int infoType;
    /**
     * Kept as a single String; this class neither parses it nor checks its format.
     */
    private String listDayAndCountStr;
    private String reservedFieldStr;
    private int reservedFieldInt;

    /**
     * Arguments follow field order. The three ints totalDay, totalCount and infoType sit together,
     * so swapping them compiles without any warning.
     */
    public E1ProAlarmMsgCountInfo(Long recordId, String userName, String lockId, int totalDay, int totalCount, int infoType, String listDayAndCountStr, String reservedFieldStr, int reservedFieldInt) {
        this.recordId = recordId;
        this.userName = userName;
        this.lockId = lockId;
        this.totalDay = totalDay;
        this.totalCount = totalCount;
        this.infoType = infoType;
        this.listDayAndCountStr = listDayAndCountStr;
        this.reservedFieldStr = reservedFieldStr;
        this.reservedFieldInt = reservedFieldInt;
    }

    /**
     * Leaves the ints at 0 and recordId and the Strings at null.
     */
    public E1ProAlarmMsgCountInfo() {
    }

    public int getReservedFieldInt() {
        return reservedFieldInt;
    }

    public String getReservedFieldStr() {
        return reservedFieldStr;
    }

    public Long getRecordId() {
        return recordId;
    }

    public int getInfoType() {
        return infoType;
    }

    public String getListDayAndCountStr() {
        return listDayAndCountStr;
    }

    public String getLockId() {
        return lockId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalDay() {
        return totalDay;
    }

    public String getUserName() {
        return userName;
    }

    public void setReservedFieldInt(int reservedFieldInt) {
        this.reservedFieldInt = reservedFieldInt;
    }

    public void setReservedFieldStr(String reservedFieldStr) {
        this.reservedFieldStr = reservedFieldStr;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public void setListDayAndCountStr(String listDayAndCountStr) {
        this.listDayAndCountStr = listDayAndCountStr;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalDay(int totalDay) {
        this.totalDay = totalDay;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // The leading label and the keys are fixed text: recordId prints as id, and a null field
        // prints as null.
        return "TabE1ProAlarmMsgCountInfo{" +
                "id=" + recordId +
                ", userName='" + userName + '\'' +
                ", lock_id='" + lockId + '\'' +
                ", totalDay=" + totalDay +
                ", totalCount=" + totalCount +
                ", infoType=" + infoType +
                ", listDayAndCountStr='" + listDayAndCountStr + '\'' +
                ", eservedFieldStr='" + reservedFieldStr + '\'' +
                ", eservedFieldInt=" + reservedFieldInt +
                '}';
    }
}
