/*
 * Saves an integer under the inherited VERSIONCODE key with a synchronous commit; getKeyType
 * returns 0 when nothing is stored.
 */
package com.app.gotit.manager.ui.sharedPreferences.versionCode;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.gotit.manager.ui.sharedPreferences.SharedPreferencesManager;

public class VersionCodeSharedPreferences extends SharedPreferencesManager {

	public VersionCodeSharedPreferences(Context context) {
		super(context);
	}

	public void setKeyType(Integer versionCode) {
		SharedPreferences.Editor editor = preferences.edit();
		// The Integer is unboxed here, so versionCode must not be null.
		editor.putInt(VERSIONCODE, versionCode);
		editor.commit();
	}

	public Integer getKeyType() {
		return preferences.getInt(VERSIONCODE, 0);
	}
}
