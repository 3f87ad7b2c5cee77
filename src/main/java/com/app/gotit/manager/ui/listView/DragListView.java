/*
 * Keeps one piece of state, dragPosition, which the long-click listener sets and finger up or
 * cancel clears. While it is set, onTouchEvent turns finger moves into adapter moves instead of
 * list scrolling.
 */
package com.app.gotit.manager.ui.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.gotit.adapter.MemberDragAdapter;

/**
 * List whose rows the user reorders: long-press a row, then drag it; the row moves (through
 * MemberDragAdapter.move) each time the finger reaches another row.
 */
public class DragListView extends ListView {

	/** Position of the row being dragged, or INVALID_POSITION when no drag is going on. */
	private int dragPosition = INVALID_POSITION;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				dragPosition = position;
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}

	/**
	 * During a drag the list does not scroll; the moves go to the adapter, which must be a
	 * MemberDragAdapter.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != INVALID_POSITION && position != dragPosition) {
				((MemberDragAdapter) getAdapter()).move(dragPosition, position);
				// The drag follows the row to its new index, so the next move starts from where
				// the row now is.
				dragPosition = position;
			}
			// Returning here without calling super keeps ListView from scrolling during the drag.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragPosition = INVALID_POSITION;
			break;
		}
		// Down, up and cancel still reach ListView, so its own press and scroll tracking sees the
		// gesture end.
		return super.onTouchEvent(ev);
	}
}
