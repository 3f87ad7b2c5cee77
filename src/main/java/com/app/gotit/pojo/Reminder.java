/*
 * Describes an alert on a thing. The date and time parts are kept as separate text fields, with a
 * cycle type that says which parts repeat, weekdays to skip and an alert kind. Every field has a
 * getter and setter, so afinal can save and load each column. Kind values read as two bits, so 3
 * is 1 (vibrate) plus 2 (bell).
 */
package com.app.gotit.pojo;

import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * The reminder set on a thing, stored by afinal in the "reminder" table.
 */
@Table(name = "reminder")
public class Reminder {

	@Id
	private String id;

	private String userId;

	/**
	 * Key of the thing this reminder belongs to; the class holds only the id, not the thing.
	 */
	private String thingId;

	// chosen date and time, as digit text
	private String setYear;

	/**
	 * Text, not int, so a value like "05" keeps its leading zero, and numeric comparisons need
	 * parsing first.
	 */
	private String setMonth;

	private String setDate;

	/**
	 * Weekday as text; which of the set* parts matter depends on cycleType.
	 */
	private String setWeek;

	private String setHour;

	private String setMinute;

	// datetime, week, monthdate, yearmonthdate or empty
	private String cycleType;

	// comma separated weekdays left out
	private String exceptWeek;

	// 0 none, 1 vibrate, 2 bell, 3 both
	private int kind;

	/**
	 * Plain int that defaults to 0 when it is not set.
	 */
	private int state;

	private Date createdTime;

	/**
	 * Separate from createdTime; only setUpdatedTime changes it.
	 */
	private Date updatedTime;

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

	public String getThingId() {
		return thingId;
	}

	public void setThingId(String thingId) {
		this.thingId = thingId;
	}

	public String getSetYear() {
		return setYear;
	}

	public void setSetYear(String setYear) {
		this.setYear = setYear;
	}

	public String getSetMonth() {
		return setMonth;
	}

	public void setSetMonth(String setMonth) {
		this.setMonth = setMonth;
	}

	public String getSetDate() {
		return setDate;
	}

	public void setSetDate(String setDate) {
		this.setDate = setDate;
	}

	public String getSetWeek() {
		return setWeek;
	}

	public void setSetWeek(String setWeek) {
		this.setWeek = setWeek;
	}

	public String getSetHour() {
		return setHour;
	}

	public void setSetHour(String setHour) {
		this.setHour = setHour;
	}

	public String getSetMinute() {
		return setMinute;
	}

	public void setSetMinute(String setMinute) {
		this.setMinute = setMinute;
	}

	public String getCycleType() {
		return cycleType;
	}

	public void setCycleType(String cycleType) {
		this.cycleType = cycleType;
	}

	public String getExceptWeek() {
		return exceptWeek;
	}

	public void setExceptWeek(String exceptWeek) {
		this.exceptWeek = exceptWeek;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public Date getCreatedTime() {
		return createdTime;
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
