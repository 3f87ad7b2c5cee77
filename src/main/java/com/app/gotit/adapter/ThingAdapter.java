/*
 * Binds to-do things to list rows and lets the list reorder them. update moves one entry within
 * the held list, passes the old and new 1-based positions with the thing's id to ThingManager,
 * then redraws. getView fills a new or recycled row with an optional picture or record icon, the
 * content with media blocks removed, a clock button for pending reminders, and the creation or
 * finish time. The context must be a ViewPagerForThingAndNoteActivity, because the clock handler
 * casts it to that type.
 */
package com.app.gotit.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.gotit.R;
import com.app.gotit.act.ThingForReminderActivity;
import com.app.gotit.act.ViewPagerForThingAndNoteActivity;
import com.app.gotit.manager.bean.ThingManager;
import com.app.gotit.pojo.Thing;
import com.app.gotit.utils.DateUtils;
import com.app.gotit.utils.DialogUtil;
import com.app.gotit.utils.GotitUtils;
import com.app.gotit.utils.ImageUtils;

import java.util.List;

/**
 * 待办适配器
 */
public class ThingAdapter extends BaseAdapter {
	/**
	 * The same list the caller passed in; update rearranges it in place.
	 */
	private List<Thing> list;
	private int resource;
	private LayoutInflater inflater;
	private Context context;
	private ThingManager thingManager;

	public ThingAdapter(Context context, List<Thing> list, int resource) {
		super();
		this.list = list;
		this.resource = resource;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		// One manager per adapter, built from the same context; only update uses it.
		thingManager = new ThingManager(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Moves the entry at fposition to newPosition by removing and then inserting. For [A, B, C],
	 * update(0, 2) yields [B, C, A] and sends 1, 3 and A's id. newPosition is counted in the
	 * shortened list, so it must be at most size minus 1, or the insert throws
	 * IndexOutOfBoundsException.
	 */
	public void update(int fposition, int newPosition) {
		Thing thing = list.get(fposition);
		list.remove(fposition);
		list.add(newPosition, thing);
		// The id is that of the moved thing.
		thingManager.updateDisplayOrder(fposition + 1, newPosition + 1, thing.getId());
		notifyDataSetChanged();
	}

	public View getView(int position, View view, ViewGroup parent) {
		ImageView picImageView = null;// 图片
		TextView titleTextView = null;// 标题
		ImageButton clockImageButton = null;// 闹钟
		TextView dayTextView = null;// 日期
		TextView weekTextView = null;// 星期几
		TextView timeTextView = null;// 具体时间（时：分）
		ViewCache cache = null;
		if (view == null) {
			view = inflater.inflate(resource, null);
			picImageView = (ImageView) view
					.findViewById(R.id.thing_listview_item_pic_id);
			titleTextView = (TextView) view
					.findViewById(R.id.thing_listview_item_title_id);
			clockImageButton = (ImageButton) view
					.findViewById(R.id.thing_listview_item_clock_id);
			dayTextView = (TextView) view
					.findViewById(R.id.thing_listview_item_day_id);
			weekTextView = (TextView) view
					.findViewById(R.id.thing_listview_item_week_id);
			timeTextView = (TextView) view
					.findViewById(R.id.thing_listview_item_time_id);
			cache = new ViewCache();
			cache.picImageView = picImageView;
			cache.titleTextView = titleTextView;
			cache.clockImageButton = clockImageButton;
			cache.dayTextView = dayTextView;
			cache.weekTextView = weekTextView;
			cache.timeTextView = timeTextView;
			view.setTag(cache);
		} else {
			cache = (ViewCache) view.getTag();
			picImageView = cache.picImageView;
			titleTextView = cache.titleTextView;
			clockImageButton = cache.clockImageButton;
			dayTextView = cache.dayTextView;
			weekTextView = cache.weekTextView;
			timeTextView = cache.timeTextView;
		}
		// An alpha of 230 out of 255 keeps the row background about 90% opaque.
		view.getBackground().setAlpha(230);// 0~255透明度值
		final Thing thing = list.get(position);

		// A picture takes priority over a record. The view is hidden when neither is set, so a
		// recycled row shows no stale image.
		if (thing.getHasPicture() == 1) {
			picImageView.setVisibility(View.VISIBLE);
			picImageView.setImageBitmap(ImageUtils.getimage(
					thing.getPicture(), 400, 350));
		} else if (thing.getHasRecord() == 1) {
			picImageView.setVisibility(View.VISIBLE);
			picImageView.setImageResource(R.drawable.listview_item_notice);
		} else {
			picImageView.setVisibility(View.GONE);
		}

		if (thing.getHasWord() == 1) {
			// Here the cleaned content fills the title view. Media blocks are cut up to the
			// nearest closing tag within a single line.
			String content = thing.getContent();
			if (content.contains("[record_picture]")) {
				content = content.replaceAll(
						"((\\[record_picture])(.*?)(\\[/record_picture]))", "");
			}
			if (content.contains("[image_picture]")) {
				content = content.replaceAll(
						"((\\[image_picture])(.*?)(\\[/image_picture]))", "");
			}
			if (content.contains("[handwriting_picture]")) {
				content = content.replaceAll(
						"((\\[handwriting_picture])(.*?)(\\[/handwriting_picture]))",
						"");
			}
			if (content.contains("[scrawl_picture]")) {
				content = content.replaceAll(
						"((\\[scrawl_picture])(.*?)(\\[/scrawl_picture]))", "");
			}
			titleTextView.setText(GotitUtils.replaceAll(content));
		} else {
			// A thing without text shows an empty title instead of the recycled row's old text.
			titleTextView.setText("");
		}
		// The clock shows only for a thing that is not deleted, not finished, and has a reminder;
		// every other case hides it.
		if (thing.getDeletedFlag() == 0 && thing.getFinishFlag() == 0
				&& thing.getHasReminder() == 1) {// 未删除、未完成且有提醒
			clockImageButton.setVisibility(View.VISIBLE);
			clockImageButton.setImageResource(R.drawable.thing_listview_item_clock);
			clockImageButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The finish flag is read again at tap time from the captured Thing. So a
					// thing finished after the row was bound gets a toast instead of the reminder
					// screen.
					if (thing.getFinishFlag() == 0) {// 未完成
						Intent intent = new Intent(context,
								ThingForReminderActivity.class);
						// The reminder screen receives only the thing's id under "thing_id".
						intent.putExtra("thing_id", thing.getId());
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						((ViewPagerForThingAndNoteActivity) context).intentAmin();
					} else {// 已完成
						DialogUtil.toast(context, "已完成，无需提醒!");
					}
				}
			});
		} else {
			clockImageButton.setVisibility(View.GONE);
		}

