/*
 * Records a login (user, IP, time) under a random UUID. It also uploads a user's login rows to the
 * server one request per row, then resets the user's "log" backup flag.
 */
package com.app.gotit.manager.bean;

import android.content.Context;
import android.text.TextUtils;

import com.app.gotit.act.BaseActivity;
import com.app.gotit.pojo.Log;
import com.app.gotit.utils.DateUtils;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import net.tsz.afinal.http.AjaxParams;

public class LogManager extends DBDataBaseManager{

	public LogManager(Context context) {
		super(context);
	}

	public void saveLog(String userId, String loginIp, Date loginTime) {
		Log data =  new Log();
		data.setId(UUID.randomUUID().toString());
		data.setUserId(userId);
		data.setLoginIp(loginIp);
		data.setLoginTime(loginTime);
		db.save(data);
	}

	public void uploadLog(BaseActivity context, String userId, String sync_time) {
		String strWhere = " userId=? ";
		String[] args = new String[]{String.valueOf(userId)};
		// Filters on loginTime, since this table has no createdTime. An empty sync_time sends
		// every login of the user.
		if(!TextUtils.isEmpty(sync_time)){
			strWhere += " and datetime(loginTime) >= datetime(?)";
			args = new String[]{String.valueOf(userId), sync_time};
		}
		List<Log> list = db.findAllByWhere(Log.class, strWhere, args, " loginTime desc");
		if(list != null && list.size() != 0){
			for(Log data : list){
				AjaxParams params = new AjaxParams();
				params.put("log.id", data.getId());
				// Uses the row's userId, which equals the argument because the query filtered on
				// it.
				params.put("log.userId", data.getUserId());
				params.put("log.loginIp", data.getLoginIp());
				params.put("log.loginTime", DateUtils.formatForDate(data.getLoginTime(), "yyyy-MM-dd HH:mm:ss"));
				context.remoteManager.dataBackUpload(params);
			}
			// Skipped when no rows matched.
			context.backupForupdateManager.updateFlag(userId,  "log", 0);
		}
	}

}
