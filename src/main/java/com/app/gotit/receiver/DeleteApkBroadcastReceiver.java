/*
 * On any broadcast, whatever its action, deletes the check_update_app_download folder. The folder
 * sits under the Gotit directory of the SD card path, or under the app's internal files directory
 * when that path is empty.
 */
package com.app.gotit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.gotit.utils.FileUtils;
import com.app.gotit.utils.GotitUtils;

import java.io.File;

public class DeleteApkBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
			String rootPath = GotitUtils.getSDCardPath();
			if(TextUtils.isEmpty(rootPath)){
				rootPath = context.getFilesDir() + File.separator;
			}else{
				rootPath += File.separator + "Gotit" + File.separator;
			}
			FileUtils.delFolder(rootPath + "check_update_app_download" + File.separator);
	}
}
