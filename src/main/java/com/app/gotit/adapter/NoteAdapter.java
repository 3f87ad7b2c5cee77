/*
 * Binds notes to list rows that show an optional picture or record icon, a title, a text preview
 * with media blocks removed, and the creation date split into day, weekday and time. Found views
 * are cached on each row's tag. Every field is set again on each bind because rows are recycled.
 * Tapping the preview opens the note in NoteForEditNoteActivity. The context must be a
 * ViewPagerForThingAndNoteActivity, because the click handler casts it to that type.
 */
package com.app.gotit.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.gotit.R;
import com.app.gotit.act.NoteForEditNoteActivity;
import com.app.gotit.act.ViewPagerForThingAndNoteActivity;
import com.app.gotit.pojo.Note;
import com.app.gotit.utils.DateUtils;
import com.app.gotit.utils.GotitUtils;
import com.app.gotit.utils.ImageUtils;

import java.util.List;

/**
 * 为便签适配器
 */
public class NoteAdapter extends BaseAdapter {

	private List<Note> list;
	private LayoutInflater inflater;
	/**
	 * Used for string resources and for starting activities from row clicks. onClick casts it to
	 * ViewPagerForThingAndNoteActivity.
	 */
	private Context context;
	private int resource;

	public NoteAdapter(Context context, List<Note> list, int resource) {
		super();
		this.list = list;
		this.resource = resource;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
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

	public View getView(int position, View view, ViewGroup parent) {
		ImageView picImageView = null;// 图片
		TextView titleTextView = null;// 标题
		TextView contentTextView = null;// 内容
		TextView dayTextView = null;// 日期
		TextView weekTextView = null;// 星期几
		TextView timeTextView = null;// 具体时间（时：分）
		ViewCache cache = null;
		if (view == null) {
			view = inflater.inflate(resource, null);
			picImageView = (ImageView) view
					.findViewById(R.id.note_listview_item_pic_id);
			titleTextView = (TextView) view
					.findViewById(R.id.note_listview_item_title_id);
			contentTextView = (TextView) view
					.findViewById(R.id.note_listview_item_content_id);
			dayTextView = (TextView) view
					.findViewById(R.id.note_listview_item_day_id);
			weekTextView = (TextView) view
					.findViewById(R.id.note_listview_item_week_id);
			timeTextView = (TextView) view
					.findViewById(R.id.note_listview_item_time_id);
			cache = new ViewCache();
			cache.picImageView = picImageView;
			cache.titleTextView = titleTextView;
			cache.contentTextView = contentTextView;
			cache.dayTextView = dayTextView;
			cache.weekTextView = weekTextView;
			cache.timeTextView = timeTextView;
			view.setTag(cache);
		} else {
			cache = (ViewCache) view.getTag();
			picImageView = cache.picImageView;
			titleTextView = cache.titleTextView;
			contentTextView = cache.contentTextView;
			dayTextView = cache.dayTextView;
			weekTextView = cache.weekTextView;
			timeTextView = cache.timeTextView;
		}
		// An alpha of 230 out of 255 leaves the row background about 90% opaque.
		view.getBackground().setAlpha(230);// 0~255透明度值
		final Note note = list.get(position);
		// A picture takes priority over a record, so a note with both shows its picture. A note
		// with neither hides the view, so no earlier note's image stays on a recycled row.
		if (note.getHasPicture() == 1) {
			picImageView.setVisibility(View.VISIBLE);
			picImageView.setImageBitmap(ImageUtils
					.getimage(note.getPicture(), 400, 350));
		} else if (note.getHasRecord() == 1) {
			picImageView.setVisibility(View.VISIBLE);
			picImageView.setImageResource(R.drawable.listview_item_notice);
		} else {
			picImageView.setVisibility(View.GONE);
		}

		String title = note.getTitle();
		// A null or empty title falls back to the localized no-title text.
		if (TextUtils.isEmpty(title)) {
			title = context.getString(R.string.note_listview_no_title_note_text);
		}
		titleTextView.setText(GotitUtils.replaceAll(title));

		if (note.getHasWord() == 1) {
			String content = note.getContent();
			// Each pass deletes a tagged block, matching as little as possible up to its closing
			// tag, so "a[image_picture]x[/image_picture]b" becomes "ab". An opening tag with no
			// closing tag, or a block spanning a line break, is left in place. The contains check
			// only skips the regex when the tag is absent.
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
			contentTextView.setText(GotitUtils.replaceAll(content));
			// The listener captures this row's final Note, and a new listener replaces it on every
			// bind, so a recycled row opens the note it now shows.
			contentTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, NoteForEditNoteActivity.class);
					intent.putExtra("id", note.getId());
					intent.putExtra("type", "look");
					intent.putExtra("position", "2");
					context.startActivity(intent);
					((ViewPagerForThingAndNoteActivity)context).intentAmin();
				}
			});

		} else {
			// Notes without text show an empty preview. Resetting it is needed because a recycled
			// row may still hold an earlier note's text and click.
			contentTextView.setText("");
			contentTextView.setOnClickListener(null);
		}
		dayTextView.setText(DateUtils.formatForDate(note
				.getCreatedTime(), "MM月dd日"));
		// The weekday text from the "EEE" pattern has every occurrence of the app_week_text string
		// replaced by app_week_xq_text.
		weekTextView.setText(DateUtils.formatForDate(note
				.getCreatedTime(), "EEE").replace(
				context.getString(R.string.app_week_text),
				context.getString(R.string.app_week_xq_text)));
		timeTextView.setText(DateUtils.formatForDate(note
				.getCreatedTime(), "HH:mm"));
		return view;
	}

	/**
	 * Holds one row's views and is stored as the row's tag when the row is inflated.
	 */
	static class ViewCache {
		ImageView picImageView;// 图标
		TextView titleTextView;// 标题
		TextView contentTextView;// 内容
		TextView dayTextView;// 日期
		TextView weekTextView;// 星期几
		TextView timeTextView;// 具体时间（时：分）
	}

}
