/*
 * Shows a text message to the user as an Android Toast that uses the long display duration.
 */
package com.app.gotit.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 
 * 功 能：toast弹框
 *
 */
public class DialogUtil {

	public static void toast(Context context,String message){
		Toast toast = Toast.makeText(context,message, Toast.LENGTH_LONG);
		toast.show();
	}
	
}
