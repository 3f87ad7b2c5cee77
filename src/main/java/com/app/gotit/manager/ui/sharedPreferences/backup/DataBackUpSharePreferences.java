/*
 * Saves and reads the DATA_BACKUP string in the shared preferences file; getKeyType returns
 * "manual" until setKeyType has stored a value.
 */
package com.app.gotit.manager.ui.sharedPreferences.backup;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.gotit.manager.ui.sharedPreferences.SharedPreferencesManager;

public class DataBackUpSharePreferences extends SharedPreferencesManager
{

    public DataBackUpSharePreferences(Context context)
    {
        super(context);
    }

    public void setKeyType(String keyType)
    {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString(DATA_BACKUP, keyType);
        // commit writes synchronously, so a following read sees the new value.
        edit.commit();
    }

    public String getKeyType()
    {
        return preferences.getString(DATA_BACKUP, "manual");
    }
}
