/*
 * Shows a due reminder for one thing as a full-width panel pinned to the bottom of the screen, and
 * keeps the screen awake while it is visible. The user can view the thing, dismiss the reminder,
 * mark the thing finished, or snooze it. Snooze options pick setting_time through the radio group,
 * and the confirm button then either schedules a new alarm through GotitUtils.setAlarmTime or
 * opens the reminder editor. Most of these paths cancel the current alarm and kill the process
 * afterwards.
 */
package com.app.gotit.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.gotit.R;
import com.app.gotit.receiver.ReceiverUtils;
import com.app.gotit.utils.DateUtils;
import com.app.gotit.utils.GotitUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 事情的提醒闹钟
 */
public class ThingForShowReminderDialogActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
	
	@ViewInject(id = R.id.thing_for_reminder_id)
	private LinearLayout reminderLlayout;
	@ViewInject(id = R.id.thing_for_reminder_dialog_textview_id)
	private TextView titleTextView;
	@ViewInject(id = R.id.thing_for_reminder_dialog_imageButton_id)
	private ImageButton imageButton;
	@ViewInject(id = R.id.thing_for_reminder_dialog_textview_reminder_radioGroup_id)
	private RadioGroup radioGroup;
	
	@ViewInject(id = R.id.thing_for_reminder_dialog_llayout_hide_remind_id)
	private LinearLayout hideRemindLlayout;
	@ViewInject(id = R.id.thing_for_reminder_dialog_llayout_four_imageButton_id)
	private LinearLayout fourLlayout;
	
	private String thingId;
	/**
	 * 10 and 30 are minutes, 1 means one hour, and -1 means open the reminder editor instead of
	 * snoozing. It stays 10 unless the radio selection changes.
	 */
	private int setting_time = 10;
	/**
	 * A new lock is created and acquired in each onResume and released in onPause.
	 */
	private PowerManager.WakeLock wakeLock;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.thing_for_reminder_dialog);
		
		
		// Sizes the window to full width and content height and anchors it to the bottom.
		Window win = getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setGravity(Gravity.BOTTOM);
		params.gravity = Gravity.BOTTOM;
		win.setAttributes(params);
		
		
		// title and kind are final so the snooze listener can copy them into the alarm map.
		thingId = getIntent().getStringExtra("id");
		
		final String title = getIntent().getStringExtra("title");
		final String kind = getIntent().getStringExtra("kind");
		
		titleTextView.setText(title);
		radioGroup.setOnCheckedChangeListener(this);
		
		imageButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The reset choice opens the reminder editor with position "1" and cancels the
				// current alarm without scheduling a new one.
				if(setting_time == -1){
					Intent intent = new Intent(ThingForShowReminderDialogActivity.this, ThingForReminderActivity.class);
					intent.putExtra("thing_id", thingId);
					intent.putExtra("position", "1");
					startActivity(intent);
					intentAmin();
					GotitUtils.cancelAlarm(getApplication(), thingId);
				}else{
					reminderLlayout.setVisibility(View.GONE);
					
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", thingId);
					map.put("title", title);
					map.put("kind", kind);
					
					// The trigger time is expressed in elapsedRealtime terms: the wall-clock
					// offset from now to the target is added to the current elapsed time. For
					// example, a 30 minute snooze at 10:45 sets MINUTE to 75, which the lenient
					// Calendar rolls to 11:15, so 1,800,000 ms is added.
					long currentSDkTime = SystemClock.elapsedRealtime();
					long currentTimeMillis = System.currentTimeMillis();
					System.out.println("1:" + DateUtils.dateForTimeInMillis(currentTimeMillis, "yyyy-MM-dd HH:mm:ss"));
					Calendar calendar = Calendar.getInstance();
					calendar.clear();
					calendar.setTimeInMillis(System.currentTimeMillis());
					// Each set writes back the value just read, so the calendar still holds the
					// current time.
					calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
					calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
					calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
					calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
					calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
					calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
					calendar.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND));

					System.out.println("2:"+ DateUtils.dateForTimeInMillis(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));
					
					// A value of 1 is added to the hour; any other value is added as minutes.
					if(setting_time == 1){
						calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY)+setting_time);
					}else{
						calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE)+setting_time);
					}
					
					System.out.println("3:"+DateUtils.dateForTimeInMillis(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));
					
					long timeInMillis = calendar.getTimeInMillis();
					timeInMillis -= currentTimeMillis;
					
					currentSDkTime += timeInMillis;
					
					// The alarm carries the id, title and kind map. The process is then killed, so
					// nothing after this call runs in this process.
					GotitUtils.setAlarmTime(getApplication(), currentSDkTime, ReceiverUtils.ALARM_DEFAULT_TIME,map);
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			}
		});
		
	}
	

	/**
	 * The checks are independent; an id that matches none of them leaves setting_time unchanged.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId == R.id.thing_for_reminder_dialog_textview_reminder_radioGroup_for_10_min_id){
			setting_time = 10;
		}
		if(checkedId == R.id.thing_for_reminder_dialog_textview_reminder_radioButton_for_30_min_id){
			setting_time = 30;
		}
		if(checkedId == R.id.thing_for_reminder_dialog_textview_reminder_radioButton_for_1_hour_id){
			setting_time = 1;
		}
		if(checkedId == R.id.thing_for_reminder_dialog_textview_reminder_radioButton_for_reset_id){
			setting_time = -1;
		}
	}
	

	
	@Override
	protected void onResume() {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and the dim-screen
		// flag keeps it on.
		wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "Gotit");
		wakeLock.acquire();
		super.onResume();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		if(wakeLock != null){
			wakeLock.release();
		}
	}
	
	
	/**查看*/
	public void lookClick(View view){
		// Opens the edit screen in look mode for this thing, then cancels its alarm.
		reminderLlayout.setVisibility(View.GONE);
		
		Intent intent = new Intent(this, ThingForEditThingActivity.class);
		intent.putExtra("type", "look");
		intent.putExtra("id", thingId);
		startActivity(intent);
		intentAmin();
		GotitUtils.cancelAlarm(getApplication(), thingId);
	}
	/**知道了*/
	public void knowClick(View view){
		// Cancels the alarm and ends the process without changing the thing.
		reminderLlayout.setVisibility(View.GONE);
		
		GotitUtils.cancelAlarm(getApplication(), thingId);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	/**暂不提示*/
	public void remindClick(View view){
		// Replaces the four action buttons with the snooze options.
		fourLlayout.setVisibility(View.GONE);
		hideRemindLlayout.setVisibility(View.VISIBLE);
	}
	/**完成*/
	public void finishedClick(View view){
		// Marks the thing finished for this user, cancels its alarm and ends the process.
		reminderLlayout.setVisibility(View.GONE);
		thingManager.updateThingFinishedFlagById(userid, thingId, 1);
		GotitUtils.cancelAlarm(getApplication(), thingId);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	
}
