/*
 * Saves a user's advice rows, then reads advice and replies back as one paged list of maps or as a
 * single count. It also uploads the advice rows to the server one request per row. Afterwards it
 * resets the user's "advice" backup flag. Queries run through the FinalDb handle inherited from
 * DBDataBaseManager.
 */
package com.app.gotit.manager.bean;

import android.content.Context;
import android.text.TextUtils;

import com.app.gotit.act.BaseActivity;
import com.app.gotit.pojo.Advice;
import com.app.gotit.pojo.Reply;
import com.app.gotit.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.sqlite.DbModel;
import net.tsz.afinal.http.AjaxParams;

public class AdviceAndReplyManager extends DBDataBaseManager{

	public AdviceAndReplyManager(Context context) {
		super(context);
	}

	/**
	 * 保存意见/回复
	 * @param id
	 * @param userId
	 * @param content
	 * @param createdTime
	 * @param loginIp
	 * @param state
	 * @param deletedFlag
	 */
	public void saveAdvice(String id, String userId, String content, Date createdTime, String loginIp, int state, int deletedFlag) {
		Advice data =  new Advice();
		data.setId(id);
		data.setUserId(userId);
		data.setContent(content);
		data.setCreatedTime(createdTime);
		data.setLoginIp(loginIp);
		data.setState(state);
		data.setDeletedFlag(deletedFlag);
		db.save(data);
	}

	public List<Map<String, String>> findAdviceList(String userId, int offset, int maxresult, int type) {
		// The results are discarded. FinalDb's typed finders create a missing table, so Advice and
		// Reply exist before the raw SQL below names them.
		db.findAll(Advice.class, null);
		db.findAll(Reply.class, null);
		List<Map<String, String>> lists = new ArrayList<Map<String, String>>();
		
		String sql = " select content,createdTime, state from Advice where userId=? ";
		String sqlState = " and state = 0";
		// Type 0 keeps only advice with state 0; any other type keeps advice of every state.
		if(type == 0){
			sql += sqlState;
		}
		// The reply half fills the third column with '', so reply maps get an empty "state". ORDER
		// BY and LIMIT apply to the whole union, so advice and replies interleave by createdTime,
		// oldest first. For example, offset 0 with maxresult 3 (ADVICE_MAXRESULT) returns the
		// three oldest entries across both tables.
		sql += " and deletedFlag = 0 "+"	union all "+
				" select content,createdTime,'' from Reply where userId=? and deletedFlag = 0 "+
				" order by createdTime asc "+
				" limit "+offset+" ,"+maxresult ;
		
		List<DbModel> dbModelList = db.findDbModelListBySQL(sql, new String[]{userId, userId});
		// A null or empty result still returns the empty list, never null.
		if(dbModelList != null && dbModelList.size() > 0){
			for (DbModel dbModelData : dbModelList) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("content", dbModelData.getString("content"));
				map.put("createdTime", dbModelData.getString("createdTime"));
				map.put("state", dbModelData.getString("state"));
				lists.add(map);
			}
			return lists;
		}else{
			return lists;
		}
	}

	/**
	 * Counts advice of every state plus replies that are not deleted, so it can exceed the number
	 * of rows findAdviceList with type 0 can page through. An empty userid returns 0 without
	 * querying.
	 */
	public int getCountByUserId(String userid) {
		int count = 0;
		if(!TextUtils.isEmpty(userid)){
			
			// Touches both tables so they exist before the raw count query.
			db.findAll(Advice.class, null);
			db.findAll(Reply.class, null);

			String sql = "select count(*) from ( select userId from Advice where userId=? and deletedFlag = 0 "+
				"	union all "+
				" select userId from Reply where userId=? and deletedFlag = 0) ";
			DbModel dbModel = db.findDbModelBySQL(sql, new String[]{userid, userid});
			if(dbModel.get("count(*)") != null){
				count = dbModel.getInt("count(*)");
			}
		}
		return count;
	}

	/**
	 * Without sync_time every advice row of the user is sent. With it, only rows created at or
	 * after that time are sent.
	 */
	public void uploadAdvice(BaseActivity context, String userId, String sync_time) {
		String strWhere = " userId=?";
		String[] args = new String[]{String.valueOf(userId)};
		if(!TextUtils.isEmpty(sync_time)){
			strWhere += " and datetime(createdTime) >= datetime(?)";
			args = new String[]{String.valueOf(userId), sync_time};
		}
		List<Advice> list = db.findAllByWhere(Advice.class, strWhere, args, " createdTime desc");
		if(list != null && list.size() != 0){
			for(Advice data : list){
				AjaxParams params = new AjaxParams();
				params.put("advice.id", data.getId());
				// Sends the userId argument rather than the row's own field; the query has already
				// filtered on it.
				params.put("advice.userId", userId);
				params.put("advice.content", data.getContent());
				params.put("advice.createdTime", DateUtils.formatForDate(data.getCreatedTime(), "yyyy-MM-dd HH:mm:ss"));
				params.put("advice.loginIp", data.getLoginIp());
				params.put("advice.state", String.valueOf(data.getState()));
				params.put("advice.deletedFlag", String.valueOf(data.getDeletedFlag()));
				context.remoteManager.dataBackUpload(params);
			}
			// Runs only when at least one row was found, so nothing is reset when there was
			// nothing to send.
			context.backupForupdateManager.updateFlag(userId,  "advice", 0);
		}
	}
}
