/*
 * Decodes the launcher icon once in the constructor. Every draw then stretches it over the view
 * through a greyscale colour filter.
 */
package com.app.gotit.manager.ui.view.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Bitmap effect demo: fills the view with the app's launcher icon shown in grey through a ColorMatrix.
 */
public class ImgEffectView extends View {

	private Bitmap bitmap;
	private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Rect dst = new Rect();

	public ImgEffectView(Context context) {
		super(context);
		// applicationInfo.icon is the resource id of the app's launcher icon.
		bitmap = BitmapFactory.decodeResource(getResources(), context.getApplicationInfo().icon);
		// Saturation 0 turns every color into its grey.
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The target rectangle is reset on each draw, so the picture follows the current view
		// size; its aspect ratio is not kept.
		dst.set(0, 0, getWidth(), getHeight());
		// A null source rectangle takes the whole bitmap, and FILTER_BITMAP_FLAG on the paint
		// smooths the scaling.
		canvas.drawBitmap(bitmap, null, dst, paint);
	}
}
