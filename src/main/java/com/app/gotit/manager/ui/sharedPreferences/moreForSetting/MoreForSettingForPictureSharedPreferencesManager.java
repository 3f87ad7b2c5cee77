/*
 * Saves and reads the MORE_FOR_SETTING_FOR_PICTURE string in the shared preferences file through
 * savePictureType and getPictureType.
 */
package com.app.gotit.manager.ui.sharedPreferences.moreForSetting;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.gotit.manager.ui.sharedPreferences.SharedPreferencesManager;

public class MoreForSettingForPictureSharedPreferencesManager extends SharedPreferencesManager
{

    public MoreForSettingForPictureSharedPreferencesManager(Context context)
    {
        super(context);
    }
    
    public void savePictureType(String pictureType)
    {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString(MORE_FOR_SETTING_FOR_PICTURE, pictureType);
        edit.commit();
    }
    
    public String getPictureType()
    {
        // The default is null, so callers get null until a picture type has been saved and must
        // handle that case.
        return this.preferences.getString(MORE_FOR_SETTING_FOR_PICTURE, null);
    }

}
