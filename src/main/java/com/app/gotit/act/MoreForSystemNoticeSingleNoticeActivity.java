/*
 * Shows one notice looked up by the "id" extra: its title, its creation time as "yyyy-MM-dd
 * HH:mm:ss", its content and, when present, its picture loaded through FinalBitmap. Back starts
 * the notice list activity rather than finishing this one.
 */
package com.app.gotit.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.gotit.R;
import com.app.gotit.pojo.Notice;
import com.app.gotit.utils.DateUtils;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * 
 * 通知单个查看
 * 
 */
public class MoreForSystemNoticeSingleNoticeActivity extends BaseActivity {
	
	@ViewInject(id = R.id.more_common_head_title_id)
	private TextView titleTextView;
	@ViewInject(id = R.id.more_common_head_imageBtn_back_id)
	private ImageButton backImagButton;
	
	@ViewInject(id = R.id.more_for_system_notice_single_notice_title_textview_id)
	private TextView noticeTitleTextView;
	@ViewInject(id = R.id.more_for_system_notice_single_notice_time_textview_id)
	private TextView noticeTimeTextView;
	@ViewInject(id = R.id.more_for_system_notice_single_notice_image_imageView_id)
	private ImageView noticeImageImageView;
	@ViewInject(id = R.id.more_for_system_notice_single_notice_content_textview_id)
	private TextView noticeContentTextView;
	
	// 通知实体类
	private Notice notice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_for_system_notice_single_notice);
		// 标题
		titleTextView.setText(R.string.system_notice_text);
		// 点击返回
		backImagButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new list activity is started, so its onCreate queries the notice data again.
				MoreForSystemNoticeSingleNoticeActivity.this.startActivity(
						new Intent(MoreForSystemNoticeSingleNoticeActivity.this, MoreForSystemNoticeActivity.class));
				intentAmin();
			}
		});
		
		// The id comes straight from the intent, and every field below is read from the notice
		// returned for it.
		notice = noticeAndVoteManager.findNoticeById(getIntent().getStringExtra("id"));
		
		// 标题
		noticeTitleTextView.setText(notice.getTitle());
		// 时间
		noticeTimeTextView.setText(
				DateUtils.formatForDate(notice.getCreatedTime(), "yyyy-MM-dd HH:mm:ss"));
		// 内容
		noticeContentTextView.setText(notice.getContent());
		// 图片
		if (!TextUtils.isEmpty(notice.getPicture())) {
			// The notice's own picture loads only when its picture value is non-empty.
			FinalBitmap fb = FinalBitmap.create(this);
			// FinalBitmap is given the image view and the notice's picture value to show in it.
			fb.display(noticeImageImageView, notice.getPicture());
			// The view is asked to redraw and refresh its drawable state after the image is
			// assigned.
			noticeImageImageView.invalidate();
			noticeImageImageView.refreshDrawableState();
		}
	}
}
