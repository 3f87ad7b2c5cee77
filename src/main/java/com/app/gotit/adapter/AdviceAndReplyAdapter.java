/*
 * Shows a list of string maps as feedback rows of two kinds, picked by the "state" key: a
 * non-empty state gets the advice layout, and an empty or missing one gets the reply layout.
 * getItemViewType and getView must make the same choice, so the list reuses a row only for an
 * entry of its own kind. Each row shows "createdTime" as month and day and as hour and minute,
 * plus the "content" value.
 */
package com.app.gotit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.gotit.R;
import com.app.gotit.utils.DateUtils;

import java.util.List;
import java.util.Map;

/**
 * 意见反馈适配器
 */
public class AdviceAndReplyAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept by reference here. Changes the caller makes appear once
	 * notifyDataSetChanged is called.
	 */
	private List<Map<String, String>> list;
	private LayoutInflater inflater;

	public AdviceAndReplyAdapter(Context context,
			List<Map<String, String>> list) {
		super();
		this.list = list;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	/** Advice and replies are two kinds of row, so a recycled row is of the same kind. */
	@Override
	public int getViewTypeCount() {

		return 2;
	}

	@Override
	public int getItemViewType(int position) {

		// Type 0 is an advice row and type 1 is a reply row. For example, a map with state "1"
		// gives 0, and a map with no "state" key gives 1.
		return TextUtils.isEmpty(list.get(position).get("state")) ? 1 : 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewCache cache = null;
		TextView monthTextView = null;
		TextView timeTextView = null;
		TextView contentTextView = null;
		Map<String, String> map = list.get(position);
		String state = map.get("state");
		// The layout is picked only when a row is first inflated; a recycled view is one of the
		// same kind, so it already has the layout of this row.
		if (view == null) {
			if (!TextUtils.isEmpty(state)) {
				view = inflater.inflate(
						R.layout.more_for_advice_for_advice_item, null);
			} else {
				view = inflater.inflate(
						R.layout.more_for_advice_for_reply_item, null);
			}
			// Both layouts must declare these three ids, because the same lookups serve either
			// kind of row.
			monthTextView = (TextView) view
					.findViewById(R.id.more_for_advice_item_textview_month_id);
			timeTextView = (TextView) view
					.findViewById(R.id.more_for_advice_item_textview_time_id);
			contentTextView = (TextView) view
					.findViewById(R.id.more_for_advice_item_textview_content_id);

			// The found views are stored as the row's tag, so a recycled row skips the
			// findViewById calls.
			cache = new ViewCache();
			cache.monthTextView = monthTextView;
			cache.timeTextView = timeTextView;
			cache.contentTextView = contentTextView;
			view.setTag(cache);
		} else {
			cache = (ViewCache) view.getTag();
			monthTextView = cache.monthTextView;
			timeTextView = cache.timeTextView;
			contentTextView = cache.contentTextView;
		}
		monthTextView.setText(DateUtils.formatForString(
				map.get("createdTime"), "MM月dd日"));
		timeTextView.setText(DateUtils.formatForString(
				map.get("createdTime"), "HH:mm"));
		contentTextView.setText(map.get("content"));
		return view;
	}

	private final class ViewCache {
		public TextView monthTextView;
		public TextView timeTextView;
		public TextView contentTextView;
	}
}
