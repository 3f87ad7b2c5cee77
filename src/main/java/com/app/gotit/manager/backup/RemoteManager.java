/*
 * Posts form requests through FinalHttp and serves as its own response callback, passing results
 * and failures back to the owning BaseActivity. The typeNum field is shared between the request
 * methods and onSuccess: dataIsdown, dataTodown or setTypeNum store it, and onSuccess reads it to
 * choose which httpCallBackResult overload to call. Nothing here resets typeNum after a response,
 * so later posts keep reporting the last type that was set.
 */
package com.app.gotit.manager.backup;

import com.app.gotit.act.BaseActivity;
import com.app.gotit.utils.Constans;
import com.app.gotit.utils.DialogUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class RemoteManager extends AjaxCallBack<Object> {
	/**
	 * Zero means the result goes to the single-argument httpCallBackResult; any other value is
	 * passed along with the result.
	 */
	private int typeNum = 0;
	/**
	 * Set to true on success and to false on failure; while it is true, loading progress no longer
	 * reaches the activity.
	 */
	private boolean isOK = false;

	private FinalHttp finalHttp;
	private BaseActivity activity;

	public RemoteManager(BaseActivity activity) {
		finalHttp = new FinalHttp();
		// 30 * 1000 milliseconds gives a 30-second timeout.
		finalHttp.configTimeout(30 * 1000);
		this.activity = activity;
	}

	public void post(AjaxParams params, String url) {
		finalHttp.post(url, params, this);
	}

	@Override
	public void onLoading(long count, long current) {
		super.onLoading(count, current);
		if (!isOK) {
			activity.httpCallbackOnLoading();
		}
	}

	@Override
	public void onSuccess(Object t) {
		super.onSuccess(t);
		isOK = true;
		if(typeNum == 0){
			activity.httpCallBackResult(String.valueOf(t));
		} else {
			activity.httpCallBackResult(String.valueOf(t), typeNum);
		}
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		isOK = false;
		DialogUtil.toast(activity, strMsg);
	}

	/**
	 * 实时同步修改信息
	 */
	public void dataBackUpload(AjaxParams params) {
		post(params, Constans.DATA_BACK_UPLOAD);
	}

	/**
	 * 直接下载
	 */
	public void datadown() {
		// Sent without parameters, so the request carries only the URL.
		post(null, Constans.DATA_DOWN);
	}

	/**
	 * 判断是否需要下载
	 * 
	 * @param ID
	 */
	public void dataIsdown(String ID, Integer type) {
		 // The Integer is unboxed here, so type must not be null.
		 typeNum = type;
		AjaxParams params = new AjaxParams();
		params.put("ID", ID);
		params.put("pagenum", String.valueOf(type));
		post(params, Constans.DATA_IS_DOWN);
	}

	/**
	 * 下载
	 * 
	 * @param ID
	 */
	public void dataTodown(String ID, Integer type) {
		typeNum = type;
		AjaxParams params = new AjaxParams();
		params.put("ID", ID);
		params.put("pagenum", String.valueOf(type));
		post(params, Constans.DATA_TO_DOWN);
	}

	public void setTypeNum(int typeNum) {
		this.typeNum = typeNum;
	}
	
	

}
