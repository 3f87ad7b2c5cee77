/*
 * Saves and reads the FIRST_OPEN_TYPE flag in the shared preferences file.
 */
package com.app.gotit.manager.ui.sharedPreferences.firstOpen;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.gotit.manager.ui.sharedPreferences.SharedPreferencesManager;

public class FirstOpenSkinSharedPreferences extends SharedPreferencesManager
{

    public FirstOpenSkinSharedPreferences(Context context)
    {
        super(context);
    }

    public void setKeyType(boolean booleanType)
    {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putBoolean(FIRST_OPEN_TYPE, booleanType);
        edit.commit();
    }

    public boolean getKeyType()
    {
        // Defaults to true, so while nothing has been saved the app counts as opened for the first
        // time.
        return preferences.getBoolean(FIRST_OPEN_TYPE, true);
    }
}
