/*
 * Keeps one search entry: who searched, the query text and when. userId has a setter and no
 * getter, so this class can record the owner but not report it.
 */
package com.app.gotit.pojo;

import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * One Baidu search of the user, stored by afinal in the "baidu_record" table.
 */
@Table(name = "baidu_record")
public class BaiduRecord {

	@Id
	private String id;

	private String userId;

	// the search words
	private String content;

	/**
	 * Null until setCreatedTime is called; nothing here stamps the current time.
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}
}
