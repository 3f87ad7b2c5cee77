/*
 * Saves and reads the LANGUAGE code in the shared preferences file through saveLanguage and
 * getLanguage.
 */
package com.app.gotit.manager.ui.sharedPreferences.language;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.gotit.manager.ui.sharedPreferences.SharedPreferencesManager;

import java.util.Locale;

public class LanguageSharedPreferences extends SharedPreferencesManager
{
    public LanguageSharedPreferences(Context context)
    {
        super(context);
    }

    public void saveLanguage(String keyType)
    {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString(LANGUAGE, keyType);
        edit.commit();
    }

    public String getLanguage()
    {
        // Locale.getDefault() is queried on each read, so while nothing is saved the result
        // follows the device's current language code, such as "en".
        return preferences.getString(LANGUAGE, Locale.getDefault().getLanguage());
    }

}
