/*
 * Fills the screen with an ImgEffectView built in code, with no layout resource.
 */
package com.app.gotit.act;

import android.os.Bundle;

import com.app.gotit.manager.ui.view.bitmap.ImgEffectView;

public class DemoBitmapActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImgEffectView imgEffectView = new ImgEffectView(this);
		setContentView(imgEffectView);
		
	}
}
