/*
 * Defines a drawing tool made of a shared Paint and four hooks that do nothing here. A caller
 * feeds it finger down, move and up points, in that order, and calls onDraw to render. Subclasses
 * override the hooks to record points and draw them.
 */
package com.app.gotit.manager.ui.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

/**
 * Base drawing tool of ScrawlsView (not an Android View): holds the pen; subclasses such as
 * DrawPath record the touch points and draw them.
 */
public class DrawView {
	/** The pen. Set up as a thin black round stroke; subclasses and ScrawlsView may change it. */
	public Paint paint = new Paint();

	public DrawView() {
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// Width is in pixels. Round caps and joins keep the ends and bends of a thick stroke
		// smooth.
		paint.setStrokeWidth(5);
	}

	/** Finger down. The base tool records nothing. */
	public void onTouchDown(Point point) {
	}

	/** Finger moved. The base tool records nothing. */
	public void onTouchMove(Point point) {
	}

	/** Finger up. The base tool records nothing. */
	public void onTouchUp(Point point) {
	}

	/** Draws what the tool has recorded; the base tool has nothing to draw. */
	public void onDraw(Canvas canvas) {
	}
}
