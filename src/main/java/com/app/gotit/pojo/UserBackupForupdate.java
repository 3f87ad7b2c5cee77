/*
 * Maps the "user_backup_forupdate" table through afinal's @Table: a row tied to a user id, with a
 * separate int field for each kind of data, such as thing, reminder, note, settings, user, log,
 * notice, vote and advice records. The class does not define what each int value means; every int
 * starts at 0 by Java default, and the class only stores and returns the values.
 */
package com.app.gotit.pojo;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "user_backup_forupdate")
public class UserBackupForupdate {
	public String id;
	private String userId;
	
	/**
	 * Each int field below has one getter and setter of the same name, and none of them checks the
	 * value passed in.
	 */
	private int thing;
	private int reminder;
	private int note;
	private int settings;
	
	private int user;
	private int log;
	
	private int notice;
	private int noticeRecord;
	
	private int voteRecord;
	private int vote;
	private int voteItems;
	
	private int advertisementRecord;
	private int baiduRecord;
	
	private int advice;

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

	public int getThing() {
		return thing;
	}

	public void setThing(int thing) {
		this.thing = thing;
	}

	public int getReminder() {
		return reminder;
	}

	public void setReminder(int reminder) {
		this.reminder = reminder;
	}

	public int getNote() {
		return note;
	}

	public void setNote(int note) {
		this.note = note;
	}

	public int getSettings() {
		return settings;
	}

	public void setSettings(int settings) {
		this.settings = settings;
	}

	public int getUser() {
		return user;
	}

	public void setUser(int user) {
		this.user = user;
	}

	public int getLog() {
		return log;
	}

	public void setLog(int log) {
		this.log = log;
	}

	public int getNotice() {
		return notice;
	}

	public void setNotice(int notice) {
		this.notice = notice;
	}

	public int getNoticeRecord() {
		return noticeRecord;
	}

	public void setNoticeRecord(int noticeRecord) {
		this.noticeRecord = noticeRecord;
	}

	public int getVoteRecord() {
		return voteRecord;
	}

	public void setVoteRecord(int voteRecord) {
		this.voteRecord = voteRecord;
	}

	public int getVote() {
		return vote;
	}

	public void setVote(int vote) {
		this.vote = vote;
	}

	public int getVoteItems() {
		return voteItems;
	}

	public void setVoteItems(int voteItems) {
		this.voteItems = voteItems;
	}

	public int getAdvertisementRecord() {
		return advertisementRecord;
	}

	public void setAdvertisementRecord(int advertisementRecord) {
		this.advertisementRecord = advertisementRecord;
	}

	public int getBaiduRecord() {
		return baiduRecord;
	}

	public void setBaiduRecord(int baiduRecord) {
		this.baiduRecord = baiduRecord;
	}

	public int getAdvice() {
		return advice;
	}

	public void setAdvice(int advice) {
		this.advice = advice;
	}

	
}
