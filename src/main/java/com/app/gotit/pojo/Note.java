/*
 * A user's note with a title, text, one picture reference, five has* content flags, a soft-delete
 * flag and created and updated times. Every field has a paired getter and setter, so afinal can
 * fill and read every column. deletedFlag is the only field with an explicit initializer; the has*
 * flags rely on Java's default of 0.
 */
package com.app.gotit.pojo;

import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A note of the user, stored by afinal in the "note" table; the id is assigned by the caller.
 */
@Table(name = "note")
public class Note {

	@Id
	private String id;

	private String userId;

	private String title;

	private String content;

	/**
	 * A single String, so through this field a note refers to at most one picture.
	 */
	private String picture;

	// has* flags: 1 when the note holds that kind of content, else 0
	private int hasWord;

	/**
	 * Example: a note with text and one photo has hasWord 1 and hasPicture 1, and the other three
	 * flags 0.
	 */
	private int hasPicture;

	private int hasRecord;

	private int hasHandwriting;

	private int hasScrawl;

	/**
	 * createdTime and updatedTime are independent; setting one never touches the other, so an edit
	 * has to refresh updatedTime on its own.
	 */
	private Date createdTime;

	private Date updatedTime;

	// 0 kept, 1 deleted; the lists show only 0, so a new note starts at 0
	private int deletedFlag = 0;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public int getHasWord() {
		return hasWord;
	}

	public void setHasWord(int hasWord) {
		this.hasWord = hasWord;
	}

	public int getHasPicture() {
		return hasPicture;
	}

	public void setHasPicture(int hasPicture) {
		this.hasPicture = hasPicture;
	}

	public int getHasRecord() {
		return hasRecord;
	}

	public void setHasRecord(int hasRecord) {
		this.hasRecord = hasRecord;
	}

	public int getHasHandwriting() {
		return hasHandwriting;
	}

	public void setHasHandwriting(int hasHandwriting) {
		this.hasHandwriting = hasHandwriting;
	}

	public int getHasScrawl() {
		return hasScrawl;
	}

	public void setHasScrawl(int hasScrawl) {
		this.hasScrawl = hasScrawl;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}

	public Date getUpdatedTime() {
		return updatedTime;
	}

	public void setUpdatedTime(Date updatedTime) {
		this.updatedTime = updatedTime;
	}

	public int getDeletedFlag() {
		return deletedFlag;
	}

	public void setDeletedFlag(int deletedFlag) {
		this.deletedFlag = deletedFlag;
	}
}
