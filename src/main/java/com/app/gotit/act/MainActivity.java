/*
 * Inflates the main layout by calling BaseActivity's setContentView; any further behaviour lives
 * in the base class or the layout.
 */
package com.app.gotit.act;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.app.gotit.R;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity {
	
	@ViewInject(id=R.id.thing_app_default_image_llayout_id)
	private LinearLayout defaultImageLlayout;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.main);
    }

}
