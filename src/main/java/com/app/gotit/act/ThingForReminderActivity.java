/*
 * Sets the reminder for one thing. The screen opens with the stored reminder for the thing and
 * user, or with the current time if there is none. Five wheels pick the date and time, a radio
 * group picks the repeat cycle, checkboxes pick weekdays to leave out, and two boxes pick
 * vibration and bell. The listeners write the shared fields cycleType, buffer and exceptWeek, and
 * the save click reads them. It works out the next trigger time, stores the reminder, marks the
 * thing and schedules an alarm. onScrollingFinished keeps the labels and the hidden weekday box in
 * step with the wheels.
 */
package com.app.gotit.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.gotit.R;
import com.app.gotit.manager.bean.ReminderManager;
import com.app.gotit.manager.listener.OnWheelScrollListener;
import com.app.gotit.manager.ui.view.wheel.WheelMain;
import com.app.gotit.manager.ui.view.wheel.WheelView;
import com.app.gotit.pojo.Reminder;
import com.app.gotit.receiver.ReceiverUtils;
import com.app.gotit.utils.DateUtils;
import com.app.gotit.utils.DialogUtil;
import com.app.gotit.utils.GotitUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 事情定制提醒
 *
 */
public class ThingForReminderActivity extends BaseActivity implements OnWheelScrollListener,RadioGroup.OnCheckedChangeListener,CompoundButton.OnCheckedChangeListener{
	@ViewInject(id=R.id.common_head_for_thing_note_text_cha_id)
	private ImageButton cancelThingReminderImageBtn;
	/**
	 * Hidden in onCreate; only the other save button is given a click listener.
	 */
	@ViewInject(id=R.id.common_head_for_thing_note_text_gou_time_id)
	private ImageButton saveThingReminderTimeImageBtn;
	@ViewInject(id=R.id.common_head_for_thing_note_text_gou_id)
	private ImageButton saveThingReminderImageBtn;
	/**
	 * 日期选择器开始
	 */
	@ViewInject(id=R.id.thing_for_reminder_radioGroup_id)//定制提醒单选容器
	private RadioGroup everyDayRadioGroup;
	@ViewInject(id=R.id.thing_for_reminder_every_day_radiobutton_id)//每天
	private RadioButton everyDayRadioButton;
	@ViewInject(id=R.id.thing_for_reminder_every_week_radiobutton_id)//每周
	private RadioButton everyWeekRadioButton;
	@ViewInject(id=R.id.thing_for_reminder_every_month_radiobutton_id)//每月
	private RadioButton everyMonthRadioButton;
	@ViewInject(id=R.id.thing_for_reminder_every_year_radiobutton_id)//每年
	private RadioButton everyYearRadioButton;
	@ViewInject(id=R.id.thing_for_reminder_week_textview_id)//周几
	private TextView weekTextView;
	@ViewInject(id=R.id.thing_for_reminder_wheel_year_id)//年选择
	private WheelView yearWheelView;
	@ViewInject(id=R.id.thing_for_reminder_wheel_month_id)//月
	private WheelView monthWheelView;
	@ViewInject(id=R.id.thing_for_reminder_wheel_day_id)//天
	private WheelView dayWheelView;
	@ViewInject(id=R.id.thing_for_reminder_wheel_hour_id)//时
	private WheelView hourWheelView;
	@ViewInject(id=R.id.thing_for_reminder_wheel_minute_id)//分
	private WheelView minuteWheelView;
	
