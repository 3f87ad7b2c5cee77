/*
 * Stores one row per notice view for a user and uploads that user's rows created since a sync time
 * to the remote service. Rows are only inserted here, never updated, so the upload filters on
 * createdTime.
 */
package com.app.gotit.manager.bean;

import android.content.Context;
import android.text.TextUtils;

import com.app.gotit.act.BaseActivity;
import com.app.gotit.pojo.NoticeRecord;
import com.app.gotit.utils.DateUtils;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import net.tsz.afinal.http.AjaxParams;

public class NoticeRecordManager extends DBDataBaseManager {
	
	public NoticeRecordManager(Context context){
		super(context);
	}

	/**
	 * Each call inserts a new row with a random UUID id, so two calls for the same user and notice
	 * leave two rows.
	 */
	public void saveNoticeRecord( String userId, String noticeId, Date date )
	{
		NoticeRecord record = new NoticeRecord();
		record.setId( UUID.randomUUID().toString() );
		record.setUserId( userId );
		record.setNoticeId( noticeId );
		record.setCreatedTime( DateUtils.format( date, "yyyy-MM-dd HH:mm:ss" ) );
		db.save( record );
	}
	
	public void uploadNoticeRecord( BaseActivity activity, String userId, String sync_time )
	{
		// String.valueOf turns a null userId into the text "null", so the query then matches rows
		// holding that text, not rows holding NULL.
		String where= " userId='" + String.valueOf( userId ).replace("'", "''") + "' ";
		if( !TextUtils.isEmpty( sync_time ) ){
			where += " and datetime(createdTime) >= datetime('" + sync_time.replace("'", "''") + "')";
		}
		List<NoticeRecord> allList = db.findAllByWhere(NoticeRecord.class, where, null, " createdTime desc");
		if(allList == null || allList.size() == 0) return;
		
		if(allList != null && allList.size()>0){
			for(NoticeRecord record : allList ){
				AjaxParams params = new AjaxParams();
				params.put("noticeRecord.id",   record.getId());
				params.put("noticeRecord.userId", record.getUserId());
				params.put("noticeRecord.noticeId", record.getNoticeId());
				params.put("noticeRecord.createdTime", DateUtils.formatForDate( record.getCreatedTime(), "yyyy-MM-dd HH:mm:ss" ));
				activity.remoteManager.dataBackUpload(params);
			}
			// Reached only when at least one record was sent.
			activity.backupForupdateManager.updateFlag(userId, "notice_record", 0);
		}
	}
	
}
