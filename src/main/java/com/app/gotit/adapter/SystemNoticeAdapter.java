/*
 * Shows system notices from string maps as rows with a type label, a title, and the time since
 * "publishedTime". The rows are drawn as one stacked group, with special backgrounds on the first
 * and last rows. Views are cached on each row's tag. Both the background and the label are set on
 * every bind, so recycled rows carry nothing over.
 */
package com.app.gotit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.gotit.R;
import com.app.gotit.utils.DateUtils;

import java.util.List;
import java.util.Map;

/**
 * 系统通知适配器
 */
public class SystemNoticeAdapter extends BaseAdapter {
	private List<Map<String, String>> list;
	private LayoutInflater inflater;
	private int resource;
	/**
	 * Passed to DateUtils together with the "publishedTime" value to build the time text.
	 */
	private Context context;

	public SystemNoticeAdapter(Context context,
			List<Map<String, String>> list, int resource) {
		super();
		this.list = list;
		this.resource = resource;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewCache cache = null;
		TextView typeTextView = null;
		LinearLayout linearLayout = null;// 设置圆角布局
		TextView titleTextView = null;
		TextView timeTextView = null;
		if (view == null) {
			view = inflater.inflate(resource, null);

			linearLayout = (LinearLayout) view
					.findViewById(R.id.more_system_notice_item_llayout_id);
			typeTextView = (TextView) view
					.findViewById(R.id.more_for_system_notice_item_textview_type_id);
			titleTextView = (TextView) view
					.findViewById(R.id.more_for_system_notice_item_textview_title_id);
			timeTextView = (TextView) view
					.findViewById(R.id.more_for_system_notice_item_textview_time_id);

			cache = new ViewCache();
			cache.linearLayout = linearLayout;
			cache.typeTextView = typeTextView;
			cache.titleTextView = titleTextView;
			cache.timeTextView = timeTextView;
			view.setTag(cache);
		} else {
			cache = (ViewCache) view.getTag();
			linearLayout = cache.linearLayout;
			typeTextView = cache.typeTextView;
			titleTextView = cache.titleTextView;
			timeTextView = cache.timeTextView;
		}
		// The single-row case is checked first because position 0 is then also the last row. With
		// three rows, positions 0, 1 and 2 get the start, center and end shapes.
		if (list.size() == 1) {
			linearLayout.setBackgroundResource(R.drawable.listview_rounded_box_xml);
		} else if (position == 0) {
			linearLayout.setBackgroundResource(R.drawable.more_item_start_xml);
		} else if ((position + 1) == list.size()) {
			linearLayout.setBackgroundResource(R.drawable.more_item_end_xml);
		} else {
			linearLayout.setBackgroundResource(R.drawable.more_item_center_xml);
		}
		Map<String, String> map = list.get(position);
		String type = map.get("type");// 消息类型
		// The notice label is set first and replaced by the vote label when "type" is null or
		// empty. So a map with any non-empty type value reads as a notice.
		typeTextView
				.setText(R.string.more_system_notice_textivew_type_notice_text);
		if (TextUtils.isEmpty(type)) {
			typeTextView
					.setText(R.string.more_system_notice_textivew_type_vote_text);
		}

		// A missing "title" key gives null, which the TextView shows as empty text.
		titleTextView.setText(map.get("title"));

		timeTextView.setText(DateUtils.getTimeDifference(context,
				map.get("publishedTime")));
		return view;
	}

	private final class ViewCache {
		public LinearLayout linearLayout;
		public TextView typeTextView;
		public TextView titleTextView;
		public TextView timeTextView;
	}
}
