/*
 * Saves and reads the MORE_FOR_SETTING_FOR_EMPTY_THING time string in the shared preferences file
 * through saveEmptyThingTime and getEmptyThingTime.
 */
package com.app.gotit.manager.ui.sharedPreferences.moreForSetting;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.gotit.manager.ui.sharedPreferences.SharedPreferencesManager;

public class MoreForSettingForEmptyThingSharedPreferencesManager extends SharedPreferencesManager
{

    public MoreForSettingForEmptyThingSharedPreferencesManager(Context context)
    {
        super(context);
    }
    
    public void saveEmptyThingTime(String time)
    {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString(MORE_FOR_SETTING_FOR_EMPTY_THING, time);
        edit.commit();
    }
    
    public String getEmptyThingTime()
    {
        // The default is null, so callers get null until a time has been saved and must handle
        // that case.
        return this.preferences.getString(MORE_FOR_SETTING_FOR_EMPTY_THING, null);
    }

}
