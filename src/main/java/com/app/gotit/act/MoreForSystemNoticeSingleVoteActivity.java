/*
 * Shows one vote found by the "id" extra and lets the current user vote once. The vote's title,
 * creation time and click count are shown, and its items are loaded. The number of the user's vote
 * records for this vote decides the mode. With zero records a list of choices is shown, and
 * tapping one records the vote, reloads the items and switches to the result list. With any
 * records the result list is shown straight away.
 */
package com.app.gotit.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.app.gotit.R;
import com.app.gotit.adapter.ChooseVoteItemsAdapter;
import com.app.gotit.adapter.ResultVoteItemsAdapter;
import com.app.gotit.pojo.Vote;
import com.app.gotit.pojo.VoteItems;
import com.app.gotit.utils.DateUtils;

import java.util.Date;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * 系统通知单个投票查看
 * 
 */
public class MoreForSystemNoticeSingleVoteActivity extends BaseActivity {
	
	@ViewInject(id = R.id.more_common_head_title_id)
	private TextView titleTextView;
	@ViewInject(id = R.id.more_common_head_imageBtn_back_id)
	private ImageButton backImagButton;
	
	// 标题
	@ViewInject(id = R.id.more_for_system_notice_single_vote_title_textview_id)
	private TextView voteTitleTextView;
	// 时间
	@ViewInject(id = R.id.more_for_system_notice_single_vote_time_textview_id)
	private TextView voteTimeTextView;
	// 点击次数
	@ViewInject(id = R.id.more_for_system_notice_single_vote_click_textview_id)
	private TextView voteClickTextView;
	/**
	 * This label starts hidden and is shown in both paths that display results.
	 */
	@ViewInject(id = R.id.more_for_system_notice_single_vote_mevote_textview_id)
	private TextView mevoteClickTextView;	// 投票后显示的
	
	// 选择投票
	@ViewInject(id = R.id.more_for_system_notice_single_vote_choose_listview_id)
	private ListView chooseLstView;
	// 结果
	@ViewInject(id = R.id.more_for_system_notice_single_vote_result_listview_id)
	private ListView resultListView;
	
	// 选择投票adapter
	private ChooseVoteItemsAdapter chooseAdapter;
	// 投票结果adapter
	private ResultVoteItemsAdapter resultAdapter;
	
	/**
	 * The vote is held in a field because the item listener passes it to updateClick.
	 */
	private Vote vote;
	/**
	 * The id is held in a field so the anonymous listener can use it for its updates and the
	 * reload.
	 */
	private String voteId;
	/**
	 * The vote items feed the choice adapter first; after a vote they are replaced with a reloaded
	 * list, so the results show updated rates.
	 */
	private List<VoteItems> list = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_for_system_notice_single_vote);
		
		// 标题
		titleTextView.setText(R.string.system_notice_text);
		// 点击返回
		backImagButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back opens the notice list as a new activity rather than finishing this one.
				MoreForSystemNoticeSingleVoteActivity.this.startActivity(
						new Intent(MoreForSystemNoticeSingleVoteActivity.this, MoreForSystemNoticeActivity.class));
				intentAmin();
			}
		});
		
		voteId = getIntent().getStringExtra("id");
		// 获取投票
		vote = noticeAndVoteManager.findVoteById(voteId);
		
		// 标题
		voteTitleTextView.setText(vote.getTitle());
		// 时间
		voteTimeTextView.setText(
				DateUtils.formatForDate(vote.getCreatedTime(), "yyyy-MM-dd HH:mm:ss"));
		// 点击次数
		voteClickTextView.setText(
				vote.getClick()+getString(R.string.more_for_system_notice_single_vote_click_textview_text));
		
		// The items are fetched only when a vote was found; otherwise the list stays null.
		if (vote != null) {
			list = voteItemsManager.findVoteItemsListByVoteId(voteId);
		}
		
		// 我是否投过票
		int count = voteRecordManager.getMeVoteRecordCount(userid, voteId);
		
		// A count of 0 means this user has no record for the vote; any positive count goes
		// straight to the results.
		if (count == 0) {
			// 最初 : ListView显示选择投票项
			chooseAdapter = new ChooseVoteItemsAdapter(this, list, R.layout.more_for_system_notice_single_vote_choose_item);
			chooseLstView.setAdapter(chooseAdapter);
			
			// 投票
			chooseLstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ListView lv = (ListView)parent;
					// The click, rate and record writes below all run before the list is reloaded,
					// so the reloaded items already include this vote.
					VoteItems items = (VoteItems) lv.getItemAtPosition(position);
					// 更新点击次数
					noticeAndVoteManager.updateClick(vote, voteId);
					// 更新投票项一栏中的Rate
					voteItemsManager.updateVoteItemsRate(items, voteId, items.getId());
					// 添加投票记录
					voteRecordManager.saveVoteRecord(userid, voteId, items.getId(), new Date());
					
					// 隐藏选择list
					// 显示结果list
					mevoteClickTextView.setVisibility(View.VISIBLE);
					// Once the choice list is GONE it can take no more taps, so this screen
					// accepts only one vote.
					chooseLstView.setVisibility(View.GONE);
					resultListView.setVisibility(View.VISIBLE);
					
					// 重新获取list
					MoreForSystemNoticeSingleVoteActivity.this.list = voteItemsManager.findVoteItemsListByVoteId(voteId);
					// The result adapter gets the application context, not this activity.
					resultAdapter = new ResultVoteItemsAdapter(getApplication(), list, R.layout.more_for_system_notice_single_vote_result_item);
					resultListView.setAdapter(resultAdapter);
					
					// 上传
					uploadMsgByType(userid, "vote_items|vote_record|vote");
				}
			});
		} else {
			// This branch matches the state left after voting, using the items loaded at startup.
			mevoteClickTextView.setVisibility(View.VISIBLE);
			chooseLstView.setVisibility(View.GONE);
			// 结果
			resultListView.setVisibility(View.VISIBLE);
			resultAdapter = new ResultVoteItemsAdapter(getApplication(), list, R.layout.more_for_system_notice_single_vote_result_item);
			resultListView.setAdapter(resultAdapter);
		}
	}
}
