/*
 * On the empty-thing broadcast, reads the user id and the chosen clearing period from shared
 * preferences. It turns the period into an SQL condition on finishedTime and passes that condition
 * to ThingManager.emptyThing.
 */
package com.app.gotit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.gotit.manager.bean.ThingManager;
import com.app.gotit.manager.ui.sharedPreferences.moreForSetting.MoreForSettingForEmptyThingSharedPreferencesManager;
import com.app.gotit.manager.ui.sharedPreferences.user.userid.UserIDSharedPreferences;

public class EmptyThingReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if(TextUtils.equals(intent.getAction(), ReceiverUtils.EMPTY_THING_RECEIVER)){
			ThingManager thingManager = new ThingManager(context);
			UserIDSharedPreferences userIDPreferences = new UserIDSharedPreferences(context);
			MoreForSettingForEmptyThingSharedPreferencesManager emptyThingManager = new MoreForSettingForEmptyThingSharedPreferencesManager(context);
			
			String userId = userIDPreferences.getKeyType();
			
			String emptyThingTime = emptyThingManager.getEmptyThingTime();
			
			// The condition starts with " and " so it can follow an existing condition; each
			// period appends an SQLite datetime offset counted back from local now.
			String time = " and finishedTime <= ";
			if(TextUtils.equals(emptyThingTime, "15_day")){
				// "15_day" gives " and finishedTime <=  datetime('now', 'localtime', '-15 day')",
				// which matches things finished at least 15 days ago.
				time += " datetime('now', 'localtime', '-15 day')";
			}else if(TextUtils.equals(emptyThingTime, "1_month")){
				time += " datetime('now', 'localtime', '-1 month')";
			}else if(TextUtils.equals(emptyThingTime, "2_month")){
				time += " datetime('now', 'localtime', '-2 month')";
			}else if(TextUtils.equals(emptyThingTime, "4_month")){
				time += " datetime('now', 'localtime', '-4 month')";
			}else if(TextUtils.equals(emptyThingTime, "all_keep")){
				// "Keep all" empties nothing, though an alarm of an earlier timed choice fires.
				return;
			}else{
				// Any other value, including a null return when no choice is stored, replaces the
				// whole condition with " and 1=1", which adds no time limit at all.
				time = " and 1=1"; 
			}
			
			thingManager.emptyThing(userId, time);
		}
    }
}
