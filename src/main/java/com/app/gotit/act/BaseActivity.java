/*
 * Gives the app's screens a shared base. onCreate builds the data and backup managers, the local
 * user id (made once and kept in preferences), the skin, the language and the Gotit.db database.
 * Helpers open the gallery, camera, scrawl screen and handwriting dialog, and the results come
 * back through onActivityResult by request code, where file paths are wrapped in tags and shown
 * inside an EditText as pictures; readImage and addClickableSpan rebuild those pictures, with
 * click actions, from saved text. One main-thread handler receives pages loaded by background
 * threads from the scroll listeners, playback progress from a one-second timer, and handwriting
 * results. The inner listener classes share the activity's view and player fields, so readImage or
 * the startRecord constructor must set those views before the record handlers run.
 */
package com.app.gotit.act;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.gotit.R;
import com.app.gotit.adapter.AdviceAndReplyAdapter;
import com.app.gotit.adapter.NoteAdapter;
import com.app.gotit.adapter.ThingAdapter;
import com.app.gotit.manager.backup.RemoteManager;
import com.app.gotit.manager.backup.bean.UserBackupCheckManager;
import com.app.gotit.manager.backup.bean.UserBackupForupdateManager;
import com.app.gotit.manager.backup.bean.UserBackupRecordManager;
import com.app.gotit.manager.backup.data.BackUpManager;
import com.app.gotit.manager.bean.AdvertisementManager;
import com.app.gotit.manager.bean.AdviceAndReplyManager;
import com.app.gotit.manager.bean.BaiduRecordManager;
import com.app.gotit.manager.bean.DBDataBaseManager;
import com.app.gotit.manager.bean.LogManager;
import com.app.gotit.manager.bean.NoteManager;
import com.app.gotit.manager.bean.NoticeAndVoteManager;
import com.app.gotit.manager.bean.NoticeRecordManager;
import com.app.gotit.manager.bean.ReminderManager;
import com.app.gotit.manager.bean.ThingManager;
import com.app.gotit.manager.bean.UserManager;
import com.app.gotit.manager.bean.VoteItemsManager;
import com.app.gotit.manager.bean.VoteRecordManager;
import com.app.gotit.manager.ui.dialog.CommonFooterRightImageBtn01Dialog;
import com.app.gotit.manager.ui.dialog.ListViewItemDialog;
import com.app.gotit.manager.ui.sharedPreferences.backup.DataBackUpSharePreferences;
import com.app.gotit.manager.ui.sharedPreferences.firstOpen.FirstOpenSkinSharedPreferences;
import com.app.gotit.manager.ui.sharedPreferences.footFinger.FootFingerSharedPreferences;
import com.app.gotit.manager.ui.sharedPreferences.language.LanguageSharedPreferences;
import com.app.gotit.manager.ui.sharedPreferences.skin.SkinSharedPreferences;
import com.app.gotit.manager.ui.sharedPreferences.user.info.UserinfoSharedPreferences;
import com.app.gotit.manager.ui.sharedPreferences.user.userid.UserIDSharedPreferences;
import com.app.gotit.manager.ui.view.write.handwrite.HandWriteingView;
import com.app.gotit.pojo.Note;
import com.app.gotit.pojo.Thing;
import com.app.gotit.pojo.User;
import com.app.gotit.utils.DateUtils;
import com.app.gotit.utils.DialogUtil;
import com.app.gotit.utils.GotitUtils;
import com.app.gotit.utils.ImageCompress;
import com.app.gotit.utils.ImageUtils;
import com.app.gotit.utils.MediaRecorderUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalDb;

