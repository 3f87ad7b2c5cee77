/*
 * Activity that only sets the finished-thing layout when it is created.
 */
package com.app.gotit.act;

import android.os.Bundle;

import com.app.gotit.R;

public class ThingFotFinishThingActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thing_for_finished_thing);
	}


}
