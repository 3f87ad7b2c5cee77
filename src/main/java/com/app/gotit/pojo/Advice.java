/*
 * Holds one feedback message with its author, text, time, client IP and two int status fields,
 * each mapped by afinal to a column of the annotated table. userId has a setter but no getter, so
 * the author can be written here but not read back through this class.
 */
package com.app.gotit.pojo;

import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Advice sent by the user, stored by afinal in the "Advice" table.
 */
@Table(name = "Advice")
public class Advice {

	/**
	 * String key: afinal generates values only for int ids, so the caller sets this before saving.
	 */
	@Id
	private String id;

	private String userId;

	private String content;

	private Date createdTime;

	private String loginIp;

	/**
	 * Plain int, so an Advice built without setState reads 0.
	 */
	private int state;

	/**
	 * Also an int defaulting to 0; the class puts no limit on its values.
	 */
	private int deletedFlag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}

	public String getLoginIp() {
		return loginIp;
	}

	public void setLoginIp(String loginIp) {
		this.loginIp = loginIp;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getDeletedFlag() {
		return deletedFlag;
	}

	public void setDeletedFlag(int deletedFlag) {
		this.deletedFlag = deletedFlag;
	}
}
