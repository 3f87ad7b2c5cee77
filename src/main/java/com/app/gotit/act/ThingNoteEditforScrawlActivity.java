/*
 * Lets the user draw on a ScrawlsView canvas, preloaded with an image when the launching Intent
 * carries a "scrawlPath", and hands the saved image path back to the caller wrapped in
 * scrawl_picture markers. Every button uses the one listener class, which picks its branch from
 * the type string it was built with: "head", "bottom", "paint" or "color". The bottom size and
 * color buttons open a panel, bind "paint" or "color" listeners to its options and start a Timer
 * that posts to the inherited handler. Tapping an option sets the pen on the canvas and hides the
 * panel. The delete button removes the image file, updates the thing or note record and opens that
 * record's edit screen.
 */
package com.app.gotit.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.gotit.R;
import com.app.gotit.manager.ui.view.write.scrawls.ScrawlsView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 【手写界面】
 *	功能描述：
 *			可在inte传过来的路径下进行手写。
 *			可在手写界面实现撤销过以及调整手写笔的粗细以及更换颜色。
 *			保存手写图片
 */
public class ThingNoteEditforScrawlActivity extends BaseActivity {
	/**
	 * Null or empty means a blank canvas; the delete button then leaves files and records alone.
	 */
	private String scrawlPath;
	/**
	 * In the delete branch "note" selects the note manager and note edit screen, and "thing"
	 * selects the thing edit screen.
	 */
	private String fromType;		//来源界面类型。
	private String entityId;		//事或是便签的Id
	
	@ViewInject(id = R.id.thing_note_edit_for_scrawl_llayout_id)
	private ScrawlsView scrawlView;					//手写画板view
	
	@ViewInject(id = R.id.common_head_for_thing_note_text_gou_id)
	private ImageButton saveThingScrawlImageBtn;	//顶部 √按钮
	
	@ViewInject(id = R.id.common_head_for_thing_note_text_gou_time_id)
	private ImageButton saveThingTimeImageBtn;		//顶部 ：00按钮

	@ViewInject(id = R.id.common_head_for_thing_note_text_cha_id)
	private ImageButton cancelThingScrawlImageBtn;	//顶部 x按钮
	
	@ViewInject(id = R.id.thing_note_edit_for_scrawl_bottom_imageBtn_01_id)
	private ImageButton bottomRevokeImageBtn;		//底部撤销	按钮
	
	@ViewInject(id = R.id.thing_note_edit_for_scrawl_bottom_imageBtn_04_id)
	private ImageButton bottomDeleteImageBtn;		//底部删除	按钮
	
	@ViewInject(id = R.id.thing_note_edit_for_scrawl_bottom_imageBtn_02_id)
	private ImageButton paintSizeImagBtn;			//底部更换手写笔按钮
	
	@ViewInject(id = R.id.thing_note_edit_for_scrawl_bottom_imageBtn_03_id)
	private ImageView colorImageView;				//底部更换颜色按钮
	
	@ViewInject(id = R.id.thing_note_edit_for_scrawl_bottom_print_size_lLayout_id)
	private LinearLayout printSizeLlayout;
	
	@ViewInject(id = R.id.thing_note_edit_for_scrawl_bottom_color_lLayout_id)
	private LinearLayout colorLlayout;
	
	@ViewInject(id = R.id.thing_note_edit_for_scrawl_paint_size_01_ImageButton_id)
	private ImageButton paintSize01ImagBtn;					//手写笔粗细01
	
	@ViewInject(id = R.id.thing_note_edit_for_scrawl_paint_size_06_ImageButton_id)
	private ImageButton paintSize06ImagBtn;					//手写笔粗细02
	
	@ViewInject(id = R.id.thing_note_edit_for_scrawl_color_01_ImageView_id)
	private ImageView	color01ImageView;						//颜色01
	
	@ViewInject(id = R.id.thing_note_edit_for_scrawl_color_02_ImageView_id)
	private ImageView	color02ImageView;						//颜色02
	
	@ViewInject(id = R.id.thing_note_edit_for_scrawl_color_03_ImageView_id)
	private ImageView	color03ImageView;						//颜色03
	
