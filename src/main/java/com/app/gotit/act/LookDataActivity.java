/*
 * Shows the look_data layout; any further behaviour comes from BaseActivity or the layout itself.
 */
package com.app.gotit.act;

import android.os.Bundle;

import com.app.gotit.R;

public class LookDataActivity extends BaseActivity{
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.look_data);
    }

}
