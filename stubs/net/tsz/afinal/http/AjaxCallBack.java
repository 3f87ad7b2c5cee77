// Stand-in for the afinal library's AjaxCallBack, written from this app's calls; not the library's code.
package net.tsz.afinal.http;

/**
 * Receives the progress and result of a FinalHttp request on the main thread; all methods do nothing by default.
 */
public class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
