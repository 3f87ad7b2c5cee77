/*
 * Local account record holding the login identity, hashed password, profile, verification flags,
 * lock state, and registration and last-use times. Every field except channel has a getter and
 * setter; channel is write-only. All fields are String, int or Date, which are serializable
 * themselves, so the whole object can be written out as bytes. For loginId "amy" and password "pw"
 * the hashed input is "amypw", so changing loginId changes the stored hash too.
 */
package com.app.gotit.pojo;

import java.io.Serializable;
import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * The user's account, stored by afinal in the "user" table; Serializable because it travels in a
 * Bundle.
 */
@Table(name = "user")
public class User implements Serializable {

	/**
	 * Fixed at 1, so adding a field keeps older serialized forms readable; the new field just
	 * takes its default value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * String key with no autoincrement, so the caller assigns it before saving.
	 */
	@Id
	private String id;

	private String loginId;

	// md5(loginId + password)
	private String passwd;

	/**
	 * province and city are ints, so an unset one reads as 0 rather than null.
	 */
	private int province;

	private int city;

	private String nickname;

	private int userType;

	private int userLevel;

	private int gender;

	/**
	 * Text, unlike regdate and lastTime, which are Date.
	 */
	private String birthday;

	private String face;

	private String email;

	private String phoneNumber;

	/**
	 * phoneVerified and emailVerified are int flags that default to 0 until they are set.
	 */
	private int phoneVerified;

	private int emailVerified;

	// only users with lockState 0 are uploaded
	private int lockState = 0;

	private String channel;

	/**
	 * Date here, while UserVo carries the same value as yyyy-MM-dd HH:mm:ss text, so copying from
	 * UserVo means parsing with that pattern.
	 */
	private Date regdate;

	private Date lastTime;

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

	public int getProvince() {
		return province;
	}

	public void setProvince(int province) {
		this.province = province;
	}

	public int getCity() {
		return city;
	}

	public void setCity(int city) {
		this.city = city;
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

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public int getPhoneVerified() {
		return phoneVerified;
	}

	public void setPhoneVerified(int phoneVerified) {
		this.phoneVerified = phoneVerified;
	}

	public int getEmailVerified() {
		return emailVerified;
	}

	public void setEmailVerified(int emailVerified) {
		this.emailVerified = emailVerified;
	}

	public int getLockState() {
		return lockState;
	}

	public void setLockState(int lockState) {
		this.lockState = lockState;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public Date getRegdate() {
		return regdate;
	}

	public void setRegdate(Date regdate) {
		this.regdate = regdate;
	}

	public Date getLastTime() {
		return lastTime;
	}

	public void setLastTime(Date lastTime) {
		this.lastTime = lastTime;
	}
}
