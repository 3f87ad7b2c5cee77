/*
 * Saves and reads the BADGE_01 flag in the shared preferences file; getKeyType returns false until
 * setKeyType has stored a value.
 */
package com.app.gotit.manager.ui.sharedPreferences.badge;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.gotit.manager.ui.sharedPreferences.SharedPreferencesManager;

public class Badge01SharedPreferences extends SharedPreferencesManager
{

    public Badge01SharedPreferences(Context context)
    {
        super(context);
    }

    public void setKeyType(boolean booleanType)
    {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putBoolean(BADGE_01, booleanType);
        // commit writes before returning, so later reads see the flag.
        edit.commit();
    }

    public boolean getKeyType()
    {
        return preferences.getBoolean(BADGE_01, false);
    }
}
