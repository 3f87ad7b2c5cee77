/*
 * Shows one saved "thing" in a read-only look mode or an editable mode, and lets the user save,
 * copy, flag, delete or set a reminder for it. onCreate reads the "id", "type" and "position"
 * extras and wires the header and recording buttons. onResume loads the thing by id into the lined
 * editor and picks which bars are visible from type and position. saveThing strips the media tag
 * pairs to see whether any words remain, has ImageUtils copy each kind of media, stores a field
 * map through thingManager.editThing and then navigates. Several fields used here (position,
 * palyType, thing, isOnPaus, userid, thingManager) are inherited from BaseActivity.
 */
package com.app.gotit.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.gotit.R;
import com.app.gotit.pojo.Thing;
import com.app.gotit.utils.DateUtils;
import com.app.gotit.utils.DialogUtil;
import com.app.gotit.utils.GotitUtils;
import com.app.gotit.utils.ImageUtils;
import com.app.gotit.utils.RandomUtils;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.annotation.view.ViewInject;

public class ThingForEditThingActivity extends BaseActivity{
	
	/**
	 * Views are bound by the afinal ViewInject annotation; click is left empty, so every listener
	 * is attached by hand in onCreate.
	 */
	@ViewInject(id = R.id.thing_for_edit_thing_linedEditText_id, click = "")
	private EditText linedEditText;
	@ViewInject(id = R.id.common_head_for_thing_note_imageBtn_back_id, click = "")
	private ImageButton backThingImageBtn;
	@ViewInject(id = R.id.common_head_for_thing_note_text_gou_id, click = "")
	private ImageButton saveThingImageBtn;
	@ViewInject(id = R.id.common_head_for_thing_note_text_gou_time_id, click = "")
	private ImageButton saveThingTimeImageBtn;
	@ViewInject(id = R.id.common_head_for_thing_note_text_cha_id, click = "")
	private ImageButton cancelThingImageBtn;
	//录音按钮
	@ViewInject(id = R.id.thing_edit_for_record_bottom_id, click = "") 
	private LinearLayout recordLLayout;
	/**
	 * The look bar and the edit bar are swapped by onResume and lookToEdit; when position is "3"
	 * both are hidden.
	 */
	@ViewInject(id = R.id.thing_for_thing_look_id, click = "") 
	private LinearLayout lookLLayout;
	@ViewInject(id = R.id.thing_for_thing_edit_id, click = "") 
	private LinearLayout editLLayout;
	
