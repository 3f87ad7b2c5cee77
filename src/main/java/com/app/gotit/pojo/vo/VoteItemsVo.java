/*
 * One vote choice as parsed from server JSON. It matches VoteItems field for field, except that
 * createdTime and updatedTime are text here and Date there. Unlike VoteItems, every field can be
 * read back.
 */
package com.app.gotit.pojo.vo;

/**
 * A vote choice as the server sends it (JSON); times are epoch milliseconds as text.
 */
public class VoteItemsVo {

	private String id;

	private String voteId;

	private String title;

	/**
	 * Orders the choices within one voteId.
	 */
	private int displayOrder;

	/**
	 * A double tally, so a count of 12 is held as 12.0.
	 */
	private double rate;

	private String createdTime;

	private String updatedTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVoteId() {
		return voteId;
	}

	public void setVoteId(String voteId) {
		this.voteId = voteId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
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
}
