/*
 * Holds one advertisement record for afinal's SQLite mapping, with one field per column. The
 * fields cover texts, four picture strings, a link, a start and end time, two int counts and a
 * deleted flag. The class declares only setters.
 */
package com.app.gotit.pojo;

import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * An advertisement from the server, stored by afinal in the "advertisement" table under the
 * server's id.
 */
@Table(name = "advertisement")
public class Advertisement {

	/**
	 * The primary key. Because it is a String, SQLite does not number it by itself, so setId gives
	 * each record its value.
	 */
	@Id
	private String id;

	private String title;

	private String type;

	private String content;

	private String tag;

	private String picture01;

	private String picture02;

	private String picture03;

	private String picture04;

	private String linkurl;

	/**
	 * startTime and endTime are java.util.Date values, like the three timestamps below.
	 */
	private Date startTime;

	private Date endTime;

	private int state;

	private int click;

	private Date publishedTime;

	private Date createdTime;

	private Date updatedTime;

	private int deletedFlag;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setPicture01(String picture01) {
		this.picture01 = picture01;
	}

	public void setPicture02(String picture02) {
		this.picture02 = picture02;
	}

	public void setPicture03(String picture03) {
		this.picture03 = picture03;
	}

	public void setPicture04(String picture04) {
		this.picture04 = picture04;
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

	public void setClick(int click) {
		this.click = click;
	}

	public void setPublishedTime(Date publishedTime) {
		this.publishedTime = publishedTime;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}

	public void setUpdatedTime(Date updatedTime) {
		this.updatedTime = updatedTime;
	}

	public void setDeletedFlag(int deletedFlag) {
		this.deletedFlag = deletedFlag;
	}
}
