/*
 * Holds fourteen values of one paid record for a device and user, each in a private field with a
 * matching getter and setter that stores whatever it receives. An instance is built complete
 * through the fourteen-argument constructor, or built empty and filled by setters. toString prints
 * every field on one line.
 */
package app.data.entity;

public class DevicePaidInfo {
    private Long recordId;
    private String devId;
    private String userName;
    /**
     * type, rolloverDay, limit, count and support are plain ints with no range checks anywhere in
     * this class.
     */
    private int type;
    private int rolloverDay;
    /**
     * startTime, length with its text unit, and expireTime are independent. Nothing here computes
     * expireTime from startTime plus length, so a caller that changes one must update the others
     * itself.
     */
    private long startTime;
    private int length;
    private String lengthUnit;
    private long expireTime;
    /**
     * limit and count are stored separately; no code in this class keeps count from going above
     * limit.
     */
    private int limit;
    private int count;
    private String favoriteSize;
    private String status;
    private int support;

    /**
     * Arguments must follow field order. devId and userName are adjacent Strings, as are
     * lengthUnit, favoriteSize and status, so swapping them compiles but stores values in the
     * wrong fields.
     */
    public DevicePaidInfo(Long recordId, String devId, String userName, int type, int rolloverDay, long startTime, int length, String lengthUnit, long expireTime, int limit, int count, String favoriteSize, String status, int support) {
        this.recordId = recordId;
        this.devId = devId;
        this.userName = userName;
        this.type = type;
        this.rolloverDay = rolloverDay;
        this.startTime = startTime;
        this.length = length;
        this.lengthUnit = lengthUnit;
        this.expireTime = expireTime;
        this.limit = limit;
        this.count = count;
        this.favoriteSize = favoriteSize;
        this.status = status;
        this.support = support;
    }

    /**
     * Leaves every numeric field at 0 and recordId and all Strings at null until setters run.
     */
    public DevicePaidInfo() {
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getCount() {
        return count;
    }

    public String getDevId() {
        return devId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getFavoriteSize() {
        return favoriteSize;
    }

    public Long getRecordId() {
        return recordId;
    }

    public int getLength() {
        return length;
    }

    public String getLengthUnit() {
        return lengthUnit;
    }

    public int getLimit() {
        return limit;
    }

    public int getRolloverDay() {
        return rolloverDay;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public int getSupport() {
        return support;
    }

    public int getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setFavoriteSize(String favoriteSize) {
        this.favoriteSize = favoriteSize;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setLengthUnit(String lengthUnit) {
        this.lengthUnit = lengthUnit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setRolloverDay(int rolloverDay) {
        this.rolloverDay = rolloverDay;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    @Override
    public String toString() {
        // Prints all fourteen fields, with recordId under the key id; null Strings appear as
        // 'null' because of plain concatenation.
        return "TabDevicePaidInfo{" +
                "id=" + recordId +
                ", devid='" + devId + '\'' +
                ", userName='" + userName + '\'' +
                ", type=" + type +
                ", rollover_day=" + rolloverDay +
                ", start_time=" + startTime +
                ", length=" + length +
                ", length_unit='" + lengthUnit + '\'' +
                ", expire_time=" + expireTime +
                ", limit=" + limit +
                ", count=" + count +
                ", favorite_size='" + favoriteSize + '\'' +
                ", status='" + status + '\'' +
                ", support=" + support +
                '}';
    }
}
