/*
 * Shows the thing layout and, when created, closes the inherited popup window if it is still
 * showing.
 */
package com.app.gotit.act;

import android.os.Bundle;

import com.app.gotit.R;

public class ThingActivity extends BaseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thing);

		/**
		 * 初始化设置
		 */
		// 如果有弹出框 关闭
        if(appPopupWindow != null && appPopupWindow.isShowing()) {
        	appPopupWindow.dismiss();
        }
	}
}
