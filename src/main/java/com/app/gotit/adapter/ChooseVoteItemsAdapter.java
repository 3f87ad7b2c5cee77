/*
 * Shows vote options as a numbered list, inflating one row of the given layout for each VoteItems
 * entry. The option's text view is cached on the row's tag, so recycled rows skip the lookup.
 */
package com.app.gotit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.gotit.R;
import com.app.gotit.pojo.VoteItems;

import java.util.List;

/**
 * 查看投票信息页面--查看可选项数据适配器
 */
public class ChooseVoteItemsAdapter extends BaseAdapter {
	private List<VoteItems> list;
	/**
	 * Layout id for each row; it must contain the option text view that getView looks up.
	 */
	private int resource;
	private LayoutInflater inflater;

	public ChooseVoteItemsAdapter(Context context, List<VoteItems> list,
			int resource) {
		super();
		this.list = list;
		this.resource = resource;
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

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewCache cache = null;
		TextView itemsTextView = null;
		if (view == null) {
			view = inflater.inflate(resource, null);

			itemsTextView = (TextView) view
					.findViewById(R.id.more_for_system_notice_single_vote_choose_item_textview_id);

			cache = new ViewCache();
			cache.itemsTextView = itemsTextView;
			view.setTag(cache);
		} else {
			cache = (ViewCache) view.getTag();
			itemsTextView = cache.itemsTextView;
		}

		VoteItems voteItems = list.get(position);
		// Numbering counts from 1 using the position, so the third option reads "3." followed by
		// its title.
		itemsTextView.setText((position + 1) + "."
				+ voteItems.getTitle());

		return view;
	}

	private final class ViewCache {
		public TextView itemsTextView;
	}

}
