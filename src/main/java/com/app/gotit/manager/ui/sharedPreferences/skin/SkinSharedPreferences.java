/*
 * Stores a skin number in the preferences held by SharedPreferencesManager. It applies the skin by
 * setting a plain colour as the window background of the Activity passed in. changeSkin writes the
 * value and then reads it back through initSkins, so both paths apply the colour the same way.
 */
package com.app.gotit.manager.ui.sharedPreferences.skin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;

import com.app.gotit.manager.ui.sharedPreferences.SharedPreferencesManager;

/**
 * Keeps the chosen skin (1, 2 or 3) under SKIN_TYPE and paints the screen's window background
 * with its colour; 0 or unset leaves the screen as it is.
 */
public class SkinSharedPreferences extends SharedPreferencesManager {

	// Window background of skins 1, 2 and 3.
	private static final int[] SKIN_COLORS = { 0xFFFFFFFF, 0xFFFFF3E0, 0xFFE3F2FD };

	private Context context;

	public SkinSharedPreferences(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Applies the stored skin to the screen given to the constructor.
	 */
	public void initSkins() {
		// preferences and SKIN_TYPE are inherited from SharedPreferencesManager.
		int skin = preferences.getInt(SKIN_TYPE, 0);
		// Skin 2 picks SKIN_COLORS[1]. A context that is not an Activity has no window here, so
		// nothing is painted.
		if (skin >= 1 && skin <= SKIN_COLORS.length && context instanceof Activity) {
			((Activity) context).getWindow().setBackgroundDrawable(new ColorDrawable(SKIN_COLORS[skin - 1]));
		}
	}

	/**
	 * Stores skin and applies it at once; the other screens take it up in onResume.
	 */
	public void changeSkin(int skin) {
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt(SKIN_TYPE, skin);
		// commit writes the value before returning, so initSkins reads the new skin.
		edit.commit();
		initSkins();
	}
}
