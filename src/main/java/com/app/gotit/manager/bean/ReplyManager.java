/*
 * Only passes the context to DBDataBaseManager and adds no methods.
 */
package com.app.gotit.manager.bean;

import android.content.Context;

public class ReplyManager extends DBDataBaseManager{

	public ReplyManager(Context context){
		super(context);
	}

}
