/*
 * Holds one row per user with a flag for each local table, telling which tables need backing up.
 * updateFlag sets the flags for the named tables and creates the row on first use. It then returns
 * the row so the caller can read every table's flag, including flags set by earlier calls.
 */
package com.app.gotit.manager.backup.bean;

import android.content.Context;
import android.text.TextUtils;

import com.app.gotit.manager.bean.DBDataBaseManager;
import com.app.gotit.pojo.UserBackupForupdate;

import java.util.List;
import java.util.UUID;

public class UserBackupForupdateManager extends DBDataBaseManager {

	public UserBackupForupdateManager(Context context) {
		super(context);
	}

	/**
	 * 根据用户Id查询表更新标志
	 * 
	 * @param userId
	 * @return UserBackupForupdate
	 */
	public UserBackupForupdate findUserBackupForupdateByUserId(String userId) {
		UserBackupForupdate userBackupForupdate = null;
		// A null or empty userId returns null without querying; only the first matching row is
		// used.
		if (!TextUtils.isEmpty(userId)) {
			String strWhere = " userId=?";
			List<UserBackupForupdate> userBackupForupdates = db.findAllByWhere(
					UserBackupForupdate.class, strWhere,
					new String[] { userId });
			if (userBackupForupdates != null
					&& userBackupForupdates.size() != 0) {
				userBackupForupdate = userBackupForupdates.get(0);
			}
		}
		return userBackupForupdate;
	}
	
	/**
	 * 表更新标志
	 * @param userId
	 * @param tableNames
	 * @param flag 1为需要更新
	 * @return
	 */
	public UserBackupForupdate updateFlag(String userId, String tableNames, int flag) {
		UserBackupForupdate userBackupForupdate = null;
		// If either argument is empty, nothing is read or saved and null is returned.
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(tableNames)) {
			userBackupForupdate = findUserBackupForupdateByUserId(userId);
			boolean isSave = false;
			if(userBackupForupdate == null) {
				isSave = true;
				userBackupForupdate = new UserBackupForupdate();
				userBackupForupdate.setId(UUID.randomUUID().toString());
				userBackupForupdate.setUserId(userId);
			}
			// Names are matched by substring anywhere in tableNames, so a list such as
			// "thing,note" sets both flags.
			if(tableNames.indexOf("thing") != -1) {
				userBackupForupdate.setThing(flag);
			}
			if(tableNames.indexOf("reminder") != -1) {
				userBackupForupdate.setReminder(flag);
			}
			if(tableNames.indexOf("note") != -1) {
				userBackupForupdate.setNote(flag);
			}
			if(tableNames.indexOf("settings") != -1) {
				userBackupForupdate.setSettings(flag);
			}
			if(tableNames.indexOf("user") != -1) {
				userBackupForupdate.setUser(flag);
			}
			if(tableNames.indexOf("log") != -1) {
				userBackupForupdate.setLog(flag);
			}
			// "notice_record" also contains "notice", so flagging the record table sets the notice
			// flag as well.
			if(tableNames.indexOf("notice") != -1) {
				userBackupForupdate.setNotice(flag);
			}
			if(tableNames.indexOf("notice_record") != -1) {
				userBackupForupdate.setNoticeRecord(flag);
			}
			// "vote_items" and "vote_record" both contain "vote", so either one also sets the vote
			// flag.
			if(tableNames.indexOf("vote") != -1) {
				userBackupForupdate.setVote(flag);
			}
			if(tableNames.indexOf("vote_items") != -1) {
				userBackupForupdate.setVoteItems(flag);
			}
			if(tableNames.indexOf("vote_record") != -1) {
				userBackupForupdate.setVoteRecord(flag);
			}
			if(tableNames.indexOf("advertisement_record") != -1) {
				userBackupForupdate.setAdvertisementRecord(flag);
			}
			if(tableNames.indexOf("baidu_record") != -1) {
				userBackupForupdate.setBaiduRecord(flag);
			}
			if(tableNames.indexOf("advice") != -1) {
				userBackupForupdate.setAdvice(flag);
			}
			// A new row is inserted and an existing one is updated in place; flags for tables not
			// named keep their stored values.
			if(isSave) {
				db.save(userBackupForupdate);
			} else {
				db.update(userBackupForupdate);
			}
		}
		return userBackupForupdate;
	}
}
