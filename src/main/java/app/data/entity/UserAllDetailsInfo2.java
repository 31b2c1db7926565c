/*
 * Holds fifteen values of one user's service details, each in a private field with a getter and
 * setter that store values unchecked. An instance is built in full by the fifteen-argument
 * constructor, or built empty and then filled by setters. toString prints every field on one line.
 */
package app.data.entity;

public class UserAllDetailsInfo2 {
    private Long recordId;
    private String userName;
    private String bid;
    private String status;
    /**
     * startTime, length with lengthUnit, and expireTime are stored independently; this class never
     * derives one from the others.
     */
    private long startTime;
    private int length;
    private String lengthUnit;
    private long expireTime;
    /**
     * method is a free String; no set of allowed values is enforced here.
     */
    private String method;
    /**
     * favoriteLimit and favoriteCount are separate ints, and nothing keeps the count within the
     * limit. favoriteSize is a String that this code does not relate to either of them.
     */
    private int favoriteLimit;
    private int favoriteCount;
    private int rolloverDay;
    /**
     * serviceFlag and openMode are bare ints with no range checks.
     */
    private int serviceFlag;
    private int openMode;
    private String favoriteSize;

    /**
     * Arguments follow field order. Runs of neighbours with the same type, such as bid and status,
     * or favoriteLimit, favoriteCount, rolloverDay, serviceFlag and openMode, still compile when
     * given in the wrong order.
     */
    public UserAllDetailsInfo2(Long recordId, String userName, String bid, String status, long startTime, int length, String lengthUnit, long expireTime, String method, int favoriteLimit, int favoriteCount, int rolloverDay, int serviceFlag, int openMode, String favoriteSize) {
        this.recordId = recordId;
        this.userName = userName;
        this.bid = bid;
        this.status = status;
        this.startTime = startTime;
        this.length = length;
        this.lengthUnit = lengthUnit;
        this.expireTime = expireTime;
        this.method = method;
        this.favoriteLimit = favoriteLimit;
        this.favoriteCount = favoriteCount;
        this.rolloverDay = rolloverDay;
        this.serviceFlag = serviceFlag;
        this.openMode = openMode;
        this.favoriteSize = favoriteSize;
    }

    /**
     * Leaves every numeric field at 0 and every String and recordId at null.
     */
    public UserAllDetailsInfo2() {
    }

    public void setServiceFlag(int serviceFlag) {
        this.serviceFlag = serviceFlag;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBid() {
        return bid;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public int getFavoriteLimit() {
        return favoriteLimit;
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

    public String getMethod() {
        return method;
    }

    public int getOpenMode() {
        return openMode;
    }

    public int getRolloverDay() {
        return rolloverDay;
    }

    public int getServiceFlag() {
        return serviceFlag;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public String getUserName() {
        return userName;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setFavoriteLimit(int favoriteLimit) {
        this.favoriteLimit = favoriteLimit;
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

    public void setMethod(String method) {
        this.method = method;
    }

    public void setOpenMode(int openMode) {
        this.openMode = openMode;
    }

    public void setRolloverDay(int rolloverDay) {
        this.rolloverDay = rolloverDay;
    }

    @Override
    public String toString() {
        // The label and keys are fixed text that mixes snake_case and camelCase; null values print
        // as null.
        return "TabUserAllDetialsInfo{" +
                "id=" + recordId +
                ", userName='" + userName + '\'' +
                ", bid='" + bid + '\'' +
                ", status='" + status + '\'' +
                ", start_time=" + startTime +
                ", length=" + length +
                ", length_unit='" + lengthUnit + '\'' +
                ", expire_time=" + expireTime +
                ", method='" + method + '\'' +
                ", favorite_limit=" + favoriteLimit +
                ", favorite_count=" + favoriteCount +
                ", rollover_day=" + rolloverDay +
                ", serviceFlag=" + serviceFlag +
                ", openMode=" + openMode +
                ", favorite_size='" + favoriteSize + '\'' +
                '}';
    }
}
