/*
 * Reads and writes local notice and vote rows through the inherited db, and sends their click
 * counts to a remote service. findNoticeAndVotList merges active notices and published votes into
 * one list of string maps. saveNotice and saveVote upsert rows from server value objects, passing
 * each millisecond timestamp through DateUtils. updateClick bumps a row's count and stamps
 * updatedTime, which the upload methods compare with a sync_time before sending each row with
 * remoteManager and then calling backupForupdateManager.updateFlag.
 */
package com.app.gotit.manager.bean;

import android.content.Context;
import android.text.TextUtils;

import com.app.gotit.act.BaseActivity;
import com.app.gotit.pojo.Notice;
import com.app.gotit.pojo.Vote;
import com.app.gotit.pojo.vo.NoticeVo;
import com.app.gotit.pojo.vo.VoteVo;
import com.app.gotit.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.sqlite.DbModel;
import net.tsz.afinal.http.AjaxParams;

public class NoticeAndVoteManager extends DBDataBaseManager{

	public NoticeAndVoteManager(Context context){
		super(context);
	}

	/**
	 * Returns one map per row with the keys id, title, type, kind, linkurl and publishedTime; the
	 * list is never null and is empty when no row matches.
	 */
	public List<Map<String, String>> findNoticeAndVotList(){
		db.findAll(Notice.class, null);
		db.findAll(Vote.class, null);
		List<Map<String, String>> lists =new ArrayList<Map<String,String>>();
		StringBuilder query = new StringBuilder();
		// A row is shown when deletedFlag is 0 and the local current time is after startTime with
		// no endTime, or lies between startTime and endTime inclusive; votes also need state 1.
		// Vote rows fill type, kind and linkurl with empty strings so both halves of the union
		// have six columns, and the trailing order by sorts the merged rows newest publishedTime
		// first. Example: startTime 09:00, endTime 10:00 and now 10:00 is shown, while now 10:01
		// is not.
		query.append("select id, title, type, kind, linkurl, publishedTime from notice where deletedFlag = 0 and ")
		.append("((datetime(CURRENT_TIMESTAMP,'localtime') > datetime(startTime) AND endTime IS NULL) ")
		.append(" or ")
		.append(" ( datetime(CURRENT_TIMESTAMP,'localtime') BETWEEN datetime(startTime) AND datetime(endTime)))")
		.append("\tunion all ")
		.append("\tselect id, title,'', '', '', publishedTime from vote where deletedFlag = 0 and state = 1 and ")
		.append("((datetime(CURRENT_TIMESTAMP,'localtime') > datetime(startTime) AND endTime IS NULL) ")
		.append(" or ")
		.append(" ( datetime(CURRENT_TIMESTAMP,'localtime') BETWEEN datetime(startTime) AND datetime(endTime))) ")
		.append(" order by publishedTime desc");
		List<DbModel> list = db.findDbModelListBySQL(query.toString(), null);
		if(list!=null && list.size()>0)
		{
			for (DbModel model : list) 
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", model.getString("id"));
				map.put("title", model.getString("title"));
				map.put("type", model.getString("type"));
				map.put("kind", model.getString("kind"));
				map.put("linkurl", model.getString("linkurl"));
				map.put("publishedTime", model.getString("publishedTime"));
				lists.add(map);
			}
			return lists;
		}
		else
		{
			return lists;
		}
	}

	/**
	 * Returns null when id is empty or no notice has that id.
	 */
	public Notice findNoticeById(String id){
		Notice notice = null;
		if( !TextUtils.isEmpty(id)){
			notice = db.findById(id, Notice.class);
			if (notice == null) {
				notice = null;
			}
		}
		return notice;
	}

	/**
	 * The count is incremented inside SQL rather than read and written back. updatedTime is
	 * stamped in local time so the next uploadNoticeClick or uploadVoteClick with an earlier
	 * sync_time includes this row. Nothing happens when id is empty or entity is null.
	 */
	public void updateClick(Object entity, String id){
		if( !TextUtils.isEmpty(id) && entity != null){
			String set = "click = click + 1, updatedTime=datetime(CURRENT_TIMESTAMP,'localtime') ";
			// quotes in the id are doubled so it stays inside the SQL literal
			String where = " where id = + " + "'" + id.replace("'", "''") + "'";
			db.updateBySQL(entity, set + where);
		}
	}
	
	/**
	 * Returns null when id is empty or no vote has that id.
	 */
	public Vote findVoteById(String id){
		Vote vote = null;
		if( !TextUtils.isEmpty(id)){
			vote = db.findById(id, Vote.class);
			if (vote == null) {
				vote = null;
			}
		}
		return vote;
	}

	/**
	 * Upserts by vo id: an existing row is loaded and overwritten field by field, otherwise a new
	 * one is built with that id, and the last step picks save or update to match. A null vo does
	 * nothing. The timestamps go through Long.valueOf, so a null or non-numeric startTime,
	 * publishedTime, createdTime or updatedTime throws NumberFormatException before anything is
	 * stored.
	 */
	public void saveNotice(NoticeVo vo){
		if ( vo != null) {
			Notice notice = db.findById( vo.getId(), Notice.class);
			boolean isNew = false;
			if( notice == null ){
				isNew = true;
				notice = new Notice();
				notice.setId(vo.getId());
			}
			notice.setTitle(vo.getTitle());
			notice.setType(vo.getType());
			notice.setKind(vo.getKind());
			notice.setContent(vo.getContent());
			notice.setTag(vo.getTag());
			notice.setPicture(vo.getPicture());
			notice.setLinkurl(vo.getLinkurl());

			// The millisecond value becomes text in the pattern through
			// DateUtils.dateForTimeInMillis, and that text goes through DateUtils.format before it
			// is set.
			String startTime = DateUtils.dateForTimeInMillis(
					Long.valueOf(vo.getStartTime()), 
					"yyyy-MM-dd HH:mm:ss");
			notice.setStartTime(
					DateUtils.format(startTime, 
							"yyyy-MM-dd HH:mm:ss"));

			// Without an end time the row is open-ended, with endTime null.
			notice.setEndTime(null);
			// Because endTime was cleared first, an update whose vo has no end time also drops an
			// end time stored earlier.
			if (!TextUtils.isEmpty(vo.getEndTime())) {
				String endTime = DateUtils.dateForTimeInMillis(
						Long.valueOf(vo.getEndTime()), 
						"yyyy-MM-dd HH:mm:ss");
				notice.setEndTime(
						DateUtils.format(endTime, 
								"yyyy-MM-dd HH:mm:ss"));
			}

			notice.setState(vo.getState());
			notice.setClick(vo.getClick());

			String publishedTime = DateUtils.dateForTimeInMillis(
					Long.valueOf(vo.getPublishedTime()), 
					"yyyy-MM-dd HH:mm:ss");
			notice.setPublishedTime(
					DateUtils.format(publishedTime, 
							"yyyy-MM-dd HH:mm:ss"));

			String createdTime = DateUtils.dateForTimeInMillis(
					Long.valueOf(vo.getCreatedTime()), 
					"yyyy-MM-dd HH:mm:ss");
			notice.setCreatedTime(
					DateUtils.format(createdTime, 
							"yyyy-MM-dd HH:mm:ss"));

			String updatedTime = DateUtils.dateForTimeInMillis(
					Long.valueOf(vo.getUpdatedTime()), 
					"yyyy-MM-dd HH:mm:ss");
			notice.setUpdatedTime(
					DateUtils.format(updatedTime, 
							"yyyy-MM-dd HH:mm:ss"));

			// deletedFlag is copied as sent, so a deleted notice stays in the table but drops out
			// of findNoticeAndVotList, which needs 0.
			notice.setDeletedFlag(vo.getDeletedFlag());
			if( isNew ){
				db.save(notice);
			}else{
				db.update( notice );
			}
		}
	}
	


	/**
	 * Same upsert as saveNotice, with the vote's multipleFlag and without the notice-only fields;
	 * missing timestamps throw NumberFormatException the same way.
	 */
	public void saveVote(VoteVo vo){
		if ( vo != null) {
			Vote vote = db.findById( vo.getId(), Vote.class);
			boolean isNew = false;
			if( vote == null ){
				isNew = true;
				vote = new Vote();
				vote.setId(vo.getId());
			}
			vote.setTitle(vo.getTitle());
			vote.setContent(vo.getContent());

			String startTime = DateUtils.dateForTimeInMillis(
					Long.valueOf(vo.getStartTime()), 
					"yyyy-MM-dd HH:mm:ss");
			vote.setStartTime(
					DateUtils.format(startTime, 
							"yyyy-MM-dd HH:mm:ss"));

			// Without an end time the row is open-ended, with endTime null.
			vote.setEndTime(null);
			// As in saveNotice, an update without an end time clears the stored one.
			if (!TextUtils.isEmpty(vo.getEndTime())) {
				String endTime = DateUtils.dateForTimeInMillis(
						Long.valueOf(vo.getEndTime()), 
						"yyyy-MM-dd HH:mm:ss");
				vote.setEndTime(
						DateUtils.format(endTime, 
								"yyyy-MM-dd HH:mm:ss"));
			}

			vote.setState(vo.getState());
			vote.setClick(vo.getClick());
			vote.setMultipleFlag(vo.getMultipleFlag());

			String publishedTime = DateUtils.dateForTimeInMillis(
					Long.valueOf(vo.getPublishedTime()), 
					"yyyy-MM-dd HH:mm:ss");
			vote.setPublishedTime(
					DateUtils.format(publishedTime, 
							"yyyy-MM-dd HH:mm:ss"));

			String createdTime = DateUtils.dateForTimeInMillis(
					Long.valueOf(vo.getCreatedTime()), 
					"yyyy-MM-dd HH:mm:ss");
			vote.setCreatedTime(
					DateUtils.format(createdTime, 
							"yyyy-MM-dd HH:mm:ss"));

			String updatedTime = DateUtils.dateForTimeInMillis(
					Long.valueOf(vo.getUpdatedTime()), 
					"yyyy-MM-dd HH:mm:ss");
			vote.setUpdatedTime(
					DateUtils.format(updatedTime, 
							"yyyy-MM-dd HH:mm:ss"));

			vote.setDeletedFlag(vo.getDeletedFlag());
			if( isNew ){
				db.save(vote);
			}else{
				db.update( vote );
			}
		}
	}
	
	

	/**
	 * Sends each notice whose updatedTime is at or after sync_time, or every notice when sync_time
	 * is empty, with one dataBackUpload call per row; userId is used only for updateFlag. When
	 * nothing matches the method returns before updateFlag, leaving the "notice" flag as it was.
	 */
	public void uploadNoticeClick( BaseActivity activity, String userId, String sync_time ){
		String strWhere = "";
		if( !TextUtils.isEmpty( sync_time ) ){
			// Doubled quotes keep sync_time inside the SQL literal; a row with a null updatedTime
			// gives datetime(NULL), which never compares true, so it is left out whenever
			// sync_time is given.
			strWhere = strWhere + " datetime(updatedTime) >= datetime('" + sync_time.replace("'", "''") + "')";
		}
		List<Notice> list = db.findAllByWhere(Notice.class, strWhere, null, " updatedTime desc");
		if(list == null || list.size() == 0) return;
		if(list != null && list.size()>0){
			for( Notice notice : list ){
				AjaxParams params = new AjaxParams();
				params.put("notices.id", notice.getId());
				params.put("notices.click", String.valueOf(notice.getClick()) );
				params.put("notices.updatedTime", DateUtils.formatForDate(notice.getUpdatedTime(), "yyyy-MM-dd HH:mm:ss" ));
				activity.remoteManager.dataBackUpload(params);
			}
			activity.backupForupdateManager.updateFlag(userId, "notice", 0);
		}
	}
	
	/**
	 * Same flow as uploadNoticeClick for the vote table, with votes.* parameter names and the
	 * "vote" flag.
	 */
	public void uploadVoteClick( BaseActivity activity, String userId, String sync_time ){
		String strWhere = "";
		if( !TextUtils.isEmpty( sync_time ) ){
			strWhere = strWhere + " datetime(updatedTime) >= datetime('" + sync_time.replace("'", "''") + "')";
		}
		List<Vote> list = db.findAllByWhere(Vote.class, strWhere, null, " updatedTime desc");
		if(list == null || list.size() == 0) return;
		if(list != null && list.size()>0){
			for( Vote vote : list ){
				AjaxParams params = new AjaxParams();
				params.put("votes.id", vote.getId());
				params.put("votes.click", String.valueOf(vote.getClick()) );
				params.put("votes.updatedTime", DateUtils.formatForDate(vote.getUpdatedTime(), "yyyy-MM-dd HH:mm:ss" ));
				activity.remoteManager.dataBackUpload(params);
			}
			activity.backupForupdateManager.updateFlag(userId, "vote", 0);
		}
	}
	
	
	
}