	/**
	 * The recording start, pause and stop buttons, time label, finished label and progress bar are
	 * handed to the inherited recording listeners.
	 */
	@ViewInject(id = R.id.thing_note_edit_for_record_bottom_start_imageBtn_id, click = "")
	private ImageButton startImageBtn;
	@ViewInject(id = R.id.thing_note_edit_for_record_bottom_pause_imageBtn_id, click = "")
	private ImageButton pauseImageBtn;
	@ViewInject(id = R.id.thing_note_edit_for_record_bottom_stop_imageBtn_id, click = "")
	private ImageButton stopImageBtn;
	@ViewInject(id = R.id.thing_note_edit_for_record_bottom_time_textView_id, click = "")
	private TextView timeTextview;
	@ViewInject(id = R.id.thing_note_edit_for_record_bottom_finished_textView_id, click = "")
	private TextView finishedTextView;
	@ViewInject(id = R.id.thing_note_edit_for_record_bottom_time_progressbar_id, click = "")
	private ProgressBar timeProgressBar;
	
	
	/**
	 * Empty or null means the thing has not been stored yet; saveThing then generates an id before
	 * saving.
	 */
	private String id;
	/**
	 * Compared with "look" in onResume and with "edit" in onBackPressed; lookToEdit switches it to
	 * "edit".
	 */
	private String type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thing_for_edit_thing);
		
		
		// Dismisses the inherited paint-size popup if it is still on screen.
		if(paintSizePopupWindow != null && paintSizePopupWindow.isShowing()){
			paintSizePopupWindow.dismiss();
		}
		
		id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		// position is only overwritten when the extra is non-empty; otherwise the inherited value
		// is kept.
		if(getIntent() != null){
			String positionExtra = getIntent().getStringExtra("position");
			if(!TextUtils.isEmpty(positionExtra)){
				position = positionExtra;
			}
		}
		// palyType mirrors type, and lookToEdit updates both together.
		palyType = type;
		// A single listener class serves all four header buttons and dispatches on the clicked
		// view's id.
		backThingImageBtn.setOnClickListener(new saveThingMessage());
		saveThingImageBtn.setOnClickListener(new saveThingMessage());
		saveThingTimeImageBtn.setOnClickListener(new saveThingMessage());
		cancelThingImageBtn.setOnClickListener(new saveThingMessage());
		
		//录音监听器
		startImageBtn.setOnClickListener(new startRecord(linedEditText, timeTextview, timeProgressBar, lookLLayout, recordLLayout,startImageBtn,pauseImageBtn,stopImageBtn,timeTextview,finishedTextView));
		pauseImageBtn.setOnClickListener(new pauseRecord());
		stopImageBtn.setOnClickListener(new stopRecord());
		// finishedRecord receives the edit and record bars so it can switch between them when
		// recording ends.
		finishedTextView.setOnClickListener(new finishedRecord(editLLayout,recordLLayout));
	}
	
	

	/**
	 * 保存事情信息的监听器
	 */
	public class saveThingMessage implements View.OnClickListener{
		/**
		 * Both save buttons go through saveThing, except when position is "3": then nothing is
		 * saved and the finish/data pager opens. Cancel and back open the thing/note pager, or the
		 * finish/data pager when position is "3".
		 */
		public void onClick(View v) {
			if(v.getId() == R.id.common_head_for_thing_note_text_gou_id || v.getId() == R.id.common_head_for_thing_note_text_gou_time_id){
				String content = linedEditText.getText().toString();
				if(!"3".equals(position)){
					saveThing(content, v.getId());
				}else{
					Intent intent = new Intent(ThingForEditThingActivity.this, ViewPagerForFinishThingAndLookDataActivity.class);
					intent.putExtra("position", position);
					startActivity(intent);
					intentAmin();
				}
			}else if(v.getId() == R.id.common_head_for_thing_note_text_cha_id || v.getId() == R.id.common_head_for_thing_note_imageBtn_back_id){
				Intent intent = new Intent(ThingForEditThingActivity.this, ViewPagerForThingAndNoteActivity.class);
				if("3".equals(position)){
					intent = new Intent(ThingForEditThingActivity.this, ViewPagerForFinishThingAndLookDataActivity.class);
				}
				intent.putExtra("position", position);
				startActivity(intent);
				intentAmin();
			}
		}
	}
	
	/**
	 * 保存事情
	 * @param content
	 */
	private void saveThing(String content, int savId){
		// Empty content skips the whole save, but the navigation below still runs.
		if(!TextUtils.isEmpty(content)){
			if(appPopupWindow != null && appPopupWindow.isShowing()){
				appPopupWindow.dismiss();
			}
			// Shows the inherited app popup anchored to the editor after closing any earlier one.
			appShowPop(R.id.thing_for_edit_thing_linedEditText_id);
			Map<String, String> fieldsMap = new HashMap<String, String>();
			// A new thing gets a generated id here, so the reminder path below has an id to pass
			// on.
			if(TextUtils.isEmpty(id)){
				id = RandomUtils.randomEntityId(4);
			}
			
			// plainText starts as the raw text and has every media tag pair stripped from it. If
			// anything is left, hasWord is set. For example, "buy
			// milk[image_picture]a[/image_picture]" leaves "buy milk", so hasWord is "1".
			String plainText = content;
			String picture = "";
			// Each media block follows the same steps: copyPhoto returns rewritten content that
			// replaces the old one, the tag pairs are removed from plainText, and a has-flag is
			// set. Later checks run on the already rewritten content.
			if(content.contains("[record_picture]")){
				content = ImageUtils.copyPhoto(this, "thing", userid, content, id, 1);
				plainText = plainText.replaceAll("((\\[record_picture])(.*?)(\\[/record_picture]))", "");
				
				fieldsMap.put("hasRecord", "1");
			}
			if(content.contains("[image_picture]")){
				content = ImageUtils.copyPhoto(this, "thing", userid, content, id, 2);
				fieldsMap.put("content", content);
				plainText = plainText.replaceAll("((\\[image_picture])(.*?)(\\[/image_picture]))", "");
				fieldsMap.put("hasPicture", "1");
				// picture takes group 1 of the first ImageUtils.getPattern(2) match on the
				// rewritten content. It stays "" when there is no image tag or no match.
				Pattern pattern = ImageUtils.getPattern(2);
				Matcher matcher = pattern.matcher(content);
				if(matcher.find()){
					picture = matcher.group(1);
				}
			}
			if(content.contains("[handwriting_picture]")){
				content = ImageUtils.copyPhoto(this, "thing", userid, content, id, 3);
				plainText = plainText.replaceAll("((\\[handwriting_picture])(.*?)(\\[/handwriting_picture]))", "");
				
				fieldsMap.put("hasHandwriting", "1");
			}
			if(content.contains("[scrawl_picture]")){
				content = ImageUtils.copyPhoto(this, "thing", userid, content, id, 4);
				plainText = plainText.replaceAll("((\\[scrawl_picture])(.*?)(\\[/scrawl_picture]))", "");
				fieldsMap.put("hasScrawl", "1");
			}
			if(!TextUtils.isEmpty(plainText)){
				fieldsMap.put("hasWord", "1");
			}
			fieldsMap.put("id", id);
			fieldsMap.put("userId", userid);
			fieldsMap.put("content", content);
			fieldsMap.put("picture", picture);
			// The order is counted before editThing runs. With 5 things already stored for the
			// user, displayOrder becomes "6".
			fieldsMap.put("displayOrder", String.valueOf((thingManager.getThingCountByUserId(userid)) + 1));
			// Both timestamps are set to the current time on every save, including when an
			// existing thing is edited.
			fieldsMap.put("createdTime", DateUtils.formatForDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
			fieldsMap.put("updatedTime", DateUtils.formatForDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
			// editThing receives the whole field map and returns the stored Thing.
			Thing savedThing = thingManager.editThing(fieldsMap);
			
			if(TextUtils.isEmpty(id)){
				id = savedThing.getId();
			}
			// Called only after a successful non-empty save.
			uploadMsgByType(userid, "thing");
		}
		// The plain save button returns to the thing/note pager. The save-with-time button opens
		// the reminder screen with "thing_id". That button only shows a toast when id is still
		// empty, for example a new thing whose content was empty, because then no id was
		// generated.
		if(savId == R.id.common_head_for_thing_note_text_gou_id){
			Intent intent = new Intent(ThingForEditThingActivity.this, ViewPagerForThingAndNoteActivity.class);
			intent.putExtra("position", position);
			startActivity(intent);
			intentAmin();
		}else if(savId == R.id.common_head_for_thing_note_text_gou_time_id ){
			if(TextUtils.isEmpty(id)){
				DialogUtil.toast(getApplication(), getString(R.string.thing_for_edit_thing_no_thing));
			}else{
				Intent intent = new Intent(ThingForEditThingActivity.this, ThingForReminderActivity.class);
				intent.putExtra("thing_id", id);
				intent.putExtra("position", position);
				startActivity(intent);
				intentAmin();
			}
		}
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The reload and the layout switch run only while isOnPaus is false, and onPause sets it
		// to true.
		if(!isOnPaus){
			// The thing is loaded from the database only when the inherited sourceFrom is empty.
			if(TextUtils.isEmpty(sourceFrom)){
				thing = thingManager.findThingByid(id);
				if(thing != null){
					SpannableString content = new SpannableString("");
					// readImage turns the stored tagged content into a SpannableString and is
					// given the recording views. The cursor is then moved to the end of the text.
					content = readImage(this, thing.getContent(), thing.getId(),"thing", linedEditText, recordLLayout, lookLLayout, saveThingImageBtn, timeTextview, timeProgressBar, startImageBtn,pauseImageBtn);
					linedEditText.setText(content);
					if(!TextUtils.isEmpty(content)){
						linedEditText.setSelection(content.length());
					}
				}
				//往界面里添加最新的数据
			}
			
			
			
			
			// When position is "3", the editor is read-only, the time button is hidden and both
			// bars are hidden. Otherwise type chooses between look mode and edit mode.
			if(!"3".equals(position)){
				if(TextUtils.equals("look", type)){
					saveThingImageBtn.setVisibility(View.GONE);
					saveThingTimeImageBtn.setVisibility(View.GONE);
					
					backThingImageBtn.setVisibility(View.VISIBLE);
					lookLLayout.setVisibility(View.VISIBLE);
					editLLayout.setVisibility(View.GONE);
					// Look mode makes the editor unfocusable; lookToEdit restores it with
					// setFocusableInTouchMode.
					linedEditText.setFocusable(false);
				}else{
					saveThingImageBtn.setVisibility(View.VISIBLE);
					saveThingTimeImageBtn.setVisibility(View.VISIBLE);
					backThingImageBtn.setVisibility(View.GONE);
					lookLLayout.setVisibility(View.GONE);
					editLLayout.setVisibility(View.VISIBLE);
				}
			}else{
				linedEditText.setFocusable(false);
				saveThingTimeImageBtn.setVisibility(View.GONE);
				lookLLayout.setVisibility(View.GONE);
				editLLayout.setVisibility(View.GONE);
			}
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		isOnPaus = true;
	}
	
	
	/**
	 * In edit mode, going back saves through the plain save path, which also returns to the pager.
	 * Any other type just returns to the pager.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		if(TextUtils.equals(type, "edit")){
			String content = linedEditText.getText().toString();
			saveThing(content,R.id.common_head_for_thing_note_text_gou_id);
		}else{
			Intent intent = new Intent(ThingForEditThingActivity.this, ViewPagerForThingAndNoteActivity.class);
			intent.putExtra("position", position);
			startActivity(intent);
			intentAmin();
		}
	}
	
	
	/**相机方式添加图片内容*/
	public void editToAddPictureForCamera(View view){
		getImageByCamera(linedEditText);
	}
	/**录音的方式添加图片内容*/
	public void editToAddPictureForRecord(View view){
		// Recording needs an SD card path. The record directory is created if missing, and only
		// then is the edit bar replaced by the record bar.
		String SDCardPath = GotitUtils.getSDCardPath();
		if(TextUtils.isEmpty(SDCardPath)){
			DialogUtil.toast(this.getApplication(), getString(R.string.app_no_SDCard));
		}else{
			File recordDirectoy = new File(GotitUtils.getAppFileInSDCardPath("record"));
			if(!recordDirectoy.exists()){
				recordDirectoy.mkdirs();
			}
			editLLayout.setVisibility(View.GONE);
			recordLLayout.setVisibility(View.VISIBLE);
		}
	}
	/**手写的方式添加图片*/
	public void editToAddWriteing(View view){
		showHandWriteIngDialog(this, linedEditText);
	}
	/**涂画的输入方式*/
	public void editToAddScrawl(View view){
		thingNoteEditScrawl(linedEditText);
	}
	/**添加外部图片*/
	public void editToAddPictureForPhoto(View view){
		getImage(linedEditText);
	}
	//编辑模式下的添加图片时使用编辑组件
	
	
	
	//查看模式下的使用查看模式
	/**查看切换到编辑模式*/
	public void lookToEdit(View view){
		// type and palyType both become "edit", so a later back press saves the text.
		type = "edit";
		palyType = type;
		
		saveThingImageBtn.setVisibility(View.VISIBLE);
		saveThingTimeImageBtn.setVisibility(View.VISIBLE);
		backThingImageBtn.setVisibility(View.GONE);
		lookLLayout.setVisibility(View.GONE);
		editLLayout.setVisibility(View.VISIBLE);
		linedEditText.setFocusableInTouchMode(true);
		linedEditText.requestFocus();
		// These characters are appended to the editor text, so they become part of the content
		// that saveThing later stores.
		linedEditText.append("\b\b");
		linedEditText.append("\n");
	}
	/**查看置顶*/
	public void lookToTop(View view){
		// Sets the top flag to 1 for this user and id, then returns to the thing/note pager.
		thingManager.updateThingTopFlag(userid, id, 1);
		Intent intent = new Intent(ThingForEditThingActivity.this, ViewPagerForThingAndNoteActivity.class);
		intent.putExtra("position", position);
		startActivity(intent);
		intentAmin();
	}
	
	/**标记完成*/
	public void lookToFinished(View view){
		// Sets the finished flag to 1, then returns to the thing/note pager.
		thingManager.updateThingFinishedFlagById(userid, id, 1);
		Intent intent = new Intent(ThingForEditThingActivity.this, ViewPagerForThingAndNoteActivity.class);
		intent.putExtra("position", position);
		startActivity(intent);
		intentAmin();
	}
	/**复制*/
	public void lookToCopy(View view){
		// Copies the thing loaded in onResume into a new note with a fresh id. Each kind of media
		// is copied under "note" with that new id, while the has-flags and picture are carried
		// over unchanged. The note's userId comes from the thing, but the media copy uses the
		// activity's userid.
		Map<String, String> fieldsMap = new HashMap<String, String>();
		String note_id = RandomUtils.randomEntityId(4);
		fieldsMap.put("id", note_id);
		fieldsMap.put("userId", thing.getUserId());
		fieldsMap.put("title", thing.getTitle());
		
		String content = thing.getContent();
		if(content.contains("[record_picture]")){
			content = ImageUtils.copyPhoto(this, "note", userid, content, note_id, 1);
		}
		if(content.contains("[image_picture]")){
			content = ImageUtils.copyPhoto(this, "note", userid, content, note_id, 2);
		}
		if(content.contains("[handwriting_picture]")){
			content = ImageUtils.copyPhoto(this, "note", userid, content, note_id, 3);
		}
		if(content.contains("[scrawl_picture]")){
			content = ImageUtils.copyPhoto(this, "note", userid, content, note_id, 4);
		}
		fieldsMap.put("content", content);
		
		fieldsMap.put("picture", thing.getPicture());
		fieldsMap.put("hasWord", String.valueOf(thing.getHasWord()));
		fieldsMap.put("hasRecord", String.valueOf(thing.getHasRecord()));
		fieldsMap.put("hasPicture", String.valueOf(thing.getHasPicture()));
		fieldsMap.put("hasHandwriting", String.valueOf(thing.getHasHandwriting()));
		fieldsMap.put("hasScrawl", String.valueOf(thing.getHasScrawl()));
		fieldsMap.put("createdTime", DateUtils.formatForDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		fieldsMap.put("updatedTime", DateUtils.formatForDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		
		noteManager.editNote(fieldsMap);
		DialogUtil.toast(getApplication(), getString(R.string.thing_listview_item_dialog_copy_success_text));
	}
	/**查看添加提醒*/
	public void lookToReminder(View view){
		// Opens the reminder screen for this thing, the same target as the save-with-time path.
		Intent intent = new Intent(ThingForEditThingActivity.this, ThingForReminderActivity.class);
		intent.putExtra("thing_id", id);
		intent.putExtra("position", position);
		startActivity(intent);
		intentAmin();
	}
	/**查看删除内容*/
	public void lookToDeleted(View view){
		// Calls updateThingDeletedFlagById for this id, then returns to the thing/note pager.
		thingManager.updateThingDeletedFlagById(userid, id);
		Intent intent = new Intent(ThingForEditThingActivity.this, ViewPagerForThingAndNoteActivity.class);
		intent.putExtra("position", position);
		startActivity(intent);
		intentAmin();
	}
}
