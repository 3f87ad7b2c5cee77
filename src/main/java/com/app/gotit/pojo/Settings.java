/*
 * Holds one user's app settings as a row of the "settings" table, mapped through the afinal SQLite
 * annotations with id as primary key. Each option is an int code whose default comes from its
 * initializer, so a fresh object has autoBackup, wifiBackup and clearCycle at 0 and language and
 * handHabit at 1. updatedTime stays null until a caller sets it.
 */
package com.app.gotit.pojo;

import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "settings")
public class Settings {

	@Id
	private String id;
	
	/**
	 * Links the row to its user; nothing in this class checks that it is set.
	 */
	private String userId;
	
	//是否自动备份
	private int autoBackup = 0;
	
	//账号同步区域一>是否wifi备份
	private int wifiBackup = 0;
	
	//账号同步区域二
	//语言
	private int language = 1;
	
	//清理周期
	private int clearCycle = 0;
	
	//输入习惯
	private int handHabit = 1;
	
	//修改时间
	private Date updatedTime;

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

	public int getAutoBackup() {
		return autoBackup;
	}

	public void setAutoBackup(int autoBackup) {
		this.autoBackup = autoBackup;
	}

	public int getWifiBackup() {
		return wifiBackup;
	}

	public void setWifiBackup(int wifiBackup) {
		this.wifiBackup = wifiBackup;
	}

	public int getLanguage() {
		return language;
	}

	public void setLanguage(int language) {
		this.language = language;
	}

	public int getClearCycle() {
		return clearCycle;
	}

	public void setClearCycle(int clearCycle) {
		this.clearCycle = clearCycle;
	}

	public int getHandHabit() {
		return handHabit;
	}

	public void setHandHabit(int handHabit) {
		this.handHabit = handHabit;
	}

	public Date getUpdatedTime() {
		return updatedTime;
	}

	public void setUpdatedTime(Date updatedTime) {
		this.updatedTime = updatedTime;
	}
	
}
