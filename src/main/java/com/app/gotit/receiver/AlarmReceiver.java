/*
 * Reacts to the reminder alarm broadcast by showing a notification titled with the thing's title.
 * Then, if the thing still exists and is neither finished nor deleted, it opens
 * ThingForShowReminderDialogActivity with the same id, title and kind.
 */
package com.app.gotit.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.gotit.R;
import com.app.gotit.act.ThingForShowReminderDialogActivity;
import com.app.gotit.manager.bean.ThingManager;
import com.app.gotit.pojo.Thing;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored entirely.
		if(TextUtils.equals(intent.getAction(), ReceiverUtils.ALARM_RECEIVER)){
			String id = intent.getStringExtra("id");
			String title = intent.getStringExtra("title");
			String kind = intent.getStringExtra("kind");
			
			Notification notification = new Notification();
			// kind picks the alert: "0" none, "1" vibrate, "2" sound, "3" all defaults; any other
			// value leaves defaults at 0, the same as "0".
			if(TextUtils.equals("0", kind)){
				//no sound or vibration
			}else if(TextUtils.equals("1", kind)){//zhendong
				notification.defaults = Notification.DEFAULT_VIBRATE;
			}else if(TextUtils.equals("2", kind)){
				notification.defaults = Notification.DEFAULT_SOUND;
			}else if(TextUtils.equals("3", kind)){
				notification.defaults = Notification.DEFAULT_ALL;
			}
			// The notification clears itself when the user taps it.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.icon = R.drawable.ic_launcher;
			// the notice shows the thing's title
			notification.tickerText = title;
			notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
            
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 100 means each alarm replaces the notification left by the previous one
            // instead of stacking a new one.
            notificationManager.notify(100, notification);
			
			ThingManager thingManager = new ThingManager(context);
			Thing thing = thingManager.findThingByid(id);
			if(thing != null){
				if(thing.getFinishFlag() != 1 && thing.getDeletedFlag() != 1){
					Intent gotitAct = new Intent(context, ThingForShowReminderDialogActivity.class);
					Bundle gotitActBundle = new Bundle();
					gotitActBundle.putString("id", id);
					gotitActBundle.putString("title", title);
					gotitActBundle.putString("kind", kind);
					gotitAct.putExtras(gotitActBundle);
					// Needed because a receiver's Context is not an Activity, so the activity has
					// to start in a new task.
					gotitAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					context.startActivity(gotitAct);
				}
			}
		}
    }
}
