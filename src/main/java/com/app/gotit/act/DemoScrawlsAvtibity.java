/*
 * Hosts a ScrawlsView that is built in code and placed into a LinearLayout from the layout, with
 * buttons to toggle between pen and eraser, clear, and save. The isEraser flag, the tool code set
 * on the view (6 for the pen, 10 for the eraser) and the eraser button's label are kept in step.
 * Clearing replaces the view object instead of wiping the old one.
 */
package com.app.gotit.act;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.app.gotit.R;
import com.app.gotit.manager.ui.view.write.scrawls.ScrawlsView;

import net.tsz.afinal.annotation.view.ViewInject;

public class DemoScrawlsAvtibity extends BaseActivity implements View.OnClickListener {
	LinearLayout linearLayout;
	ScrawlsView scrawlsView;
	/**
	 * True while tool 10 is set. It starts false to match the setDrawTool(6) in onCreate, and
	 * eraser() and the clear case both read it.
	 */
	private boolean isEraser = false;
	
	 @ViewInject(id =R.id.eraser_btn)
	private Button eraserButton;
	@ViewInject(id =R.id.cleanAll_btn)
	 private Button cleanAllButton;
	@ViewInject(id =R.id.saveP_btn)
	 private Button savePButton;
	@ViewInject(id =R.id.showP_btn)
	 private Button  showButton;
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.demo_scrawls);
	        
	        scrawlsView = new ScrawlsView(getApplicationContext());
			scrawlsView.setBackgroundColor(Color.TRANSPARENT);
			linearLayout = (LinearLayout) findViewById(R.id.linearlayout01);
			// Anything the layout placed inside the container is dropped, so the ScrawlsView is
			// its only child.
			linearLayout.removeAllViews();
			linearLayout.addView(scrawlsView);
			// Set mode into view
			scrawlsView.setDrawTool(6);
			// At start the label names the pen, which matches tool 6 and isEraser being false.
			eraserButton.setText("画笔");
			// bottom button
			initBottomButton();
	 }
	 // bottom button
		private void initBottomButton() {
			eraserButton.setOnClickListener(this);
			cleanAllButton.setOnClickListener(this);
			savePButton.setOnClickListener(this);
			showButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {

			case R.id.saveP_btn:
				scrawlsView.savePicture();
				break;
			case R.id.eraser_btn:
				eraser();
				break;
			// cleanAll
			case R.id.cleanAll_btn:
				
				// The old view and its drawing are discarded, but isEraser and the button label
				// carry over unchanged.
				linearLayout.removeAllViews();
				// Clearing swaps in a new ScrawlsView with the tool of the current mode.
				scrawlsView = new ScrawlsView(getApplicationContext());
				linearLayout.addView(scrawlsView);
				scrawlsView.setDrawTool(isEraser ? 10 : 6);
				break;
			}
		}

		/**
		 * Toggles the tool, the label and the flag together so that all three always agree; the
		 * clear case depends on the flag being current.
		 */
		public void eraser() {

			if (isEraser) {
				// Mode is drawline
				scrawlsView.setDrawTool(6);
				eraserButton.setText("画笔");
				isEraser = false;
			} else {
				// Mode is Eraser
				scrawlsView.setDrawTool(10);
				eraserButton.setText("橡皮");
				isEraser = true;
			}
		}
}
