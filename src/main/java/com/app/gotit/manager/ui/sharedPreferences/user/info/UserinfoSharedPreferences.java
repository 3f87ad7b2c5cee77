/*
 * Keeps the signed-in user's login id, a channel string and an Md5Util.md5 value derived from the
 * id and password in the preferences inherited from SharedPreferencesManager; the getters return
 * an empty string when nothing was saved.
 */
package com.app.gotit.manager.ui.sharedPreferences.user.info;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.gotit.manager.ui.sharedPreferences.SharedPreferencesManager;
import com.app.gotit.utils.Md5Util;

public class UserinfoSharedPreferences extends SharedPreferencesManager {

    public UserinfoSharedPreferences(Context context) {
        super(context);
    }

    public void setUserInfo(String loginId, String loginPwd, String channel) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(LOGIN_ID, loginId);
        // Only the digest of loginId followed by loginPwd is stored here, never the raw password.
        editor.putString(LOGIN_PWD, Md5Util.md5(loginId + loginPwd));
        editor.putString(CHANNEL, channel);
        editor.commit();
    }

    public String getUserInfoForLoginId() {
        return preferences.getString(LOGIN_ID, "");
    }

    public String getChannel() {
        return preferences.getString(CHANNEL, "");
    }

}
