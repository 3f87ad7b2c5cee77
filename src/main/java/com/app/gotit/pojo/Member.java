/*
 * Demo entity whose fields are mostly write-only. phoneNum, idcard and displayorder have setters
 * but no getters, and id has only a getter, because its value comes from the database rather than
 * from the caller.
 */
package com.app.gotit.pojo;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Demo member row, stored by afinal in the "Member" table; the int id is left 0 so SQLite assigns
 * it.
 */
@Table(name = "Member")
public class Member {

	@Id
	private int id;

	private String name;

	/**
	 * Stored as given; nothing in this class hashes or checks it.
	 */
	private String password;

	private String phoneNum;

	private String idcard;

	/**
	 * Plain text column with a getter and setter and no other use in this class.
	 */
	private String yesrsss;

	// list position, used by the drag demo
	private int displayorder;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getYesrsss() {
		return yesrsss;
	}

	public void setYesrsss(String yesrsss) {
		this.yesrsss = yesrsss;
	}

	public void setDisplayorder(int displayorder) {
		this.displayorder = displayorder;
	}
}
