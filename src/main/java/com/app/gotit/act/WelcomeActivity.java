/*
 * Starts backup sync when the device is online. It first downloads, then uploads when a logged-in
 * user has automatic backup set and the backup check reports changes. A first-open preference that
 * is true shows the welcome layout and posts delayed message 0 to the handler, which leaves for
 * the main desk. A false preference goes to the main desk at once. httpCallBackResult parses a
 * JSON reply and stores its notices, votes, vote items and advertisements through their managers.
 */
package com.app.gotit.act;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.gotit.R;
import com.app.gotit.manager.ui.sharedPreferences.firstOpen.FirstOpenSkinSharedPreferences;
import com.app.gotit.pojo.vo.AdvertisementVo;
import com.app.gotit.pojo.vo.NoticeVo;
import com.app.gotit.pojo.vo.VoteItemsVo;
import com.app.gotit.pojo.vo.VoteVo;
import com.app.gotit.utils.GotitUtils;
import com.app.gotit.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *	【欢迎页面】
 */
public class WelcomeActivity extends BaseActivity {

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Runs after the 500 + 3000 ms delay set in onCreate, so the welcome layout stays
				// about 3500 ms before leaving, while the main thread stays free.
				backToMainDesk();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any network type other than 0 counts as connected; offline launches skip both download
		// and upload.
		if(GotitUtils.getNetworkType(this)!= 0){
			//下载数据
			backUpManager.download();
			//当备份状态为自动备份时，上传数据
			if(!TextUtils.isEmpty(loginId)){
				// An upload needs all three: a non-empty loginId, the "automatic" backup type and
				// a true result from isUpdate for this user.
				if(TextUtils.equals("automatic", dataBackUpSharePreferences.getKeyType())){
					
					boolean isUpdate = backupCheckManager.isUpdate(userid);
					if(isUpdate){
						// A pipe-separated list of the data sets to upload, passed to upload as
						// one string.
						String path = "thing|reminder|note|settings|user|log|notice|notice_record|vote|vote_record|vote_items|advertisement_record|baidu_record";
						backUpManager.upload(userid, path);
					}
				}
			}
		}
		
		firstOpenSkinSharedPreferences = new FirstOpenSkinSharedPreferences(this);
		boolean firstOpen =firstOpenSkinSharedPreferences.getKeyType();
		// On a false value no layout is set and no message is posted, so the welcome screen never
		// shows.
		if(!firstOpen){
			backToMainDesk();
		}else{
			setContentView(R.layout.welcome);
			//启动 handler，延时后返回主界面
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessageDelayed(msg, 500 + 3000);
		}
	}
	
	@Override
	public void httpCallBackResult(String data) {
		// Null or empty replies are ignored, so nothing is stored.
		if(!TextUtils.isEmpty(data)){
			try {
				JSONObject jsonObject = new JSONObject(data);
				// Each list key is optional. Each array element is read as a JSON string,
				// converted to its value object and saved in array order.
				if(jsonObject.has("noticeList")){
					JSONArray jsonArray = new JSONArray(jsonObject.getString("noticeList")); 
					for(int i=0; i<jsonArray.length();i++){
						NoticeVo notice = JsonUtils.changeToObject(jsonArray.getString(i), NoticeVo.class);
						noticeAndVoteManager.saveNotice(notice);
					}
				}
				if(jsonObject.has("voteList")){
					JSONArray jsonArray = new JSONArray(jsonObject.getString("voteList")); 
					for(int i=0; i<jsonArray.length();i++){
						VoteVo voteVo = JsonUtils.changeToObject(jsonArray.getString(i), VoteVo.class);
						noticeAndVoteManager.saveVote(voteVo);
					}
				}
				if(jsonObject.has("voteItemsList")){
					JSONArray jsonArray = new JSONArray(jsonObject.getString("voteItemsList")); 
					for(int i=0; i<jsonArray.length();i++){
						VoteItemsVo voteItemsVo = JsonUtils.changeToObject(jsonArray.getString(i), VoteItemsVo.class);
						voteItemsManager.saveVoteItems(voteItemsVo);
					}
				}
				if(jsonObject.has("advertisementList")){
					JSONArray jsonArray = new JSONArray(jsonObject.getString("advertisementList")); 
					for(int i=0; i<jsonArray.length();i++){
						AdvertisementVo advertisementVo = JsonUtils.changeToObject(jsonArray.getString(i), AdvertisementVo.class);
						advertisementManager.saveAdvertisement(advertisementVo);
					}
				}
			} catch (Exception e) {
				// One exception ends the whole parse. Elements saved before it stay stored, and
				// later elements and lists are skipped; for example, a bad voteList entry leaves
				// notices saved but no advertisements.
				e.printStackTrace();
			}
		}
	}

}
