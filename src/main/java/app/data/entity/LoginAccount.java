/*
 * Holds seventeen values of one login account: names, token data, app id and key, contact details
 * and two boolean login options. Every field except recordId is public, so callers can change
 * values directly or through the setters with the same effect, and neither path guards the values.
 * toString prints all seventeen fields on one line.
 */
package app.data.entity;

public class LoginAccount {
    /**
     * The only private field: it changes only through the constructor or setRecordId, and as a
     * boxed Long it is null until assigned.
     */
    private Long recordId;

    /**
     * Because these fields are public, direct writes bypass the setters entirely; any check or
     * side effect added to a setter would not cover them.
     */
    public String nameType;

    public String tokenType;

    public String name;

    public String openId;

    public String token;

    public int appId;

    public String appKey;

    public String uid;

    public String bid;

    public String username;

    public String nickname;

    public String email;

    public String phone;

    /**
     * curtime is a String, not a numeric time, and nothing in this class parses or validates it.
     */
    public String curtime;

    /**
     * The two flags are read through isAutoLogin and isThirdPartyLogin, while the fields
     * themselves drop the is prefix; both are false after the empty constructor.
     */
    public boolean autoLogin;

    public boolean thirdPartyLogin;

    /**
     * Takes seventeen positional arguments in field order, thirteen of them Strings, so swapping
     * neighbours such as name and openId, or uid and bid, compiles but stores values in the wrong
     * fields.
     */
    public LoginAccount(Long recordId, String nameType, String tokenType, String name, String openId, String token, int appId, String appKey, String uid, String bid, String username, String nickname, String email, String phone, String curtime, boolean autoLogin, boolean thirdPartyLogin) {
        this.recordId = recordId;
        this.nameType = nameType;
        this.tokenType = tokenType;
        this.name = name;
        this.openId = openId;
        this.token = token;
        this.appId = appId;
        this.appKey = appKey;
        this.uid = uid;
        this.bid = bid;
        this.username = username;
        this.nickname = nickname;
        this.email = email;
        this.phone = phone;
        this.curtime = curtime;
        this.autoLogin = autoLogin;
        this.thirdPartyLogin = thirdPartyLogin;
    }

    /**
     * Leaves appId at 0, both flags false, and recordId and every String null.
     */
    public LoginAccount() {
    }

    public void setNameType(String nameType) {
        this.nameType = nameType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getBid() {
        return bid;
    }

    public String getCurtime() {
        return curtime;
    }

    public String getEmail() {
        return email;
    }

    public Long getRecordId() {
        return recordId;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public boolean isThirdPartyLogin() {
        return thirdPartyLogin;
    }

    public String getName() {
        return name;
    }

    public String getNameType() {
        return nameType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setCurtime(String curtime) {
        this.curtime = curtime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setThirdPartyLogin(boolean thirdPartyLogin) {
        this.thirdPartyLogin = thirdPartyLogin;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // The keys are fixed text that differs from the field names: for example, nameType prints
        // as name_stype and autoLogin as isAutoLogin, so renaming a field leaves this output
        // unchanged.
        return "TabUserLoginSp{" +
                "id=" + recordId +
                ", name_stype='" + nameType + '\'' +
                ", token_stype='" + tokenType + '\'' +
                ", name='" + name + '\'' +
                ", open_id='" + openId + '\'' +
                ", token='" + token + '\'' +
                ", app_id=" + appId +
                ", app_key='" + appKey + '\'' +
                ", uid='" + uid + '\'' +
                ", bid='" + bid + '\'' +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", curtime='" + curtime + '\'' +
                ", isAutoLogin=" + autoLogin +
                ", isThirdPartyLogin=" + thirdPartyLogin +
                '}';
    }
}
