/*
 * Keeps a comma-separated history of entered texts under BAIDU_SEARCH_HISTORY_CONTENT. saveHistory
 * prepends the view's text when it is absent, and initAutoCompleteTextView splits the stored
 * string back into an array, newest first.
 */
package com.app.gotit.manager.ui.sharedPreferences.autoCompleteTextView;

import android.content.Context;
import android.widget.AutoCompleteTextView;

import com.app.gotit.manager.ui.sharedPreferences.SharedPreferencesManager;

/**
 * AutoCompleteTextView建议框
 */
public class AutoCompleteTextViewSharedPreferences extends SharedPreferencesManager
{

    public AutoCompleteTextViewSharedPreferences(Context context)
    {
        super(context);
    }

    public String[] initAutoCompleteTextView(final AutoCompleteTextView autoCompleteTextView)
    {
        // 加载历史数据
        String longhistory = preferences.getString(BAIDU_SEARCH_HISTORY_CONTENT, "");

        // With no saved history the default is empty, so split yields one empty string; the view
        // argument is unused.
        return longhistory.split(",");
    }

    public void saveHistory(final AutoCompleteTextView autoCompleteTextView)
    {

        // 加载历史数据
        String longhistory = preferences.getString(BAIDU_SEARCH_HISTORY_CONTENT, "");

        // 最新数据
        String latest = autoCompleteTextView.getText().toString();

        // 如果不包含
        if (!("," + longhistory).contains("," + latest + ","))
        {
            StringBuffer sb = new StringBuffer(longhistory);

            sb.insert(0, latest + ",");

            preferences.edit().putString(BAIDU_SEARCH_HISTORY_CONTENT, sb.toString()).commit();
        }

    }

}
