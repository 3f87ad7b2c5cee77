/*
 * Signs a user in or up against the server on a background thread and hands the outcome back to
 * the activity on the thread that built this object. userInfoThead starts the worker. setUserInfo
 * posts the form and reads the JSON reply. Only a non-empty login id is packed into a Bundle and
 * sent through userInfoHand, whose handler calls context.taskLogin. Success stores the credentials
 * in the activity's shared preferences; each failure code shows a toast from the worker itself,
 * which prepares its own Looper to do so, and then returns null.
 */
package com.app.gotit.utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.app.gotit.R;
import com.app.gotit.act.BaseActivity;
import com.app.gotit.act.MoreForDataBackupActivity;
import com.app.gotit.pojo.User;
import com.app.gotit.pojo.vo.UserVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class TaskUtil extends AjaxCallBack<Object> {

	// 他のActicityにおきまして、モバイル電話のメモリチップの個人情報バッケイジは下記のクラスが継承され、データを読み込む。
	private BaseActivity context;

	/**
	 * Runs after the field initializers, including finalHttp = null below, so the FinalHttp
	 * created here is the one that stays.
	 */
	public TaskUtil(BaseActivity context) {
		this.context = context;
		finalHttp = new FinalHttp();
		finalHttp.configTimeout(30000);// 30
	}

	private FinalHttp finalHttp = null;

	// ----ログインIDの取得
	private String preferencesForLoginId;

	/**
	 * ユーザの情報を設定する
	 * 
	 */
	public void userInfoThead(final String userId, final String loginId,
			final String loginPwd, final String IP, final String type,
			final boolean temp, final FinalDb db, final User user) {
		// setUserInfo does blocking network I/O, so it runs on a new thread rather than the
		// caller's.
		new Thread() {
			public void run() {

				String sessionid = setUserInfo(userId, loginId, loginPwd, IP,
						type, temp, db, user);
				// Null or empty means no session: failures have already shown their own toast, so
				// nothing is posted and taskLogin is never called.
				if (!TextUtils.isEmpty(sessionid)) {
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putBoolean("temp", temp);
					bundle.putString("type", type);
					bundle.putString("sessionid", sessionid);
					bundle.putSerializable("user", user);
					msg.setData(bundle);
					userInfoHand.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Created with no Looper argument while this object is being built, so it binds to that
	 * thread's Looper; construct TaskUtil on the UI thread so that taskLogin runs there.
	 */
	Handler userInfoHand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			userInfoRet(msg.getData());
		}
	};

	/**
	 * 
	 * ユーザ情報処理結果
	 * 
	 * @param bundle
	 */
	public void userInfoRet(Bundle bundle) {
		context.taskLogin(bundle);
	}

	/**
	 * Runs this worker's looper while the long toast just shown is on screen, then quits it, so
	 * the worker returns instead of waiting for good.
	 */
	private static void loopForToast() {
		// myLooper is non-null only after Looper.prepare on this thread, which every caller does
		// just before calling this.
		final Looper looper = Looper.myLooper();
		new Handler(looper).postDelayed(new Runnable() {
			@Override
			public void run() {
				looper.quit();
			}
		}, 3500);
		// Blocks here, dispatching the toast's work, until the posted quit runs 3500 ms later.
		Looper.loop();
	}

	// ----------------------------------サインイン------------------------
	/**
	 * ユーザの情報を設定する
	 * 
	 */
	public String setUserInfo(final String userId, String loginId,
			String loginPwd, String IP, String type, boolean temp, FinalDb db,
			User user) {
		// The cached login id doubles as the result: once one is stored, no request is made and it
		// is returned as is.
		preferencesForLoginId = context.userinfoSharedPreferences
				.getUserInfoForLoginId();

		if (!TextUtils.isEmpty(preferencesForLoginId)) {
			return preferencesForLoginId;
		}

		HttpPost httpPost = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// type is expected to be "signup" or "signin"; only signup sends the caller's id.
		if (TextUtils.equals("signup", type)) {
			httpPost = new HttpPost(Constans.SIGNUP);
			params.add(new BasicNameValuePair("id", userId));
		} else if (TextUtils.equals("signin", type)) {
			httpPost = new HttpPost(Constans.SIGNIN);
		}

		Map<String, Object> result = ConfigUtils.findIsFree(context, -1);
		// String.valueOf turns a missing "type" entry into the text "null", which is then sent as
		// the channel.
		final String channel = String.valueOf(result.get("type"));

		params.add(new BasicNameValuePair("loginId", loginId));
		params.add(new BasicNameValuePair("pwd", loginPwd));
		params.add(new BasicNameValuePair("IP", IP));
		params.add(new BasicNameValuePair("channel", channel));

		try {
			HttpEntity httpEntity = new UrlEncodedFormEntity(params, "UTF-8");
			httpPost.setHeader("Range", "bytes=");
			httpPost.setEntity(httpEntity);

			HttpClient httpClient = new DefaultHttpClient();

			HttpResponse httpResponse = httpClient.execute(httpPost);

			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// Any other status skips all parsing and returns the still-empty cached value.
			if (statusCode == 200) {

				HttpEntity entity = httpResponse.getEntity();

				String strResutl = EntityUtils.toString(entity);
				if (entity != null) {
					entity.consumeContent();
				}

				JSONObject json = new JSONObject(strResutl);

				if (TextUtils.equals(type, "signin")) {

					// Code 1 is success; the user record arrives Base64-encoded in "u" as a JSON
					// array whose first element maps to UserVo.
					if (json.getInt("code") == 1) {
						String userJson = BASE64Utils.decryptBASE64(json
								.getString("u"));
						JSONArray jsonArray = new JSONArray(userJson);
						UserVo vo = JsonUtils.changeToObject(
								jsonArray.getString(0), UserVo.class);

						// The stored key is rewritten only when the server's user id differs from
						// it.
						if (!TextUtils
								.equals(context.userIDSharedPreferences
										.getKeyType(), vo.getId())) {

							context.userIDSharedPreferences
									.setKeyType(vo.getId());
						}

						context.userinfoSharedPreferences.setUserInfo(loginId,
								loginPwd, channel);

						// Re-reading the preference gives the login id just saved, which becomes
						// the return value.
						preferencesForLoginId = context.userinfoSharedPreferences
								.getUserInfoForLoginId();
						Looper.prepare();
						DialogUtil.toast(context,
								context.getString(R.string.signin_success));
					} else {

						// Codes 0, 2, 3, 4 and 5 each show their message and return null; any
						// other code falls through to return the empty cached value.
						if (json.getInt("code") == 0) {
							Looper.prepare();
							DialogUtil
									.toast(context,
											context.getString(R.string.signin_login_id_is_not_exists));
							loopForToast();
							return null;
						} else if (json.getInt("code") == 2) {
							Looper.prepare();
							DialogUtil
									.toast(context,
											context.getString(R.string.signin_login_id_and_password_is_not_corrects));
							loopForToast();
							return null;
						} else if (json.getInt("code") == 3) {
							Looper.prepare();
							DialogUtil
									.toast(context,
											context.getString(R.string.signup_signin_signup_empty_login_id_error));
							loopForToast();
							return null;
						} else if (json.getInt("code") == 4) {
							Looper.prepare();
							DialogUtil
									.toast(context,
											context.getString(R.string.signup_signin_signup_empty_login_passwd_error));
							loopForToast();
							return null;
						} else if (json.getInt("code") == 5) {
							Looper.prepare();
							DialogUtil
									.toast(context,
											context.getString(R.string.signin_login_id_is_locked));
							loopForToast();
							return null;
						}
					}
				}

				if (TextUtils.equals(type, "signup")) {

					if (json.getInt("code") == 1) {

						// temp false inserts the user as a new row; true updates the existing one.
						if (!temp) {
							db.save(user);
						} else {
							db.update(user);
						}

						context.userinfoSharedPreferences.setUserInfo(loginId,
								loginPwd, channel);
						preferencesForLoginId = context.userinfoSharedPreferences
								.getUserInfoForLoginId();

						Looper.prepare();
						DialogUtil.toast(context,
								context.getString(R.string.signup_success));
						context.startActivity(new Intent(context,
								MoreForDataBackupActivity.class));
						context.intentAmin();
						Looper.loop();
					} else {

						if (json.getInt("code") == 0) {
							Looper.prepare();
							DialogUtil
									.toast(context,
											context.getString(R.string.signup_signin_signup_exists_login_id_error));
							loopForToast();
							return null;
						} else if (json.getInt("code") == 3) {
							Looper.prepare();
							DialogUtil
									.toast(context,
											context.getString(R.string.signup_signin_signup_empty_login_id_error));
							loopForToast();
							return null;
						} else if (json.getInt("code") == 4) {
							Looper.prepare();
							DialogUtil
									.toast(context,
											context.getString(R.string.signup_signin_signup_empty_login_passwd_error));
							loopForToast();
							return null;
						}
					}
				}
			}
		} catch (Exception e) {
			// Network, parse and JSON errors land here and fall through to the return below, so
			// the caller gets the empty cached value.
			e.printStackTrace();
		}
		return preferencesForLoginId;
	}

}
