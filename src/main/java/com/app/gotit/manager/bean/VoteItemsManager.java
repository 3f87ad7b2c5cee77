/*
 * Stores and syncs vote option rows in the local database: it lists a vote's options in display
 * order, adds one to an option's rate, saves or updates options received as value objects, and
 * uploads recently changed options. Text values placed inside SQL strings have each single quote
 * doubled, so a voteId of a'b is written as 'a''b'. Uploading sends one request per row and then
 * resets the user's vote_items backup flag.
 */
package com.app.gotit.manager.bean;

import android.content.Context;
import android.text.TextUtils;

import com.app.gotit.act.BaseActivity;
import com.app.gotit.pojo.VoteItems;
import com.app.gotit.pojo.vo.VoteItemsVo;
import com.app.gotit.utils.DateUtils;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class VoteItemsManager extends DBDataBaseManager {

	public VoteItemsManager(Context context) {
		super(context);
	}
	/**
	 * Returns null, not an empty list, when voteId is null or empty; otherwise the rows come
	 * sorted by displayOrder ascending.
	 */
	public List<VoteItems> findVoteItemsListByVoteId(String voteId){
		if(!TextUtils.isEmpty(voteId)){
			return db.findAllByWhere(VoteItems.class, "voteId='"+voteId.replace("'", "''")+"'", null, "displayOrder asc");
		}
		return null;
	}
	/**
	 * Adds one to rate and stamps updatedTime with SQLite's local current time, only on the row
	 * whose voteId and id both match; an empty voteId does nothing. String.valueOf turns a null
	 * item id into the text null.
	 */
	public void updateVoteItemsRate(Object entity,String voteId,String votedItemID){
		if(!TextUtils.isEmpty(voteId)){
			db.updateBySQL(entity, " rate = rate + 1,updatedTime=datetime(CURRENT_TIMESTAMP,'localtime') where voteId='"+voteId.replace("'", "''")+"' and id='"+String.valueOf(votedItemID).replace("'", "''")+"'");
		}
	}
	/**
	 * Keeps rows whose updatedTime is at or after sync_time, with both sides passed through
	 * datetime() before comparing; when no row matches it returns before the flag is reset.
	 */
	public void uploadVoteItemsRate(final BaseActivity context,String userId,String sync_time){
		String strWhere = "";
		if(!TextUtils.isEmpty(sync_time)){
			strWhere += " datetime(updatedTime) >= datetime('"+sync_time.replace("'", "''")+"')";
		}
		List<VoteItems> list = db.findAllByWhere(VoteItems.class, strWhere, null, " updatedTime desc");
		if(list==null||list.size()==0){
			return;
		}
		if(list!=null&&list.size()>0){
			for(VoteItems vi:list){
				AjaxParams params = new AjaxParams();
				params.put("voteItems.id", vi.getId());
				params.put("voteItems.rate", String.valueOf(vi.getRate()));
				params.put("voteItems.updatedTime", DateUtils.formatForDate(vi.getUpdatedTime(), "yyyy-MM-dd HH:mm:ss"));
				context.remoteManager.dataBackUpload(params);
			}
			context.backupForupdateManager.updateFlag(userId, "vote_items", 0);
		}
	}
	/**
	 * Looks up the id first, so the same vo can be applied again without adding a second row: an
	 * unknown id is saved as new, a known one is updated.
	 */
	public void saveVoteItems(VoteItemsVo vo){
		if(vo!=null){
			VoteItems vi = db.findById(vo.getId(), VoteItems.class);
			boolean isNew = false;
			if(vi==null){
				isNew = true;
				vi = new VoteItems();
				vi.setId(vo.getId());
			}
			vi.setVoteId(vo.getVoteId());
			vi.setTitle(vo.getTitle());
			vi.setDisplayOrder(vo.getDisplayOrder());
			vi.setRate(vo.getRate());
			vi.setUpdatedTime(DateUtils.format(DateUtils.dateForTimeInMillis(Long.valueOf(vo.getUpdatedTime()),"yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"));
			vi.setCreatedTime(DateUtils.format(DateUtils.dateForTimeInMillis(Long.valueOf(vo.getCreatedTime()),"yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"));
			if(isNew){
				db.save(vi);
			}else{
				db.update(vi);
			}
		}
	}
}
