/*
 * Shows a screen whose whole content is one empty TextView, set up after BaseActivity's own
 * onCreate has run.
 */
package com.app.gotit.act;

import android.os.Bundle;
import android.widget.TextView;

/**
 * GPS demo screen opened from DemoActivity; it has no content of its own yet.
 */
public class DemoGpsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		setContentView(tv);
	}
}
