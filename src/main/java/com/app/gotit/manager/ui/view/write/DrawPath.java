/*
 * Keeps one freehand stroke as a smoothed Path drawn with the paint inherited from DrawView;
 * touch-down sets the start point and each touch-move then extends the curve.
 */
package com.app.gotit.manager.ui.view.write;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.app.gotit.manager.ui.view.DrawView;

public class DrawPath extends DrawView {
	public Path path = new Path();
	private float mX, mY;

	public DrawPath() {
	}

	/**
	 * CLEAR mode makes this paint wipe the pixels the path covers to transparent, so its blue
	 * color never shows.
	 */
	public DrawPath(int brushStyle) {
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(Color.BLUE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.SQUARE);
		paint.setStrokeWidth(15);
		paint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.CLEAR));
	}

	@Override
	public void onTouchDown(Point last) {
		path.moveTo(last.x, last.y);
		mX = last.x;
		mY = last.y;
	}

	@Override
	public void onTouchMove(Point last) {
		float dx = Math.abs(last.x - mX);
		float dy = Math.abs(last.y - mY);
		if (dx > 0 || dy > 0) {
			// The previous point is the control point and the curve ends halfway to the new one,
			// e.g. going from (0,0) to (10,4) the curve ends at (5,2).
			path.quadTo(mX, mY, (last.x + mX) / 2, (last.y + mY) / 2);
			mX = last.x;
			mY = last.y;
		} else if (dx == 0 || dy == 0) {
			// Reached only when the point has not moved: at (10,10) the curve ends at (10.5,10.5)
			// and the last point becomes (11,11).
			path.quadTo(mX, mY, (last.x + 1 + mX) / 2, (last.y + 1 + mY) / 2);
			mX = last.x + 1;
			mY = last.y + 1;
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawPath(path, paint);
	}
}
