/*
 * A vote as parsed from server JSON, with the same fields as Vote but with the four times as text.
 * It has full getters and setters, unlike Vote, where most fields are write-only, so content,
 * window, state and multipleFlag can be read here.
 */
package com.app.gotit.pojo.vo;

/**
 * A vote as the server sends it (JSON); times are epoch milliseconds as text.
 */
public class VoteVo {

	private String id;

	private String title;

	private String content;

	/**
	 * Millisecond text; compare numerically, since as strings "999" sorts after "1000".
	 */
	private String startTime;

	private String endTime;

	/**
	 * Plain int that is copied into Vote.state without conversion.
	 */
	private int state;

	private int click;

	/**
	 * Int flag; Vote keeps it without a getter, so this is the copy that can be read.
	 */
	private int multipleFlag;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public int getMultipleFlag() {
		return multipleFlag;
	}

	public void setMultipleFlag(int multipleFlag) {
		this.multipleFlag = multipleFlag;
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
