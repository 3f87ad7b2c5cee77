/*
 * Lists system notices and votes in one ListView and routes a tap by the row's "type" entry. An
 * empty type is a vote and opens the single-vote screen with the row's id. Any other type is
 * parsed as a notice type: the click and a notice record are saved, type 0 opens the single-notice
 * screen, and type 1 with a link opens that link. Every notice tap then uploads the notice tables.
 */
package com.app.gotit.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.app.gotit.R;
import com.app.gotit.adapter.SystemNoticeAdapter;
import com.app.gotit.pojo.Notice;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * 系统通知列表
 * 
 */
public class MoreForSystemNoticeActivity extends BaseActivity {
	
	@ViewInject(id = R.id.more_common_head_title_id)
	private TextView titleTextView;
	@ViewInject(id = R.id.more_common_head_imageBtn_back_id)
	private ImageButton backImagButton;
	@ViewInject(id = R.id.more_system_notice_listview_id)
	private ListView listView;
	
	// ListView适配器
	private SystemNoticeAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化
		setContentView(R.layout.more_for_system_notice);
		// 初始化标题
		titleTextView.setText(R.string.system_notice_text);
		
		// 点击返回按钮
		if (getIntent() != null) {
			// A non-empty "position" extra overrides the inherited value before the back listener
			// captures it.
			String positionExtra = getIntent().getStringExtra("position");
			if (!TextUtils.isEmpty(positionExtra)) {
				position = positionExtra;
			}
		}
		backImagButton.setOnClickListener(new backMoreClickListener(position));
		
		// Each row is a string map; the click handler reads its "type", "id" and "linkurl" keys.
		List<Map<String, String>> data = noticeAndVoteManager.findNoticeAndVotList();
		adapter = new SystemNoticeAdapter(this, data, R.layout.more_for_system_notice_item);
		listView.setAdapter(adapter);

		// 通知的item点击事件 
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Inside this handler, position is the tapped row index and hides the activity's
				// field of the same name.
				ListView lv = (ListView)parent;
				// The cast assumes the adapter hands back HashMap rows; another Map type would
				// throw ClassCastException.
				HashMap<String, String> map = (HashMap<String, String>)lv.getItemAtPosition(position);
				
				String type = map.get("type");
				String _id = map.get("id");
				
				Intent intent = null;
				// Both a null and an empty type count as a vote.
				if (TextUtils.isEmpty(type)) { // 投票
					// 跳转到单个投票投票页面
					intent = new Intent(MoreForSystemNoticeActivity.this, MoreForSystemNoticeSingleVoteActivity.class);
					intent.putExtra("id", _id);
					MoreForSystemNoticeActivity.this.startActivity(intent);
					intentAmin();
				} else {	// 通知
					String linkurl = map.get("linkurl");
					// parseInt throws NumberFormatException for a non-numeric type such as "a".
					int noticeType = Integer.parseInt(type);
					// 记录DB中的点击次数
					noticeAndVoteManager.updateClick(new Notice(), _id);
					// 将通知记录保存到DB中
					noticeRecordManager.saveNoticeRecord(userid, _id, new Date());
					// Type 0 opens the in-app notice. Type 1 with a non-empty link opens it
					// externally. Any other case opens nothing, but the click and the record are
					// still saved and the upload still runs.
					if (noticeType == 0) {	// 跳转到单个通知页面
						intent = new Intent(MoreForSystemNoticeActivity.this, MoreForSystemNoticeSingleNoticeActivity.class);
						intent.putExtra("id", _id);
						MoreForSystemNoticeActivity.this.startActivity(intent);
						intentAmin();
					} else if (noticeType == 1 && !TextUtils.isEmpty(linkurl)) {
						// 连接不为空，跳转到浏览器
						intent = new Intent();
						// This is the ACTION_VIEW string, so the system picks a handler for the
						// URI, for example a browser for an http link.
						intent.setAction("android.intent.action.VIEW");
						Uri uri = Uri.parse(linkurl);
						intent.setData(uri);
						MoreForSystemNoticeActivity.this.startActivity(intent);
						intentAmin();
					}
					// 上传信息
					uploadMsgByType(userid, "notice_record|notice");
				}
			}
		});
	}
}
