/*
 * Keeps the image's placement in one Matrix. fitImage sets that matrix from the screen size given
 * by the two setters, and touch drags shift it. The setters may be called in either order, and the
 * fit takes effect once both sizes are positive. Each drag moves the image from the matrix saved
 * at finger down.
 */
package com.app.gotit.manager.ui.view.bitmap;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Photo view the user moves with one finger. Once the screen area is set the
 * image is fitted and centred in it.
 */
public class DragImageView extends ImageView {

	private int screen_W, screen_H;
	private Matrix matrix = new Matrix();
	/** The matrix when the current drag began. */
	private Matrix savedMatrix = new Matrix();
	private float startX, startY;

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type makes the view draw the image through setImageMatrix instead of
		// fitting it by itself.
		setScaleType(ScaleType.MATRIX);
	}

	/** The activity showing the view; the view needs nothing of it. */
	public void setContext(Activity activity) {
	}

	/** Height of the visible area in pixels. */
	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
		fitImage();
	}

	/** Width of the visible area in pixels. */
	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
		fitImage();
	}

	/** Scales the image to fit the screen area and centres it; waits until both sizes are set. */
	private void fitImage() {
		Drawable drawable = getDrawable();
		if (drawable == null || screen_W <= 0 || screen_H <= 0
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		float dw = drawable.getIntrinsicWidth();
		float dh = drawable.getIntrinsicHeight();
		// The smaller ratio makes both sides fit: a 2000x1000 image in a 1080x1920 area scales by
		// 0.54 to 1080x540.
		float scale = Math.min(screen_W / dw, screen_H / dh);
		matrix.setScale(scale, scale);
		// This splits the leftover space evenly; in that example the image sits 0 px from the left
		// and (1920 - 540) / 2 = 690 px from the top.
		matrix.postTranslate((screen_W - dw * scale) / 2, (screen_H - dh * scale) / 2);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			startX = event.getX();
			startY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Restarting from the saved matrix on each move applies the whole offset since finger
			// down rather than a sum of small steps, so the image stays under the finger.
			matrix.set(savedMatrix);
			matrix.postTranslate(event.getX() - startX, event.getY() - startY);
			break;
		}
		setImageMatrix(matrix);
		// Returning true for every event keeps the rest of the gesture coming to this view after
		// the down.
		return true;
	}
}
