/*
 * Drives the reminder screen, the alarms it schedules, the reminder dialog they start, and the
 * More and settings screens through real taps, wheel drags and touch slides under Robolectric. It
 * then checks the database rows, alarms, notifications and started screens that these actions
 * leave behind. Most tests build a main screen holding things with main, reach a screen by
 * long-press or through the More dialog, and act on it. They read the results back through
 * ReminderManager and ThingManager, and read alarms through the shadow AlarmManager. Alarms are
 * delivered by sending their PendingIntent, and the screen each one starts is opened from the
 * recorded intent. Buttons that kill the process are caught with the EndingProcess shadow, which
 * ends the caller at the kill.
 */
package com.app.gotit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.gotit.act.BaseActivity;
import com.app.gotit.act.MoreActivity;
import com.app.gotit.act.MoreForAboutActivity;
import com.app.gotit.act.MoreForAdviceActivity;
import com.app.gotit.act.MoreForCheckUpdateActivity;
import com.app.gotit.act.MoreForDataBackupActivity;
import com.app.gotit.act.MoreForSystemNoticeActivity;
import com.app.gotit.act.MoreForSystemSettingActivity;
import com.app.gotit.act.MoreForTwoCodeActivity;
import com.app.gotit.act.ThingForEditThingActivity;
import com.app.gotit.act.ThingForReminderActivity;
import com.app.gotit.act.ThingForShowReminderDialogActivity;
import com.app.gotit.act.ViewPagerForThingAndNoteActivity;
import com.app.gotit.manager.bean.ReminderManager;
import com.app.gotit.manager.bean.ThingManager;
import com.app.gotit.manager.ui.sharedPreferences.language.LanguageSharedPreferences;
import com.app.gotit.manager.ui.sharedPreferences.moreForSetting.MoreForSettingForEmptyThingSharedPreferencesManager;
import com.app.gotit.manager.ui.sharedPreferences.moreForSetting.MoreForSettingForPictureSharedPreferencesManager;
import com.app.gotit.manager.ui.view.wheel.WheelView;
import com.app.gotit.pojo.Reminder;
import com.app.gotit.pojo.Thing;
import com.app.gotit.receiver.EmptyThingReceiver;

import java.util.Calendar;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * Installs EndingProcess for every test in the class, so any Process.killProcess call made by the
 * app lands in the shadow below.
 */
@Config(shadows = RemindersAndSettingsTest.EndingProcess.class)
public class RemindersAndSettingsTest extends AppTestBase {

	/** A killed process runs nothing after the kill: the shadow stops the caller there. */
	@Implements(android.os.Process.class)
	public static class EndingProcess extends ShadowProcess {
		@Implementation
		protected static void killProcess(int pid) {
			// The stock shadow records the kill first, so ShadowProcess.wasKilled still reports it
			// after the exception.
			ShadowProcess.killProcess(pid);
			// The throw unwinds the click that asked for the kill. ends() searches the whole cause
			// chain for it, because the exception may arrive wrapped.
			throw new ProcessEnded();
		}
	}

	/**
	 * It is unchecked so it can leave listener methods that declare no exceptions. It has no
	 * message because only its type is tested.
	 */
	static class ProcessEnded extends RuntimeException {
	}

