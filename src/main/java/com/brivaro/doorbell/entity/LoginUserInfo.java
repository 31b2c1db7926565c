/*
 * Record of a user login: id, user name, openId, tinyId, the password and a separate display form
 * of it, login time, email, and int flags for logged-in state, third-party login and passIsMd5.
 * Build it empty and fill it through setters, or use the eight-argument constructor.
 */
package com.brivaro.doorbell.entity;

/**
 * Login record; passIsMd5 has no getter here.
 */
public class LoginUserInfo {

    private int id;
    private String userName;
    private String openId;
    private String tinyId;
    /**
     * passWord and passWdForDisplay are kept apart; setting one does not change the other.
     */
    private String passWord;
    private String passWdForDisplay;
    private String loginTime;
    private String email;
    /**
     * These flags are ints, not booleans, and each starts at 0 after the empty constructor.
     */
    private int userIsLogined;
    private int userIsThirdPartyLogined;
    private int passIsMd5;

	/**
	 * Leaves every String null and every int 0 until the setters fill them.
	 */
	public LoginUserInfo() {
	}

	/** A row of the login table, as LoginUserInfoService reads it. */
	public LoginUserInfo(int id, String userName, String passWord, String passWdForDisplay, String loginTime,
			String email, int userIsLogined, int passIsMd5) {
		// Arguments run id, userName, passWord, passWdForDisplay, loginTime, email, userIsLogined,
		// passIsMd5. openId, tinyId and userIsThirdPartyLogined are not taken, so they stay null,
		// null and 0.
		this.id = id;
		this.userName = userName;
		this.passWord = passWord;
		this.passWdForDisplay = passWdForDisplay;
		this.loginTime = loginTime;
		this.email = email;
		this.userIsLogined = userIsLogined;
		this.passIsMd5 = passIsMd5;
	}

	public int getId() {
		return id;
	}
    
    
    
	public String getEmail() {
		return email;
	}
	public String getLoginTime() {
		return loginTime;
	}
	public String getOpenId() {
		return openId;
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
	public int getUserIsLogined() {
		return userIsLogined;
	}
	public int getUserIsThirdPartyLogined() {
		return userIsThirdPartyLogined;
	}
	public String getUserName() {
		return userName;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	/**
	 * After construction, this setter is the only way to change passIsMd5.
	 */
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
	public void setUserIsThirdPartyLogined(int userIsThirdPartyLogined) {
		this.userIsThirdPartyLogined = userIsThirdPartyLogined;
	}
	public void setUserIsLogined(int userIsLogined) {
		this.userIsLogined = userIsLogined;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	@Override
	public String toString() {
		return "LoginUserInfo{" +
				"id=" + id +
				", userName='" + userName + '\'' +
				", openId='" + openId + '\'' +
				", tinyId='" + tinyId + '\'' +
				", passWord='" + passWord + '\'' +
				", passWdForDisplay='" + passWdForDisplay + '\'' +
				", loginTime='" + loginTime + '\'' +
				", email='" + email + '\'' +
				", userIsLogined=" + userIsLogined +
				", userIsThirdPartyLogined=" + userIsThirdPartyLogined +
				", passIsMd5=" + passIsMd5 +
				'}';
	}

}
