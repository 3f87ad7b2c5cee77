/*
 * Gathers static helpers for storage paths, network state, dialogs, locale, device info, the soft
 * keyboard, alarms and text cleanup, plus an instance-based app update flow. The update flow
 * begins with checkUpdate, which fetches a version XML on a worker thread, stores the download
 * URL, file name and optional flag in fields, and posts message 100 or -100 to the handler. The
 * handler then switches layouts or badges on the thread that created this object. showNoticeDialog
 * sets the builder that down later uses for progress, and a finished download passes through a
 * signature check in installApk before the system installer opens.
 */
package com.app.gotit.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.gotit.R;
import com.app.gotit.act.BaseActivity;
import com.app.gotit.act.MoreForCheckUpdateActivity;
import com.app.gotit.act.ViewPagerForThingAndNoteActivity;
import com.app.gotit.manager.ui.view.custom.CustomDialog;
import com.app.gotit.receiver.AlarmReceiver;
import com.app.gotit.receiver.EmptyThingReceiver;
import com.app.gotit.receiver.ReceiverUtils;
import com.app.gotit.utils.dom.DomParserUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

@SuppressLint("HandlerLeak")
public class GotitUtils {
	private String APK_OPTIONAL;//判断更新app是否必选
	private String APK_DOWN_LOAD_URL;//判断更新app下载地址
	private String APK_FILE_NAME;//更新app的app文件名称
	private TextView footRedTipsTv;//更多界面中新版本提示
	private HashMap<String, String> xmlResult;//读取版本xml文件参数信息
	/**
	 * Created by showNoticeDialog and read by down's progress callback, so showNoticeDialog must
	 * run before any download progress arrives.
	 */
	private CustomDialog.Builder builder;
	/**
	 * Set true by checkUpdate when the server version is at least the stored one; nothing in this
	 * class sets it back to false.
	 */
	private boolean ISUPDATE = false;
	private LinearLayout mVersionUpdateLlayout;
	private LinearLayout mVersionNoUpdateLlayout;
	private Button updateButton;
	private DialogInterface dialogInterface;
	/**
	 * A no-argument Handler is bound to the Looper of the thread that builds this object, so the
	 * object must be created on the UI thread for these view changes to be legal.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A null footRedTipsTv means checkUpdate was called from the update screen, which
			// swaps layouts and wires the update button; otherwise the context is a
			// ViewPagerForThingAndNoteActivity and its badges are used.
			case 100:
				Context context = (Context) msg.obj;
				if (footRedTipsTv == null) {
					mVersionNoUpdateLlayout.setVisibility(View.GONE);
					mVersionUpdateLlayout.setVisibility(View.VISIBLE);
					((BaseActivity)context).updateNewApk(updateButton, APK_DOWN_LOAD_URL,APK_FILE_NAME,APK_OPTIONAL);
				} else {
					// Both branches clear the two badges; only the red tip's visibility depends on
					// ISUPDATE.
					if (ISUPDATE) {
						footRedTipsTv.setVisibility(View.VISIBLE);
						((ViewPagerForThingAndNoteActivity) context).badge01SharedPreferences.setKeyType(false);
						((ViewPagerForThingAndNoteActivity) context).badge02SharedPreferences.setKeyType(false);
					} else {
						((ViewPagerForThingAndNoteActivity) context).badge01SharedPreferences.setKeyType(false);
						((ViewPagerForThingAndNoteActivity) context).badge02SharedPreferences.setKeyType(false);
					}
				}
				break;
			// Only the update screen reacts to "no newer version" or a non-200 response; in badge
			// mode nothing changes.
			case -100:
				if (footRedTipsTv == null) {
					mVersionUpdateLlayout.setVisibility(View.GONE);
					mVersionNoUpdateLlayout.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Returns the external storage root only when the media is mounted, otherwise null, never an
	 * empty string.
	 */
	public static String getSDCardPath() {
		String dir = "";
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			dir = Environment.getExternalStorageDirectory().toString();
		}
		if (TextUtils.isEmpty(dir)) {
			return null;
		}
		return dir;
	}

	/**
	 * String.valueOf turns a null SD path into the text "null", so for "images" the result is
	 * either "/storage/.../gotit/images/" or "null/gotit/images/".
	 */
	public static String getAppFileInSDCardPath(String dir) {
		String sdCardPath = String.valueOf(getSDCardPath());
		return sdCardPath + File.separator + "gotit" + File.separator + dir
				+ File.separator;
	}

	/**
	 * Maps the active network to 0 (none or any other type), 1 (Wi-Fi) or 2 (mobile).
	 */
	public static int getNetworkType(Context context) {
		int netType = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			netType = 2;
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = 1;
		}
		return netType;
	}

	public static void checkNetWord(Context context) {
		getNetworkType(context);
		String currentActivity = "";
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Reads the top activity of the most recent task only.
		RunningTaskInfo info = manager.getRunningTasks(1).get(0);
		ComponentName componentName = info.topActivity;
		currentActivity = componentName.getShortClassName();
		// The match is a substring test on the short class name; NEW_TASK is added because the
		// context may not be an Activity.
		if (currentActivity.indexOf("MoreForCheckUpdateActivity") != -1) {
			Intent intent = new Intent(context, MoreForCheckUpdateActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * The positive button opens the system wireless settings; the negative one just closes the
	 * dialog.
	 */
	public static void showDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.setting_network_title);
		builder.setMessage(R.string.setting_network_message);
		builder.setPositiveButton(R.string.setting_network_yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS);
						context.startActivity(intent);
					}
				});
		builder.setNegativeButton(R.string.setting_network_no,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		final Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Changes the shared Configuration in place and pushes it back, which affects resources loaded
	 * afterwards through this Resources object.
	 */
	public static void switchLanguage(Context context, Locale locale) {
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		config.locale = locale;
		resources.updateConfiguration(config, dm);
	}

	/**
	 * Returns null when the package lookup fails, so callers must handle a null result.
	 */
	public static PackageInfo getLocalVersion(Context ctx) {
		PackageInfo pi = null;
		PackageManager pm = ctx.getPackageManager();
		try {
			pi = pm.getPackageInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi;
	}

	public static String getDeviceId(Context cxt) {
		TelephonyManager tm = (TelephonyManager) cxt
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * When the input method manager reports active the keyboard is hidden, otherwise it is forced
	 * open.
	 */
	public static void showOrHideSoftInput(Context context, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		} else {
			inputMethodManager.showSoftInput(view,
					InputMethodManager.SHOW_FORCED);
		}
	}

	/**
	 * get the app versionCode
	 * 
	 */
	private int getVersionCode(Context context) {
		// Stays 1 if getLocalVersion returns null, because the resulting NullPointerException is
		// caught.
		int versionCode = 1;
		try {
			versionCode = getLocalVersion(context).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * The passed views are kept in fields so the handler can reach them later; pass a null tipsTv
	 * for the update screen and a non-null one for the tab activity.
	 */
	public void checkUpdate(final Context context,LinearLayout noUpdateLlayout,LinearLayout updateLlayout,Button updateButton,TextView tipsTv) {
		this.updateButton = updateButton;
		this.mVersionUpdateLlayout = updateLlayout;
		this.mVersionNoUpdateLlayout = noUpdateLlayout;
		this.footRedTipsTv = tipsTv;
		// Network I/O runs off the UI thread, and results reach the views only through handler
		// messages.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					int versionCode = getVersionCode(context);
					URL url = new URL(Constans.UPDATE_PATH);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(5 * 1000);
					conn.setRequestMethod("GET");
					if (conn.getResponseCode() == 200) {
						InputStream inStream = conn.getInputStream();
						DomParserUtils parser = new DomParserUtils();
						// The parser gets the "type" value from ConfigUtils.findIsFree, and the
						// XML result is held in a field.
						xmlResult = parser.parseXml(inStream,String.valueOf(ConfigUtils.findIsFree(context,-1).get("type")));
						if (xmlResult != null && !xmlResult.isEmpty()) {
							// A non-numeric "version" throws and is swallowed by the catch below,
							// so no message is sent.
							int serviceCode = Integer.valueOf(xmlResult.get("version"));// 服务器版本信息
							if (serviceCode > versionCode) {
								APK_DOWN_LOAD_URL = xmlResult.get("url");
								APK_FILE_NAME = xmlResult.get("name");
								APK_OPTIONAL = xmlResult.get("optional");
								// In badge mode the server code is compared with the last code
								// stored in preferences, so the red tip appears again for the same
								// version (>=) and the stored code moves up to the new one.
								if (footRedTipsTv != null) {
									Integer spCode = ((ViewPagerForThingAndNoteActivity)context).versionCodeSharedPreferences.getKeyType();
									if (serviceCode >= spCode) {
										ISUPDATE = true;
										((ViewPagerForThingAndNoteActivity)context).versionCodeSharedPreferences.setKeyType(serviceCode);
									}
								}
								// Carries the context so the handler can cast it to the right
								// activity; an empty XML result sends no message at all.
								Message message = new Message();
								message.obj = context;
								message.what = 100;
								handler.sendMessage(message);
							} else {
								handler.sendMessage(handler.obtainMessage(-100,context));
							}
						}
					} else {
						handler.sendMessage(handler.obtainMessage(-100,context));
					}
				} catch (Exception e) {
					// Any failure, including a timeout after the 5-second connect limit, ends the
					// check silently without updating the views.
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * 如果有更新则弹出dialog
	 * 
	 * @param context
	 * @param down_url
	 * @param apk_name
	 */
	public void showNoticeDialog(final Context context,final String down_url, final String apk_name, String apk_optional) {
		// When apk_optional is "true" the dialog has no buttons and the download starts at once;
		// any other value offers update and later buttons.
		builder = new CustomDialog.Builder(context);

		builder.setTitle(R.string.app_check_update_for_soft_update_title);
		builder.setOptional(apk_optional);
		if (TextUtils.equals("true", apk_optional)) {
			builder.setMessage(R.string.app_down_optional_content);
			down(context, down_url, apk_name);
		} else {
			builder.setTitle(R.string.app_check_update_for_soft_update_title);
			builder.setMessage(R.string.app_check_update_for_soft_update_info);
			builder.setPositiveButton(R.string.app_check_update_for_soft_update_updatebtn,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					down(context, down_url, apk_name);
				}
			});
			builder.setNegativeButton(R.string.app_check_update_for_soft_update_later,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					dialog.dismiss();
				}
			});
		}
		builder.create().show();
	}

	/**
	 * 下载程序
	 * @param context
	 * @param down_url
	 * @param apk_name
	 */
	public void down(final Context context,final String down_url, final String apk_name) {
		// Values stored by checkUpdate win over the arguments, which are only used when the fields
		// are still empty.
		if (TextUtils.isEmpty(APK_DOWN_LOAD_URL)) {
			APK_DOWN_LOAD_URL = down_url;
		}
		if (TextUtils.isEmpty(APK_FILE_NAME)) {
			APK_FILE_NAME = apk_name;
		}
		// Falls back to internal storage when no SD card is mounted; for example
		// "/storage/emulated/0" becomes "/storage/emulated/0/Gotit/check_update_app_download/".
		String sdPaht = GotitUtils.getSDCardPath();
		if (TextUtils.isEmpty(sdPaht)) {
			sdPaht = context.getFilesDir() + File.separator;
		} else {
			sdPaht = sdPaht + File.separator + "Gotit" + File.separator;
		}
		sdPaht = sdPaht + "check_update_app_download" + File.separator;
		String downPaht = sdPaht;
		File file = new File(downPaht);
		if (!file.exists())
			file.mkdirs();
		// only the file name is taken, so the download stays in this folder
		downPaht += "/" + new File(APK_FILE_NAME).getName();
		file = new File(downPaht);
		// An older file of the same name is deleted first so the download starts from an empty
		// file.
		if (file.exists()) {
			file.delete();
		}
		FinalHttp finalHttp = new FinalHttp();
		// The third argument is passed as true, and the callbacks report progress, success and
		// failure.
		finalHttp.download(APK_DOWN_LOAD_URL, downPaht, true,
				new AjaxCallBack<File>() {
					@Override
					public void onStart() {
						super.onStart();
						System.out.println("开始下载...");
					}

					@Override
					public void onLoading(long count, long current) {
						System.out.println("下载中...");
						int val = 0;
						// Both equal counts and a zero current map to 100, which also avoids
						// dividing by a zero count; for example current 512 of count 2048 gives
						// 25.
						if (current == count || current == 0) {
							val = 100;
						} else {
							val = (int) (((float) current / count) * 100);
						}
						builder.setProgress(val);
						System.out.println("下载进度..." + val + "%");
					}

					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
						if (dialogInterface != null) {
							dialogInterface.dismiss();
						}
						installApk(context, t == null ? "null" : t
								.getAbsoluteFile().toString());
						System.out.println("下载完成..." + (t == null ? "null" : t
								.getAbsoluteFile().toString()));
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						if (dialogInterface != null) {
							dialogInterface.dismiss();
						}
						System.out.println("下载失败..." + strMsg);
					}
				});
	}

	/**
	 * 安装程序
	 */
	public void installApk(Context context, String path) {
		// An empty path, for example when the download callback had no file, installs nothing.
		if (TextUtils.isEmpty(path)){
			return;
		}
		// A downloaded package whose signatures differ from the installed app's is deleted and
		// never handed to the installer.
		if (!isSignedLikeInstalled(context, path)) {
			new File(path).delete();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + path),"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Returns true only when both signature sets are non-empty and equal as sets, so order and
	 * duplicates are ignored; an unreadable archive gives false.
	 */
	private static boolean isSignedLikeInstalled(Context context, String path) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * change the value small than 10
	 */
	public static String changeNum(int value) {
		String v = String.valueOf(value);
		// Pads single digits for time display, so 7 becomes "07" while 12 stays "12".
		if (value < 10) {
			v = "0" + value;
		}
		return v;
	}
	
	/**
	 * set the alarm
	 */
	public static void setAlarmTime(Context context, long timeInMillis,long interval,Map<String, String> params) {
		// The id extra is also the PendingIntent request code, through its hash, so each thing
		// gets its own alarm slot, and a null id hashes as "null".
		Intent intent = new Intent(ReceiverUtils.ALARM_RECEIVER);
		intent.setClass(context, AlarmReceiver.class);
		String cycleType = null;
		if (params != null) {
			intent.putExtra("id", params.get("id"));
			intent.putExtra("title", params.get("title"));
			intent.putExtra("kind", params.get("kind"));
			if(params.containsKey("cycleType")){
				cycleType = params.get("cycleType");
			}
		}
		// FLAG_UPDATE_CURRENT keeps the same slot and replaces the extras when an alarm for the
		// same id is set again.
		PendingIntent sender = PendingIntent.getBroadcast(context, String.valueOf(intent.getStringExtra("id")).hashCode(), intent,PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am;
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME_WAKEUP counts timeInMillis from boot rather than wall-clock time.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, timeInMillis, interval, sender);//提醒周期性
		// Only when cycleType is the literal "cycleType", a one-shot alarm on the same
		// PendingIntent replaces the repeating one just set.
		if(!TextUtils.isEmpty(cycleType) && TextUtils.equals("cycleType", cycleType)){
			am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, timeInMillis, sender);//一般提醒性
		}
	}
	
	/**
	 * cancel the alarm
	 */
	public static void cancelAlarm(Context context, String thingId){
		Intent intent = new Intent(ReceiverUtils.ALARM_RECEIVER);
		intent.setClass(context, AlarmReceiver.class);
		// Uses the same action, class and hashed id as setAlarmTime; extras are not part of
		// PendingIntent matching, so this finds the alarm set for thingId.
		PendingIntent sender = PendingIntent.getBroadcast(context, String.valueOf(thingId).hashCode(), intent,0);
		AlarmManager am;  
        am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);  
        am.cancel(sender);
	}
	
	/**
	 * set the alarm
	 */
	public static void setEmptyThingTime(Context context, long timeInMillis) {
		Intent intent = new Intent(ReceiverUtils.EMPTY_THING_RECEIVER);
		intent.setClass(context, EmptyThingReceiver.class);
		// The fixed request code 0 means each call replaces the previously scheduled empty-thing
		// alarm.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, timeInMillis, sender);
	}
	
	/**
	 * Returns the device's API level.
	 */
	public static int getVersion() {
	    return Build.VERSION.SDK_INT;
	}
	
	public static String replaceAll(String source){
		if(!TextUtils.isEmpty(source)){
			// Strips tabs, carriage returns and newlines, so "a\tb\r\n" becomes "ab"; null or
			// empty input is returned unchanged.
			Pattern pattern = Pattern.compile("\t|\r|\n");
			Matcher matcher = pattern.matcher(source);
			source = matcher.replaceAll("");
		}
		return source;
	}
}