	@Test
	public void reminderSetFromLongPressSavesRowsAndAlarmAndRefusesAPastTime() {
		// The varargs are id and text pairs, so this creates three things.
		BaseActivity main = main("a1", "Pay the rent", "a2", "Call the plumber", "a3", "Buy milk");
		// The current year is read before any save, so that expected set years are relative to the
		// wheels' starting year.
		int year = Calendar.getInstance().get(Calendar.YEAR);

		Activity first = reminderScreen(main, "a1");
		// Moving the year wheel one item forward puts the reminder in next year, so the default
		// time of day cannot already be past.
		drag(first.findViewById(R.id.thing_for_reminder_wheel_year_id), 1);
		save(first);
		assertEquals(main.getString(R.string.thing_for_reminder_dialog_success), lastToast());
		// A successful save leaves the reminder screen for the main pager.
		assertEquals(ViewPagerForThingAndNoteActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

		Activity second = reminderScreen(main, "a2");
		drag(second.findViewById(R.id.thing_for_reminder_wheel_year_id), 2);
		tap(second.findViewById(R.id.thing_for_reminder_every_week_radiobutton_id));
		save(second);

		ReminderManager reminders = new ReminderManager(main);
		Reminder one = reminders.getReminderByThingId("a1", main.userid);
		Reminder two = reminders.getReminderByThingId("a2", main.userid);
		assertEquals(String.valueOf(year + 1), one.getSetYear());
		// No kind option was tapped for a1, so 3 is the kind stored by default.
		assertEquals(3, one.getKind());
		assertEquals(String.valueOf(year + 2), two.getSetYear());
		assertEquals("week", two.getCycleType());
		assertEquals(1, new ThingManager(main).findThingByid("a1").getHasReminder());
		assertEquals(1, new ThingManager(main).findThingByid("a2").getHasReminder());
		// each thing keeps its own alarm at its own time
		assertEquals(2, shadowOf(alarms()).getScheduledAlarms().size());
		ScheduledAlarm alarm = alarmOf("a2");
		assertEquals("Call the plumber", shadowOf(alarm.operation).getSavedIntent().getStringExtra("title"));
		// 86400000 ms is one day. The a1 and a2 alarms sit about one year apart, so a gap above
		// 300 days shows that each thing kept its own alarm instead of one replacing the other.
		assertTrue(alarm.getTriggerAtMs() - alarmOf("a1").getTriggerAtMs() > 300L * 86400000);
		// a reminder without a cycle fires once
		assertEquals(0, alarmOf("a1").getIntervalMs());

		// 00:00 today is already past: toast, no alarm, the screen stays
		Activity past = reminderScreen(main, "a3");
		WheelView hour = past.findViewById(R.id.thing_for_reminder_wheel_hour_id);
		WheelView minute = past.findViewById(R.id.thing_for_reminder_wheel_minute_id);
		// Dragging back by the current index brings each wheel to item 0.
		drag(hour, -hour.getCurrentItem());
		drag(minute, -minute.getCurrentItem());
		// Earlier saves left started intents behind. Clearing them makes the null check after this
		// save reflect only this save.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		save(past);
		// The toast is compared with the exact text the screen shows.
		assertEquals("设置的时间小于当前时间", lastToast());
		assertNull(alarmOf("a3"));
		assertNull(shadowOf(past).getNextStartedActivity());
		assertNull(reminders.getReminderByThingId("a3", main.userid));
		assertEquals(0, new ThingManager(main).findThingByid("a3").getHasReminder());

		// every day at 00:00 is set for tomorrow's
		tap(past.findViewById(R.id.thing_for_reminder_every_day_radiobutton_id));
		save(past);
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.add(Calendar.DATE, 1);
		// Trigger times use the elapsed-realtime base, so they are moved to wall-clock time as now
		// plus (trigger minus elapsed). For example, a trigger of 65000 with elapsed 5000 means 60
		// s from now.
		long fires = System.currentTimeMillis() + alarmOf("a3").getTriggerAtMs() - SystemClock.elapsedRealtime();
		// The two-minute tolerance absorbs the time between building the calendar and the save,
		// and the seconds the calendar keeps.
		assertEquals(midnight.getTimeInMillis(), fires, 120000);
		// The every-day cycle is stored as "datetime".
		assertEquals("datetime", reminders.getReminderByThingId("a3", main.userid).getCycleType());
	}

	@Test
	public void weeklyReminderPickedForASundayIsSetForThatSunday() {
		BaseActivity main = main("h1", "Go to church");
		Activity screen = reminderScreen(main, "h1");
		drag(screen.findViewById(R.id.thing_for_reminder_wheel_year_id), 1);
		WheelView day = screen.findViewById(R.id.thing_for_reminder_wheel_day_id);
		Calendar picked = Calendar.getInstance();
		// Rebuilds the date the wheels show: next year, the month wheel's index as a 0-based
		// Calendar month, and the day index plus one.
		picked.set(Calendar.getInstance().get(Calendar.YEAR) + 1, ((WheelView) screen.findViewById(R.id.thing_for_reminder_wheel_month_id)).getCurrentItem(), day.getCurrentItem() + 1);
		// Counts the days forward to the next Sunday, and 0 if the date is already a Sunday. For
		// example, Wednesday is 4, so (1 - 4 + 7) % 7 = 3.
		int toSunday = (Calendar.SUNDAY - picked.get(Calendar.DAY_OF_WEEK) + 7) % 7;
		// If moving forward would pass the month's last day, the drag goes back 7 - toSunday days
		// to the previous Sunday. For example, index 27 in a 30-day month with toSunday 3 gives
		// 30, which is not below 30, so the drag is -4, landing on the 24th.
		drag(day, day.getCurrentItem() + toSunday < picked.getActualMaximum(Calendar.DAY_OF_MONTH) ? toSunday : toSunday - 7);
		tap(screen.findViewById(R.id.thing_for_reminder_every_week_radiobutton_id));
		save(screen);
		Reminder row = new ReminderManager(main).getReminderByThingId("h1", main.userid);
		// The row stores a 1-based month, so 1 is subtracted. Seconds are zeroed to match the
		// alarm's whole minute.
		picked.set(Integer.parseInt(row.getSetYear()), Integer.parseInt(row.getSetMonth()) - 1, Integer.parseInt(row.getSetDate()), Integer.parseInt(row.getSetHour()), Integer.parseInt(row.getSetMinute()), 0);
		assertEquals(Calendar.SUNDAY, picked.get(Calendar.DAY_OF_WEEK));
		long fires = System.currentTimeMillis() + alarmOf("h1").getTriggerAtMs() - SystemClock.elapsedRealtime();
		assertEquals(picked.getTimeInMillis(), fires, 120000);
	}

	@Test
	public void dayWheelKeepsToTheMonthAndASavedReminderOpensWithItsChoices() {
		BaseActivity main = main("g1", "Change the tyres", "g2", "Clean the gutter");
		Activity screen = reminderScreen(main, "g1");
		WheelView month = screen.findViewById(R.id.thing_for_reminder_wheel_month_id);
		WheelView day = screen.findViewById(R.id.thing_for_reminder_wheel_day_id);
		// Month index 9 with 0-based months is October, and day index 30 is its 31st.
		drag(month, 9 - month.getCurrentItem());
		drag(day, 30 - day.getCurrentItem());
		// November has only 30 days, so the day wheel has to fall back to index 29.
		drag(month, 1);
		assertEquals(29, day.getCurrentItem());
		drag(screen.findViewById(R.id.thing_for_reminder_wheel_year_id), 1);
		tap(screen.findViewById(R.id.thing_for_reminder_every_month_radiobutton_id));
		// After this tap the kind is saved as 1, and the bell box reads unchecked when the screen
		// reopens.
		tap(screen.findViewById(R.id.thing_for_reminder_kind_radioGroup_radiobutton_original_bell_id));
		// firstVisibleDay picks the Monday box if it is visible and the Tuesday box otherwise. Its
		// tap is kept as the excluded day.
		View skipped = firstVisibleDay(screen);
		tap(skipped);
		// a day checked and unchecked again is not excluded
		View sunday = screen.findViewById(R.id.thing_for_reminder_except_checkbox_sunday_id);
		View other = sunday.getVisibility() == View.VISIBLE ? sunday : screen.findViewById(R.id.thing_for_reminder_except_checkbox_saturday_id);
		tap(other);
		tap(other);
		save(screen);
		Reminder row = new ReminderManager(main).getReminderByThingId("g1", main.userid);
		// The stored month is 1-based: index 10 is saved as "11".
		assertEquals("11", row.getSetMonth());
		assertEquals("30", row.getSetDate());
		assertEquals("monthdate", row.getCycleType());
		assertEquals(1, row.getKind());
		// The exclusion is stored as the text of the checked box.
		assertEquals(((CheckBox) skipped).getText().toString(), row.getExceptWeek());

		Activity again = reminderScreen(main, "g1");
		// Reopening a saved reminder restores every wheel to the index it was saved with.
		assertEquals(1, ((WheelView) again.findViewById(R.id.thing_for_reminder_wheel_year_id)).getCurrentItem());
		assertEquals(10, ((WheelView) again.findViewById(R.id.thing_for_reminder_wheel_month_id)).getCurrentItem());
		assertEquals(29, ((WheelView) again.findViewById(R.id.thing_for_reminder_wheel_day_id)).getCurrentItem());
		assertTrue(((RadioButton) again.findViewById(R.id.thing_for_reminder_every_month_radiobutton_id)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.thing_for_reminder_kind_radioGroup_radiobutton_original_bell_id)).isChecked());
		assertTrue(((CheckBox) again.findViewById(skipped.getId())).isChecked());
		// Unchecking the only excluded day and saving clears the stored exclusion to null.
		tap(again.findViewById(skipped.getId()));
		save(again);
		assertNull(new ReminderManager(main).getReminderByThingId("g1", main.userid).getExceptWeek());
	}

