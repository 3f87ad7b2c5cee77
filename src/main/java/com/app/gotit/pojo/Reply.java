/*
 * Holds an answer row with author, text, time and a delete flag. It has no accessors, so only
 * reflection or SQL can reach its fields.
 */
package com.app.gotit.pojo;

import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A reply to the user's advice, stored by afinal in the "Reply" table and read only by raw SQL.
 */
@Table(name = "Reply")
public class Reply {

	@Id
	private String id;

	private String userId;

	private String content;

	private Date createdTime;

	private int deletedFlag;
}
