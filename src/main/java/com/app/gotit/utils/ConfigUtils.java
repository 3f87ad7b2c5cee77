/*
 * Builds a map describing the app's distribution channel and billing mode from the fixed tables
 * TYPE, ISFREE and PAYTYPE. findIsFree picks the channel, either a fixed TYPE entry or the one
 * saved in user preferences, and then joins it with the billing flag into a "result" string.
 */
package com.app.gotit.utils;

import android.content.Context;

import com.app.gotit.manager.ui.sharedPreferences.user.info.UserinfoSharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 功 能：配置信息类
 *
 */
public class ConfigUtils {
	
	/**
	 * 渠道描述，安装包标记
	 */
	public final static String[] TYPE = new String[]{"common","baidumarket","91market","hiapk","tencent","wandoujia"};
	
	/**
	 *  false
	 *  免费
	 *  
	 *  true
	 *  收费
	 */
	public final static boolean[] ISFREE = new boolean[]{true,false};
	
	/**
	 *  支付类型 <br/>
	 *  alipay 支付宝快捷付款<br/>
	 *  wap 自第三方支付 <br/>
	 *  all android全部 <br/>
	 */
	public final static String[] PAYTYPE = new String[]{"alipay","wap","all"};
	
	/**
	 * 根据渠道找到是否收费
	 * code 为 -1 时使用固定渠道，否则读取用户保存的渠道
	 * type 渠道描述
	 */
	public static Map<String, Object> findIsFree(Context context,Integer code){
		Map<String, Object> ret = new HashMap<String, Object>();
		String type = null;
		// code is unboxed here, so a null code throws NullPointerException. Only this branch
		// stores the channel under "type".
		if(code == -1){
			type = TYPE[3];
			ret.put("type", type);
		}else{
			type = new UserinfoSharedPreferences(context).getChannel();
		}
		
 		// ISFREE[1] is false, so the else branch runs: with code -1 the map becomes {type=hiapk,
 		// isFree=free, result=hiapk_free}.
 		boolean isFree = ISFREE[1];
 		if(isFree){
 			ret.put("isFree", "pay");
 			ret.put("payType", PAYTYPE[1]);
 			String result = type+"_"+ret.get("isFree").toString()+"_"+ret.get("payType").toString();
 			ret.put("result", result);
 		}else{
 			ret.put("isFree", "free");
 			String result = type+"_"+ret.get("isFree").toString();
 			ret.put("result", result);
 		}

 		return  ret;
	}
	
}
