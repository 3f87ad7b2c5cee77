/*
 * Keeps the local log of which option a user picked in each vote: it inserts records, counts one
 * user's records for one vote, and uploads a user's records created since a sync time. Each
 * uploaded record goes out as its own request, after which that user's vote_record backup flag is
 * reset.
 */
package com.app.gotit.manager.bean;

import android.content.Context;
import android.text.TextUtils;

import com.app.gotit.act.BaseActivity;
import com.app.gotit.pojo.VoteRecord;
import com.app.gotit.utils.DateUtils;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import net.tsz.afinal.db.sqlite.DbModel;
import net.tsz.afinal.http.AjaxParams;

public class VoteRecordManager extends DBDataBaseManager {


	public VoteRecordManager(Context context) {
		super(context);
	}

	/**
	 * Each call gets a fresh random UUID id, so repeated votes add separate rows and never replace
	 * an earlier one.
	 */
	public void saveVoteRecord(String uid,String voteId,String voteItemsId,Date createdTime){
		VoteRecord vr = new VoteRecord();
		vr.setId(UUID.randomUUID().toString());
		vr.setUserId(uid);
		vr.setVoteId(voteId);
		vr.setUserItems(voteItemsId);
		vr.setCreatedTime(DateUtils.format(createdTime, "yyyy-MM-dd HH:mm:ss"));
		db.save(vr);
	}
	/**
	 * Returns 0 when either id is empty; otherwise it counts with a query whose values are bound
	 * to the ? placeholders, and reads the count(*) column.
	 */
	public int getMeVoteRecordCount(String userId,String voteId){
		int count = 0;
		if(!TextUtils.isEmpty(userId)&&!TextUtils.isEmpty(voteId)){
			db.findAll(VoteRecord.class, null);
			DbModel model = db.findDbModelBySQL("select count(*) from vote_record where userId=? and voteId=?", new String[]{userId,voteId});
			if(model.get("count(*)")!=null){
				count = model.getInt("count(*)");
			}
		}
		return count;
	}
	/**
	 * 上传投票记录
	 */
	public void uploadVoteRecord(final BaseActivity context,String userId,String sync_time){
		// Doubling single quotes keeps the value inside its SQL literal; String.valueOf makes a
		// null userId match the text null.
		String strWhere = " userId='"+String.valueOf(userId).replace("'", "''")+"'";
		if(!TextUtils.isEmpty(sync_time)){
			strWhere += " and datetime(createdTime) >= datetime('"+sync_time.replace("'", "''")+"')";
		}
		List<VoteRecord> list = db.findAllByWhere(VoteRecord.class, strWhere, null, " createdTime desc");
		if(list==null||list.size()==0){
			return;
		}
		if(list!=null&&list.size()>0){
			for(VoteRecord vr:list){
				AjaxParams params = new AjaxParams();
				params.put("voteRecord.id", vr.getId());
				params.put("voteRecord.userId", userId);
				params.put("voteRecord.voteId", vr.getVoteId());
				params.put("voteRecord.userItems", vr.getUserItems());
				params.put("voteRecord.createdTime", DateUtils.formatForDate(vr.getCreatedTime(), "yyyy-MM-dd HH:mm:ss"));
				context.remoteManager.dataBackUpload(params);
			}
			context.backupForupdateManager.updateFlag(userId, "vote_record", 0);
		}
	}
}
