/*
 * Records which choice a user picked in which vote. voteId matches Vote.id and userItems holds a
 * VoteItems id. userId is write-only. Each row holds one chosen id.
 */
package com.app.gotit.pojo;

import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * One vote cast by the user, stored by afinal in the "vote_record" table.
 */
@Table(name = "vote_record")
public class VoteRecord {

	@Id
	private String id;

	private String userId;

	/**
	 * Together with userId, identifies a user's ballot; nothing here enforces one row per pair.
	 */
	private String voteId;

	// id of the chosen VoteItems
	private String userItems;

	/**
	 * Null until set; no default time is filled in.
	 */
	private Date createdTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getVoteId() {
		return voteId;
	}

	public void setVoteId(String voteId) {
		this.voteId = voteId;
	}

	public String getUserItems() {
		return userItems;
	}

	public void setUserItems(String userItems) {
		this.userItems = userItems;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}
}
