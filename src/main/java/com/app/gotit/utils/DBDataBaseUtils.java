package com.app.gotit.utils;

import android.content.Context;

import net.tsz.afinal.FinalDb;

/**
 * 
 * 功 能：应用内数据库工具
 *
 */
public class DBDataBaseUtils {

	/**
	 * 创建数据库
	 * @param context
	 * @param t
	 */
	public static <T> void createDateBase(Context context,T t){
		// Each call gets a FinalDb for this context and saves t as one record.
		FinalDb finalDb = FinalDb.create(context);
		finalDb.save(t);
	}
}
