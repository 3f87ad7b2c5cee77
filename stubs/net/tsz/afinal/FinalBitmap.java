// Stand-in for the afinal library's FinalBitmap, written from this app's calls; not the library's code.
package net.tsz.afinal;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

/**
 * Loads a network image off the main thread and shows it in an ImageView; failures leave the view as it is.
 */
public class FinalBitmap {

	private FinalBitmap() {
	}

	// The context is not needed: nothing is cached
	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public void display(final View imageView, final String url) {
		// Each call downloads again on its own thread, with none of the memory or disk caching
		// that afinal's FinalBitmap does.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					try {
						InputStream in = conn.getInputStream();
						bitmap = BitmapFactory.decodeStream(in);
						in.close();
					} finally {
						conn.disconnect();
					}
				} catch (IOException e) {
					return;
				}
				if (bitmap != null && imageView instanceof ImageView) {
					handler.post(new Runnable() {
						public void run() {
							((ImageView) imageView).setImageBitmap(bitmap);
						}
					});
				}
			}
		}.start();
	}
}
