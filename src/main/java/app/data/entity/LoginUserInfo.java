/*
 * Mutable holder for one login record. It has an id, openId and tinyId, two password strings, a
 * login time, three ints named userIsLogined, userIsThirdPartyLogined and passIsMd5, and email,
 * userName, bid and uid strings. There are three constructors. The full thirteen-argument one sets
 * everything. A nine-argument one sets the login details but leaves id, bid, uid and userIsLogined
 * at their defaults. The no-argument one leaves every field for the setters. Getters return fields
 * unchanged.
 */
package app.data.entity;

public class LoginUserInfo {

    private Long id;
    private String openId;
    private String tinyId;
    private String passWord;
    private String passWdForDisplay;
    private String loginTime;
    /**
     * These three are ints rather than booleans, so any value is kept; nothing here limits them to
     * 0 or 1.
     */
    private int    userIsLogined;
    private int    userIsThirdPartyLogined;
    /**
     * passIsMd5 is only a stored int; this class neither hashes passWord nor checks it against
     * this value.
     */
    private int    passIsMd5;

    private String  email;
    private String  userName;
    private String  bid;
    private String  uid;

    /**
     * Arguments follow field order. passWord and passWdForDisplay are adjacent strings, as are
     * email, userName, bid and uid, so a swapped pair compiles without error.
     */
    public LoginUserInfo(Long id, String openId, String tinyId,
                         String passWord, String passWdForDisplay, String loginTime,
                         int userIsLogined, int userIsThirdPartyLogined, int passIsMd5,
                         String email, String userName, String bid, String uid) {
        this.id = id;
        this.openId = openId;
        this.tinyId = tinyId;
        this.passWord = passWord;
        this.passWdForDisplay = passWdForDisplay;
        this.loginTime = loginTime;
        this.userIsLogined = userIsLogined;
        this.userIsThirdPartyLogined = userIsThirdPartyLogined;
        this.passIsMd5 = passIsMd5;
        this.email = email;
        this.userName = userName;
        this.bid = bid;
        this.uid = uid;
    }


    /**
     * Argument order differs from the full constructor: userName comes first, and email follows
     * loginTime. For example, the first argument here becomes userName, whereas the full
     * constructor takes userName eleventh. id, bid and uid stay null and userIsLogined stays 0.
     */
    public LoginUserInfo(String userName,String openId, String tinyId, String passWord,
                         String passWdForDisplay, String loginTime, String email,
                         int userIsThirdPartyLogined, int passIsMd5) {
        this.userName = userName;
        this.openId = openId;
        this.tinyId = tinyId;
        this.passWord = passWord;
        this.passWdForDisplay = passWdForDisplay;
        this.loginTime = loginTime;
        this.email = email;
        this.userIsThirdPartyLogined = userIsThirdPartyLogined;
        this.passIsMd5 = passIsMd5;
    }

    /**
     * Leaves id and every String null and the three ints at 0.
     */
    public LoginUserInfo() {
    }

    public String getBid() {
        return bid;
    }

    public String getEmail() {
        return email;
    }

    public Long getId() {
        return id;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public String getOpenId() {
        return openId;
    }

    public int getPassIsMd5() {
        return passIsMd5;
    }

    public String getPassWdForDisplay() {
        return passWdForDisplay;
    }

    public String getPassWord() {
        return passWord;
    }

    public String getTinyId() {
        return tinyId;
    }

    public String getUid() {
        return uid;
    }

    public int getUserIsLogined() {
        return userIsLogined;
    }

    public int getUserIsThirdPartyLogined() {
        return userIsThirdPartyLogined;
    }

    public String getUserName() {
        return userName;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPassIsMd5(int passIsMd5) {
        this.passIsMd5 = passIsMd5;
    }

    public void setPassWdForDisplay(String passWdForDisplay) {
        this.passWdForDisplay = passWdForDisplay;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setTinyId(String tinyId) {
        this.tinyId = tinyId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserIsLogined(int userIsLogined) {
        this.userIsLogined = userIsLogined;
    }

    public void setUserIsThirdPartyLogined(int userIsThirdPartyLogined) {
        this.userIsThirdPartyLogined = userIsThirdPartyLogined;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Lists all thirteen fields in declaration order, with strings quoted and ints bare. The
     * prefix is a fixed literal that does not follow the class name.
     */
    @Override
    public String toString() {
        return "TabLoginUserInfo{" +
                "id=" + id +
                ", openId='" + openId + '\'' +
                ", tinyId='" + tinyId + '\'' +
                ", passWord='" + passWord + '\'' +
                ", passWdForDisplay='" + passWdForDisplay + '\'' +
                ", loginTime='" + loginTime + '\'' +
                ", userIsLogined=" + userIsLogined +
                ", userIsThirdPartyLogined=" + userIsThirdPartyLogined +
                ", passIsMd5=" + passIsMd5 +
                ", email='" + email + '\'' +
                ", userName='" + userName + '\'' +
                ", bid='" + bid + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }

}
