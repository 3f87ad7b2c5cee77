/*
 * Stores a user's content with its creation time in the BaiduRecord table. It also uploads those
 * rows to the server one request per row, then resets the user's "baidu_record" backup flag.
 */
package com.app.gotit.manager.bean;

import android.content.Context;
import android.text.TextUtils;

import com.app.gotit.act.BaseActivity;
import com.app.gotit.pojo.BaiduRecord;
import com.app.gotit.utils.DateUtils;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import net.tsz.afinal.http.AjaxParams;

public class BaiduRecordManager extends DBDataBaseManager{

	public BaiduRecordManager(Context context) {
		super(context);
	}

	public void saveBaiduRecord(String userId, String content, Date createTime) {
		BaiduRecord data =  new BaiduRecord();
		// A fresh random UUID makes each call insert a new row, even when the same content is
		// saved twice.
		data.setId(UUID.randomUUID().toString());
		data.setUserId(userId);
		data.setContent(content);
		data.setCreatedTime(createTime);
		db.save(data);
	}

	public void uploadBaiduRecord(BaseActivity context, String userId, String sync_time) {
		String strWhere = " userId=?";
		String[] args = new String[]{String.valueOf(userId)};
		// An empty sync_time selects all of the user's rows. Otherwise only rows whose createdTime
		// is at or after it are selected.
		if(!TextUtils.isEmpty(sync_time)){
			strWhere += " and datetime(createdTime) >= datetime(?)";
			args = new String[]{String.valueOf(userId), sync_time};
		}
		List<BaiduRecord> list = db.findAllByWhere(BaiduRecord.class, strWhere, args, " createdTime desc");
		if(list != null && list.size() != 0){
			for(BaiduRecord data : list){
				AjaxParams params = new AjaxParams();
				params.put("baiduRecord.id", data.getId());
				params.put("baiduRecord.userId", userId);
				params.put("baiduRecord.content", data.getContent());
				params.put("baiduRecord.createdTime", DateUtils.formatForDate(data.getCreatedTime(), "yyyy-MM-dd HH:mm:ss"));
				context.remoteManager.dataBackUpload(params);
			}
			// Reached only when rows were found and sent.
			context.backupForupdateManager.updateFlag(userId,  "baidu_record", 0);
		}
	}

}
