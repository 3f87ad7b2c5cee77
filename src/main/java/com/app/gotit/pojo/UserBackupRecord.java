/*
 * Records one log row per backup attempt, holding who ran it, when, a success flag and a free-text
 * note. The class has setters only, so it is built and saved but never read back through its own
 * methods. successFlag is an Integer rather than an int, so it stays null until it is set.
 */
package com.app.gotit.pojo;

import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Log line of one backup run, stored by afinal in the "user_backup_record" table.
 */
@Table(name = "user_backup_record")
public class UserBackupRecord {

	@Id
	private String id;

	private String userId;

	// 1 success, 0 otherwise
	private Integer successFlag;

	private Date syncTime;

	private String note;

	public void setId(String id) {
		this.id = id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setSuccessFlag(Integer successFlag) {
		this.successFlag = successFlag;
	}

	public void setSyncTime(Date syncTime) {
		this.syncTime = syncTime;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
