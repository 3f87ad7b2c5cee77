/*
 * Carries the same fields as Thing, but holds createdTime, updatedTime and finishedTime as Strings
 * rather than Dates, so note data can travel in text form. It has no @Table annotation, yet keeps
 * afinal's @Id on id. Defaults match Thing: the flags start at 0, except displayOrder and
 * hideFlag, which start at 1. Any conversion between the two classes, including how dates are
 * written as text, happens outside this class, which only stores values.
 */
package com.app.gotit.pojo.vo;

import net.tsz.afinal.annotation.sqlite.Id;

public class ThingVo {

	@Id
	private String id;
	
	//用户id
	private String userId;
	
	//主题
	private String title;
	
	//内容
	private String content;
	
	//完成标识(0,新建;1,完成)
	private int finishFlag = 0;
	
	//置顶标识(0,未置顶;1,置顶)
	private int topFlag = 0;
	
	//便签图片路径
	private String picture;
	
	//排序标识(1,默认排序;2,按日期排序)
	private int displayOrder = 1;
	
	//新增便签时是否还有文字(0,没有;1,有)
	private int hasWord = 0;
	
	//新增便签时是否还有图片(0,没有;1,有)
	private int hasPicture = 0;
	
	//新增便签时是否还有录音(0,没有;1,有)
	private int hasRecord = 0;
	
	//新增便签时是否还有手写(0,没有;1,有)
	private int hasHandwriting = 0;
	
	//新增便签时是否还有涂鸦(0,没有;1,有)
	private int hasScrawl = 0;
	
	//是否有设置提醒(0,没有;1,有)
	private int hasReminder = 0;
	
	//创建时间
	private String createdTime;
	
	//修改时间
	private String updatedTime;
	
	//完成时间
	private String finishedTime;
	
	//隐藏标记(0，不隐藏;1,隐藏)
	private int hideFlag = 1;
	
	//删除标记(0,不删除;1,删除)
	private int deletedFlag = 0;
	
	//便签图片Base64字符串
	private String imageBase64Str;
	
	/**
	 * Paired with imageBase64Str as in Thing; nothing here links the two.
	 */
	private String imageName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public int getFinishFlag() {
		return finishFlag;
	}

	public void setFinishFlag(int finishFlag) {
		this.finishFlag = finishFlag;
	}

	public int getTopFlag() {
		return topFlag;
	}

	public void setTopFlag(int topFlag) {
		this.topFlag = topFlag;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public int getHasWord() {
		return hasWord;
	}

	public void setHasWord(int hasWord) {
		this.hasWord = hasWord;
	}

	public int getHasPicture() {
		return hasPicture;
	}

	public void setHasPicture(int hasPicture) {
		this.hasPicture = hasPicture;
	}

	public int getHasRecord() {
		return hasRecord;
	}

	public void setHasRecord(int hasRecord) {
		this.hasRecord = hasRecord;
	}

	public int getHasHandwriting() {
		return hasHandwriting;
	}

	public void setHasHandwriting(int hasHandwriting) {
		this.hasHandwriting = hasHandwriting;
	}

	public int getHasScrawl() {
		return hasScrawl;
	}

	public void setHasScrawl(int hasScrawl) {
		this.hasScrawl = hasScrawl;
	}

	public int getHasReminder() {
		return hasReminder;
	}

	public void setHasReminder(int hasReminder) {
		this.hasReminder = hasReminder;
	}

	/**
	 * Returns the time as whatever text the caller stored; no format is checked or parsed here.
	 */
	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	/**
	 * Same as createdTime: the string is stored as given, so a null or empty value passes straight
	 * through.
	 */
	public String getUpdatedTime() {
		return updatedTime;
	}

	public void setUpdatedTime(String updatedTime) {
		this.updatedTime = updatedTime;
	}

	/**
	 * Stays null until set; a Thing's Date must be turned into text by the caller before it is
	 * stored here.
	 */
	public String getFinishedTime() {
		return finishedTime;
	}

	public void setFinishedTime(String finishedTime) {
		this.finishedTime = finishedTime;
	}

	/**
	 * Defaults to 1 like Thing, so a new object reads as hidden by the field's own code.
	 */
	public int getHideFlag() {
		return hideFlag;
	}

	public void setHideFlag(int hideFlag) {
		this.hideFlag = hideFlag;
	}

	public int getDeletedFlag() {
		return deletedFlag;
	}

	public void setDeletedFlag(int deletedFlag) {
		this.deletedFlag = deletedFlag;
	}

	public String getImageBase64Str() {
		return imageBase64Str;
	}

	public void setImageBase64Str(String imageBase64Str) {
		this.imageBase64Str = imageBase64Str;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	
}
