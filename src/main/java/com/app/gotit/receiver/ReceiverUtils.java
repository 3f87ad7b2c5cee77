/*
 * Shared action strings for the receivers' intent checks, plus ALARM_DEFAULT_TIME of 1000*60*10 =
 * 600000 ms, which is ten minutes.
 */
package com.app.gotit.receiver;

public class ReceiverUtils {
	public static final String BACKUP_MESSAGE_RECEIVER = "com.me.gotit.app.backup_message.action";
	public static final String EMPTY_THING_RECEIVER = "com.me.gotit.app.empty_thing.action";
	
	public static final String ALARM_RECEIVER = "com.me.gotit.app.popupwindow.action";
	public static final Integer ALARM_DEFAULT_TIME = 1000*60*10;
}
