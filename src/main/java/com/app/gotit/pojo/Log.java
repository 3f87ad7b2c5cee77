/*
 * One login event per row, holding the user, client IP and time, each with a getter and setter
 * pair so afinal can both save and load every column.
 */
package com.app.gotit.pojo;

import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * One login of the user, stored by afinal in the "log" table.
 */
@Table(name = "log")
public class Log {

	/**
	 * String key with no autoincrement, so it must be set before the row is saved.
	 */
	@Id
	private String id;

	private String userId;

	private String loginIp;

	/**
	 * Null until set; the class never fills in the current time itself.
	 */
	private Date loginTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLoginIp() {
		return loginIp;
	}

	public void setLoginIp(String loginIp) {
		this.loginIp = loginIp;
	}

	public Date getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(Date loginTime) {
		this.loginTime = loginTime;
	}
}
