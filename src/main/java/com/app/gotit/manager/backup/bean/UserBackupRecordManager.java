/*
 * Appends one UserBackupRecord for each backup attempt, with a random id and the current time;
 * nothing here reads or changes earlier records.
 */
package com.app.gotit.manager.backup.bean;

import android.content.Context;

import com.app.gotit.manager.bean.DBDataBaseManager;
import com.app.gotit.pojo.UserBackupRecord;

import java.util.Date;
import java.util.UUID;

public class UserBackupRecordManager extends DBDataBaseManager {

	public UserBackupRecordManager(Context context) {
		super(context);
	}

	/**
	 * 记录用户同步备份的情况
	 * 
	 * @param userId
	 *            用户Id
	 * @param successFlag
	 *            成功标志位，备份成功为1,其他任何情况为0
	 * @param note
	 *            备份同步后不成功的结果说明
	 */
	public void saveUserUpdateLog(String userId, Integer successFlag, String note) {
		UserBackupRecord userBackupRecord = new UserBackupRecord();
		userBackupRecord.setId(UUID.randomUUID().toString());
		userBackupRecord.setUserId(userId);
		userBackupRecord.setSuccessFlag(successFlag);
		// The time is taken when the record is written, which in BackUpManager is right after the
		// upload requests are issued.
		userBackupRecord.setSyncTime(new Date());
		userBackupRecord.setNote(note);
		db.save(userBackupRecord);
	}

}
