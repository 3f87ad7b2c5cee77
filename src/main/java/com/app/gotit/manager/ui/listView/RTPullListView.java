/*
 * Adds a header row that holds a hidden spinner, and watches every touch in dispatchTouchEvent. A
 * refresh starts when the list is at its very top and the finger has moved down more than
 * pullDistance from startY. The refreshing flag then blocks further refreshes until the caller
 * calls onRefreshComplete.
 */
package com.app.gotit.manager.ui.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * List with pull-to-refresh: dragging down by 60 dp while the list is at its top shows a spinner
 * header and calls the refresh listener; onRefreshComplete hides the spinner again.
 */
public class RTPullListView extends ListView {

	/** Called on the UI thread when the user pulls the list down at its top. */
	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener refreshListener;
	private ProgressBar headerProgressBar;
	private boolean refreshing = false;
	/** Finger y from which the pull is measured; reset while the list is not at its top. */
	private float startY;
	private float pullDistance;

	public RTPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp in pixels, so the pull needs the same physical distance on every screen: 120 px at
		// density 2.0.
		pullDistance = 60 * getResources().getDisplayMetrics().density;
		LinearLayout header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER);
		headerProgressBar = new ProgressBar(context);
		headerProgressBar.setVisibility(View.GONE);
		header.addView(headerProgressBar);
		// The header is not selectable and, as a header, always holds list position 0.
		addHeaderView(header, null, false);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** Hides the spinner; a new pull may refresh again. */
	public void onRefreshComplete() {
		refreshing = false;
		headerProgressBar.setVisibility(View.GONE);
	}

	/** Scrolls to the last row (the footer when there is one). */
	public void setSelectionfoot() {
		// getCount includes header and footer views, so count - 1 is the very last one.
		setSelection(getCount() - 1);
	}

	/**
	 * Watches every touch (rows may take the touch themselves) to see the pull; the list scrolls
	 * as usual.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The list counts as at its top when the first position, the header, is showing and its
		// top edge is not scrolled above the padding. An empty list also counts.
		boolean atTop = getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!atTop) {
				// While the list is not at its top, the start point follows the finger. The pull
				// is then measured from where the list reached its top, not from where the finger
				// first touched.
				startY = ev.getY();
			} else if (!refreshing && refreshListener != null && ev.getY() - startY > pullDistance) {
				// Set before the listener is called, so the rest of the same pull, which keeps
				// passing the distance, does not refresh again.
				refreshing = true;
				headerProgressBar.setVisibility(View.VISIBLE);
				refreshListener.onRefresh();
			}
			break;
		}
		// Every event is passed on, so rows and normal scrolling still receive it.
		return super.dispatchTouchEvent(ev);
	}
}
