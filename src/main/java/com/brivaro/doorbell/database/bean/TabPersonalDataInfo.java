/*
 * Holds one account's profile as a flat row: identity and session fields, contact and picture
 * fields, one int per bound account type, and the credit figures. It can be built empty and filled
 * through setters, or built in one step through the all-fields constructor. That constructor's
 * seventeen arguments follow the field order below, so callers must pass them in exactly that
 * order.
 */
package com.brivaro.doorbell.database.bean;

/**
 * 数据库实体类: the signed-in account's profile, bound third-party accounts and credit level, one row per user name.
 */
public class TabPersonalDataInfo {

    /**
     * id is a boxed Long, so an unset id is null rather than 0.
     */
    private Long id;
    private String name;
    private String uid;
    private String token;
    private String email;
    private String nick;
    private String phone;
    /**
     * Two picture fields are kept, head_portrait and avatar. Each is read and written on its own,
     * and nothing here keeps them in step.
     */
    private String head_portrait;
    private String avatar;
    /**
     * qq, wechat, sina and pwd are int flags rather than booleans, and their values are not
     * checked here.
     */
    private int qq;
    private int wechat;
    private int sina;
    private int pwd;
    /**
     * currentCredits, currentLevel and creditsGap are stored as given. creditsGap is not
     * recomputed from currentCredits, so a caller that changes one must update the others itself.
     */
    private int currentCredits;
    private String currentLevel;
    private int creditsGap;
    /**
     * remain is an int with no range check.
     */
    private int remain;

    public TabPersonalDataInfo(Long id, String name, String uid, String token, String email, String nick, String phone, String head_portrait, String avatar, int qq, int wechat, int sina, int pwd, int currentCredits, String currentLevel, int creditsGap, int remain) {
        this.id = id;
        this.name = name;
        this.uid = uid;
        this.token = token;
        this.email = email;
        this.nick = nick;
        this.phone = phone;
        this.head_portrait = head_portrait;
        this.avatar = avatar;
        this.qq = qq;
        this.wechat = wechat;
        this.sina = sina;
        this.pwd = pwd;
        this.currentCredits = currentCredits;
        this.currentLevel = currentLevel;
        this.creditsGap = creditsGap;
        this.remain = remain;
    }

    /**
     * The no-argument constructor leaves id and every String null and every int 0.
     */
    public TabPersonalDataInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getQq() {
        return qq;
    }

    public void setQq(int qq) {
        this.qq = qq;
    }

    public int getWechat() {
        return wechat;
    }

    public void setWechat(int wechat) {
        this.wechat = wechat;
    }

    public int getSina() {
        return sina;
    }

    public void setSina(int sina) {
        this.sina = sina;
    }

    public int getPwd() {
        return pwd;
    }

    public void setPwd(int pwd) {
        this.pwd = pwd;
    }

    public int getCurrentCredits() {
        return currentCredits;
    }

    public void setCurrentCredits(int currentCredits) {
        this.currentCredits = currentCredits;
    }

    public String getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(String currentLevel) {
        this.currentLevel = currentLevel;
    }

    public int getCreditsGap() {
        return creditsGap;
    }

    public void setCreditsGap(int creditsGap) {
        this.creditsGap = creditsGap;
    }

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }
}
