/*
 * Mutable holder for one limit record. It has an id, userName, userUid and userToken strings, an
 * int type, a time string, an int isLimit value, and three reserved values of String, int and
 * boolean type. There is no no-argument constructor, so every instance starts from the
 * ten-argument constructor; setters can change any field afterwards.
 */
package app.data.entity;

public class IntegralLimitInfo {

    private  Long id;
    private String userName;
    private String userUid;
    private String userToken;
    private int type;
    private String time;
    /**
     * isLimit is an int, so any value can be stored; nothing here limits it to 0 or 1. Its getter
     * is getIsLimit, not an is-prefixed boolean getter.
     */
    private int  isLimit;
    /**
     * The three reserved fields are stored and returned unchanged; no method in this class reads
     * them for any other purpose.
     */
    private String reservedStr;
    private int reservedInt;
    private boolean reservedBoolean;

    /**
     * Every caller must supply all ten values. userName, userUid and userToken are three adjacent
     * strings, so a swap between them compiles and stores the wrong value.
     */
    public IntegralLimitInfo(Long id, String userName, String userUid,
                             String userToken, int type, String time,
                             int isLimit, String reservedStr, int reservedInt,
                             boolean reservedBoolean) {
        this.id = id;
        this.userName = userName;
        this.userUid = userUid;
        this.userToken = userToken;
        this.type = type;
        this.time = time;
        this.isLimit = isLimit;
        this.reservedStr = reservedStr;
        this.reservedInt = reservedInt;
        this.reservedBoolean = reservedBoolean;
    }

    public Long getId() {
        return id;
    }

    public int getIsLimit() {
        return isLimit;
    }

    /**
     * Uses the is prefix because the field is a primitive boolean, following the JavaBeans getter
     * convention.
     */
    public boolean isReservedBoolean() {
        return reservedBoolean;
    }

    public int getReservedInt() {
        return reservedInt;
    }

    public String getReservedStr() {
        return reservedStr;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getUserUid() {
        return userUid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsLimit(int isLimit) {
        this.isLimit = isLimit;
    }

    public void setReservedBoolean(boolean reservedBoolean) {
        this.reservedBoolean = reservedBoolean;
    }

    public void setReservedInt(int reservedInt) {
        this.reservedInt = reservedInt;
    }

    public void setReservedStr(String reservedStr) {
        this.reservedStr = reservedStr;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    /**
     * Prints isLimit under the lowercase label islimit. The prefix is a fixed literal.
     */
    @Override
    public String toString() {
        return "TabIntegralLimitInfo{" +
                "id=" + id +
                ", userName='" + userName + '\'' +
                ", userUid='" + userUid + '\'' +
                ", userToken='" + userToken + '\'' +
                ", type=" + type +
                ", time='" + time + '\'' +
                ", islimit=" + isLimit +
                ", reservedStr='" + reservedStr + '\'' +
                ", reservedInt=" + reservedInt +
                ", reservedBoolean=" + reservedBoolean +
                '}';
    }
}
