/*
 * Keeps finished strokes in an off-screen bitmap and the stroke in progress in path. Touch events
 * build path, and onDraw shows the bitmap with path drawn on top. Finger up paints path into the
 * bitmap through bitmapCanvas and then empties it. Strokes are only kept once onSizeChanged has
 * created the bitmap, and each resize starts a new blank one.
 */
package com.app.gotit.manager.ui.view.write.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Drawing board: each finger stroke is drawn as a path and, when the finger lifts, painted onto a
 * white bitmap the size of the view, which can be cleared or saved as a PNG.
 */
public class GraffitiView extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** The stroke being drawn; it goes into the bitmap on finger up. */
	private Path path = new Path();
	private Bitmap bitmap;
	private Canvas bitmapCanvas;
	private float lastX, lastY;

	public GraffitiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(6);
	}

	/**
	 * A new size gives a new white bitmap.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w <= 0 || h <= 0) {
			return;
		}
		// ARGB_8888 takes 4 bytes a pixel, so a 1080x1920 view uses about 8 MB.
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		bitmapCanvas = new Canvas(bitmap);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, null);
		}
		// The stroke in progress is drawn over the bitmap until finger up moves it in.
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Each stroke starts a new path, so strokes never join up.
			path.reset();
			path.moveTo(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			// Curve through the midpoints, as DrawPath does.
			path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
			break;
		case MotionEvent.ACTION_UP:
			// Finishes the stroke at the lift point, which the midpoint curves stop short of.
			path.lineTo(x, y);
			if (bitmapCanvas != null) {
				bitmapCanvas.drawPath(path, paint);
			}
			// Once the path is painted into the bitmap it is emptied, so onDraw does not draw the
			// stroke twice.
			path.reset();
			break;
		}
		// Set after every event, so the next move has its previous point; a down sets it to the
		// start of the stroke.
		lastX = x;
		lastY = y;
		invalidate();
		return true;
	}

	/** Makes the board white again. */
	public void clear() {
		path.reset();
		if (bitmap != null) {
			bitmap.eraseColor(Color.WHITE);
		}
		invalidate();
	}

	/** Writes the drawing as a PNG to fullPath. */
	public void saveToFile(String fullPath) throws FileNotFoundException {
		FileOutputStream out = new FileOutputStream(fullPath);
		// PNG is lossless, so the quality value 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
