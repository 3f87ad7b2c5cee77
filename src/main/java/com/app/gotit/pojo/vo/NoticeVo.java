/*
 * Carries a notice as parsed from server JSON, with the same fields as Notice but every time as
 * text. Its full set of getters and setters lets it be filled by property name and copied into a
 * Notice, where the five time fields must become Date. It also exposes the values that Notice can
 * only be set with, such as type, kind and linkurl.
 */
package com.app.gotit.pojo.vo;

/**
 * A notice as the server sends it (JSON); times are epoch milliseconds as text.
 */
public class NoticeVo {

	/**
	 * Carries the server's id, which Notice keeps as its own key.
	 */
	private String id;

	private String title;

	/**
	 * Same text flag as Notice.type, readable here because Notice has no getter for it.
	 */
	private String type;

	private String kind;

	private String content;

	private String tag;

	private String picture;

	private String linkurl;

	/**
	 * Millisecond text; compare numerically, since as strings "999" sorts after "1000".
	 */
	private String startTime;

	private String endTime;

	private int state;

	/**
	 * An int that is copied straight into Notice.click without conversion.
	 */
	private int click;

	private String publishedTime;

	private String createdTime;

	/**
	 * The fifth time field; like the others, it needs parsing before it can become Notice's Date.
	 */
	private String updatedTime;

	/**
	 * Int flag, readable here though write-only on Notice.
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getKind() {
		return kind;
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

	public String getTag() {
		return tag;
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

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getState() {
		return state;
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

	public String getPublishedTime() {
		return publishedTime;
	}

	public void setPublishedTime(String publishedTime) {
		this.publishedTime = publishedTime;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getUpdatedTime() {
		return updatedTime;
	}

	public void setUpdatedTime(String updatedTime) {
		this.updatedTime = updatedTime;
	}

	public int getDeletedFlag() {
		return deletedFlag;
	}

	public void setDeletedFlag(int deletedFlag) {
		this.deletedFlag = deletedFlag;
	}
}
