/*
 * Links one user to one notice they opened, with the time it happened. noticeId matches Notice.id.
 * Every field has a getter and setter. Nothing in this class stops two rows for the same user and
 * notice.
 */
package com.app.gotit.pojo;

import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * One view of a notice by the user, stored by afinal in the "notice_record" table.
 */
@Table(name = "notice_record")
public class NoticeRecord {

	@Id
	private String id;

	private String userId;

	private String noticeId;

	/**
	 * Null until set; no default time is filled in.
	 */
	private Date createdTime;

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

	public String getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}
}