	@Test
	public void alarmFiresIntoTheDialogAndViewOpensTheThing() {
		BaseActivity main = main("b1", "Water the plants", "b2", "Feed the cat");
		Activity screen = reminderScreen(main, "b1");
		drag(screen.findViewById(R.id.thing_for_reminder_wheel_year_id), 1);
		tap(screen.findViewById(R.id.thing_for_reminder_every_day_radiobutton_id));
		tap(screen.findViewById(R.id.thing_for_reminder_kind_radioGroup_radiobutton_vibration_id));
		save(screen);
		// The daily reminder repeats every 600000 ms, which is ten minutes. The one-off reminder
		// in the first test had an interval of 0.
		assertEquals(600000, shadowOf(alarms()).peekNextScheduledAlarm().getIntervalMs());

		Activity dialog = fire();
		// The reminder's notification is posted under id 100.
		Notification shown = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
		assertEquals(Notification.DEFAULT_SOUND, shown.defaults);
		assertEquals(R.drawable.ic_launcher, shown.icon);
		assertEquals("Water the plants", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertNotNull(withText(dialog.getWindow().getDecorView(), "Water the plants"));
		tap(button(dialog, R.string.thing_for_reminder_dialog_look_text));
		Activity look = next(dialog);
		assertEquals(ThingForEditThingActivity.class, look.getClass());
		assertEquals("look", look.getIntent().getStringExtra("type"));
		assertEquals("b1", look.getIntent().getStringExtra("id"));
		assertNotNull(withText(look.getWindow().getDecorView(), "Water the plants"));
		// Opening the thing from the dialog cancels the repeating alarm.
		assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
	}

	@Test
	public void remindLaterSetsTheAlarmAgainOrOpensTheReminderScreen() {
		BaseActivity main = main("c1", "Send the letter", "c2", "Book a table");
		Activity screen = reminderScreen(main, "c1");
		drag(screen.findViewById(R.id.thing_for_reminder_wheel_year_id), 1);
		save(screen);
		// The choices and minutes arrays are parallel: each snooze button pairs with its delay.
		int[] choices = { R.string.thing_for_reminder_dialog_10_min_text, R.string.thing_for_reminder_dialog_30_min_text, R.string.thing_for_reminder_dialog_1_hour_text };
		long[] minutes = { 10, 30, 60 };
		for (int i = 0; i < choices.length; i++) {
			Activity dialog = fire();
			tap(button(dialog, R.string.thing_for_reminder_dialog_remind_text));
			tap(button(dialog, choices[i]));
			// The clock is read before the closing tap, and a 2-second tolerance covers the gap.
			long now = SystemClock.elapsedRealtime();
			// The close button reschedules the alarm and then kills the process, so it goes
			// through ends().
			ends(dialog.findViewById(R.id.thing_for_reminder_dialog_imageButton_id));
			ScheduledAlarm alarm = shadowOf(alarms()).peekNextScheduledAlarm();
			assertEquals(now + minutes[i] * 60000, alarm.getTriggerAtMs(), 2000);
			// The rescheduled alarm still targets the same thing through its "id" extra.
			assertEquals("c1", shadowOf(alarm.operation).getSavedIntent().getStringExtra("id"));
		}
		Activity dialog = fire();
		tap(button(dialog, R.string.thing_for_reminder_dialog_remind_text));
		tap(button(dialog, R.string.thing_for_reminder_dialog_reset_text));
		// A plain tap is used here, so a kill on this path would escape as ProcessEnded and fail
		// the test.
		tap(dialog.findViewById(R.id.thing_for_reminder_dialog_imageButton_id));
		Activity reset = next(dialog);
		assertEquals(ThingForReminderActivity.class, reset.getClass());
		// The reminder screen receives the thing under "thing_id", not under "id" as in the alarm
		// intent.
		assertEquals("c1", reset.getIntent().getStringExtra("thing_id"));
		assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
	}

	@Test
	public void gotItAndDoneStopTheAlarmAndDoneFinishesTheThing() {
		BaseActivity main = main("d1", "Renew the passport", "d2", "Return the books");
		Activity screen = reminderScreen(main, "d1");
		drag(screen.findViewById(R.id.thing_for_reminder_wheel_year_id), 1);
		save(screen);
		screen = reminderScreen(main, "d2");
		drag(screen.findViewById(R.id.thing_for_reminder_wheel_year_id), 1);
		save(screen);
		// Two alarms are pending, so d1's alarm is chosen by its thing id rather than by peeking.
		ends(button(fire(alarmOf("d1")), R.string.thing_for_reminder_dialog_know_text));
		assertNull(alarmOf("d1"));
		assertNotNull(alarmOf("d2"));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// "Got it" stops the alarm and kills the process, but it leaves the thing unfinished.
		assertEquals(0, new ThingManager(main).findThingByid("d1").getFinishFlag());

		ends(button(fire(alarmOf("d2")), R.string.thing_for_reminder_dialog_finished_text));
		assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
		assertEquals(1, new ThingManager(main).findThingByid("d2").getFinishFlag());
	}

	@Test
	public void alarmOfAThingFinishedMeanwhileOnlyNotifies() {
		BaseActivity main = main("e1", "Fix the bike", "e2", "Paint the door");
		Activity screen = reminderScreen(main, "e1");
		drag(screen.findViewById(R.id.thing_for_reminder_wheel_year_id), 1);
		save(screen);
		// The thing is finished through the row's long-press dialog, the same way a user would.
		longPress(main, "e1");
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.thing_listview_item_dialog_finish_id));
		assertEquals(1, new ThingManager(main).findThingByid("e1").getFinishFlag());
		// Clearing started intents makes the final null check show that the alarm opened no
		// dialog.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		send(shadowOf(alarms()).peekNextScheduledAlarm());
		assertNotNull(shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void finishedThingsAreEmptiedByTheSettingsChoice() {
		BaseActivity main = main("f1", "Done lately", "f2", "Still open", "f3", "Done long ago", "f4", "Done longer ago");
		ThingManager things = new ThingManager(main);
		// Finish ages of 3, 20 and 45 days fall on both sides of the 15-day choice.
		finished(things, "f1", 3);
		finished(things, "f3", 20);
		finished(things, "f4", 45);
		Activity settings = moreScreen(main, R.id.system_setting_id);
		tap(settings.findViewById(R.id.more_for_system_setting_no_empty_radioGroup_RadioButton_15_day_id));
		assertEquals("15_day", new MoreForSettingForEmptyThingSharedPreferencesManager(main).getEmptyThingTime());
		ScheduledAlarm alarm = shadowOf(alarms()).peekNextScheduledAlarm();
		assertEquals(EmptyThingReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// The one-hour tolerance allows for how the receiver's deadline is rounded or computed.
		assertEquals(SystemClock.elapsedRealtime() + 15 * 86400000L, alarm.getTriggerAtMs(), 3600000);
		// opening the settings again a minute later keeps the deadline
		idle(60000);
		settings = moreScreen(main, R.id.system_setting_id);
		assertEquals(alarm.getTriggerAtMs(), shadowOf(alarms()).peekNextScheduledAlarm().getTriggerAtMs());

		// Sending the alarm runs EmptyThingReceiver. f3 (20 days) and f4 (45 days) are past 15
		// days and are deleted, f1 (3 days) is kept, and f2 is not finished.
		send(alarm);
		Thing emptied = things.findThingByid("f3");
		assertEquals(1, emptied.getDeletedFlag());
		// Emptying sets only the deleted flag. The hide flag stays 0.
		assertEquals(0, emptied.getHideFlag());
		assertEquals(1, things.findThingByid("f4").getDeletedFlag());
		assertEquals(0, things.findThingByid("f1").getDeletedFlag());
		assertEquals(0, things.findThingByid("f2").getDeletedFlag());

		// "Keep all" keeps them, though the alarm of the timed choice still fires
		tap(settings.findViewById(R.id.more_for_system_setting_no_empty_radioGroup_RadioButton_empty_id));
		// The same 15-day alarm fires after "Keep all" was chosen, yet f1 survives.
		send(alarm);
		assertEquals(0, things.findThingByid("f1").getDeletedFlag());

		// "Delete all now" empties every finished thing at once, the open one stays
		tap(settings.findViewById(R.id.more_for_system_setting_no_empty_radioGroup_RadioButton_no_empty_id));
		// The choice is stored under the key exactly as spelled here.
		assertEquals("delate_all", new MoreForSettingForEmptyThingSharedPreferencesManager(main).getEmptyThingTime());
		assertEquals(1, things.findThingByid("f1").getDeletedFlag());
		assertEquals(0, things.findThingByid("f2").getDeletedFlag());
		// opening the settings again deletes nothing more
		finished(things, "f2", 1);
		moreScreen(main, R.id.system_setting_id);
		assertEquals(0, things.findThingByid("f2").getDeletedFlag());
	}

	@Test
	public void moreHubOpensEachScreenAndEachComesBackToIt() {
		BaseActivity main = (BaseActivity) launch();
		Activity about = moreScreen(main, R.id.about_us_id);
		assertEquals(MoreForAboutActivity.class, about.getClass());
		// The header back button leads from a More screen to MoreActivity.
		tap(about.findViewById(R.id.more_common_head_imageBtn_back_id));
		Activity more = next(about);
		assertEquals(MoreActivity.class, more.getClass());
		// The rows and screens arrays are parallel: each row opens the class at the same index.
		int[] rows = { R.id.more_item_llayout_two_code_id, R.id.more_item_llayout_system_setting_id, R.id.more_item_llayout_data_backup_id,
				R.id.more_item_llayout_system_notice_id, R.id.more_item_llayout_advice_id, R.id.more_item_llayout_check_update_id,
				R.id.more_item_llayout_about_us_id };
		Class<?>[] screens = { MoreForTwoCodeActivity.class, MoreForSystemSettingActivity.class, MoreForDataBackupActivity.class,
				MoreForSystemNoticeActivity.class, MoreForAdviceActivity.class, MoreForCheckUpdateActivity.class, MoreForAboutActivity.class };
		for (int i = 0; i < rows.length; i++) {
			tap(more.findViewById(rows[i]));
			Activity screen = next(more);
			assertEquals(screens[i], screen.getClass());
			// The back key from each screen returns to MoreActivity as well.
			assertEquals(MoreActivity.class, back(screen).getClass());
		}
		tap(more.findViewById(R.id.more_common_head_imageBtn_back_id));
		// From More, both the header back button and the back key lead to the main pager.
		assertEquals(ViewPagerForThingAndNoteActivity.class, next(more).getClass());
		assertEquals(ViewPagerForThingAndNoteActivity.class, back(more).getClass());
	}

	@Test
	public void twoCodeShowsItsTitleAndGoesBackToMore() {
		BaseActivity main = (BaseActivity) launch();
		Activity screen = moreScreen(main, R.id.two_code_id);
		// The two-code screen shows its own title in the shared header.
		assertEquals(main.getString(R.string.two_code_text), ((TextView) screen.findViewById(R.id.more_common_head_title_id)).getText().toString());
		tap(screen.findViewById(R.id.more_common_head_imageBtn_back_id));
		assertEquals(MoreActivity.class, next(screen).getClass());
	}

	@Test
	public void languageSwitchRestartsSettingsInTheChosenLanguage() {
		BaseActivity main = (BaseActivity) launch();
		Activity settings = moreScreen(main, R.id.system_setting_id);
		// The app starts in English.
		assertEquals("Settings", title(settings));
		assertNotNull(withText(settings.getWindow().getDecorView(), "Current language: English"));

		// Sliding off switches to Chinese, saves "zh" and restarts the settings screen, so titles
		// and labels are read from the new screen.
		settings = slide(settings, false);
		assertEquals("zh", new LanguageSharedPreferences(main).getLanguage());
		assertEquals("系统设置", title(settings));
		assertNotNull(withText(settings.getWindow().getDecorView(), "当前语言：中文"));

		settings = slide(settings, true);
		assertEquals("en", new LanguageSharedPreferences(main).getLanguage());
		assertEquals("Settings", title(settings));
	}

	@Test
	public void pictureQualityChoiceIsSavedAndShownAgain() {
		BaseActivity main = (BaseActivity) launch();
		Activity settings = moreScreen(main, R.id.system_setting_id);
		MoreForSettingForPictureSharedPreferencesManager picture = new MoreForSettingForPictureSharedPreferencesManager(main);
		// Picking original size saves "original" at once, and a reopened screen checks that button
		// again.
		tap(settings.findViewById(R.id.more_for_system_setting_picture_RadioButton_original_size_picture_id));
		assertEquals("original", picture.getPictureType());
		settings = moreScreen(main, R.id.system_setting_id);
		assertTrue(((RadioButton) settings.findViewById(R.id.more_for_system_setting_picture_RadioButton_original_size_picture_id)).isChecked());
		tap(settings.findViewById(R.id.more_for_system_setting_picture_RadioButton_default_compression_picture_id));
		assertEquals("compression", picture.getPictureType());
	}

	/** Opens a row of the main screen's More dialog. */
	private Activity moreScreen(Activity main, int row) {
		// The footer button is found by its text, so this needs the current language's string.
		tap(button(main, R.string.view_pager_footer_more_text));
		tap(ShadowDialog.getLatestDialog().findViewById(row));
		// The row's click starts the screen, and next collects it.
		return next(main);
	}

	/** The back key on a screen, the screen being the top of the app's task. */
	private Activity back(Activity screen) {
		onTop(screen.getComponentName());
		// idle lets the work posted by onBackPressed run before next collects the screen it
		// started.
		screen.onBackPressed();
		idle(0);
		return next(screen);
	}

	/** Slides the language switch on (English) or off (Chinese) and opens the restarted screen. */
	private Activity slide(Activity settings, boolean on) {
		View slip = settings.findViewById(R.id.more_for_system_setting_textview_all_language_id);
		// Both events share one timestamp. Only the x of the up event differs: 58 for on and 2 for
		// off, with the down event at x = 2.
		long t = SystemClock.uptimeMillis();
		slip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
		slip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, on ? 58 : 2, 2, 0));
		idle(0);
		// The switch restarts the screen, so the returned activity is the new instance.
		return next(settings);
	}

