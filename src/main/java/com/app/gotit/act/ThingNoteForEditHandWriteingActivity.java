/*
 * Shows the thing_note_edit_for_handwriteing layout; it reads no Intent extras and binds no
 * listeners.
 */
package com.app.gotit.act;

import android.os.Bundle;

import com.app.gotit.R;

/**
 *	【编辑手写】
 */
public class ThingNoteForEditHandWriteingActivity extends BaseActivity {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thing_note_edit_for_handwriteing);
	}

}