	/**
	 * 排除
	 */
	@ViewInject(id=R.id.thing_for_reminder_except_checkbox_monday_id)//星期一
	private CheckBox mondayCheckBox;
	@ViewInject(id=R.id.thing_for_reminder_except_checkbox_tuesday_id)//星期二
	private CheckBox tuesdayCheckBox;
	@ViewInject(id=R.id.thing_for_reminder_except_checkbox_wednesday_id)//星期三
	private CheckBox wednesdayCheckBox;
	@ViewInject(id=R.id.thing_for_reminder_except_checkbox_thursday_id)//星期四
	private CheckBox thursdayCheckBox;
	@ViewInject(id=R.id.thing_for_reminder_except_checkbox_friday_id)//星期五
	private CheckBox fridayCheckBox;
	@ViewInject(id=R.id.thing_for_reminder_except_checkbox_saturday_id)//星期六
	private CheckBox saturdayCheckBox;
	@ViewInject(id=R.id.thing_for_reminder_except_checkbox_sunday_id)//星期日
	private CheckBox sundayCheckBox;
	/**
	 * 提醒种类
	 */
	@ViewInject(id=R.id.thing_for_reminder_kind_radioGroup_radiobutton_vibration_id)//震动
	private CheckBox vibrationCheckBox;
	@ViewInject(id=R.id.thing_for_reminder_kind_radioGroup_radiobutton_original_bell_id)//铃声
	private CheckBox originalBellCheckBox;
	/**
	 * Wraps the five wheels. Its getTime text is the source of every label refresh after a scroll.
	 */
	private WheelMain wheelMain;//时间选择器
	private ReminderManager reminderManager;
	/**
	 * Null when no reminder is stored for this thing and user; onCreate then falls back to the
	 * current time.
	 */
	private Reminder reminder;
	
	private String thingId;
	/**
	 * Sent back to ViewPagerForThingAndNoteActivity on leaving. It stays null unless a non-empty
	 * "position" extra arrives.
	 */
	private String position;
	/**
	 * Empty until a cycle is picked or loaded. Otherwise it holds one of "datetime", "week",
	 * "monthdate" or "yearmonthdate", and the save branch is chosen by this value.
	 */
	private String cycleType = "";
	/**
	 * Kind code as used here: "0" none, "1" vibration, "2" bell, "3" both. On save it is worked
	 * out again from buffer.
	 */
	private String kind = "3";
	/**
	 * Holds the words "vibration" and/or "bell" for the ticked kind boxes. It starts with both,
	 * which matches the default kind "3".
	 */
	private String buffer = new String("vibrationbell");
	/**
	 * Comma-separated list of excluded weekdays. Each entry is the app_week_text string followed
	 * by a day name, and entries added by the checkboxes carry a leading comma.
	 */
	private StringBuffer exceptWeek = new StringBuffer();//排除周
	
