/*
 * Carries the signed-in user as the server returns it: identity, password hash, type, level,
 * gender, lock state, channel and two times as text. It lacks province, city, birthday, face,
 * email, phone and the verification flags, so a User built only from it keeps those at null or 0.
 */
package com.app.gotit.pojo.vo;

/**
 * The user as the server sends it after sign-in (JSON); times are yyyy-MM-dd HH:mm:ss text.
 */
public class UserVo {

	private String id;

	private String loginId;

	/**
	 * Text that maps to User.passwd, which holds the md5 of loginId plus password.
	 */
	private String passwd;

	private String nickname;

	private int userType;

	private int userLevel;

	private int gender;

	/**
	 * An int like User.lockState, so it copies across without conversion.
	 */
	private int lockState;

	private String channel;

	/**
	 * Text that needs parsing with the yyyy-MM-dd HH:mm:ss pattern to become User's Date.
	 */
	private String regdate;

	/**
	 * Same text format as regdate.
	 */
	private String lastTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getLockState() {
		return lockState;
	}

	public void setLockState(int lockState) {
		this.lockState = lockState;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getRegdate() {
		return regdate;
	}

	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}
}
