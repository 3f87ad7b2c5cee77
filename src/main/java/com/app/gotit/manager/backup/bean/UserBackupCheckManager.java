/*
 * Keeps one UserBackupCheck row per user in the local database, recording whether the user has
 * unsynced changes (a nonzero updateFlag) and when the row was updated and last synced. isUpdate
 * creates the row the first time a user is checked, updateFlag switches it between changed and
 * synced, and saveBackupCheck posts the user's rows to the server through the activity's
 * RemoteManager.
 */
package com.app.gotit.manager.backup.bean;

import android.content.Context;
import android.text.TextUtils;

import com.app.gotit.act.BaseActivity;
import com.app.gotit.manager.bean.DBDataBaseManager;
import com.app.gotit.pojo.UserBackupCheck;
import com.app.gotit.utils.DateUtils;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import net.tsz.afinal.http.AjaxParams;

public class UserBackupCheckManager extends DBDataBaseManager {

	public UserBackupCheckManager(Context context) {
		super(context);
	}

	/**
	 * 根据用户Id查询用户备份信息
	 * 
	 * @param userId
	 * @return UserBackupCheck
	 */
	public UserBackupCheck findUserBackupCheckByUserId(String userId) {
		UserBackupCheck userBackupCheck = null;
		// A null or empty userId returns null without querying.
		if (!TextUtils.isEmpty(userId)) {
			String strWhere = " userId=?";
			List<UserBackupCheck> userBackupChecks = db.findAllByWhere(
					UserBackupCheck.class, strWhere, new String[] { userId });
			if (userBackupChecks != null && userBackupChecks.size() != 0) {
				// Only the first match is used if several rows share the userId.
				userBackupCheck = userBackupChecks.get(0);
			}
		}
		return userBackupCheck;
	}

	/**
	 * 判断用户表是否需要远程备份
	 * 
	 * @param userId
	 * @return true or false
	 */
	public boolean isUpdate(String userId) {
		boolean flag = false;
		if (!TextUtils.isEmpty(userId)) {
			UserBackupCheck userBackupCheck = findUserBackupCheckByUserId(userId);
			// The first check for a user creates a row already flagged 1, so a new user always
			// counts as needing backup.
			if (userBackupCheck == null) {
				userBackupCheck = new UserBackupCheck();
				userBackupCheck.setId(UUID.randomUUID().toString());
				userBackupCheck.setUserId(userId);
				userBackupCheck.setUpdateFlag(1);
				userBackupCheck.setUpdateTime(new Date());
				db.save(userBackupCheck);
				flag = true;
			} else {
				// Any nonzero flag counts as needing backup, not just 1.
				if (userBackupCheck.getUpdateFlag() != 0) {
					flag = true;
				}
			}
		}
		return flag;
	}

	/**
	 * 修改修改标志位
	 * 
	 * @param userId
	 * @param flag
	 *            -1 修改为有修改，1修改为没有修改
	 */
	public void updateFlag(String userId, Integer flag) {
		if (!TextUtils.isEmpty(userId)) {
			String setStr = "";
			// flag is unboxed for this comparison, so it must not be null.
			if (flag == -1) {
				// -1 marks the user as changed and stamps updateTime with SQLite's local time; 1
				// clears the mark and stamps lastSyncTime instead.
				setStr = "updateFlag=1, updateTime=datetime(CURRENT_TIMESTAMP,'localtime')";
			} else if (flag == 1) {
				setStr = "updateFlag=0, lastSyncTime=datetime(CURRENT_TIMESTAMP,'localtime')";
			}
			db.update(UserBackupCheck.class, setStr, " userId=?",
					new Object[] { userId });
		}
	}

	/**
	 * 保存备份信息
	 * 
	 * @param context
	 * @param userId
	 */
	public void saveBackupCheck(BaseActivity context, String userId,
			String sync_time) {
		String strWhere = " userId=?";
		List<UserBackupCheck> backupChecks = db.findAllByWhere(
				UserBackupCheck.class, strWhere, new String[] { String.valueOf(userId) }, " updateTime desc");
		if (backupChecks != null && backupChecks.size() != 0) {
			for (UserBackupCheck userBackupCheck : backupChecks) {
				AjaxParams params = new AjaxParams();
				params.put("backupCheck.id", userBackupCheck.getId());
				params.put("backupCheck.userId", userId);
				params.put("backupCheck.updateFlag", String.valueOf(userBackupCheck.getUpdateFlag()));
				params.put("backupCheck.updateTime", DateUtils.formatForDate(userBackupCheck.getUpdateTime(), "yyyy-MM-dd HH:mm:ss"));
				params.put("backupCheck.lastSyncTime", DateUtils.formatForDate(userBackupCheck.getLastSyncTime(), "yyyy-MM-dd HH:mm:ss"));
				// Each row becomes a separate request, and all of them share the activity's single
				// RemoteManager callback.
				context.remoteManager.dataBackUpload(params);
			}
		}
	}

}