	private static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.more_common_head_title_id)).getText().toString();
	}

	/** Marks the thing finished the given number of days ago. */
	private static void finished(ThingManager things, String id, int daysAgo) {
		Calendar when = Calendar.getInstance();
		// For example, daysAgo 20 sets the finish time to 20 days before now.
		when.add(Calendar.DAY_OF_MONTH, -daysAgo);
		Thing thing = things.findThingByid(id);
		thing.setFinishFlag(1);
		thing.setFinishedTime(when.getTime());
		// The row is written straight through FinalDb with the changed flag and finish time.
		FinalDb.create(RuntimeEnvironment.getApplication()).update(thing);
	}

	/** Launches the app with the given things (id, text, ...) on the main screen. */
	private BaseActivity main(String... things) {
		BaseActivity main = (BaseActivity) launch();
		// Ids and texts come in pairs. An odd count would throw ArrayIndexOutOfBoundsException at
		// things[i + 1].
		for (int i = 0; i < things.length; i += 2) {
			// Every row gets the same fixed creation time string.
			new ThingManager(main).editThing(itemRow(things[i], main.userid, things[i + 1], "2026-01-02 10:00:00"));
		}
		// The main screen is opened again so its list includes the rows just saved.
		return (BaseActivity) open(new Intent(main, ViewPagerForThingAndNoteActivity.class));
	}

	private static AlarmManager alarms() {
		return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
	}

	/** Long-presses the thing's row on the main screen. */
	private static void longPress(Activity main, String thingId) {
		ListView list = main.findViewById(R.id.thing_listview_id);
		// The list is laid out at 320 × 2000 so its rows exist as child views. getChildAt returns
		// views only after layout.
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 2000);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (thingId.equals(((Thing) list.getAdapter().getItem(i)).getId())) {
				// The row's position is passed as both position and id.
				list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
				idle(0);
				return;
			}
		}
		// A thing that is missing from the list fails the test instead of doing nothing.
		throw new AssertionError("no row " + thingId);
	}

	/** Long-presses the thing's row and picks Reminder. */
	private Activity reminderScreen(Activity main, String thingId) {
		longPress(main, thingId);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.thing_listview_item_dialog_reminder_id));
		return next(main);
	}

	private static void save(Activity reminderScreen) {
		// The tick in the header saves the reminder.
		tap(reminderScreen.findViewById(R.id.common_head_for_thing_note_text_gou_id));
	}

	private static View firstVisibleDay(Activity reminderScreen) {
		int[] days = { R.id.thing_for_reminder_except_checkbox_monday_id, R.id.thing_for_reminder_except_checkbox_tuesday_id };
		View day = reminderScreen.findViewById(days[0]);
		// Only Monday's visibility is checked. If Monday is hidden, Tuesday is returned without
		// checking whether Tuesday is visible.
		return day.getVisibility() == View.VISIBLE ? day : reminderScreen.findViewById(days[1]);
	}

	/** Delivers the scheduled reminder alarm as AlarmManager would and opens the screen it starts. */
	private Activity fire() {
		// peekNextScheduledAlarm returns the alarm due soonest, so callers with several pending
		// alarms pass the one they want.
		return fire(shadowOf(alarms()).peekNextScheduledAlarm());
	}

	private Activity fire(ScheduledAlarm alarm) {
		send(alarm);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// An alarm that starts any screen other than the reminder dialog fails here.
		assertEquals(ThingForShowReminderDialogActivity.class.getName(), started.getComponent().getClassName());
		return open(started);
	}

	/** The pending reminder alarm of the thing, or null. */
	private static ScheduledAlarm alarmOf(String thingId) {
		for (ScheduledAlarm alarm : shadowOf(alarms()).getScheduledAlarms()) {
			if (thingId.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("id"))) {
				return alarm;
			}
		}
		return null;
	}

	private static void send(ScheduledAlarm alarm) {
		try {
			alarm.operation.send();
		} catch (PendingIntent.CanceledException e) {
			// A cancelled PendingIntent becomes a test failure instead of a checked exception.
			throw new AssertionError(e);
		}
		// idle lets the receiver's posted work and activity starts finish before the caller checks
		// them.
		idle(0);
	}

	private static View button(Activity activity, int text) {
		// Buttons are found by their shown text in the current language. A missing button fails
		// with that text as the message.
		View view = withText(activity.getWindow().getDecorView(), activity.getString(text));
		assertNotNull(activity.getString(text), view);
		return view;
	}

	/** Taps a button that ends the app's process. */
	private static void ends(View view) {
		try {
			// The click must end the process. Returning normally falls through to the
			// AssertionError below.
			view.performClick();
		} catch (RuntimeException e) {
			// The cause chain is walked because ProcessEnded may be wrapped by the code that ran
			// the listener.
			for (Throwable t = e; t != null; t = t.getCause()) {
				if (t instanceof ProcessEnded) {
					idle(0);
					return;
				}
			}
			// Any other exception is not a process kill and is rethrown unchanged.
			throw e;
		}
		throw new AssertionError("the process went on");
	}

	/** Drags the wheel with a finger until it has moved the given number of items (up = forward). */
	private static void drag(WheelView wheel, int items) {
		// For example, a wheel at item 5 dragged by 2 targets item 7. A negative count drags
		// backward.
		int target = wheel.getCurrentItem() + items;
		float y = 500;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		// The finger moves one pixel per step, upward for a forward drag. The 100000-step cap ends
		// the loop if the wheel never reaches the target, and no check follows the loop.
		for (int i = 0; i < 100000 && wheel.getCurrentItem() != target; i++) {
			y += items > 0 ? -1 : 1;
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		// The finger lifts where it stopped, and idle lets the wheel's scrolling settle before the
		// index is read.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
		idle(0);
	}
}
