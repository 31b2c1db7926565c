/*
 * Holds fifteen values of one user's service record, each in a private field with a getter and
 * setter that store values unchecked, and toString prints all of them. There is no no-argument
 * constructor, so every instance must come from the fifteen-argument constructor with all values
 * supplied up front; setters can only change them afterwards.
 */
package app.data.entity;

public class UserServiceAllInfo {
    private Long recordId;
    private String userName;
    private String status;
    /**
     * level is a String kept apart from the String status; neither is checked against a set of
     * allowed values.
     */
    private String level;
    private long startTime;
    private int length;
    private String lengthUnit;
    private long expireTime;
    /**
     * applyTrialChance is an int with no bounds applied here.
     */
    private int applyTrialChance;
    /**
     * favoriteItemLimit and favoriteItemCount are independent, and nothing keeps the count within
     * the limit.
     */
    private int favoriteItemLimit;
    private int favoriteItemCount;
    /**
     * expirationPolicy is only stored; expireTime is not computed from it, nor from startTime and
     * length.
     */
    private int expirationPolicy;
    private int serviceFlag;
    /**
     * eligible and hidden hold ints, not booleans, and their getters return those ints as they
     * are. toString prints them under the keys is_eligible and is_hidden.
     */
    private int eligible;
    private int hidden;

    /**
     * This is the only constructor. Java supplies no default constructor once any constructor is
     * declared, so new UserServiceAllInfo() does not compile. Arguments follow field order, with
     * long runs of ints that compile in any order.
     */
    public UserServiceAllInfo(Long recordId, String userName, String status, String level, long startTime, int length, String lengthUnit, long expireTime, int applyTrialChance, int favoriteItemLimit, int favoriteItemCount, int expirationPolicy, int serviceFlag, int eligible, int hidden) {
        this.recordId = recordId;
        this.userName = userName;
        this.status = status;
        this.level = level;
        this.startTime = startTime;
        this.length = length;
        this.lengthUnit = lengthUnit;
        this.expireTime = expireTime;
        this.applyTrialChance = applyTrialChance;
        this.favoriteItemLimit = favoriteItemLimit;
        this.favoriteItemCount = favoriteItemCount;
        this.expirationPolicy = expirationPolicy;
        this.serviceFlag = serviceFlag;
        this.eligible = eligible;
        this.hidden = hidden;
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

    public int getApplyTrialChance() {
        return applyTrialChance;
    }

    public int getExpirationPolicy() {
        return expirationPolicy;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getFavoriteItemCount() {
        return favoriteItemCount;
    }

    public int getFavoriteItemLimit() {
        return favoriteItemLimit;
    }

    public Long getRecordId() {
        return recordId;
    }

    public int getEligible() {
        return eligible;
    }

    public int getHidden() {
        return hidden;
    }

    public int getLength() {
        return length;
    }

    public String getLengthUnit() {
        return lengthUnit;
    }

    public String getLevel() {
        return level;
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

    public void setApplyTrialChance(int applyTrialChance) {
        this.applyTrialChance = applyTrialChance;
    }

    public void setExpirationPolicy(int expirationPolicy) {
        this.expirationPolicy = expirationPolicy;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setFavoriteItemCount(int favoriteItemCount) {
        this.favoriteItemCount = favoriteItemCount;
    }

    public void setFavoriteItemLimit(int favoriteItemLimit) {
        this.favoriteItemLimit = favoriteItemLimit;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setEligible(int eligible) {
        this.eligible = eligible;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setLengthUnit(String lengthUnit) {
        this.lengthUnit = lengthUnit;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return "UserServiceAllInfo{" +
                "id=" + recordId +
                ", userName='" + userName + '\'' +
                ", status='" + status + '\'' +
                ", level='" + level + '\'' +
                ", start_time=" + startTime +
                ", length=" + length +
                ", length_unit='" + lengthUnit + '\'' +
                ", expire_time=" + expireTime +
                ", apply_trial_chance=" + applyTrialChance +
                ", favorite_item_limit=" + favoriteItemLimit +
                ", favorite_item_count=" + favoriteItemCount +
                ", expiration_policy=" + expirationPolicy +
                ", serviceFlag=" + serviceFlag +
                ", is_eligible=" + eligible +
                ", is_hidden=" + hidden +
                '}';
    }
}