@SuppressLint({ "ResourceAsColor", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.KITKAT)
public class BaseActivity extends FinalActivity {

	// Request codes for startActivityForResult, which onActivityResult switches on.
	// PHOTO_SUCCESS_FOR_KITKAT marks a gallery pick whose uri may be a document uri, which needs
	// the id lookup in createBitmapByUri.
	public static final int PHOTO_SUCCESS = 1;
	public static final int CAMERA_SUCCESS = 2;
	public static final int SCRAWL_SUCCESS = 3;
	public static final int PHOTO_SUCCESS_FOR_KITKAT = 4;

	// Views of the recording panel. readImage and the startRecord constructor assign them, and the
	// record click handlers and handler message 4 read them, so one of those must run before those
	// handlers fire.
	private TextView timeTextView, finishedTextView;
	private EditText editText;
	private ImageButton saveImageBtn, startImageBtn, pauseImageBtn, stopImageBtn;
	private LinearLayout recordLLayout, lookLLayout;
	private ProgressBar timeProgressBar;
	private MediaRecorderUtils mediaRecorderUtils;

	private LanguageSharedPreferences languageSharedPreferences;
	public FirstOpenSkinSharedPreferences firstOpenSkinSharedPreferences;
	public UserinfoSharedPreferences userinfoSharedPreferences;
	public SkinSharedPreferences skinSharedPreferencesManager;

	public FootFingerSharedPreferences footFingerSharedPreferences;

	public UserIDSharedPreferences userIDSharedPreferences;

	public DataBackUpSharePreferences dataBackUpSharePreferences;
	public RemoteManager remoteManager = null;

	// Gate for the scroll loaders. It is cleared when a background page load starts and set again
	// by handler messages 1, 2 and 3, so only one page load runs at a time.
	public boolean loadfinish = true;
	// maxpage caps the page count and totalnum is the page size; both scroll listeners use them to
	// work out the next page. searchTotalNum is compared with DBDataBaseManager.COMMON_MAXRESULT
	// before the thing and note lists load more.
	public int maxpage = 0;
	public int totalnum = 0;
	public int searchTotalNum = 0;
	public static long EXITTIME = 0;
	public NoteManager noteManager;
	public ThingManager thingManager;
	public BaiduRecordManager baiduRecordManager;
	public ReminderManager reminderManager;

	public ThingAdapter thingAdapter;
	public NoteAdapter noteAdapter;
	public List<Thing> thingList = new ArrayList<Thing>();
	public List<Note> noteList = new ArrayList<Note>();
	public Note note;
	public Thing thing;
	private MediaPlayer mediaPlayer;
	// Mode "edit" or "look". It decides whether the record buttons drive the recorder or the
	// MediaPlayer, and whether a scrawl picture opens the editor or the full-size view.
	public String palyType = "edit";
	public BackUpManager backUpManager;
	public UserBackupCheckManager backupCheckManager;
	public UserBackupForupdateManager backupForupdateManager;
	public UserBackupRecordManager backupRecordManager;
	public UserManager userManager;
	public LogManager logManager;
	public NoticeAndVoteManager noticeAndVoteManager;
	public VoteItemsManager voteItemsManager;
	public AdvertisementManager advertisementManager;
	public VoteRecordManager voteRecordManager;
	public NoticeRecordManager noticeRecordManager;

	public CommonFooterRightImageBtn01Dialog footerRightImageBtn01Dialog;
	public ListViewItemDialog listViewItemDialog;

	public View currentItemView;// 点击选中的当前的View
	public int longClickPosition;// 列表长按选中的当前的View
	public PopupWindow appPopupWindow;
	public PopupWindow contentPopupWindow;
	public PopupWindow paintSizePopupWindow;
	public PopupWindow colorPopupWindow;

	public EditText selectContentEditText;
	public TextView selectContentTextView;
	public ImageButton selectContentBackImageBtn;

	public List<Map<String, String>> adviceList = new ArrayList<Map<String, String>>();
	public AdviceAndReplyManager adviceAndReplyManager;
	public AdviceAndReplyAdapter adviceAndReplyAdapter;

	// Shared by the scroll listeners, which assign it in their constructors, and by handler
	// messages 1 to 3, which remove the loading footer from it; the listener constructed last
	// decides which list this is.
	private ListView listView;
	// Drives playback progress by posting message 4. It is cancelled on completion, on stop, on
	// message 100 and in onDestroy.
	public Timer timer;
	// Stays "1" unless the starting intent carries a non-empty "position" extra; it is passed on
	// to MoreActivity.
	public String position = "1";
	// Kept between getImageByCamera and onActivityResult so the same file can be found again after
	// the camera returns.
	private String camera_phote_name;
	private HandWriteingView writeingView;
	public String userid, loginId;// 本地用户id
	public String sourceFrom = null;
	// num and isClick are read by handler messages 5 and 100: message 5 hides the loading layout
	// only when num is 3 and isClick is false, and message 100 leaves the screen only when num is
	// 5.
	public int num = 0;
	public boolean isClick = false;
	public boolean isOnPaus = false;

	// Main-thread handler shared by the scroll loaders, playback timer and handwriting view. Only
	// codes 1, 2, 3, 4, 5, 10 and 100 are handled here. Any other code falls to default.
	protected Handler handler = new Handler() {
		// Runs on the main thread, so the background loaders post their results here instead of
		// touching the adapters themselves.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Cases 1 to 3 append a loaded page to the list behind the adapter, drop the loading
			// footer if it is shown, and reopen the loadfinish gate so the next page may load.
			case 1:
				// 加载更多事件
				thingList.addAll((List<Thing>) msg.obj);
				thingAdapter.notifyDataSetChanged();
				if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(loadingView);
				}
				loadfinish = true;
				break;
			case 2:
				// 加载更多随手记
				noteList.addAll((List<Note>) msg.obj);
				noteAdapter.notifyDataSetChanged();
				if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(loadingView);
				}
				loadfinish = true;
				break;
			case 3:
				// 加载评论
				adviceList.addAll((List<Map<String, String>>) msg.obj);
				adviceAndReplyAdapter.notifyDataSetChanged();
				if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(loadingView);
				}

				loadfinish = true;
				break;
			case 4:
				// 录音时候的时间读取，进度条计算
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					int position = mediaPlayer.getCurrentPosition();
					int duration = mediaPlayer.getDuration();
					if (duration > 0) {
						timeTextView.setText(DateUtils.showTime(duration - position));
						// Multiplies before dividing to keep integer precision. With a max of 100,
						// a position of 30000 ms and a duration of 120000 ms, progress is 100 *
						// 30000 / 120000 = 25, and the text shows the remaining 90000 ms.
						timeProgressBar.setProgress(timeProgressBar.getMax() * position / duration);
					}
				}

				break;

			// msg.obj must be the loading LinearLayout. It is hidden only when num is 3 and
			// isClick is false; otherwise the message changes nothing.
			case 5:
				// 手绘的loading
				if (num == 3 && !isClick) {
					LinearLayout loadingLlayout = (LinearLayout) msg.obj;
					loadingLlayout.setVisibility(View.GONE);
				}

				break;
			case 10:
				// 当手绘屏幕点击Back按钮时候的消息
				Map<String, Object> result = (Map<String, Object>) msg.obj;
				// msg.obj is a map whose "bitmap" and "path" entries are both used; a missing
				// "path" throws on toString.
				Bitmap bitmap = (Bitmap) result.get("bitmap");
				// The bitmap goes through resizeBitmap at 50 by 50. When GotitUtils.getVersion()
				// is above 18 it is resized once more, to 150 by 150, starting from that result.
				bitmap = ImageUtils.resizeBitmap(bitmap, 50, 50);
				if (GotitUtils.getVersion() > 18) {
					bitmap = ImageUtils.resizeBitmap(bitmap, 150, 150);
				}
				String path = result.get("path").toString();
				// The path is wrapped in handwriting tags so the saved text keeps it, and
				// readImage can later turn it back into a picture through ImageUtils.readPhoto
				// with type 3.
				String content = "[handwriting_picture]" + path + "[/handwriting_picture]";

				ImageUtils.insertBitmapToEditText(getApplication(), editText, bitmap, content,
						3, null, null, null, null, null, null, null, null);
				break;
			// Acts only when num is 5: it stops the timer and leaves through backToMainDesk, which
			// finishes this screen.
			case 100:
				// 当返回到新信息一览画面进行刷新
				if (num == 5) {
					timer.cancel();
					backToMainDesk();

				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
	public View loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Every manager receives this activity as its context, so subclasses can use them right
		// after super.onCreate.
		super.onCreate(savedInstanceState);
		baiduRecordManager = new BaiduRecordManager(this);
		thingManager = new ThingManager(this);
		noteManager = new NoteManager(this);
		reminderManager = new ReminderManager(this);
		remoteManager = new RemoteManager(this);
		backUpManager = new BackUpManager(this);

		backupCheckManager = new UserBackupCheckManager(this);
		backupRecordManager = new UserBackupRecordManager(this);
		backupForupdateManager = new UserBackupForupdateManager(this);
		userManager = new UserManager(this);
		logManager = new LogManager(this);
		noticeAndVoteManager = new NoticeAndVoteManager(this);
		voteItemsManager = new VoteItemsManager(this);
		advertisementManager = new AdvertisementManager(this);
		voteRecordManager = new VoteRecordManager(this);
		noticeRecordManager = new NoticeRecordManager(this);
		adviceAndReplyManager = new AdviceAndReplyManager(this);
		// 获取父activity传递过来的位置位置
		if ((this.getIntent() != null)) {
			// An absent or empty extra keeps the default position.
			String passedPosition = this.getIntent().getStringExtra("position");
			if (!TextUtils.isEmpty(passedPosition)) {
				position = passedPosition;
			}
		}

		// Reuses the id stored in preferences. A new random UUID is made and stored only when none
		// exists, so the same local user id survives restarts.
		if (TextUtils.isEmpty(userid)) {
			userIDSharedPreferences = new UserIDSharedPreferences(this);
			footFingerSharedPreferences = new FootFingerSharedPreferences(this);
			userid = userIDSharedPreferences.getKeyType();
			if (TextUtils.isEmpty(userid)) {
				userid = UUID.randomUUID().toString();
				userIDSharedPreferences.setKeyType(userid);
			}
		}

		// 加载皮肤及默认颜色皮肤可置空 设置
		skinSharedPreferencesManager = new SkinSharedPreferences(this);
		// initSkins runs here and again in onResume, so skin changes made on another screen show
		// when this one returns.
		skinSharedPreferencesManager.initSkins();

		userinfoSharedPreferences = new UserinfoSharedPreferences(this);
		// 加载语言及默认 设置
		languageSharedPreferences = new LanguageSharedPreferences(this);

		dataBackUpSharePreferences = new DataBackUpSharePreferences(this);
		// 创建数据库
		FinalDb.create(this, "Gotit.db", true, 2, new FinalDb.DbUpdateListener() {
			// Gotit.db is opened at version 2 with an upgrade callback whose body is empty, so
			// onUpgrade changes no tables.
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		});
		// 等待框
		loadingView = getLayoutInflater().inflate(R.layout.app_message, null);

		// Created again unconditionally because the block above creates it only when userid is
		// empty; backToMainDesk and the note loader read it.
		userIDSharedPreferences = new UserIDSharedPreferences(this);

		footerRightImageBtn01Dialog = new CommonFooterRightImageBtn01Dialog(this,
				R.style.commonFooterRightImageBtn01Dialog_style);

		footerRightImageBtn01Dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
			}
		});

		// Any stored language other than "zh", including none at all, switches the app to English.
		if (!TextUtils.equals(languageSharedPreferences.getLanguage(), "zh")) {
			GotitUtils.switchLanguage(getApplication(), Locale.ENGLISH);
		} else {
			GotitUtils.switchLanguage(getApplication(), Locale.CHINESE);
		}
		// uploadMsgByType treats an empty loginId as not logged in.
		loginId = userinfoSharedPreferences.getUserInfoForLoginId();
	}

	// Marks the user's backup check record with -1 in both branches. With a network (type not 0)
	// and a login, it uploads table tabId only when isUpdate reports a change. Otherwise it flags
	// that table with 1 in the for-update records so a later sync can pick it up.
	public void uploadMsgByType(final String userId, final String tabId) {
		// 有网络且已登录时同步，否则标记为待同步
		if (GotitUtils.getNetworkType(this) != 0
				&& !TextUtils.isEmpty(loginId)) {
			backupCheckManager.updateFlag(userId, -1);
			if (backupCheckManager.isUpdate(userId)) {
				// 只在数据更新情况下才进行同步
				backUpManager.upload(userId, tabId);
			}
		} else {
			backupCheckManager.updateFlag(userId, -1);
			backupForupdateManager.updateFlag(userId, tabId, 1);
		}
	}

	// Empty hooks: these callbacks do nothing in this class unless a subclass overrides them.
	public void httpCallbackOnLoading() {

	}

	public void httpCallBackOnFailure() {

	}

	public void taskLogin(String content) {

	}

	public void httpCallBackResult(String content) {

	}

	public void httpCallBackResult(String content, Integer typeNum) {

	}

	// Acts only when the bundle holds a non-empty "sessionid". "signin" calls dataIsdown for the
	// stored user id with 1. "signup" stores the returned user, with save when "temp" is false or
	// update when it is true, then shows a toast. Any other type does nothing.
	public void taskLogin(Bundle data) {
		String type = data.getString("type");
		String sessionid = data.getString("sessionid");
		boolean temp = data.getBoolean("temp");
		User user = (User) data.getSerializable("user");
		FinalDb db = FinalDb.create(this);
		if (!TextUtils.isEmpty(sessionid)) {
			if (TextUtils.equals(type, "signin")) {
				// 登录成功后的动作
				// the id the sign-in just stored (the server's), not the one this screen was opened with
				remoteManager.dataIsdown(userIDSharedPreferences.getKeyType(), 1);
			}

			if (TextUtils.equals(type, "signup")) {
				// 注册成功后保存用户
				if (!temp) {
					db.save(user);
				} else {
					db.update(user);
				}
				DialogUtil.toast(getApplication(), getString(R.string.signup_success));
			}
		}
	}

	public void backToMainDesk() {
		// Records the local user and a log row carrying the loopback address and a "yyyy-MM-dd
		// HH:mm:ss" timestamp, then flags the "log" table for later sync before opening the main
		// pager screen.
		userManager.saveUser(userid);
		if (TextUtils.isEmpty(userIDSharedPreferences.getKeyType())) {
			userIDSharedPreferences.setKeyType(userid);
		}
		logManager.saveLog(userid, "127.0.0.1", DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
		backupCheckManager.updateFlag(userid, -1);
		backupForupdateManager.updateFlag(userid, "log", 1);
		// onCreate here does not create firstOpenSkinSharedPreferences, so a subclass must assign
		// it before this runs or this line throws.
		firstOpenSkinSharedPreferences.setKeyType(false);
		Intent intent = new Intent(this, ViewPagerForThingAndNoteActivity.class);
		startActivity(intent);
		intentAmin();
		// finish comes after startActivity and the transition, so this screen leaves the back
		// stack and Back from the pager does not return to it.
		finish();
	}

	public void intentAmin() {
		// overridePendingTransition applies to the start or finish just requested, so callers
		// invoke this right after startActivity. It is skipped when GotitUtils.getVersion() is 5
		// or lower.
		if (GotitUtils.getVersion() > 5) {
			overridePendingTransition(R.anim.intent_in_anim, R.anim.intent_out_anim);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismissing the popup before the window goes away avoids a leaked window. Cancelling the
		// timer stops further message 4 posts that would touch views of a destroyed screen.
		if (appPopupWindow != null && appPopupWindow.isShowing()) {
			appPopupWindow.dismiss();
		}
		// a recording still playing ends with the screen
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void restart(Context context, Class<?> clazz) {
		Intent it = new Intent(context, clazz);
		// CLEAR_TOP drops any activities above an existing instance of clazz in the task; NEW_TASK
		// is added alongside it.
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(it);

		intentAmin();
	}

	@Override
	protected void onResume() {
		super.onResume();
		skinSharedPreferencesManager.initSkins();

	}

	@Override
	public void onBackPressed() {

		// The popups are dismissed after the default Back handling. Each one is checked for null
		// and for being shown, since any of them may never have been created.
		super.onBackPressed();
		if (contentPopupWindow != null && contentPopupWindow.isShowing()) {
			contentPopupWindow.dismiss();
		}

		if (appPopupWindow != null && appPopupWindow.isShowing()) {
			appPopupWindow.dismiss();
		}

		if (paintSizePopupWindow != null && paintSizePopupWindow.isShowing()) {
			paintSizePopupWindow.dismiss();
		}

		if (colorPopupWindow != null && colorPopupWindow.isShowing()) {
			colorPopupWindow.dismiss();
		}

		// 当前位于MoreFor系列界面时返回More界面
		if (((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningTasks(1).get(0).topActivity.getShortClassName()
				.indexOf("MoreFor") != -1) {
			// When the short class name of the task's top activity contains "MoreFor", Back also
			// opens MoreActivity and passes it the current position.
			Intent intent = new Intent(this, MoreActivity.class);
			intent.putExtra("position", position);
			this.startActivity(intent);

			this.intentAmin();
		}
	}

	public void commonFooterMoreClick(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(displayMetrics);
		// Anchors the dialog above the pressed view. With BOTTOM gravity, y is the distance from
		// the screen bottom, so on a screen 1920 px tall with the view's top at 1800, y = 120 and
		// the dialog sits on the view's top edge; x shifts it 150 px left of the view's left edge.
		WindowManager.LayoutParams params = footerRightImageBtn01Dialog.getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.y = display.getHeight() - location[1];
		params.x = location[0] - 150;
		footerRightImageBtn01Dialog.getWindow().setAttributes(params);
		// 设置触摸对话框意外的地方取消对话框
		footerRightImageBtn01Dialog.setCanceledOnTouchOutside(true);
		footerRightImageBtn01Dialog.show();
	}

	// 跳转到分享功能
	public void commonFootshareMessage() {
		Intent it = new Intent(Intent.ACTION_SEND);
		// only a text message is shared
		it.setType("text/plain");
		it.putExtra(Intent.EXTRA_SUBJECT, "Share");
		it.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_share_default_message));
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The chooser lets the user pick the target app and is titled with this screen's title.
		startActivity(Intent.createChooser(it, getTitle()));
	}

	// 获取相册图片
	public void getImage(EditText editText) {
		// The target EditText is kept in a field because the picked image arrives later in
		// onActivityResult, which inserts into whichever EditText was stored last.
		this.editText = editText;
		Intent intent = new Intent();
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");// 相片类型 image/*是所有图片格式
		// From KitKat on, the gallery may return a document uri, so a different request code tells
		// onActivityResult to parse it with the ">=19" path.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			startActivityForResult(intent, this.PHOTO_SUCCESS_FOR_KITKAT);
		} else {
			startActivityForResult(intent, this.PHOTO_SUCCESS);
		}

	}

	// 获取拍摄照片
	public void getImageByCamera(EditText editText) {
		this.editText = editText;
		// The name is kept so onActivityResult can rebuild this file: EXTRA_OUTPUT makes the
		// camera write the full image there instead of returning it as data.
		this.camera_phote_name = DateUtils.getTime("yyyyMMDD_HHmmss") + ".png";
		File camere_file = new File(GotitUtils.getSDCardPath() + File.separator, this.camera_phote_name);
		Uri uri = Uri.fromFile(camere_file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, CAMERA_SUCCESS);
	}

	// 涂鸦视图
	public void thingNoteEditScrawl(EditText et) {

		// The result comes back as SCRAWL_SUCCESS, with the scrawl text in the "from" extra.
		this.editText = et;
		Intent intent = new Intent(this, ThingNoteEditforScrawlActivity.class);
		startActivityForResult(intent, SCRAWL_SUCCESS);
		intentAmin();

	}

	// 根据传递过来的uri添加到编辑部分
	public void createBitmapByUri(ContentResolver cr, Uri uri, String type) {
		String imagePath = "";
		Cursor cursor = null;
		String[] proj = null;
		// For ">=19" with a document uri, the document id, for example "image:42", is split on ":"
		// and the part after it, "42", is used as the MediaStore _ID to look up the file path. Any
		// other uri is queried directly for its DATA column.
		if (TextUtils.equals(">=19", type)) {
			if (DocumentsContract.isDocumentUri(this, uri)) {
				// 如果是document类型的Uri，则通过document id处理
				String wholeID = DocumentsContract.getDocumentId(uri);
				String id = wholeID.split(":")[1];

				proj = new String[] { MediaStore.Images.Media.DATA };
				String sel = MediaStore.Images.Media._ID + "=?";

				cursor = getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, sel,
						new String[] { id }, null);
				int columnIndex = cursor.getColumnIndex(proj[0]);

				cursor.moveToFirst();
				imagePath = cursor.getString(columnIndex);

				cursor.close();

			} else {
				proj = new String[] { MediaStore.Images.Media.DATA };
				cursor = getContentResolver().query(uri, proj, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();

				imagePath = cursor.getString(column_index);
			}
		} else {
			proj = new String[] { MediaStore.Images.Media.DATA };
			cursor = getContentResolver().query(uri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();

			imagePath = cursor.getString(column_index);
		}
		try {
			// 这里读取出来的Bitmap可以直接显示在EditText中
			if (!TextUtils.isEmpty(imagePath)) {

				new ImageCompress();
				// Only a non-empty path is loaded, through ImageUtils.getimage at 350 by 350. It
				// is inserted wrapped in image_picture tags with type 2, so readImage can restore
				// it and make it clickable later; exceptions here are printed.
				Bitmap bitmap = ImageUtils.getimage(imagePath, 350, 350);
				ImageUtils.insertBitmapToEditText(getApplication(), editText, bitmap, "[image_picture]"
						+ imagePath + "[/image_picture]", 2, null, null, null, null, null, null, null, null);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		ContentResolver cr = this.getContentResolver();

		// Cancelled or failed results are ignored, so editText receives nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_SUCCESS:
				createBitmapByUri(cr, intent.getData(), "<19");
				break;

			case CAMERA_SUCCESS:
				// 将拍摄的照片加入系统相册，返回的uri为android存放照片目录
				File camere_file = new File(GotitUtils.getSDCardPath() + File.separator, this.camera_phote_name);
				try {
					Uri uri = Uri.parse(android.provider.MediaStore.Images.Media.insertImage(getContentResolver(),
							camere_file.getAbsolutePath(), null, null));
					this.camera_phote_name = null;
					createBitmapByUri(cr, uri, "<19");
					// 清除临时路径的文件
					camere_file.delete();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case SCRAWL_SUCCESS:

				// 判断弹出窗口是否有被打开 如果有那么对其进行关闭
				if (appPopupWindow != null && appPopupWindow.isShowing()) {
					appPopupWindow.dismiss();
				}

				// The scrawl screen returns its text in "from"; an empty or missing value inserts
				// nothing.
				String text = intent.getStringExtra("from");

				if (!TextUtils.isEmpty(text)) {
					// 设置允许实行点击事件
					editText.setMovementMethod(LinkMovementMethod.getInstance());

					SpannableString spannableString = new SpannableString(text);
					// Each tag matched by pattern type 4 whose file exists and decodes becomes an
					// ImageSpan over the whole tag, so the tag text stays in the content while the
					// picture is shown. Tags whose files are missing stay as plain text.
					Pattern pattern = ImageUtils.getPattern(4);
					Matcher matcher = pattern.matcher(text);
					while (matcher.find()) {
						final String path = matcher.group(1);
						boolean isExists = (new File(path)).exists();
						if (isExists) {
							Bitmap sdbitmap = BitmapFactory.decodeFile(path);
							if (sdbitmap != null) {
								ImageSpan span = new ImageSpan(sdbitmap, ImageSpan.ALIGN_BASELINE);
								spannableString.setSpan(span, matcher.start(), matcher.end(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

								// 给图片添加点击事件
								Spannable spans = spannableString;
								ImageSpan[] clickSpans = spans.getSpans(0, spans.length(), ImageSpan.class);
								// Every ImageSpan now in the string gets a ClickableSpan over the
								// same range. A click hides the keyboard and reopens the scrawl
								// editor with that file and this screen's entityId and fromType
								// extras.
								for (int j = 0; j < clickSpans.length; j++) {

									final int start = spannableString.getSpanStart(clickSpans[j]);
									final int end = spannableString.getSpanEnd(clickSpans[j]);
									spannableString.setSpan(new ClickableSpan() {
										@Override
										public void onClick(View widget) {
											editText.getSelectionStart();
											// 点击图片时隐藏软键盘
											InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
											imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);

											Intent intent = new Intent(getApplication(),
													ThingNoteEditforScrawlActivity.class);
											intent.putExtra("scrawlPath", path);
											intent.putExtra("entityId", getIntent().getStringExtra("entityId"));
											intent.putExtra("fromType", getIntent().getStringExtra("fromType"));
											startActivityForResult(intent, SCRAWL_SUCCESS);
											intentAmin();
										}
									}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								}

								int index = editText.getSelectionStart();// 获取光标所在位置
								Editable edit_text = editText.getEditableText();// 获取EditText的文字
								// A cursor at -1 or at the end appends; otherwise the text goes in
								// at the cursor. For a 10-character text, a cursor at 4 inserts at
								// 4 and a cursor at 10 appends.
								if (index < 0 || index >= edit_text.length()) {
									edit_text.append(spannableString);
								} else {
									edit_text.insert(index, spannableString);// 光标所在位置插入文字
								}

								edit_text.append("\n");
								// Moves the cursor to the very end, after the added newline.
								editText.setSelection(edit_text.length());
							}
						}
					}

					// Marks that the latest content came from the scrawl screen.
					sourceFrom = "scraw";
				}
				break;
			case PHOTO_SUCCESS_FOR_KITKAT:
				createBitmapByUri(cr, intent.getData(), ">=19");
				break;
			default:
				break;
			}
		}
	}

	@SuppressLint("InflateParams")
	public void appShowPop(int id) {
		View popView = this.getLayoutInflater().inflate(R.layout.app_message, null);
		TextView textView = (TextView) popView.findViewById(R.id.app_message_popup_window_textView_id);

		CharSequence text = getText(R.string.app_message_popup_window_text_for_thing_note_listview_footer_text);
		// 三种页面保存都调用同一段等待画面
		if (id == R.id.thing_for_edit_thing_linedEditText_id
				|| id == R.id.note_for_edit_note_linedEdtext_id) {
			text = getText(R.string.app_message_popup_window_text_for_thing_note_save);
		} else if (id == R.id.more_for_system_setting_llayout_id) {
			text = getText(R.string.app_message_popup_window_text_for_setting_zh_en_switch);
		}

		textView.setText(text);
		textView.setTextColor(R.color.app_color_01);
		appPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		appPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		appPopupWindow.showAtLocation((View) findViewById(id), Gravity.CENTER, 0, 0);

	}

	// 把创建的bitmap 添加到edittext
	public static Bitmap createBitmapByViewAndAddEditText(Context context, EditText editText, int resource, File recordFile,
			String time, MediaRecorderUtils mediaRecorderUtils, LinearLayout lookLLayout, LinearLayout recordLLayout,
			TextView timeTextView, ImageButton startImageBtn, ImageButton pauseImageBtn, ImageButton stopImageBtn,
			ProgressBar timeProgressBar, String recordType) {

		// Returns null for a null file, or when drawing or saving fails; on failure the partly
		// written PNG is deleted.
		Bitmap bitmap = null;
		if (recordFile == null) {
			return bitmap;
		}
		// 保存图片的路径设置在record目录下
		String path = GotitUtils.getAppFileInSDCardPath("record") + recordFile.getName().replace(".amr", ".png");
		// The card PNG takes the recording's name with .amr replaced by .png, so rec_01.amr
		// becomes rec_01.png in the record folder; addClickableSpan reverses this to find the
		// audio.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(resource, null);
		TextView viewtitleTextview = (TextView) view.findViewById(R.id.thing_note_edit_for_record_bottom_item_title_id);
		TextView viewsizeTextView = (TextView) view.findViewById(R.id.thing_note_edit_for_record_bottom_item_size_id);
		TextView viewtimeTextView = (TextView) view.findViewById(R.id.thing_note_edit_for_record_bottom_item_time_id);
		viewtitleTextview.setText(recordFile.getName());
		viewsizeTextView.setText(ImageUtils.getFileSize(recordFile.length()));
		viewtimeTextView.setText(time);

		view.setDrawingCacheEnabled(true);
		// Measuring with UNSPECIFIED lets the inflated card take its natural size, and layout must
		// run before the drawing cache can give a bitmap for a view that is not attached to a
		// window.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

		File temp_file = new File(path);
		try {
			bitmap = view.getDrawingCache();
			FileOutputStream fos = new FileOutputStream(temp_file);
			// The bitmap is written at quality 100 before the tag is inserted, so the file exists
			// by the time the tag pointing to it, with type 1, is in the text.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			ImageUtils.insertBitmapToEditText(context, editText, bitmap,
					"[record_picture]" + path + "[/record_picture]",
					1, mediaRecorderUtils, lookLLayout, recordLLayout, timeTextView,
					startImageBtn, pauseImageBtn, stopImageBtn, timeProgressBar);
			fos.close();

		} catch (Exception e) {
			e.printStackTrace();
			temp_file.delete();
			bitmap = null;
		}

		return bitmap;

	}

	// 弹窗手绘输入界面
	public void showHandWriteIngDialog(Context context, EditText editText) {
		this.editText = editText;
		View view = this.getLayoutInflater().inflate(R.layout.thing_note_edit_for_handwriteing, null);
		LinearLayout handWriteingLlayout = (LinearLayout) view
				.findViewById(R.id.thing_note_edit_for_handwriteing_llayout_id);
		// The container is cleared so only the fresh HandWriteingView added below is shown.
		handWriteingLlayout.removeAllViews();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setInverseBackgroundForced(true);
		AlertDialog ad = builder.setView(view).create();

		Window window = ad.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// A transparent background makes the dialog window itself see-through, so only the
		// handwriting view shows.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setAttributes(layoutParams);
		ad.show();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The view is sized to the full screen in pixels and receives the shared handler, so the
		// messages it posts reach handleMessage on the main thread.
		this.writeingView = new HandWriteingView(getApplication(), dm.widthPixels, dm.heightPixels, handler);
		writeingView.setFocusable(true);
		// 当点击后隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard so it does not cover the drawing area.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

		handWriteingLlayout.addView(writeingView);
	}

	// 读取图片到edittext
	public SpannableString readImage(Context context, String content, String entityId, String fromType, EditText editText,
			LinearLayout recordLLayout, LinearLayout lookLLayout, ImageButton saveImageBtn, TextView timeTextView,
			ProgressBar timeProgressBar, ImageButton startImageBtn, ImageButton pauseImageBtn) {

		// Keeps these views in fields because the click handlers that addClickableSpan builds use
		// them later, when a record picture is clicked.
		this.lookLLayout = lookLLayout;
		this.recordLLayout = recordLLayout;
		this.saveImageBtn = saveImageBtn;
		this.timeTextView = timeTextView;
		this.timeProgressBar = timeProgressBar;
		this.startImageBtn = startImageBtn;
		this.pauseImageBtn = pauseImageBtn;
		SpannableString spannableString = null;
		// Null or empty content returns null.
		if (!(TextUtils.isEmpty(content))) {
			spannableString = new SpannableString(content);
			if (content.contains("[record_picture]") || content.contains("[image_picture]")
					|| content.contains("[handwriting_picture]") || content.contains("[scrawl_picture]")) {
				// Tag types are handled in the order 1, 2, 3, 4, each pass working on the previous
				// result. Handwriting pictures (type 3) get their images through
				// ImageUtils.readPhoto but no click action.
				if (spannableString.toString().contains("[record_picture]")) {
					spannableString = addClickableSpan(context, entityId, fromType, editText, spannableString,
							1);
				}
				if (spannableString.toString().contains("[image_picture]")) {
					spannableString = addClickableSpan(context, entityId, fromType, editText, spannableString,
							2);
				}
				if (spannableString.toString().contains("[handwriting_picture]")) {
					spannableString = ImageUtils.readPhoto(context, spannableString, 3);

				}
				if (spannableString.toString().contains("[scrawl_picture]")) {
					spannableString = addClickableSpan(context, entityId, fromType, editText, spannableString,
							4);
				}
			}
		}
		return spannableString;
	}

	public SpannableString addClickableSpan(final Context context, final String entityId, final String fromType,
			final EditText editText, SpannableString spannableString, final int type) {

		// 处理成功之后返回一个带图片的 Spannable 提供点击设置事件和添加光标所用
		Spannable spannable = ImageUtils.readPhoto(context, spannableString, type);
		// 取出所有中的span 为以后点击而设置
		ImageSpan[] imageSpans = spannable.getSpans(0, spannable.length(), ImageSpan.class);
		// 为了保证两个span类型一样 所以这里重新复制一次
		SpannableString clickableString = new SpannableString(spannable);

		for (int i = 0; i < imageSpans.length; i++) {
			// 获得带标签属性的地址(eg:[xx].png)
			Matcher matcher = ImageUtils.getPattern(type).matcher(spannable);
			// The tag of this picture starts where its span starts; spans of other types get no
			// click here.
			int spanStart = spannable.getSpanStart(imageSpans[i]);
			// find(spanStart) resets the matcher and searches from the span's start, and the match
			// must begin exactly there, which ties the span to a tag of this type. For
			// "[image_picture]/a.png[/image_picture]" at position 0, a span starting at 0 matches
			// and source is group 1; an ImageSpan that sits at no tag of this type gets no click
			// here.
			if (matcher.find(spanStart) && matcher.start() == spanStart) {
				// 获得之前设置进去的地址（eg:xx.png）
				final String source = matcher.group(1);
				final Bitmap bitmap = ((BitmapDrawable) imageSpans[i].getDrawable()).getBitmap();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The picture is turned into PNG bytes now, so type 2 and type 4 clicks can pass
				// it to ClickPhotoActivity as an extra.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				final byte[] bitmapByte = baos.toByteArray();

				// The positions are read from the copy, which holds the same spans because it was
				// built from spannable.
				final int start = clickableString.getSpanStart(imageSpans[i]);
				final int end = clickableString.getSpanEnd(imageSpans[i]);

				clickableString.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						InputMethodManager imm = (InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editText.getWindowToken(),
								InputMethodManager.RESULT_UNCHANGED_SHOWN);
						// 获得编辑位置的下标
						int indexNum = editText.getSelectionStart();

						// Type 1 switches to the playback panel, releases any earlier player and
						// plays the audio file named like the card, with .png replaced by .amr.
						// Exceptions are printed, and playback then does not start.
						if (type == 1) {
							// 录音图片：播放对应的音频
							lookLLayout.setVisibility(View.GONE);
							recordLLayout.setVisibility(View.VISIBLE);
							saveImageBtn.setVisibility(View.GONE);
							recordLLayout.findViewById(R.id.thing_note_edit_for_record_bottom_start_imageBtn_id)
									.setVisibility(View.GONE);
							recordLLayout.findViewById(R.id.thing_note_edit_for_record_bottom_pause_imageBtn_id)
									.setVisibility(View.VISIBLE);

							if (mediaPlayer != null) {
								mediaPlayer.release();
							}
							mediaPlayer = new MediaPlayer();
							try {
								Uri.parse(android.provider.MediaStore.Images.Media.insertImage(getContentResolver(),
										bitmap, null, null));
								File recordFile = new File(source.replace(".png", ".amr"));
								FileInputStream fis = new FileInputStream(recordFile);
								mediaPlayer.setDataSource(fis.getFD());
								mediaPlayer.prepare();
								mediaPlayer.start();
								// The stream is closed only after prepare and start have run.
								fis.close();

								// 获取mediaplay的播放时间并模拟loading
								TimerTask task = new TimerTask() {
									@Override
									public void run() {
										handler.sendEmptyMessage(4);
									}
								};

								if (timer != null) {
									// Any earlier timer is cancelled, so only one timer posts
									// message 4.
									timer.cancel();
								}
								timer = new Timer();
								// Posts message 4 once a second to refresh the remaining time and
								// progress bar. stopRecord or the end of playback cancels it.
								timer.schedule(task, 0, 1000);

								mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

									@Override
									public void onCompletion(MediaPlayer mp) {
										// On completion the panel returns to the look layout,
										// progress goes back to 0, the timer stops, and the player
										// is released and cleared so the next click builds a new
										// one.
										lookLLayout.setVisibility(View.VISIBLE);
										recordLLayout.setVisibility(View.GONE);
										startImageBtn.setVisibility(View.VISIBLE);
										pauseImageBtn.setVisibility(View.GONE);
										mediaRecorderUtils = new MediaRecorderUtils(timeTextView, timeProgressBar,
												startImageBtn, pauseImageBtn);

										mediaRecorderUtils.stop();

										timeProgressBar.setProgress(0);
										timer.cancel();
										mp.release();
										mediaPlayer = null;
									}
								});

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// A photo opens full size only when the cursor lies inside the picture's
						// range: with start 10 and end 40, a cursor at 25 opens it and a cursor at
						// 40 does not.
						if (type == 2 && indexNum >= start && indexNum < end) {
							// 照片点击后将显示大图
							Intent intent = new Intent(context, ClickPhotoActivity.class);
							intent.putExtra("bitmap", bitmapByte);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
						if (type == 4) {
							// 涂鸦图片：编辑模式下跳转涂鸦编辑，查看模式下显示大图
							if (TextUtils.equals("edit", palyType)) {
								Intent intent = new Intent(context, ThingNoteEditforScrawlActivity.class);
								intent.putExtra("scrawlPath", source);
								intent.putExtra("entityId", entityId);
								intent.putExtra("fromType", fromType);
								((BaseActivity) context).startActivityForResult(intent, SCRAWL_SUCCESS);

								((BaseActivity) context).intentAmin();
							}
							if (TextUtils.equals("look", palyType)) {
								Intent intent = new Intent(context, ClickPhotoActivity.class);
								intent.putExtra("bitmap", bitmapByte);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}

						}
					}
				}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			}
		}
		// LinkMovementMethod is what passes taps to the ClickableSpans in the EditText.
		editText.setMovementMethod(LinkMovementMethod.getInstance());

		return clickableString;
	}

	public void updateNewApk(Button btn, final String url, final String apkName, final String apk_optional) {
		// The update dialog opens only on click, using the url, name and option captured now.
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GotitUtils gotitUtils = new GotitUtils();
				gotitUtils.showNoticeDialog(BaseActivity.this, url, apkName, apk_optional);
			}
		});
	}

	// 录音开始模块
	class startRecord implements View.OnClickListener {
		/**
		 * timeTextView is assigned twice; the later value, wzTextView, is the one kept and handed
		 * to the new MediaRecorderUtils along with the progress bar and buttons.
		 */
		public startRecord(EditText editText, TextView timeTextView, ProgressBar timeProgressBar,
				LinearLayout lookLLayout, LinearLayout recordLLayout, ImageButton startImageBtn,
				ImageButton pauseImageBtn, ImageButton stopImageBtn, TextView wzTextView, TextView wcTextView) {
			BaseActivity.this.editText = editText;
			BaseActivity.this.timeTextView = timeTextView;
			BaseActivity.this.timeProgressBar = timeProgressBar;
			BaseActivity.this.lookLLayout = lookLLayout;
			BaseActivity.this.recordLLayout = recordLLayout;
			BaseActivity.this.startImageBtn = startImageBtn;
			BaseActivity.this.pauseImageBtn = pauseImageBtn;
			BaseActivity.this.stopImageBtn = stopImageBtn;
			BaseActivity.this.timeTextView = wzTextView;
			BaseActivity.this.finishedTextView = wcTextView;
			BaseActivity.this.mediaRecorderUtils = new MediaRecorderUtils(BaseActivity.this.timeTextView,
					BaseActivity.this.timeProgressBar, BaseActivity.this.startImageBtn,
					BaseActivity.this.pauseImageBtn);
		}

		@Override
		public void onClick(View v) {
			startImageBtn.setVisibility(View.GONE);
			pauseImageBtn.setVisibility(View.VISIBLE);

			// In "look" mode, start resumes the existing player if there is one; otherwise
			// recording starts through init.
			if (TextUtils.equals("look", palyType)) {
				// 播放上次录制的音频
				if (mediaPlayer != null) {
					mediaPlayer.start();
				}
			} else {
				mediaRecorderUtils.init();
			}
		}
	}

	// 录音暂停模块
	class pauseRecord implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			startImageBtn.setVisibility(View.VISIBLE);
			pauseImageBtn.setVisibility(View.GONE);
			// Mirrors startRecord: it pauses the player in "look" mode and the recorder otherwise.
			if (TextUtils.equals("look", palyType)) {
				if (mediaPlayer != null) {
					mediaPlayer.pause();
				}
			} else {
				mediaRecorderUtils.pause();
			}

		}
	}

	// 结束录制时候
	class finishedRecord implements View.OnClickListener {
		private LinearLayout editLlayout;
		LinearLayout recordLlayout;

		public finishedRecord(LinearLayout thing_note_edit_for_bottom_look,
				LinearLayout thing_note_edit_for_bottom_record) {
			this.editLlayout = thing_note_edit_for_bottom_look;
			this.recordLlayout = thing_note_edit_for_bottom_record;
		}

		@Override
		public void onClick(View v) {
			// Resets the panel and puts startRecord back on the start button, since stopRecord
			// replaced that listener with one that plays the recording.
			editLlayout.setVisibility(View.VISIBLE);
			recordLlayout.setVisibility(View.GONE);
			timeTextView.setText("00:00");
			stopImageBtn.setVisibility(View.VISIBLE);
			finishedTextView.setVisibility(View.GONE);
			timeProgressBar.setProgress(0);
			startImageBtn.setOnClickListener(new startRecord(editText, timeTextView, timeProgressBar, lookLLayout,
					recordLLayout, startImageBtn, pauseImageBtn, stopImageBtn, timeTextView, finishedTextView));

		}
	}

	// 结束录制模块
	class stopRecord implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// In "look" mode the player is stopped, released and cleared, and the timer cancelled,
			// but only when a player exists.
			if (TextUtils.equals("look", palyType)) {
				lookLLayout.setVisibility(View.VISIBLE);
				recordLLayout.setVisibility(View.GONE);
				if (mediaPlayer != null) {
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
					timer.cancel();
				}
			} else {
				// In recording mode the panel switches to review: start now plays the recording,
				// pause and stop are hidden, and the finished label shows.
				timeTextView.setText(mediaRecorderUtils.getTotalTime());
				startImageBtn.setVisibility(View.VISIBLE);
				startImageBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startImageBtn.setVisibility(View.GONE);
						pauseImageBtn.setVisibility(View.VISIBLE);
						mediaRecorderUtils.paly();
					}
				});
				pauseImageBtn.setVisibility(View.GONE);
				stopImageBtn.setVisibility(View.GONE);
				timeProgressBar.setVisibility(View.VISIBLE);
				finishedTextView.setVisibility(View.VISIBLE);
				// The card is built from stopForView's file and inserted into editText only when
				// palyType equals ImageUtils.getRecordType().
				if (TextUtils.equals(palyType, ImageUtils.getRecordType())) {

					BaseActivity.createBitmapByViewAndAddEditText(getApplication(), editText,
							R.layout.thing_note_edit_for_record_bottom_item, mediaRecorderUtils.stopForView(),
							mediaRecorderUtils.getTotalTime(), mediaRecorderUtils, lookLLayout, recordLLayout,
							timeTextView, startImageBtn, pauseImageBtn, stopImageBtn, timeProgressBar, palyType);

				}
			}

		}
	}

	// 列表滚动到底部时加载更多记录
	class scrollListener implements AbsListView.OnScrollListener {

		public int layoutId;

		/**
		 * Assigns the activity's shared listView, which handler messages 1 and 2 use to remove the
		 * loading footer.
		 */
		public scrollListener(int id, ListView list) {
			layoutId = id;
			listView = list;
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			final int loadtotal = totalItemCount;
			// getLastVisiblePosition()正在显示的最后一条Item
			final int laseItemid = listView.getLastVisiblePosition();
			// Loads more only when the last row is visible, the last query returned
			// COMMON_MAXRESULT rows, and the list is not empty.
			if (laseItemid + 1 == totalItemCount && searchTotalNum == DBDataBaseManager.COMMON_MAXRESULT
					&& totalItemCount > 0) {
				// 通过加载的总数 求算正确的pageNum
				int nextpage = (totalItemCount % BaseActivity.this.totalnum == 0)
						? totalItemCount
								/ BaseActivity.this.totalnum : totalItemCount / BaseActivity.this.totalnum + 1;

				// nextpage is the number of pages already loaded, rounded up: with totalnum 10, 20
				// rows give 2 and 25 rows give 3. Another page loads only when nextpage + 1 does
				// not pass maxpage and no load is running. totalnum must be above zero here, since
				// it divides.
				if (nextpage + 1 <= BaseActivity.this.maxpage && loadfinish) {
					loadfinish = false;
					// The footer shows while the thread runs; handler messages 1 and 2 remove it.
					listView.addFooterView(loadingView);

					new Thread() {
						@Override
						public void run() {
							// 该睡眠为模拟加载数据
							try {
								Thread.sleep(3000);// 模拟加载时间
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							// The query starts at offset loadtotal, the row count at scroll time,
							// and reads totalnum rows. The finished list passes finish flag 1 and
							// the open list 0, and the result is posted as message 1 so the
							// adapter changes on the main thread.
							if (layoutId == R.id.thing_id || layoutId == R.id.thing_for_finished_thing_id) {
								int finishFlag = 0;
								if (layoutId == R.id.thing_for_finished_thing_id)
									finishFlag = 1;
								List<Thing> result = thingManager.findThingList(userid, finishFlag, loadtotal,
										BaseActivity.this.totalnum, -1, null);
								BaseActivity.this.handler.sendMessage(BaseActivity.this.handler
										.obtainMessage(1, result));
							}
							if (layoutId == R.id.note_id) {
								// Notes are looked up by the user id stored in preferences rather
								// than by the userid field, and posted as message 2.
								List<Note> result = noteManager.findNoteList(userIDSharedPreferences.getKeyType(),
										loadtotal, BaseActivity.this.totalnum,
										-1, null);
								BaseActivity.this.handler.sendMessage(BaseActivity.this.handler
										.obtainMessage(2, result));
							}

						}

					}.start();

				}
			}
		}

	}

	// 意见列表滚动到顶部时加载更多，新建线程加载数据后通过handler更新adapter
	class adviceScrollListener implements AbsListView.OnScrollListener {

		public adviceScrollListener(ListView adviceAndReplyList) {
			BaseActivity.this.listView = adviceAndReplyList;
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			final int loadtotal = totalItemCount;
			// Fires at the top of the list rather than the bottom. Unlike scrollListener, it
			// checks that totalnum is above zero and adds no footer.
			if (firstVisibleItem == 0) {
				if (totalItemCount > 0 && BaseActivity.this.totalnum > 0) {
					int nextpage = (totalItemCount % BaseActivity.this.totalnum == 0)
							? totalItemCount
									/ BaseActivity.this.totalnum : totalItemCount / BaseActivity.this.totalnum + 1;

					if (nextpage + 1 <= BaseActivity.this.maxpage && loadfinish) {
						loadfinish = false;

						new Thread() {
							@Override
							public void run() {
								// 该睡眠为模拟加载数据
								try {
									Thread.sleep(3000);// 模拟加载时间
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

								// Loads from offset loadtotal with page size totalnum and posts
								// the result as message 3.
								List<Map<String, String>> result = BaseActivity.this.adviceAndReplyManager
										.findAdviceList(userid, loadtotal, BaseActivity.this.totalnum, -1);
								BaseActivity.this.handler.sendMessage(BaseActivity.this.handler
										.obtainMessage(3, result));
							}

						}.start();

					}
				}
			}
		}
	}

	// list条目点击取消
	class itemOnCancelListener implements DialogInterface.OnCancelListener {
		@Override
		public void onCancel(DialogInterface dialog) {
			// currentItemView must first be set by a long click, otherwise this throws.
			currentItemView.setBackgroundResource(R.drawable.listview_rounded_box_xml);
		}
	}

	// 长击列表跳出弹出框
	class itemLongClickListener implements AdapterView.OnItemLongClickListener {

		public int layoutId;

		public itemLongClickListener(int id) {
			this.layoutId = id;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

			int[] location = new int[2];
			view.getLocationOnScreen(location);
			view.setBackgroundColor(BaseActivity.this.getResources().getColor(R.color.app_item_bg));
			ListView lv = (ListView) parent;
			// Only the thing_id and note_id lists store the selected item; for other ids, thing
			// and note keep their earlier values.
			if (this.layoutId == R.id.thing_id) {
				BaseActivity.this.thing = (Thing) (lv.getItemAtPosition(position));
			}
			if (this.layoutId == R.id.note_id) {
				BaseActivity.this.note = (Note) (lv.getItemAtPosition(position));
			}

			BaseActivity.this.currentItemView = view;// 获得选中的VIEW保存
			BaseActivity.this.longClickPosition = position;
			DisplayMetrics displayMetrics = new DisplayMetrics();
			Display display = getWindowManager().getDefaultDisplay();
			display.getMetrics(displayMetrics);
			// listViewItemDialog is not created in this class, so a subclass must assign it before
			// this runs. It is placed above the pressed row, the same way as in
			// commonFooterMoreClick.
			WindowManager.LayoutParams params = listViewItemDialog.getWindow().getAttributes();
			params.gravity = Gravity.BOTTOM;
			params.y = display.getHeight() - location[1];
			listViewItemDialog.getWindow().setAttributes(params);
			// 设置触摸对话框意外的地方取消对话框
			listViewItemDialog.setCanceledOnTouchOutside(true);
			listViewItemDialog.show();
			// The long click is consumed, so no item click follows it.
			return true;
		}
	}

	// 列表点击
	class itemonClickListener implements AdapterView.OnItemClickListener {

		public int layoutId;

		public itemonClickListener(int id) {
			layoutId = id;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			ListView lv = (ListView) parent;
			Intent intent = null;
			// For any id other than the two thing lists and note_id, intent stays null and the
			// putExtra below throws, so attach this listener only to those lists.
			if (layoutId == R.id.thing_id || layoutId == R.id.thing_for_finished_thing_id) {
				thing = (Thing) (lv.getItemAtPosition(position));
				intent = new Intent(BaseActivity.this, ThingForEditThingActivity.class);
				intent.putExtra("id", thing.getId());
			}
			if (layoutId == R.id.note_id) {
				note = (Note) (lv.getItemAtPosition(position));
				intent = new Intent(BaseActivity.this, NoteForEditNoteActivity.class);
				intent.putExtra("id", note.getId());
			}

			// The edit screens are opened in "look" mode with the item's id.
			intent.putExtra("type", "look");
			startActivity(intent);
			BaseActivity.this.intentAmin();

		}

	}

	// 跳转到MORE页面
	class backMoreClickListener implements View.OnClickListener {
		/**
		 * Shadows the activity's position field; MoreActivity receives the value given to the
		 * constructor.
		 */
		public String position;

		public backMoreClickListener(String pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(BaseActivity.this, MoreActivity.class);
			intent.putExtra("position", position);
			BaseActivity.this.startActivity(intent);

			BaseActivity.this.intentAmin();

		}

	}

}
