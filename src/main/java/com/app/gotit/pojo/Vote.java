/*
 * Local copy of a server vote: title, text, an open window, state, a click count, a flag for
 * multiple choices, and times. It has the same fields as VoteVo, with Date in place of the text
 * times. content, startTime, endTime, state, multipleFlag, publishedTime and deletedFlag are
 * write-only here.
 */
package com.app.gotit.pojo;

import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A vote from the server, stored by afinal in the "vote" table under the server's id.
 */
@Table(name = "vote")
public class Vote {

	/**
	 * Holds the server's id; VoteItems.voteId and VoteRecord.voteId point at it.
	 */
	@Id
	private String id;

	private String title;

	private String content;

	private Date startTime;

	private Date endTime;

	// 1 open
	private int state;

	/**
	 * An int counter with a getter and setter, so a click means get, add one, set.
	 */
	private int click;

	/**
	 * An int flag with no getter here; VoteVo exposes the same value.
	 */
	private int multipleFlag;

	private Date publishedTime;

	private Date createdTime;

	private Date updatedTime;

	private int deletedFlag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getClick() {
		return click;
	}

	public void setClick(int click) {
		this.click = click;
	}

	public void setMultipleFlag(int multipleFlag) {
		this.multipleFlag = multipleFlag;
	}

	public void setPublishedTime(Date publishedTime) {
		this.publishedTime = publishedTime;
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

	public void setDeletedFlag(int deletedFlag) {
		this.deletedFlag = deletedFlag;
	}
}
