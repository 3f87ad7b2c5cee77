// Stand-in for the afinal library's FinalHttp, written from this app's calls; not the library's code.
package net.tsz.afinal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import android.os.Handler;
import android.os.Looper;

/**
 * Form POST and file download over HttpURLConnection on a background thread; callbacks run on the main thread.
 */
public class FinalHttp {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int timeout = 30000;

	/** Connect and read timeout in milliseconds. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** POSTs the params (none when null) form-encoded; the reply body goes to onSuccess as a String. */
	public void post(final String url, final AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		@SuppressWarnings("unchecked")
		final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					byte[] body = (params == null ? "" : params.getParamString()).getBytes("UTF-8");
					conn = open(url);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					conn.setFixedLengthStreamingMode(body.length);
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
					int status = conn.getResponseCode();
					if (status >= 300) {
						failure(cb, null, "response status error code:" + status);
						return;
					}
					final String text = new String(readAll(conn.getInputStream()), "UTF-8");
					handler.post(new Runnable() {
						public void run() {
							cb.onSuccess(text);
						}
					});
				} catch (IOException e) {
					failure(cb, e, e.getMessage());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}

	/** GETs url into the target file; isResume is not used (the file is written from the start). */
	public void download(final String url, final String target, boolean isResume, final AjaxCallBack<File> cb) {
		handler.post(new Runnable() {
			public void run() {
				cb.onStart();
			}
		});
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = open(url);
					int status = conn.getResponseCode();
					if (status >= 300) {
						failure(cb, null, "response status error code:" + status);
						return;
					}
					long total = conn.getContentLength();
					long current = 0;
					long lastReport = 0;
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(target);
					try {
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) != -1;) {
							out.write(buf, 0, n);
							current += n;
							// at most two progress reports a second
							if (System.currentTimeMillis() - lastReport >= 500) {
								lastReport = System.currentTimeMillis();
								loading(cb, total, current);
							}
						}
					} finally {
						in.close();
						out.close();
					}
					loading(cb, total, current);
					final File file = new File(target);
					handler.post(new Runnable() {
						public void run() {
							cb.onSuccess(file);
						}
					});
				} catch (IOException e) {
					failure(cb, e, e.getMessage());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		return conn;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}

	private void loading(final AjaxCallBack<?> cb, final long count, final long current) {
		handler.post(new Runnable() {
			public void run() {
				cb.onLoading(count, current);
			}
		});
	}

	private void failure(final AjaxCallBack<?> cb, final Throwable t, final String msg) {
		handler.post(new Runnable() {
			public void run() {
				cb.onFailure(t, msg);
			}
		});
	}
}
