/*
 * Accepts a broadcast and does nothing, since onReceive has an empty body.
 */
package com.app.gotit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BackupReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
