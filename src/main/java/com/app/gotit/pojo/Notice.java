/*
 * Local copy of a server notice: display text, picture, link, a validity window, counters and
 * times. It has the same fields as NoticeVo, but its times are Date here and text there. type,
 * kind, tag, linkurl, startTime, endTime, state, publishedTime and deletedFlag have setters only,
 * so this class can be filled with them but cannot report them back.
 */
package com.app.gotit.pojo;

import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A system notice from the server, stored by afinal in the "notice" table under the server's id.
 */
@Table(name = "notice")
public class Notice {

	/**
	 * Holds the server's id, so two saved copies of one notice share the same key.
	 */
	@Id
	private String id;

	private String title;

	// 0 opens the notice page, 1 opens linkurl
	private String type;

	/**
	 * Free text with a setter only; the class gives it no meaning.
	 */
	private String kind;

	private String content;

	private String tag;

	private String picture;

	private String linkurl;

	/**
	 * startTime and endTime bound the notice's window; nothing here checks that the start comes
	 * before the end.
	 */
	private Date startTime;

	private Date endTime;

	private int state;

	/**
	 * An int counter with a getter and setter only, so adding a click means get, add one, set (4
	 * becomes 5).
	 */
	private int click;

	private Date publishedTime;

	private Date createdTime;

	private Date updatedTime;

	/**
	 * Write-only here, so a loaded Notice cannot report whether it is marked deleted.
	 */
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

	public void setType(String type) {
		this.type = type;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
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
