/*
 * Runs a local-to-remote backup for one user. It first flags the named tables as needing upload,
 * then calls the activity's matching manager for every table whose flag is 1, passing the user's
 * last sync time. After that it clears the user's change mark, logs a success record and posts the
 * backup-check rows. download only asks the RemoteManager for the full data, and every manager is
 * reached through fields on the BaseActivity, so those fields must be set before upload is called.
 */
package com.app.gotit.manager.backup.data;

import android.text.TextUtils;

import com.app.gotit.act.BaseActivity;
import com.app.gotit.manager.bean.DBDataBaseManager;
import com.app.gotit.pojo.UserBackupCheck;
import com.app.gotit.pojo.UserBackupForupdate;
import com.app.gotit.utils.DateUtils;

public class BackUpManager extends DBDataBaseManager{
	private BaseActivity context;
	
	public BackUpManager(BaseActivity context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * 备份信息
	 * @param userId
	 * @param tableNames 表名
	 */
	public void upload( String userId, String tableNames) {
		if(!TextUtils.isEmpty(userId)) {
			UserBackupCheck backupCheck = context.backupCheckManager.findUserBackupCheckByUserId(userId);
			// sync_time stays null when the user has no check row or has never synced, and the
			// managers receive that null.
			String sync_time = null;
			if(backupCheck != null) {
				if(backupCheck.getLastSyncTime() != null) {
					sync_time = DateUtils.formatForDate(backupCheck.getLastSyncTime(), "yyyy-MM-dd HH:mm:ss");
				}
			}
			// The named tables are set to 1 before anything is read, so they are always uploaded.
			// Tables flagged 1 by earlier calls are uploaded again, because nothing in this method
			// sets flags back to 0.
			UserBackupForupdate forupdate = context.backupForupdateManager.updateFlag(userId, tableNames, 1);
			if(forupdate != null) {
				boolean hasUpdate = false;//远程备份操作只备份一次
				if(forupdate.getThing() == 1) {
					hasUpdate = true;
					context.thingManager.uploadThing(context, userId, sync_time);
				}
				if(forupdate.getReminder() == 1) {
					hasUpdate = true;
					context.reminderManager.uploadReminder(context, userId, sync_time);
				}
				if(forupdate.getNote() == 1) {
					hasUpdate = true;
					context.noteManager.uploadNote(context, userId, sync_time);
				}
				// Settings only count toward hasUpdate here; no upload call is made for them.
				if(forupdate.getSettings() == 1) {
					hasUpdate = true;
				}
				if(forupdate.getUser() == 1) {
					hasUpdate = true;
					context.userManager.updateUser(context, sync_time);
				}
				if(forupdate.getLog() == 1) {
					hasUpdate = true;
					context.logManager.uploadLog(context, userId, sync_time);
				}
				if(forupdate.getNotice() == 1) {
					hasUpdate = true;
					context.noticeAndVoteManager.uploadNoticeClick(context, userId, sync_time);
				}
				if(forupdate.getNoticeRecord() == 1) {
					hasUpdate = true;
					context.noticeRecordManager.uploadNoticeRecord(context, userId, sync_time);
				}
				if(forupdate.getVote() == 1) {
					hasUpdate = true;
					context.noticeAndVoteManager.uploadVoteClick(context, userId, sync_time);
				}
				if(forupdate.getVoteRecord() == 1) {
					hasUpdate = true;
					context.voteRecordManager.uploadVoteRecord(context, userId, sync_time);
				}
				if(forupdate.getVoteItems() == 1) {
					hasUpdate = true;
					context.voteItemsManager.uploadVoteItemsRate(context, userId, sync_time);
				}
				// Advertisement records likewise only count toward hasUpdate, with no upload call.
				if(forupdate.getAdvertisementRecord() == 1) {
					hasUpdate = true;
				}
				if(forupdate.getBaiduRecord() == 1) {
					hasUpdate = true;
					context.baiduRecordManager.uploadBaiduRecord(context, userId, sync_time);
				}
				if(forupdate.getAdvice() == 1) {
					hasUpdate = true;
					context.adviceAndReplyManager.uploadAdvice(context, userId, sync_time);
				}
				// Because the named tables were just set to 1, hasUpdate is true whenever
				// tableNames matched at least one table.
				if(hasUpdate) {
					// These steps run as soon as the uploads are sent, not when their responses
					// arrive, so the change mark is cleared and success is logged regardless of
					// the server's answer.
					context.backupCheckManager.updateFlag(userId, 1);
					context.backupRecordManager.saveUserUpdateLog(userId, 1, "成功");
					context.backupCheckManager.saveBackupCheck(context, userId, sync_time);
				}
			}
		}
		
	}
	
	/**
	 * 远程恢复数据时操作
	 */
	public void download(){
		context.remoteManager.datadown();
	}

}
