/*
 * Carries one advertisement as parsed from the server's JSON: text, up to four picture references,
 * a link, a time window, state, counters and times. Every field has a getter and setter, so a
 * mapper that works by property name can fill and read every field. Times stay text here, so using
 * them as dates means parsing the milliseconds first; for example, "1000" is one second after the
 * epoch.
 */
package com.app.gotit.pojo.vo;

/**
 * An advertisement as the server sends it (JSON); times are epoch milliseconds as text.
 */
public class AdvertisementVo {

	private String id;

	private String title;

	/**
	 * Text whose values are not interpreted in this class.
	 */
	private String type;

	private String content;

	private String tag;

	/**
	 * Four fixed slots rather than a list; a slot that is not set stays null.
	 */
	private String picture01;

	private String picture02;

	private String picture03;

	private String picture04;

	/**
	 * Text as received; nothing here checks its form.
	 */
	private String linkurl;

	/**
	 * Text, so ordering start and end needs numeric parsing first, because comparing as strings
	 * fails when the lengths differ: "999" sorts after "1000".
	 */
	private String startTime;

	private String endTime;

	/**
	 * An int, so it cannot be null, unlike the String fields; a missing value reads as 0.
	 */
	private int state;

	/**
	 * Click count as an int, read and written through a plain getter and setter.
	 */
	private int click;

	/**
	 * Same millisecond text as startTime and needs the same parsing.
	 */
	private String publishedTime;

	private String createdTime;

	private String updatedTime;

	/**
	 * Int flag that defaults to 0 when not set.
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

	public String getPicture01() {
		return picture01;
	}

	public void setPicture01(String picture01) {
		this.picture01 = picture01;
	}

	public String getPicture02() {
		return picture02;
	}

	public void setPicture02(String picture02) {
		this.picture02 = picture02;
	}

	public String getPicture03() {
		return picture03;
	}

	public void setPicture03(String picture03) {
		this.picture03 = picture03;
	}

	public String getPicture04() {
		return picture04;
	}

	public void setPicture04(String picture04) {
		this.picture04 = picture04;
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