		// Pending things are dated by creation time and finished ones by finish time. Each date is
		// split into month and day, weekday, and hour and minute.
		if (thing.getFinishFlag() == 0) {// 未完成
			dayTextView.setText(DateUtils.formatForDate(thing
					.getCreatedTime(), "MM月dd日"));
			// The weekday text from the "EEE" pattern has every occurrence of the app_week_text
			// string replaced by app_week_xq_text.
			weekTextView.setText(DateUtils.formatForDate(thing
					.getCreatedTime(), "EEE").replace(
					context.getString(R.string.app_week_text),
					context.getString(R.string.app_week_xq_text)));
			timeTextView.setText(DateUtils.formatForDate(thing
					.getCreatedTime(), "HH:mm"));
		} else {// 已完成
			dayTextView.setText(DateUtils.formatForDate(thing
					.getFinishedTime(), "MM月dd日"));
			weekTextView.setText(DateUtils.formatForDate(thing
					.getFinishedTime(), "EEE").replace(
					context.getString(R.string.app_week_text),
					context.getString(R.string.app_week_xq_text)));
			timeTextView.setText(DateUtils.formatForDate(thing
					.getFinishedTime(), "HH:mm"));
		}

		return view;
	}

	/**
	 * Holds one row's views and is stored as the row's tag when the row is inflated.
	 */
	static class ViewCache {
		ImageView picImageView;// 图标
		TextView titleTextView;// 标题
		ImageButton clockImageButton;// 闹钟
		TextView dayTextView;// 日期
		TextView weekTextView;// 星期几
		TextView timeTextView;// 具体时间（时：分）
	}

	/**
	 * 加载图片
	 */
	class loadImage extends AsyncTask<Void, Void, Bitmap> {
		ImageView picImageView;
		Bitmap bitmap;

		public loadImage(ImageView picImageView, Bitmap bitmap) {
			this.picImageView = picImageView;
			this.bitmap = bitmap;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// onPostExecute runs on the main thread, so the image view is set here. A null bitmap
			// leaves the view's current image in place.
			if (result != null) {
				picImageView.setImageBitmap(result);
			}
		}
	}

}
