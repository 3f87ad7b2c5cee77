/*
 * Saves and reads the FOOTFINGER string in the shared preferences file; getFingerType returns
 * "left" until saveFingerType has stored a value.
 */
package com.app.gotit.manager.ui.sharedPreferences.footFinger;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.gotit.manager.ui.sharedPreferences.SharedPreferencesManager;

public class FootFingerSharedPreferences extends SharedPreferencesManager
{

    public FootFingerSharedPreferences(Context context)
    {
        super(context);
    }
    
    public void saveFingerType(String keyType)
    {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString(FOOTFINGER, keyType);
        // commit writes synchronously, so later reads see the new value.
        edit.commit();
    }
    
    public String getFingerType()
    {
        return preferences.getString(FOOTFINGER, "left");
    }

}
