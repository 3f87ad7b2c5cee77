package com.app.gotit.manager.listener;

import com.app.gotit.manager.ui.view.wheel.WheelView;

/** 
 * Wheel scrolled listener interface
 */
public interface OnWheelScrollListener {
	
	/** 
	 * 滚动事件 开始Callback method to be invoked when scrolling started 
	 */
	public void onScrollingStarted(WheelView wheel);
	
	/** 
	 * 滚动事件 结束Callback method to be invoked when scrolling ended 
	 */
	public void onScrollingFinished(WheelView wheel);
}
