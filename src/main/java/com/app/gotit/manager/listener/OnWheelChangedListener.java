package com.app.gotit.manager.listener;

import com.app.gotit.manager.ui.view.wheel.WheelView;

/** 
 * 滚轮当前项变化监听接口
 *
 */
public interface OnWheelChangedListener {

	/**
	 *  
	 * Callback method to be invoked when current item changed 
	 */
	public void onChanged(WheelView wheel, int oldValue, int newValue);
}