	@ViewInject(id = R.id.thing_note_edit_for_scrawl_color_04_ImageView_id)
	private ImageView	color04ImageView;						//颜色04
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thing_note_edit_for_scrawl);
		// The time button shares the common header layout but has no role on this screen, so it is
		// hidden.
		saveThingTimeImageBtn.setVisibility(View.GONE);
		scrawlPath = getIntent().getStringExtra("scrawlPath");
		entityId = getIntent().getStringExtra("entityId");
		fromType = getIntent().getStringExtra("fromType");
		// An existing picture is loaded only when a path arrived, so a new scrawl starts empty.
		if(!TextUtils.isEmpty(scrawlPath)){
			scrawlView.editPicture(scrawlPath);
		}
		// Save and cancel share one "head" listener; onClick tells them apart only by view id.
		saveThingScrawlImageBtn.setOnClickListener(new saveThingScrawl("head"));
		cancelThingScrawlImageBtn.setOnClickListener(new saveThingScrawl("head"));
		
		bottomRevokeImageBtn.setOnClickListener(new saveThingScrawl("bottom"));
		paintSizeImagBtn.setOnClickListener(new saveThingScrawl("bottom"));
		colorImageView.setOnClickListener(new saveThingScrawl("bottom"));
		bottomDeleteImageBtn.setOnClickListener(new saveThingScrawl("bottom"));
	}
	/**
	 * 
	 *	功能描述：
	 *		头部的保存与 不保存按钮，以及底部的撤销与更换颜色按钮
	 */
	public class saveThingScrawl implements View.OnClickListener{
		/**
		 * Selects the branch in onClick; a listener built with any other string does nothing on
		 * click.
		 */
		String type;
		public saveThingScrawl(String type){
			this.type = type;
		}
		@Override
		@SuppressLint("ResourceAsColor")
		public void onClick(View v) {
			// Cancel also reaches setResult, with an intent that carries no extras, so the caller
			// receives no "from" value.
			if(TextUtils.equals("head", type)){
				Intent intent = new Intent(new Intent(ThingNoteEditforScrawlActivity.this,ThingForEditThingActivity.class));
				//保存按钮
				if(v.getId() == R.id.common_head_for_thing_note_text_gou_id){
					// The popup is shown before savePicture runs, so it is visible while the image
					// is written.
					appShowPop(R.id.thing_note_edit_for_scrawl_llayout_id);
					String path = scrawlView.savePicture();
					intent.putExtra("entityId", entityId);
					intent.putExtra("fromType", fromType);
					// For a saved path such as a.png the caller receives
					// "[scrawl_picture]a.png[/scrawl_picture]", marking where the picture sits in
					// the content.
					intent.putExtra("from", "[scrawl_picture]"+path+"[/scrawl_picture]");
				}
				//放弃保存按钮
				//取消按钮
				setResult(RESULT_OK, intent); 
				// Finishing right after setResult lets the caller read the result in
				// onActivityResult.
				finish();
			}else if(TextUtils.equals("bottom", type)){
				//底部撤销按钮
				if(v.getId() == R.id.thing_note_edit_for_scrawl_bottom_imageBtn_01_id){
					scrawlView.undo();
				}
				//更换手写笔按钮
				if(v.getId() == R.id.thing_note_edit_for_scrawl_bottom_imageBtn_02_id){
					// Resets the shared counter so that each opening of a panel counts its timer
					// ticks from zero.
					num = 0;
					// Hiding the other panel keeps at most one option panel visible at a time.
					if(colorLlayout.getVisibility() == View.VISIBLE){
						colorLlayout.setVisibility(View.GONE);
					}
					printSizeLlayout.setVisibility(View.VISIBLE);
					// The option listeners are rebound each time the panel opens, and each tap on
					// an option then runs the "paint" branch.
					paintSize01ImagBtn.setOnClickListener(new saveThingScrawl("paint"));
					paintSize06ImagBtn.setOnClickListener(new saveThingScrawl("paint"));
					//显示===================关闭页面==============================================
					TimerTask timerTask = new TimerTask(){
						@Override
						public void run() {
							num++;
							handler.sendMessage(handler.obtainMessage(5, printSizeLlayout));
						}
						};
					// Each opening creates a new Timer. Its first tick comes after 1000 ms and
					// then one comes every 1000 ms, each raising num and posting message 5 with
					// this panel.
					timer = new Timer();
					timer.schedule(timerTask, 1000, 1000);
				}
				//更换颜色按钮
				if(v.getId() == R.id.thing_note_edit_for_scrawl_bottom_imageBtn_03_id){
					// Same counter reset as the pen panel, now for the color panel.
					num = 0;
					if(printSizeLlayout.getVisibility() == View.VISIBLE){
						printSizeLlayout.setVisibility(View.GONE);
					}
					colorLlayout.setVisibility(View.VISIBLE);
					color01ImageView.setOnClickListener(new saveThingScrawl("color"));
					color02ImageView.setOnClickListener(new saveThingScrawl("color"));
					color03ImageView.setOnClickListener(new saveThingScrawl("color"));
					color04ImageView.setOnClickListener(new saveThingScrawl("color"));
					//显示===================关闭页面==============================================
					TimerTask timerTask = new TimerTask(){
						@Override
						public void run() {
							num++;
							handler.sendMessage(handler.obtainMessage(5, colorLlayout));
						}
					};
					timer = new Timer();
					// Same 1000 ms schedule as the pen panel, posting message 5 with the color
					// panel instead.
					timer.schedule(timerTask, 1000, 1000);
				}
				//删除
				if(v.getId() == R.id.thing_note_edit_for_scrawl_bottom_imageBtn_04_id){
					scrawlView.redo();
					// File and record are touched only for a picture that already existed; the
					// record update runs only if the file was present on disk.
					if(!TextUtils.isEmpty(scrawlPath)){
						File file = new File(scrawlPath);
						if (file.exists()) {
							file.delete();
							// Any fromType other than "note" goes to the thing manager. Both are
							// given the user id, the entity id and the old picture path.
							boolean result = TextUtils.equals("note", fromType) ? noteManager.updateNoteContentById(userid,entityId,scrawlPath) : thingManager.updateThingContentById(userid,entityId,scrawlPath);
							// The edit screen opens only when the record update reports success;
							// otherwise the user stays on this screen.
							if(result){
								//删除系统所有，永久删除。并且删除事（便签）中的图片路径
								Intent intent = null;
								if(TextUtils.equals("thing", fromType)){
									intent = new Intent(ThingNoteEditforScrawlActivity.this,ThingForEditThingActivity.class);
								}else if(TextUtils.equals("note", fromType)){
									intent = new Intent(ThingNoteEditforScrawlActivity.this,NoteForEditNoteActivity.class);
								}
								// The edit screen receives the entity id under "id", unlike the
								// "entityId" key used by the save branch.
								intent.putExtra("id", entityId);
								
								startActivity(intent);
								intentAmin();
							}
						}
					}
					
				}
			}else if(TextUtils.equals("paint", type)){
				isClick = true;
				//更换手写笔粗细01
				if(v.getId() == R.id.thing_note_edit_for_scrawl_paint_size_01_ImageButton_id){
					paintSize01ImagBtn.setSelected(true);
					paintSize06ImagBtn.setSelected(false);
					// getDimension returns pixels as a float, and the cast drops the fraction, for
					// example 4.5 becomes 4.
					scrawlView.setSize((int)getResources().getDimension(R.dimen.thing_note_edit_for_scrawl_size_01));
				}else if(v.getId() == R.id.thing_note_edit_for_scrawl_paint_size_06_ImageButton_id){	//更换手写笔粗细02
					paintSize01ImagBtn.setSelected(false);
					paintSize06ImagBtn.setSelected(true);
					scrawlView.setSize((int)getResources().getDimension(R.dimen.thing_note_edit_for_scrawl_size_02));
				}
				// The panel is hidden only after a size is applied, so one tap both chooses and
				// closes.
				scrawlView.init();
				printSizeLlayout.setVisibility(View.GONE);
			}else if(TextUtils.equals("color", type)){
				isClick = true;
				if(v.getId() == R.id.thing_note_edit_for_scrawl_color_01_ImageView_id){
					// Exactly one swatch shows the checked drawable; the other three are cleared
					// so the mark follows the last choice.
					color01ImageView.setImageDrawable(getResources().getDrawable(R.drawable.thing_note_edit_for_scrawl_view_change_color_checked));
					color02ImageView.setImageDrawable(null);
					color03ImageView.setImageDrawable(null);
					color04ImageView.setImageDrawable(null);
					// The color resource is passed to the canvas as a string, not as an int color.
					scrawlView.setColor(getString(R.color.thing_note_edit_for_scrawl_view_change_color_01));
				}else if(v.getId() == R.id.thing_note_edit_for_scrawl_color_02_ImageView_id){
					color01ImageView.setImageDrawable(null);
					color02ImageView.setImageDrawable(getResources().getDrawable(R.drawable.thing_note_edit_for_scrawl_view_change_color_checked));
					color03ImageView.setImageDrawable(null);
					color04ImageView.setImageDrawable(null);
					scrawlView.setColor(getString(R.color.thing_note_edit_for_scrawl_view_change_color_02));
				}else if(v.getId() == R.id.thing_note_edit_for_scrawl_color_03_ImageView_id){
					color01ImageView.setImageDrawable(null);
					color02ImageView.setImageDrawable(null);
					color03ImageView.setImageDrawable(getResources().getDrawable(R.drawable.thing_note_edit_for_scrawl_view_change_color_checked));
					color04ImageView.setImageDrawable(null);
					scrawlView.setColor(getString(R.color.thing_note_edit_for_scrawl_view_change_color_03));
				}else if(v.getId() == R.id.thing_note_edit_for_scrawl_color_04_ImageView_id){
					color01ImageView.setImageDrawable(null);
					color02ImageView.setImageDrawable(null);
					color03ImageView.setImageDrawable(null);
					color04ImageView.setImageDrawable(getResources().getDrawable(R.drawable.thing_note_edit_for_scrawl_view_change_color_checked));
					scrawlView.setColor(getString(R.color.thing_note_edit_for_scrawl_view_change_color_04));
				}
				scrawlView.init();
				// Like the pen panel, the color panel closes as soon as a color is chosen.
				colorLlayout.setVisibility(View.GONE);
			}
		}
	}
	
}
