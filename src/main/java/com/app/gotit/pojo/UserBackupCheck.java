/*
 * One row per user that tracks whether local data changed since the last backup. lastSyncTime has
 * a getter but no setter, and userId has a setter but no getter, so this class cannot change
 * lastSyncTime or report whose row it is.
 */
package com.app.gotit.pojo;

import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Backup state of one user, stored by afinal in the "user_backup_check" table.
 */
@Table(name = "user_backup_check")
public class UserBackupCheck {

	@Id
	private String id;

	private String userId;

	// 1 while there are changes not yet backed up, else 0
	private int updateFlag;

	/**
	 * Time of the latest change, kept apart from lastSyncTime.
	 */
	private Date updateTime;

	private Date lastSyncTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getUpdateFlag() {
		return updateFlag;
	}

	public void setUpdateFlag(int updateFlag) {
		this.updateFlag = updateFlag;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Date getLastSyncTime() {
		return lastSyncTime;
	}
}
