/*
 * Shows vote results as numbered rows. Each row has the option title, its rate shown as a percent,
 * and a progress bar filled to the rate rounded to a whole number. Views are cached on each row's
 * tag so recycled rows skip the lookups.
 */
package com.app.gotit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.gotit.R;
import com.app.gotit.pojo.VoteItems;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 查看投票信息页面--查看投票结果数据适配器
 */
public class ResultVoteItemsAdapter extends BaseAdapter {
	private List<VoteItems> list;
	/**
	 * Layout id for each row; it must contain both the text view and the progress bar looked up in
	 * getView.
	 */
	private int resource;
	private LayoutInflater inflater;

	public ResultVoteItemsAdapter(Context context, List<VoteItems> list,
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
		ProgressBar progressBar = null;
		if (view == null) {
			view = inflater.inflate(resource, null);

			itemsTextView = (TextView) view
					.findViewById(R.id.more_for_system_notice_single_vote_result_item_textview_id);
			progressBar = (ProgressBar) view
					.findViewById(R.id.more_for_system_notice_single_vote_result_item_progressbar_id);
			cache = new ViewCache();
			cache.itemsTextView = itemsTextView;
			cache.progressBar = progressBar;
			view.setTag(cache);
		} else {
			cache = (ViewCache) view.getTag();
			itemsTextView = cache.itemsTextView;
			progressBar = cache.progressBar;
		}
		VoteItems voteItems = list.get(position);
		/*
		 * the rate of the items
		 */
		Double rate = voteItems.getRate();
		// The rate is printed as the raw Double inside the brackets, so a first option with rate
		// 33.3 reads "1." plus its title plus "(33.3)%".
		itemsTextView.setText((position + 1) + "."
				+ voteItems.getTitle() + "(" + rate + ")%");

		// DecimalFormat("0") rounds the rate to a whole number before parsing, so 66.7 gives
		// progress 67. Its default rounding is half-even, so 32.5 gives 32 and 33.5 gives 34.
		progressBar.setProgress(Integer.parseInt(new DecimalFormat("0")
				.format(rate)));
		return view;
	}

	private final class ViewCache {
		public TextView itemsTextView;
		public ProgressBar progressBar;

	}

}
