/*
 * Saves one string under the inherited NO_NETWORK_USER_ID_TYPE key with a synchronous commit and
 * reads it back, returning an empty string when it was never set.
 */
package com.app.gotit.manager.ui.sharedPreferences.user.userid;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.gotit.manager.ui.sharedPreferences.SharedPreferencesManager;

public class UserIDSharedPreferences extends SharedPreferencesManager {

	public UserIDSharedPreferences(Context context) {
		super(context);
	}

	public void setKeyType(String id) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(NO_NETWORK_USER_ID_TYPE, id);
		editor.commit();
	}

	public String getKeyType() {
		return preferences.getString(NO_NETWORK_USER_ID_TYPE, "");
	}
}
