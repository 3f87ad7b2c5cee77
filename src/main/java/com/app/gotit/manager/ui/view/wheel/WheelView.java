/*
 * Draws a vertical picker from a WheelAdapter and changes currentItem as the finger drags.
 * onMeasure sizes the view for five rows of the adapter's widest text. onDraw paints the rows
 * around currentItem, shifted by the live drag offset. onTouchEvent turns each full item height of
 * finger travel into a setCurrentItem call. setCurrentItem clamps or wraps every index change and
 * tells the changing listeners, and the scrolling listeners hear when a drag starts and when it
 * ends.
 */
package com.app.gotit.manager.ui.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.app.gotit.adapter.wheel.WheelAdapter;
import com.app.gotit.manager.listener.OnWheelChangedListener;
import com.app.gotit.manager.listener.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: shows the adapter's current item between its neighbours; a drag moves
 * the current item by one for every item height the finger travels.
 */
public class WheelView extends View {
	/** Items drawn: the current one in the middle and two neighbours above and below. */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private boolean cyclic = false;
	private int currentItem = 0;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int itemHeight;
	/** Finger y at which the current item was last changed, and the drag offset from it. */
	private float lastY;
	private float offset;
	private boolean scrolling = false;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 18 sp in pixels, so the text follows the user's font size setting.
		paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
		// Rows are twice the text size tall: 36 px text at scaledDensity 2.0 gives 72 px rows.
		itemHeight = (int) (paint.getTextSize() * 2);
	}

	/**
	 * A new adapter keeps the current index when it still fits, else the last item is taken (a
	 * day wheel going from 31 to 30 days, for example).
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (currentItem >= count) {
			// A null or empty adapter gives index 0, never -1.
			currentItem = Math.max(0, count - 1);
		}
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/**
	 * A cyclic wheel wraps the index around, otherwise it is kept in range. Changing listeners
	 * hear of every change.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		// With 12 items a cyclic wheel turns -1 into 11 and 13 into 1; the added count keeps
		// Java's negative remainder from staying negative. A wheel that is not cyclic turns -1
		// into 0 and 13 into 11.
		index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
		// An unchanged index calls no listener and causes no redraw.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without an adapter, room for 2 characters is assumed.
		int length = adapter == null ? 2 : adapter.getMaximumLength();
		// Adds the width of one digit on each side of the widest item; for 2 characters that is
		// four "0" widths plus padding.
		int width = (int) (paint.measureText("0") * (length + 2)) + getPaddingLeft() + getPaddingRight();
		// resolveSize lets an exact or at-most size from the parent override these wanted sizes.
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;
		// Frame around the current item.
		paint.setColor(Color.GRAY);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
		int half = VISIBLE_ITEMS / 2;
		for (int i = -half; i <= half; i++) {
			// Covers rows from two above to two below the current item. On a wheel that is not
			// cyclic with currentItem 0, indexes -2 and -1 are skipped, so the top two slots stay
			// blank.
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// offset is the drag distance that has not yet reached a full row, so the rows slide
			// with the finger between index changes.
			float y = centerY + i * itemHeight + offset;
			// Moving the baseline by half of descent plus ascent centres the text on y instead of
			// resting it on y.
			canvas.drawText(text, x, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps a scrolling parent from taking the drag.
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Scrolling listeners get onScrollingStarted once per drag, on its first move.
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			// Dragging down brings the items above into the middle, so the index goes down.
			int steps = (int) ((event.getY() - lastY) / itemHeight);
			// The cast cuts toward zero: with 72 px rows, a 150 px drag down gives 2 steps and a
			// 60 px drag gives none.
			if (steps != 0) {
				setCurrentItem(currentItem - steps);
				// lastY moves only by whole rows, so the 6 px left over from a 150 px drag stays
				// in offset.
				lastY += steps * itemHeight;
			}
			offset = event.getY() - lastY;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The leftover offset is dropped on lift, so the wheel snaps back onto the current
			// row.
			offset = 0;
			invalidate();
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		}
		return true;
	}
}
