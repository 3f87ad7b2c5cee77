/*
 * Callback fired by a SlipButton with its new checked state.
 */
package com.app.gotit.manager.listener;

import com.app.gotit.manager.ui.view.widget.SlipButton;

/** 
 * 滑动开关的状态监听接口
 */

public interface OnChangedListener {
	public void OnChanged(SlipButton slipButton, boolean checkState);
}
