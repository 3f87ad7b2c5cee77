/*
 * One choice of a vote, tied to it by voteId, with its display order and tally. voteId,
 * displayOrder and createdTime are write-only here. The tally is a double, so a count of 3 is held
 * as 3.0.
 */
package com.app.gotit.pojo;

import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * One choice of a vote, stored by afinal in the "vote_items" table under the server's id.
 */
@Table(name = "vote_items")
public class VoteItems {

	@Id
	private String id;

	private String voteId;

	private String title;

	/**
	 * Sort key among the choices of one vote; nothing here keeps it unique.
	 */
	private int displayOrder;

	// number of votes for this choice
	private double rate;

	private Date createdTime;

	/**
	 * Has a getter although createdTime does not, so only the update time can be read back.
	 */
	private Date updatedTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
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
}