   @Override
   protected void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.thing_for_reminder);
	   // Closes the popup window from BaseActivity if one is still showing.
	   if(appPopupWindow!=null && appPopupWindow.isShowing()){
		   appPopupWindow.dismiss();}
	   saveThingReminderTimeImageBtn.setVisibility(View.GONE);
	    /**选择时间控件**/
		wheelMain = new WheelMain(
				yearWheelView, 
				monthWheelView, 
				dayWheelView,
				hourWheelView,
				minuteWheelView,
				true);
		this.thingId = getIntent().getStringExtra("thing_id");
		this.reminderManager = new ReminderManager(this);
		// Needs thingId and the userid from BaseActivity. The result decides whether the wheels
		// start at the stored time or at now.
		this.reminder  = reminderManager.getReminderByThingId(thingId,userid);
		if (getIntent() != null) {
			String positionExtra = getIntent().getStringExtra("position");
			if (!TextUtils.isEmpty(positionExtra)) {
				position = positionExtra;
			}
		}
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		// The stored fields are strings parsed with parseInt, so a non-numeric value throws
		// NumberFormatException here. The stored month is 1-based, as saved by onClick.
		if(reminder != null){
			year = Integer.parseInt(reminder.getSetYear());
			month = Integer.parseInt(reminder.getSetMonth());
			day = Integer.parseInt(reminder.getSetDate());
			hour = Integer.parseInt(reminder.getSetHour());
			minute = Integer.parseInt(reminder.getSetMinute());
			//赋值提醒种类
			kind = String.valueOf(reminder.getKind());
			// The listeners are attached only later in onCreate, so these setChecked calls do not
			// change buffer a second time. The same holds for the radio and exclusion boxes below.
			if("0".equals(kind)){
				buffer = "";
				vibrationCheckBox.setChecked(false);
				originalBellCheckBox.setChecked(false);
			}else
				if("1".equals(kind)){
				   buffer = "vibration";
				   vibrationCheckBox.setChecked(true);
				   originalBellCheckBox.setChecked(false);
			}else
				if("2".equals(kind)){
				   buffer = "bell";
				   vibrationCheckBox.setChecked(false);
				   originalBellCheckBox.setChecked(true);
			}else
				if("3".equals(kind)){
				   buffer = "vibrationbell";
				   vibrationCheckBox.setChecked(true);
				   originalBellCheckBox.setChecked(true);
			}
			// Set directly because the radio group listener is not yet attached when the button is
			// checked just below.
			cycleType = reminder.getCycleType();
		    if(TextUtils.equals("datetime",cycleType)){
		    	//datetime 每天
		    	everyDayRadioButton.setChecked(true);
		    } else if(TextUtils.equals("week",cycleType)){
		    	//week 每周
		    	everyWeekRadioButton.setChecked(true);
		    }else if(TextUtils.equals("monthdate",cycleType)){
		    	//monthdate 每月
		    	everyMonthRadioButton.setChecked(true);
		    }else if(TextUtils.equals("yearmonthdate",cycleType)){
		    	//yearmonthdate 每年
		    	everyYearRadioButton.setChecked(true);
		    }
		    //当前选中状态，下次编辑时要显示
		    exceptWeek.append(reminder.getExceptWeek());
		    	if(TextUtils.isEmpty(exceptWeek)){
					exceptWeek.append("");
		    	}
			   // The leading comma was stripped when the list was saved. So splitting, for
			   // example, "AB,CD" gives two entries, and an empty list gives a single empty entry
			   // that matches no box.
			   String[] except = exceptWeek.toString().split(",");
			 for (int i = 0; i < except.length; i++) {
		    	if(TextUtils.equals(except[i], getString(R.string.app_week_text)+getString(R.string.app_monday_one_text))){
		    		mondayCheckBox.setChecked(true);
		    	}else if(TextUtils.equals(except[i], getString(R.string.app_week_text)+getString(R.string.app_tuesday_two_text))){
		    		tuesdayCheckBox.setChecked(true);
		    	}else if(TextUtils.equals(except[i], getString(R.string.app_week_text)+getString(R.string.app_wednesday_three_text))){
		    		wednesdayCheckBox.setChecked(true);
		    	}else if(TextUtils.equals(except[i], getString(R.string.app_week_text)+getString(R.string.app_thursday_four_text))){
		    		thursdayCheckBox.setChecked(true);
		    	}else if(TextUtils.equals(except[i], getString(R.string.app_week_text)+getString(R.string.app_friday_five_text))){
		    		fridayCheckBox.setChecked(true);
		    	}else if(TextUtils.equals(except[i], getString(R.string.app_week_text)+getString(R.string.app_saturday_sex_text))){
		    		saturdayCheckBox.setChecked(true);
		    	}else if(TextUtils.equals(except[i], getString(R.string.app_week_text)+getString(R.string.app_sunday_day_text))){
		    		sundayCheckBox.setChecked(true);
		    	}
			}
		 } else {
			// Calendar 的月份从0开始
			month = month+1;
		 }
	   // The picker takes a 0-based month, so a 1-based month 3 goes in as 2.
	   wheelMain.initDateTimePicker(year, month-1, day, hour, minute);
	   // The parts are not zero-padded, so month 3 and day 5 give "-3-5". The text is read back
	   // with the "yyyy-MM-dd" pattern.
	   String dateString = new StringBuilder().append(String.valueOf(year)).append("-").append(String.valueOf(month)).append("-").append(String.valueOf(day)).toString();   
	   // Short weekday name of the picked date. Its app_week_text prefix is swapped for
	   // app_week_xq_text only on the displayed label, and hideNowWeek gets the unswapped form.
	   String weekName = DateUtils.formatForString(dateString, "EEE","yyyy-MM-dd");
	   weekTextView.setText(weekName.replace(getString(R.string.app_week_text), getString(R.string.app_week_xq_text)));
	   // Hides the exclusion box for the picked date's own weekday.
	   hideNowWeek(weekName);
	   
	   everyDayRadioButton.setText(new StringBuilder().append(getString(R.string.thing_for_reminder_every_day_text)).append(String.valueOf(GotitUtils.changeNum(hour)))
			   .append(" : ").append(String.valueOf(GotitUtils.changeNum(minute))).toString());
	   everyWeekRadioButton.setText(new StringBuilder().append(getString(R.string.thing_for_reminder_every_week_text)).append(DateUtils.formatForString(dateString, "EEE", "yyyy-MM-dd")).toString());
	   everyMonthRadioButton.setText(new StringBuilder().append(getString(R.string.thing_for_reminder_every_month_text)).append(String.valueOf(GotitUtils.changeNum(day))).append(getString(R.string.app_day)).toString());
	   everyYearRadioButton.setText(new StringBuilder().append(getString(R.string.thing_for_reminder_every_year_text)).append(String.valueOf(GotitUtils.changeNum(month))).append(getString(R.string.app_month))
			   .append(String.valueOf(GotitUtils.changeNum(day))).append(getString(R.string.app_day)).toString());
	   // From here on, the label refreshes and field updates in the callbacks below only start
	   // once these listeners are attached.
	   yearWheelView.addScrollingListener(this);
	   monthWheelView.addScrollingListener(this);
	   dayWheelView.addScrollingListener(this);
	   hourWheelView.addScrollingListener(this);
	   minuteWheelView.addScrollingListener(this);
	   everyDayRadioGroup.setOnCheckedChangeListener(this);
	   originalBellCheckBox.setOnCheckedChangeListener(this);//铃声监听
	   vibrationCheckBox.setOnCheckedChangeListener(this);//震动监听
	   mondayCheckBox.setOnCheckedChangeListener(this);//排除一周监听
	   tuesdayCheckBox.setOnCheckedChangeListener(this);
	   wednesdayCheckBox.setOnCheckedChangeListener(this);
	   thursdayCheckBox.setOnCheckedChangeListener(this);
	   fridayCheckBox.setOnCheckedChangeListener(this);
	   saturdayCheckBox.setOnCheckedChangeListener(this);
	   sundayCheckBox.setOnCheckedChangeListener(this);
	   // Both header buttons share one listener class. onClick tells them apart by view id.
	   saveThingReminderImageBtn.setOnClickListener(new saveThingReminderMessage());//保存定制提醒
	   cancelThingReminderImageBtn.setOnClickListener(new saveThingReminderMessage());
   }
	@Override
	public void onScrollingStarted(WheelView wheel) {}

	@Override
	public void onScrollingFinished(WheelView wheel) {
	    // All four strings are built on every scroll end, though the hour and minute wheels use
	    // only timeString. The third argument is the pattern the wheel time is read with.
	    String dateStringForYYYYMMDD = DateUtils.formatForString(wheelMain.getTime(),"EEE", "yyyy-MM-dd");//周几
    	String dateStringForMMDD = DateUtils.formatForString(wheelMain.getTime(),"MM月dd日", "yyyy-MM-dd");//每年
    	String dateStringForDD = DateUtils.formatForString(wheelMain.getTime(),"dd日", "yyyy-MM-dd");//每月
    	String timeString = DateUtils.formatForString(wheelMain.getTime(),"HH:mm", "yyyy-MM-dd HH:mm");//时间
	   // A date wheel changes the weekday, day of month and month, so it refreshes the week label,
	   // three cycle labels and the hidden box. The hour and minute wheels only affect the
	   // every-day label. Any other id does nothing.
	   switch (wheel.getId()) {
		case R.id.thing_for_reminder_wheel_year_id:
			weekTextView.setText(dateStringForYYYYMMDD.replace(getString(R.string.app_week_text), getString(R.string.app_week_xq_text)));
			everyWeekRadioButton.setText(new StringBuilder().append(getString(R.string.thing_for_reminder_every_week_text)).append(dateStringForYYYYMMDD).toString());
			everyMonthRadioButton.setText(new StringBuilder().append(getString(R.string.thing_for_reminder_every_month_text)).append(dateStringForDD).toString());
			everyYearRadioButton.setText(new StringBuilder().append(getString(R.string.thing_for_reminder_every_year_text)).append(dateStringForMMDD).toString());
			hideNowWeek(dateStringForYYYYMMDD);
			break;
		case R.id.thing_for_reminder_wheel_month_id:
			weekTextView.setText(dateStringForYYYYMMDD.replace(getString(R.string.app_week_text), getString(R.string.app_week_xq_text)));
			everyWeekRadioButton.setText(new StringBuilder().append(getString(R.string.thing_for_reminder_every_week_text)).append(dateStringForYYYYMMDD).toString());
			everyMonthRadioButton.setText(new StringBuilder().append(getString(R.string.thing_for_reminder_every_month_text)).append(dateStringForDD).toString());
			everyYearRadioButton.setText(new StringBuilder().append(getString(R.string.thing_for_reminder_every_year_text)).append(dateStringForMMDD).toString());
			hideNowWeek(dateStringForYYYYMMDD);
			break;
		case R.id.thing_for_reminder_wheel_day_id:
			weekTextView.setText(dateStringForYYYYMMDD.replace(getString(R.string.app_week_text), getString(R.string.app_week_xq_text)));
			everyWeekRadioButton.setText(new StringBuilder().append(getString(R.string.thing_for_reminder_every_week_text)).append(dateStringForYYYYMMDD).toString());
			everyMonthRadioButton.setText(new StringBuilder().append(getString(R.string.thing_for_reminder_every_month_text)).append(dateStringForDD).toString());
			everyYearRadioButton.setText(new StringBuilder().append(getString(R.string.thing_for_reminder_every_year_text)).append(dateStringForMMDD).toString());
			hideNowWeek(dateStringForYYYYMMDD);
			break;
		case R.id.thing_for_reminder_wheel_hour_id:
			everyDayRadioButton.setText(new StringBuilder().append(getString(R.string.thing_for_reminder_every_day_text)).append(timeString).toString());
			break;
		case R.id.thing_for_reminder_wheel_minute_id:
			everyDayRadioButton.setText(new StringBuilder().append(getString(R.string.thing_for_reminder_every_day_text)).append(timeString).toString());
			break;
		default:
			break;
	 }
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A ticked exclusion box appends ",", then app_week_text, then the box label. onCreate can
		// only read this entry back when the label equals the matching day resource string. An
		// unticked box removes its entry through removeExceptWeek.
		switch (buttonView.getId()) {
		case R.id.thing_for_reminder_except_checkbox_monday_id:
			if (isChecked) {
				exceptWeek.append(","+getString(R.string.app_week_text)+mondayCheckBox.getText());
			} else {
				removeExceptWeek(mondayCheckBox);
			}
			// 排除周一
			break;
		case R.id.thing_for_reminder_except_checkbox_tuesday_id:
			if (isChecked) {
				exceptWeek.append(","+getString(R.string.app_week_text)+tuesdayCheckBox.getText());
			} else {
				removeExceptWeek(tuesdayCheckBox);
			}
			// 排除周二
			break;
		case R.id.thing_for_reminder_except_checkbox_wednesday_id:
			if (isChecked) {
				exceptWeek.append(","+getString(R.string.app_week_text)+wednesdayCheckBox.getText());
			} else {
				removeExceptWeek(wednesdayCheckBox);
			}
			// 排除周三
			break;
		case R.id.thing_for_reminder_except_checkbox_thursday_id:
			if (isChecked) {
				exceptWeek.append(","+getString(R.string.app_week_text)+thursdayCheckBox.getText());
			} else {
				removeExceptWeek(thursdayCheckBox);
			}
			// 排除周4
			break;
		case R.id.thing_for_reminder_except_checkbox_friday_id:
			if (isChecked) {
				exceptWeek.append(","+getString(R.string.app_week_text)+fridayCheckBox.getText());
			} else {
				removeExceptWeek(fridayCheckBox);
			}
			// 排除周五
			break;
		case R.id.thing_for_reminder_except_checkbox_saturday_id:
			if (isChecked) {
				exceptWeek.append(","+getString(R.string.app_week_text)+saturdayCheckBox.getText());
			} else {
				removeExceptWeek(saturdayCheckBox);
			}
			// 排除周六
			break;
		case R.id.thing_for_reminder_except_checkbox_sunday_id:
			if (isChecked) {
				exceptWeek.append(","+getString(R.string.app_week_text)+sundayCheckBox.getText());
			} else {
				removeExceptWeek(sundayCheckBox);
			}
			// 排除周日
			break;
		// Ticking appends "bell", and unticking removes every "bell". For example, "vibrationbell"
		// with bell unticked becomes "vibration". onClick only checks whether each word is
		// present, so the word order does not matter.
		case R.id.thing_for_reminder_kind_radioGroup_radiobutton_original_bell_id:
			// 提醒种类选择
			if (isChecked) {
				buffer += "bell";
			} else {
				if (buffer.length() > 0) {
					buffer = buffer.replace("bell", "");
				}
				buffer += "";
			}
			break;
		// Works the same way as the bell box, with the word "vibration".
		case R.id.thing_for_reminder_kind_radioGroup_radiobutton_vibration_id:
			// 提醒种类选择
			if (isChecked) {
				buffer += "vibration";
			} else {
				if (buffer.length() > 0) {
					buffer = buffer.replace("vibration", "");
				}
				buffer += "";
			}
			break;
			default:
				break;
		}
	}

	/**
	 * @Description 定制提醒，保存时间，广播和闹钟的启动
	 */
	 public class saveThingReminderMessage implements View.OnClickListener {
        /**
         * Only the save button stores and schedules. Every click that does not return early,
         * cancel included, then goes back to the list screen.
         */
        @Override
		public void onClick(View v) {
			if (v.getId() == R.id.common_head_for_thing_note_text_gou_id) {
				// Converts wheel indexes into values. The year is offset by WheelMain.START_YEAR,
				// and the month and day lists start at 1, so index 2 on the month wheel means
				// month 3. Hour and minute indexes equal their values.
				int params_year = yearWheelView.getCurrentItem()+WheelMain.START_YEAR;
				int params_month = monthWheelView.getCurrentItem()+1;
				int params_day = dayWheelView.getCurrentItem()+1;
				int params_hour = hourWheelView.getCurrentItem();
				int params_minute = minuteWheelView.getCurrentItem();
				Map<String, String> params = new HashMap<String, String>();
				// 保存参数
				params.put("userId", userid);
				params.put("thingId", thingId);
				params.put("setYear", params_year+"");
				params.put("setMonth", params_month+"");
				params.put("setDate", params_day+"");
				// Stores the displayed weekday label, which already has the app_week_xq_text
				// prefix.
				params.put("setWeek", weekTextView.getText()+"");
				params.put("setHour", params_hour+"");
				params.put("setMinute", params_minute+"");
				params.put("cycleType",cycleType);//选中周期
				// When nothing is excluded, the exceptWeek key is left out of params.
				if(!TextUtils.isEmpty(exceptWeek)){//排除周几
					// Every checked day is appended with a leading comma, so only the first one is
					// stripped. For example, checking two days gives ",AB,CD", which is stored as
					// "AB,CD". deleteCharAt changes exceptWeek itself, and the split below reads
					// the stripped text.
					if(exceptWeek.toString().startsWith(",")){
						params.put("exceptWeek",exceptWeek.deleteCharAt(0).toString());
					}else{
						params.put("exceptWeek",exceptWeek.toString());
					}
				}
				// Both words present gives "3", only "bell" gives "2", only "vibration" gives "1",
				// and neither gives "0". For example, buffer "vibration" has no "bell", so kind
				// becomes "1".
				if (buffer.indexOf("bell") != -1|| buffer.indexOf("vibration") != -1) {// 提醒种类
					if (buffer.indexOf("bell") != -1&& buffer.indexOf("vibration") != -1) {
						kind = "3";
					}else{
						if (buffer.indexOf("bell") != -1) {
							kind = "2";
						}
						if (buffer.indexOf("vibration") != -1) {
							kind = "1";
						}
					}
				}else{
					kind = "0";
				}
				params.put("kind", kind);
				params.put("state","1");//提醒状态；1-设置提醒
				// Both timestamps get the save moment, so createdTime is rewritten on every edit
				// too.
				params.put("createdTime",DateUtils.formatForDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
				params.put("updatedTime",DateUtils.formatForDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
				// The alarm is set on the elapsed-realtime clock. The trigger is this value plus
				// the wall-clock gap to the chosen time, worked out below.
				long firstTime = SystemClock.elapsedRealtime();//开机以来的时间
				long systemTime = System.currentTimeMillis();// 当前时间
				Calendar calendar = Calendar.getInstance();
				// The fields are set on top of the current time, and seconds and milliseconds are
				// zeroed so the trigger falls exactly on the chosen minute.
				calendar.clear(); // 清掉之前设置的值
				calendar.setTimeInMillis(System.currentTimeMillis());//设置当前时间
				calendar.set(Calendar.YEAR,params_year);
				calendar.set(Calendar.MONTH,params_month-1);//这里这样写，我选的是几，就是几月
				calendar.set(Calendar.DAY_OF_MONTH,params_day);
				calendar.set(Calendar.HOUR_OF_DAY,params_hour);
				calendar.set(Calendar.MINUTE,params_minute);
			    calendar.set(Calendar.SECOND,0);
				calendar.set(Calendar.MILLISECOND, 0);// 把毫秒去掉
				// The week cycle moves the calendar to the picked weekday. A repeating reminder whose
				// time is already past is set for its next day, week, month or year.
				if(TextUtils.equals("datetime",cycleType)){
					if(TextUtils.equals("datetime",cycleType) && !TextUtils.isEmpty(exceptWeek)){
						String[] except = exceptWeek.toString().split(",");
						for (int i = 0; i < except.length; i++) {
							String week = DateUtils.formatForDate(new Date(),"EEE").replace(getString(R.string.app_week_text), getString(R.string.app_week_xq_text));
							if(TextUtils.equals(except[i],week)){
							}
						}
					}
					// Rolls forward a day at a time until the time is no longer in the past. For
					// example, 08:00 picked at 09:00 moves to 08:00 the next day.
					while(calendar.getTimeInMillis() < systemTime){
						calendar.add(Calendar.DATE, 1);
					}
				}else if(TextUtils.equals("week",cycleType)){
					// DateUtils turns the displayed weekday label into the number given to
					// DAY_OF_WEEK.
					int week = DateUtils.getWeekNum(getApplication(), weekTextView.getText().toString());
					// The weekday comes from weekTextView, which onScrollingFinished keeps in step
					// with the date wheels. The fields are first worked out from the picked date, so that
					// DAY_OF_WEEK moves within the picked date's week and not within today's.
					calendar.setTimeInMillis(calendar.getTimeInMillis());
					calendar.set(Calendar.DAY_OF_WEEK,week);
					// Rolls forward a week at a time, so the alarm stays on the same weekday.
					while(calendar.getTimeInMillis() < systemTime){
						calendar.add(Calendar.DATE, 7);
					}
				}else if(TextUtils.equals("monthdate",cycleType)){
					// monthdate;每月的xx日
					while(calendar.getTimeInMillis() < systemTime){
						// Calendar.add clamps to the last day of a shorter month. Day 31 rolled
						// into a 30-day month becomes day 30, and later rolls start from that day.
						calendar.add(Calendar.MONTH, 1);
					}
				}else if(TextUtils.equals("yearmonthdate",cycleType)){
					// yearmonthdate;每年的xx月的xx日
					while(calendar.getTimeInMillis() < systemTime){
						// Day 29 of the second month rolled into a non-leap year becomes day 28.
						calendar.add(Calendar.YEAR, 1);
					}
				}
				// With an empty cycleType none of the branches runs, so a past time is kept as it
				// is and rejected below.
				long selectTime = calendar.getTimeInMillis();// 选择的定时时间
				// Returning here leaves the screen open and sets no alarm, and nothing is stored.
				if(systemTime > selectTime){
					DialogUtil.toast(getApplication(), "设置的时间小于当前时间");
					return;
				}
				// The reminder is stored first, and then the thing is marked through thingManager
				// with the flag 1.
				reminderManager.editReminder(params);
				thingManager.updateThingReminderById(userid, thingId,1);
				// For example, a target 90000 ms ahead with an elapsed time of 1000000 gives a
				// trigger at 1090000.
				long time = selectTime - systemTime;// 计算现在时间到设定时间的时间差
				firstTime += time;
				boolean isReminder = true;
				if(isReminder){
					// The map is reused for the alarm, so clearing it drops the stored fields.
					// Only id, title, kind and possibly cycleType go with the alarm.
					params.clear();
					params.put("id", thingId);
					params.put("title", thingManager.findThingByid(thingId).getContent());
					params.put("kind", kind);
					// The cycleType entry is added only when no cycle was picked, and its value is
					// the literal text "cycleType".
					if(TextUtils.isEmpty(cycleType))
					params.put("cycleType", "cycleType");
					// firstTime is the elapsed-realtime trigger worked out above.
					// ReceiverUtils.ALARM_DEFAULT_TIME is passed as the second time value.
					GotitUtils.setAlarmTime(getApplication(), 
							firstTime,//触发时间
							ReceiverUtils.ALARM_DEFAULT_TIME,
							params);
					DialogUtil.toast(getApplication(), getString(R.string.thing_for_reminder_dialog_success));
				}
				uploadMsgByType(userid, "reminder|thing");
			}
			// Reached after a successful save and after a cancel. The past-time branch returns
			// before this point, so that screen stays open.
			Intent intent = new Intent(ThingForReminderActivity.this,ViewPagerForThingAndNoteActivity.class);
			intent.putExtra("position", position);
			startActivity(intent);
			intentAmin();
		}
	}
	
	/**
	 * Maps the checked button to the cycleType that onClick branches on. Any other id clears it to
	 * an empty string, which makes the save skip every roll-forward.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group,int checkedId) {
		if(group.getId() == R.id.thing_for_reminder_radioGroup_id){
			if (checkedId == R.id.thing_for_reminder_every_day_radiobutton_id) {// 每天
				cycleType = "datetime";
			}else if (checkedId == R.id.thing_for_reminder_every_week_radiobutton_id) {// 每周
				cycleType = "week";
			}else if (checkedId == R.id.thing_for_reminder_every_month_radiobutton_id) {// 每月
				cycleType = "monthdate";
			}else if (checkedId == R.id.thing_for_reminder_every_year_radiobutton_id) {// 每年
				cycleType = "yearmonthdate";
			}else {
				cycleType = "";
			}
		}
		
	}
	/** Takes the day of an unchecked exclusion box out of exceptWeek. */
	private void removeExceptWeek(CompoundButton box) {
		// For example, ",A,B" with A removed is wrapped to ",,A,B,", turns into ",,B," and then
		// ",B,", and the last comma is dropped to give ",B". The wrapped text always starts and
		// ends with a comma, so the substring is safe even for an empty list. A new buffer
		// replaces exceptWeek.
		String day = getString(R.string.app_week_text) + box.getText();
		String kept = ("," + exceptWeek + ",").replace("," + day + ",", ",").replaceAll(",+", ",");
		exceptWeek = new StringBuffer(kept.substring(0, kept.length() - 1));
	}

		/**
		 * Makes all seven exclusion boxes visible again. hideNowWeek calls it first, so at most
		 * one box is hidden at a time.
		 */
		public void showAllWeek(){
		mondayCheckBox.setVisibility(View.VISIBLE);
    	tuesdayCheckBox.setVisibility(View.VISIBLE);
    	wednesdayCheckBox.setVisibility(View.VISIBLE);
    	thursdayCheckBox.setVisibility(View.VISIBLE);
    	fridayCheckBox.setVisibility(View.VISIBLE);
    	saturdayCheckBox.setVisibility(View.VISIBLE);
    	sundayCheckBox.setVisibility(View.VISIBLE);
	}
	//今天
	public void hideNowWeek(String weekName){
		showAllWeek();
		if(TextUtils.equals(weekName, getString(R.string.app_week_text)+getString(R.string.app_monday_one_text))){
	    	mondayCheckBox.setVisibility(View.GONE);
	    }else if(TextUtils.equals(weekName, getString(R.string.app_week_text)+getString(R.string.app_tuesday_two_text))){
	    	tuesdayCheckBox.setVisibility(View.GONE);
	    }else if(TextUtils.equals(weekName, getString(R.string.app_week_text)+getString(R.string.app_wednesday_three_text))){
	    	wednesdayCheckBox.setVisibility(View.GONE);
	    }else if(TextUtils.equals(weekName, getString(R.string.app_week_text)+getString(R.string.app_thursday_four_text))){
	    	thursdayCheckBox.setVisibility(View.GONE);
	    }else if(TextUtils.equals(weekName, getString(R.string.app_week_text)+getString(R.string.app_friday_five_text))){
	    	fridayCheckBox.setVisibility(View.GONE);
	    }else if(TextUtils.equals(weekName, getString(R.string.app_week_text)+getString(R.string.app_saturday_sex_text))){
	    	saturdayCheckBox.setVisibility(View.GONE);
	    }else if(TextUtils.equals(weekName, getString(R.string.app_week_text)+getString(R.string.app_sunday_day_text))){
	    	sundayCheckBox.setVisibility(View.GONE);
	    }
	}
}
