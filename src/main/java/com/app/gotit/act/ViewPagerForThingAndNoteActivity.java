/*
 * Shows a two-page swipe screen for the current user, with page 0 listing things and page 1
 * listing notes, plus a header search box, footer menus and long-press row actions. Every resume
 * or page switch goes through the handler, which calls relevant to load the first page from the
 * database, build a new adapter and rebuild the row dialogs for that page. When a list reaches its
 * end, scrollListener fetches more rows on a worker thread and passes them back to the handler,
 * which appends them on the main thread. Sort, filter and keyword choices refill the lists in
 * place and record their query through searchBy, so later pages repeat that query. The long-press
 * listener stores the chosen item and its position, and the row-dialog callbacks then act on them.
 */
package com.app.gotit.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.gotit.R;
import com.app.gotit.adapter.NoteAdapter;
import com.app.gotit.adapter.ThingAdapter;
import com.app.gotit.adapter.ViewPagerAdapter;
import com.app.gotit.manager.bean.DBDataBaseManager;
import com.app.gotit.manager.interfaces.CommonFooterRightImageBtn01DialogOnclickInterface;
import com.app.gotit.manager.interfaces.ListViewItemDialogOnclickInterface;
import com.app.gotit.manager.interfaces.ListViewItemSelectDialogOnclickInterface;
import com.app.gotit.manager.ui.dialog.CommonFooterRightImageBtn01Dialog;
import com.app.gotit.manager.ui.dialog.ListViewItemDialog;
import com.app.gotit.manager.ui.dialog.ListViewItemSelectDialog;
import com.app.gotit.manager.ui.sharedPreferences.autoCompleteTextView.AutoCompleteTextViewSharedPreferences;
import com.app.gotit.manager.ui.sharedPreferences.badge.Badge01SharedPreferences;
import com.app.gotit.manager.ui.sharedPreferences.badge.Badge02SharedPreferences;
import com.app.gotit.manager.ui.sharedPreferences.footFinger.FootFingerSharedPreferences;
import com.app.gotit.manager.ui.sharedPreferences.moreForSetting.MoreForSettingForEmptyThingSharedPreferencesManager;
import com.app.gotit.manager.ui.sharedPreferences.user.userid.UserIDSharedPreferences;
import com.app.gotit.manager.ui.sharedPreferences.versionCode.VersionCodeSharedPreferences;
import com.app.gotit.pojo.Note;
import com.app.gotit.pojo.Thing;
import com.app.gotit.utils.DateUtils;
import com.app.gotit.utils.DialogUtil;
import com.app.gotit.utils.GotitUtils;
import com.app.gotit.utils.ImageUtils;
import com.app.gotit.utils.RandomUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class ViewPagerForThingAndNoteActivity extends BaseActivity implements
		ListViewItemSelectDialogOnclickInterface,
		CommonFooterRightImageBtn01DialogOnclickInterface,
		ListViewItemDialogOnclickInterface {
	private LayoutInflater inflater;
	/**
	 * Roots of page 0 (things) and page 1 (notes); the two list views are looked up inside them.
	 */
	private View oneView, twoView;
	private ViewPager mViewPager;
	private LinearLayout thingBottomLlayout;
	private LinearLayout noteBottomLlayout;
	private ListView thingListView;
	private ListView noteListView;
	
	private AutoCompleteTextView baiduSearchTextView;
	private TextView baiduLogoSearchTextView;
	private ImageButton commonHeadImageBtnSelect;
	private LinearLayout rightLlayout;
	private LinearLayout leftLlayout;

	/**
	 * The handler removes the footer from this list. It is the list view given to the
	 * scrollListener constructor most recently, and relevant creates one on every load, so it
	 * follows the page loaded last.
	 */
	private ListView listView;
	private View loadingView;
	// 当前滚动或触摸或长按的itemview
	private View currentItemView;

	/**
	 * Rebuilt on every relevant call around the new list; the handler and refill paths notify
	 * whichever instance is current.
	 */
	private ThingAdapter thingAdapter;
	private NoteAdapter noteAdapter;

	// 判断数据是否加载完成
	private boolean loadfinish = true;
	// 一共有多少页
	private int maxpage = 0;
	// 每页的条数
	private int totalnum = 0;
	// 查询的条数
	private int searchTotalNum = 0;
	// 当前列表的查询方式（-1默认，1创建时间，2类型，3关键字）和关键字，加载更多时沿用
	private int searchType = -1;
	/**
	 * Only the keyword search sets this to something other than null; the default, time and type
	 * queries leave it null.
	 */
	private String searchKey = null;

	// 存放每页条数的容器
	private List<Thing> thingList = new ArrayList<Thing>();
	// 存放每页条数的容器
	private List<Note> noteList = new ArrayList<Note>();
	// 当前打开的事物或便签详情
	private Thing thing;
	/**
	 * Set by the item click and long-press listeners. topOnclick, finishOnclick, copyOnclick and
	 * reminderOnclick read thing without checking the page id.
	 */
	private Note note;
	
	// 1代表事物，2代表便签
	private String select_page_id = "1";
	// 存放viewPage下两个view的容器
	private ArrayList<View> views;

	/**
	 * Static, so the time of the last back press is shared by every instance of this activity in
	 * the process; exitApp compares it against a 2000 ms window.
	 */
	public static long EXITTIME = 0;
	
	private FootFingerSharedPreferences footFingerSharedPreferences;
	private AutoCompleteTextViewSharedPreferences autoCompleteTextViewSharedPreferences;
	public Badge01SharedPreferences badge01SharedPreferences;
	public Badge02SharedPreferences badge02SharedPreferences;
	public VersionCodeSharedPreferences versionCodeSharedPreferences;
	
	private MoreForSettingForEmptyThingSharedPreferencesManager emptyThingSharedPreferencesManager;
	
	private TextView thingTextView;
	private TextView thingNoteTextView;
	private TextView noteThingTextView;
	private TextView noteTextView;
	
	//listView长按下标位置
	private int longClickPosition;
	
	/**
	 * A new dialog replaces this one on every onResume.
	 */
	private CommonFooterRightImageBtn01Dialog footerRightImageBtn01Dialog;
	/**
	 * Points at the update badge of whichever footer side is active; onCreate and
	 * commonFooterFingerClick re-point it when the hand mode is read or changed.
	 */
	private TextView footRedTipsTv;
	
	//新版本检测，替换新版本的，红点提示
	private LinearLayout moreDialoglLayout;
	
	/**
	 * relevant rebuilds both dialogs with the page's list id, so their callbacks get the id of the
	 * page loaded last.
	 */
	private ListViewItemSelectDialog listViewItemSelectDialog;
	private ListViewItemDialog listViewItemDialog;
	
	//Listview Item点击弹出框的选择
	private ImageButton selectContentBackImageBtn;
	private EditText selectContentEditText;
	private TextView selectContentTextView;
	
	/**
	 * Created on the main thread while the activity is constructed, so messages posted from loader
	 * threads are handled there and may touch views. what 1 and 2 append a loaded page, 10 reloads
	 * the current page, and 11 and 12 switch to things or notes.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1:

				// Appends to the list the adapter was built on, then clears the loadfinish guard
				// set in scrollListener.onScroll so the next page can be requested.
				thingList.addAll((List<Thing>) msg.obj);

				thingAdapter.notifyDataSetChanged();

				if (listView.getFooterViewsCount() > 0)
					listView.removeFooterView(loadingView);

				loadfinish = true;


				break;

			case 2:

				noteList.addAll((List<Note>) msg.obj);

				noteAdapter.notifyDataSetChanged();

				if (listView.getFooterViewsCount() > 0)
					listView.removeFooterView(loadingView);

				loadfinish = true;

				break;

			case 10://初始化界面和数据
				
				// select_page_id selects notes only when it is "2"; any other value loads things.
				if(select_page_id.equals("1"))//1代表事物，2代表便签
				relevant(R.id.thing_id);
				else
				relevant(R.id.note_id);//关联所要查询的相关便签数据	
				
				break;
				
			case 11://点击了事物,下滑事件对应
				// Sent by onPageSelected. The bottom bar and select_page_id change before the
				// reload, so relevant and any later intents see the new page.
				thingBottomLlayout.setVisibility(View.VISIBLE);
				noteBottomLlayout.setVisibility(View.GONE);
				//1代表事物，2代表便签
				select_page_id = "1";
				//关联所要查询的相关事物数据
				relevant(R.id.thing_id);
				break;
				
			case 12://点击了便签
				thingBottomLlayout.setVisibility(View.GONE);
				noteBottomLlayout.setVisibility(View.VISIBLE);
				//1代表事物，2代表便签
				select_page_id = "2";
				relevant(R.id.note_id);
				break;
				
			}

			super.handleMessage(msg);

		}
	};

	/**
	 * Reads the starting page from the "position" extra ("1" things, "2" notes), builds both
	 * pages, then wires the pager, header search, tabs and footer. No list data is loaded here;
	 * onResume posts that load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window pans instead of resizing when the keyboard opens for the search box.
		getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		setContentView(R.layout.view_pager);

		if (getIntent() != null) {
			// A missing or empty extra keeps the default "1". The value is parsed below for the
			// pager index and is passed on as "position" to every screen started from here.
			String position = getIntent().getStringExtra("position");
			if (!TextUtils.isEmpty(position)) {
				select_page_id = position;
			}
		}

		views = new ArrayList<View>();

		inflater = getLayoutInflater();

		// Must run before the lookups on oneView and twoView below, because it inflates them and
		// fills views for the pager adapter.
		initView();
		
		userIDSharedPreferences = new UserIDSharedPreferences(this);
		footFingerSharedPreferences = new FootFingerSharedPreferences(this);
		autoCompleteTextViewSharedPreferences = new AutoCompleteTextViewSharedPreferences(this);
		badge01SharedPreferences = new Badge01SharedPreferences(this);
		badge02SharedPreferences = new Badge02SharedPreferences(this);
		versionCodeSharedPreferences = new VersionCodeSharedPreferences(this);
		emptyThingSharedPreferencesManager = new MoreForSettingForEmptyThingSharedPreferencesManager(this);

		// bottom
		thingBottomLlayout = (LinearLayout) findViewById(R.id.view_page_llayout_thing_id);
		noteBottomLlayout = (LinearLayout) findViewById(R.id.view_page_llayout_note_id);
		thingListView = (ListView) oneView.findViewById(R.id.thing_listview_id);
		noteListView = (ListView) twoView.findViewById(R.id.note_listview_id);
		mViewPager = (ViewPager) findViewById(R.id.view_pager_pagerTitleStrip_id);
		// With a limit of 2, both pages stay in memory while swiping.
		mViewPager.setOffscreenPageLimit(2);
		// Page 0 posts message 11 and any other page posts 12; the handler then reloads the chosen
		// page.
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			public void onPageSelected(int position) {
				if (position == 0) {//点击了事物
					handler.sendMessage(handler.obtainMessage(11));
				} else {// 点击了便签
					handler.sendMessage(handler.obtainMessage(12));
				}
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageScrollStateChanged(int state) {
			}
		});
		mViewPager.setAdapter(new ViewPagerAdapter(views));

		// Subtracting one maps "1" to page 0 and "2" to page 1.
		mViewPager.setCurrentItem(Integer.parseInt(select_page_id) - 1);

		baiduSearchTextView = (AutoCompleteTextView) findViewById(R.id.common_head_baidu_box_id);
		baiduLogoSearchTextView = (TextView) findViewById(R.id.common_head_baidu_logo_id);
		commonHeadImageBtnSelect = (ImageButton) findViewById(R.id.common_head_imagebtn_select_id);
		rightLlayout = (LinearLayout) findViewById(R.id.common_footer_right);
		leftLlayout = (LinearLayout) findViewById(R.id.common_footer_left);
		thingTextView = (TextView) findViewById(R.id.thing_thing_textView_id);
		thingNoteTextView = (TextView) findViewById(R.id.thing_note_textView_id);
		noteThingTextView = (TextView) findViewById(R.id.note_thing_textView_id);
		noteTextView = (TextView) findViewById(R.id.note_note_textView_id);

		baiduSearchTextView
				.setOnClickListener(new baiduInitHistorySearchClickListener());
		baiduLogoSearchTextView
				.setOnClickListener(new baiduLogoSearchClickListener());
		commonHeadImageBtnSelect.setOnClickListener(new headClickListener());
		
		// Tapping the things tab while on the things page reloads the default first page and
		// resets the paging query through searchBy.
		thingTextView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				thingBottomLlayout.setVisibility(View.VISIBLE);
				noteBottomLlayout.setVisibility(View.GONE);
				List<Thing> result = thingManager.findThingList(userid, 0, 0, DBDataBaseManager.COMMON_MAXRESULT, -1,null);
				searchBy(-1, null, result.size());
				thingList.clear();
				thingList.addAll(result);
				thingAdapter.notifyDataSetChanged();
			}
		});
		// The cross tabs only move the pager; the page change listener does the reload.
		thingNoteTextView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				mViewPager.setCurrentItem(1);
			}
		});
		
		noteThingTextView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				mViewPager.setCurrentItem(0);
			}
		});
		
		noteTextView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				thingBottomLlayout.setVisibility(View.GONE);
				noteBottomLlayout.setVisibility(View.VISIBLE);
				List<Note> result =  noteManager.findNoteList(userid, 0, DBDataBaseManager.COMMON_MAXRESULT, -1, null);
				searchBy(-1, null, result.size());
				noteList.clear();
				noteList.addAll(result);
				noteAdapter.notifyDataSetChanged();
			}
		});
		// The badge view depends on which footer side is in use; any value other than "left" picks
		// the right side.
		String fingerType = footFingerSharedPreferences.getFingerType();
		if (TextUtils.equals("left", fingerType)) {
			footRedTipsTv = (TextView)findViewById(R.id.common_footer_left_more_img_btn_new_update_tv_id);
		} else {
			footRedTipsTv = (TextView)findViewById(R.id.common_footer_right_more_img_btn_new_update_tv_id);
		}
		// 检查版本更新
		if (GotitUtils.getNetworkType(this) != 0) {//有网络时才进行，更新检查
	    	new GotitUtils().checkUpdate(this,null,null,null,footRedTipsTv);
		}
	}

	/**
	 * Posts message 10 from a short-lived thread, so the reload runs on the main thread after
	 * onResume returns, and every return to this screen reloads the current page. The footer
	 * dialog is rebuilt and the hand mode is applied again each time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		new Thread(new Runnable() {

			@Override
			public void run() {
				handler.sendMessage(handler.obtainMessage(10));
			}
		}).start();
		
		footerRightImageBtn01Dialog = new CommonFooterRightImageBtn01Dialog(this, R.style.commonFooterRightImageBtn01Dialog_style);
		footerRightImageBtn01Dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		intiCommonFooterFinger();
		
	}

	/**
	 * Loads the first page of the given list (thing_id or note_id) with the default query,
	 * rebuilds its adapter and listeners, and recreates both row dialogs for that id. maxpage
	 * becomes the page count rounded up: 25 rows with a page size of 10 give 25 % 10 = 5, so 25 /
	 * 10 + 1 = 3; 20 rows give 2; 0 rows stay 0. totalnum becomes the size of this first page, and
	 * the scroll listener uses it as the page size from then on.
	 */
	public void relevant(int id) {
		if (id == R.id.thing_id) {
			// Assigns a new list object. From now on the handler and refill paths work on this
			// list, and the adapter below is built on it.
			thingList = thingManager.findThingList(userid,0, 0, DBDataBaseManager.COMMON_MAXRESULT, -1, null);

			maxpage = thingManager.getThingCountByUserId(userid);

			if (maxpage != 0) {
				maxpage = maxpage % DBDataBaseManager.COMMON_MAXRESULT == 0 ? maxpage / DBDataBaseManager.COMMON_MAXRESULT : maxpage / DBDataBaseManager.COMMON_MAXRESULT + 1;
			}
			totalnum = thingList.size();
			searchBy(-1, null, totalnum);
			// Also makes this list view the one the handler removes the footer from.
			thingListView.setOnScrollListener(new scrollListener(R.id.thing_id, thingListView));
			thingAdapter = new ThingAdapter(ViewPagerForThingAndNoteActivity.this, thingList, R.layout.thing_listview_item);
			thingListView.setAdapter(thingAdapter);
			//长按listview item
			thingListView.setOnItemLongClickListener(new itemLongClickListener(id));
			//点击listview item
			thingListView.setOnItemClickListener(new itemonClickListener(id));
		}
		
		if (id == R.id.note_id) {
			noteList = noteManager.findNoteList(userid, 0, DBDataBaseManager.COMMON_MAXRESULT, -1, null);
			maxpage = noteManager.getNoteCountByUserId(userid);

			if (maxpage != 0) {
				maxpage = maxpage % DBDataBaseManager.COMMON_MAXRESULT == 0 ? maxpage / DBDataBaseManager.COMMON_MAXRESULT : maxpage / DBDataBaseManager.COMMON_MAXRESULT + 1;
			}
			totalnum = noteList.size();
			searchBy(-1, null, totalnum);
			noteListView.setOnScrollListener(new scrollListener(R.id.note_id,noteListView));
			noteAdapter = new NoteAdapter(ViewPagerForThingAndNoteActivity.this, noteList, R.layout.note_listview_item);
			noteListView.setAdapter(noteAdapter);
			//长按listview item
			noteListView.setOnItemLongClickListener(new itemLongClickListener(id));
			//点击listview item
			noteListView.setOnItemClickListener(new itemonClickListener(id));
		}
		
		// Built after the list so the dialog callbacks get this page's id. Cancelling either
		// dialog resets the background of currentItemView.
		listViewItemDialog = new ListViewItemDialog(ViewPagerForThingAndNoteActivity.this,R.style.ListViewItemDialog_style,id);
		listViewItemDialog.setCanceledOnTouchOutside(true);
    	listViewItemDialog.setOnCancelListener(new itemOnCancelListener());
    	
    	listViewItemSelectDialog = new ListViewItemSelectDialog(ViewPagerForThingAndNoteActivity.this,R.style.listViewItemSelectDialog_style,id);
    	listViewItemSelectDialog.setOnCancelListener(new itemOnCancelListener());

	}

	/**
	 * Inflates both page roots and passes them to addViews. The order matters, because index 0
	 * means things and index 1 means notes throughout.
	 */
	public void initView() {
		oneView = inflater.inflate(R.layout.thing, null);
		twoView = inflater.inflate(R.layout.note, null);

		addViews();
	}

	public void addViews() {
		views.add(oneView);
		views.add(twoView);
	}

	/**
	 * Back and Enter keys are consumed here and never reach the views. A back key down without
	 * repeat goes to exitApp, and any Enter event that is not an up event calls the keyboard
	 * helper and runs the header search with the box's current text. All other keys take the
	 * default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean hasDispatched = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				exitApp(getApplication());
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
				&& event.getAction() != KeyEvent.ACTION_UP) {
			// 在这里处理事件 如果return true表示已经处理完后不需要再传递下去
			GotitUtils.showOrHideSoftInput(getApplication(),baiduSearchTextView);
			commonHeadHaiduSearch(baiduSearchTextView);
		} else {
			hasDispatched = super.dispatchKeyEvent(event);
		}

		return hasDispatched;
	}

	/**
	 * 退出程序
	 */
	public void exitApp(Context context) {
		// Two back presses within 2000 ms leave the app. The first shows a toast and stamps
		// EXITTIME; a second press inside the window opens the home screen and ends the process
		// with System.exit(0). Because EXITTIME starts at 0, the first press of a process always
		// takes the toast branch.
		if ((System.currentTimeMillis() - EXITTIME) > 2000) {
			DialogUtil.toast(context, getString(R.string.exit_app));
			EXITTIME = System.currentTimeMillis();
		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			System.exit(0);
		}
	}

	// 头部搜索框搜索
	public void commonHeadHaiduSearch(AutoCompleteTextView baiduSearchTextView) {
		// An empty box only shows a prompt. Otherwise the keyword is saved with a timestamp
		// through baiduRecordManager and in the box history, the keyboard helper is called on the
		// box, and the search opens.
		String keyWord = baiduSearchTextView.getText().toString();
		if (TextUtils.isEmpty(keyWord)) {
			DialogUtil
					.toast(getApplication(), getApplication()
							.getString(R.string.baidu_search));
		} else {
			// 保存已搜索的关键字
			baiduRecordManager.saveBaiduRecord(userid,keyWord,DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
			GotitUtils.showOrHideSoftInput(getApplication(),baiduSearchTextView);
			// 保存搜索历史
			autoCompleteTextViewSharedPreferences
					.saveHistory(baiduSearchTextView);
			// 搜索
			baiduSearch(keyWord);
		}
	}

	// 百度搜索
	public void baiduSearch(String keyWord) {
		// Reports the search through uploadMsgByType with the type "baidu_record" before leaving
		// the screen.
		uploadMsgByType(userid, "baidu_record");

		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		// Uri.encode percent-encodes the keyword so spaces and non-ASCII text survive as the wd
		// value; for example "a b" becomes "a%20b".
		Uri content_url = Uri.parse("http://www.baidu.com/s?wd=" + Uri.encode(keyWord));
		intent.setData(content_url);
		startActivity(intent);
		intentAmin();
	}


	// 切换按钮
	public void fingerClick(View view) {
		// Toggles the hand mode: a stored "left" switches to right, "right" switches to left, and
		// any other value does nothing.
		String result = footFingerSharedPreferences.getFingerType();
		if (TextUtils.equals("left", result)) {
			commonFooterFingerClick(0);
		} else if (TextUtils.equals("right", result)) {
			commonFooterFingerClick(1);
		}
	}

	@Override
	public void intentAmin() {
		// 低于2层或等于1.5的动画无效
		if (GotitUtils.getVersion() > 5) {
			overridePendingTransition(R.anim.intent_in_anim,
					R.anim.intent_out_anim);
		}
	}

	// 切换按钮对应事件
	public void commonFooterFingerClick(int fingerType) {
		// fingerType 0 means the current mode is left and switches to right; 1 does the reverse.
		// The badge reference moves to the newly visible side before leftRigthShowBadgeView runs,
		// so the update tip shows there again while badge01 is still false.
		if (fingerType == 0) {// 切换为右手模式
			leftLlayout.setVisibility(View.GONE);
			rightLlayout.setVisibility(View.VISIBLE);
			footFingerSharedPreferences.saveFingerType("right");
			footRedTipsTv = (TextView)findViewById(R.id.common_footer_right_more_img_btn_new_update_tv_id);
		} else if (fingerType == 1) {// 切换为左手模式
			rightLlayout.setVisibility(View.GONE);
			leftLlayout.setVisibility(View.VISIBLE);
			footFingerSharedPreferences.saveFingerType("left");
			footRedTipsTv = (TextView)findViewById(R.id.common_footer_left_more_img_btn_new_update_tv_id);
		}
		leftRigthShowBadgeView(footRedTipsTv, 1);
	}
	
	//Listview item Dialog 创建时间升序降序
	@Override
	public void createTimeOnclick(int id) {
		listViewItemSelectDialog.dismiss();
		// Query type 1 is recorded through searchBy so scrolling fetches further pages in the same
		// order. The list is cleared and refilled as the same object relevant gave to the current
		// adapter.
		if(id==R.id.thing_id){
			List<Thing> result = thingManager.findThingList(userid, 0, 0, DBDataBaseManager.COMMON_MAXRESULT, 1,null);
			searchBy(1, null, result.size());
			thingList.clear();
			thingList.addAll(result);
			thingAdapter.notifyDataSetChanged();
		}
		if(id==R.id.note_id){
			List<Note> result =  noteManager.findNoteList(userid, 0, DBDataBaseManager.COMMON_MAXRESULT, 1, null);
			searchBy(1, null, result.size());
			noteList.clear();
			noteList.addAll(result);
			noteAdapter.notifyDataSetChanged();
		}
	}

	//Listview item Dialog 完成未完成
	@Override
	public void finishedOnclick(int id) {
	}

	//Listview item Dialog 事物便签状态
	@Override
	public void typeOnclick(int id) {
		listViewItemSelectDialog.dismiss();
		if(id==R.id.thing_id){
			// Same flow as createTimeOnclick, using query type 2.
			List<Thing> result = thingManager.findThingList(userid, 0, 0, DBDataBaseManager.COMMON_MAXRESULT, 2,null);
			searchBy(2, null, result.size());
			thingList.clear();
			thingList.addAll(result);
			thingAdapter.notifyDataSetChanged();
		}
		if(id==R.id.note_id){
			List<Note> result =  noteManager.findNoteList(userid, 0, DBDataBaseManager.COMMON_MAXRESULT, 2, null);
			searchBy(2, null, result.size());
			noteList.clear();
			noteList.addAll(result);
			noteAdapter.notifyDataSetChanged();
		}
	}

	//Listview item Dialog 关键字模糊查询
	@Override
	public void contentOnclick(int id) {
		listViewItemSelectDialog.dismiss();
		// Opens a full-screen focusable popup with its own search field. The query itself runs in
		// contentSearchClickListener, which gets the page id passed here.
		View contentView = getLayoutInflater().inflate(R.layout.thing_note_listview_item_select_content_popup_window, null);
		contentPopupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, false);
		contentPopupWindow.setFocusable(true);
		contentPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// keyboard
		contentPopupWindow.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Shows popup menu
		contentPopupWindow.showAtLocation(
				(View) findViewById(R.id.view_pager_pagerTitleStrip_id),
				Gravity.FILL,
				0, 0);

		selectContentBackImageBtn = (ImageButton) contentView
				.findViewById(R.id.thing_note_listview_item_select_content_imageBtn_back_id);
		selectContentEditText = (EditText) contentView
				.findViewById(R.id.thing_note_listview_item_select_content_editText_box_id);
		selectContentTextView = (TextView) contentView
				.findViewById(R.id.thing_note_listview_item_select_content_imageBtn_box_search_id);

		selectContentEditText
				.setHint(getString(R.string.listview_item_select_content_editText_default_text));

		GotitUtils
				.showOrHideSoftInput(
						getApplication(),
						selectContentEditText);

		// 弹出面板后再添加事件
		if (contentPopupWindow != null && contentPopupWindow.isShowing()) {
			selectContentBackImageBtn
					.setOnClickListener(new contentBackClickListener());
			selectContentTextView
					.setOnClickListener(new contentSearchClickListener(id));
		}
	}
	
	// 初始化Button
	public void intiCommonFooterFinger() {
		// 设置左右手模式
		String result = footFingerSharedPreferences.getFingerType();
		// Applies the stored hand mode to the footer. If neither "left" nor "right" is stored, the
		// visibility set in the layout stays.
		if (TextUtils.equals("left", result)) {
			leftLlayout.setVisibility(View.VISIBLE);
			rightLlayout.setVisibility(View.GONE);
		} else if (TextUtils.equals("right", result)) {
			leftLlayout.setVisibility(View.GONE);
			rightLlayout.setVisibility(View.VISIBLE);
		}
	}
	
	// 点击更多事件
	@Override
	public void commonFooterMoreClick(View view) {
		// The first time the menu opens, the footer badge is hidden and badge01 is recorded, so
		// leftRigthShowBadgeView will not show it again.
		if(!badge01SharedPreferences.getKeyType()){
			footRedTipsTv.setVisibility(View.GONE);
			badge01SharedPreferences.setKeyType(true);
		}
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		DisplayMetrics dm = new DisplayMetrics();// 创建了一張顯示用的DisplayMetrics对象
		Display display = getWindowManager().getDefaultDisplay();// 获取默认显示设备 默认显示区的高度
		display.getMetrics(dm);
		android.view.WindowManager.LayoutParams params = footerRightImageBtn01Dialog.getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		// With BOTTOM gravity, y is the distance from the screen bottom, so display height minus
		// the button's top puts the dialog's bottom edge at the button's top: a button at 1700 on
		// a 1920-pixel display gives y = 220. In left mode x is the button's x minus 180;
		// otherwise it is minus the button's x.
		params.y = display.getHeight() - location[1];
		String fingerType = footFingerSharedPreferences.getFingerType();
		if (TextUtils.equals("left", fingerType)) {
			params.x = location[0] - 180;
		} else {
			params.x = -(location[0]);
		}
		footerRightImageBtn01Dialog.getWindow().setAttributes(params);
		footerRightImageBtn01Dialog.setCanceledOnTouchOutside(true);
		footerRightImageBtn01Dialog.show();
		// While badge02 is false, the check-update row shows its tip. This assignment is the view
		// that checkUpdateOnclick later hides, so the menu must first have been opened through
		// this method.
		if(!badge02SharedPreferences.getKeyType()){
			moreDialoglLayout = (LinearLayout) footerRightImageBtn01Dialog.findViewById(R.id.check_update_red_tips_llayout_id);
			moreDialoglLayout.setVisibility(View.VISIBLE);
		}
	}
	// 左右手,滑动到新版本，显示红点提示
	public void leftRigthShowBadgeView(View view, int hintBadgeViewType) {
		// Only type 1 is handled, and it acts on footRedTipsTv rather than on the view argument.
		if (hintBadgeViewType == 1) {
			if (!badge01SharedPreferences.getKeyType()) {
				footRedTipsTv.setVisibility(View.VISIBLE);
			}
		}
	}

	public void moreClick(View view) {
		commonFooterMoreClick(view);
	}
	
	@Override
	public void shareOnclick() {
		commonFootshareMessage();
	}

	@Override
	public void twoCodeOnclick() {
		// Each menu entry closes the dialog and opens its screen with the current page id as
		// "position".
		footerRightImageBtn01Dialog.dismiss();
		Intent intent = new Intent(new Intent(this, MoreForTwoCodeActivity.class));
		intent.putExtra("position", select_page_id);
		startActivity(intent);
		intentAmin();
	}

	@Override
	public void systemSettingOnclick() {
		footerRightImageBtn01Dialog.dismiss();
		Intent intent = new Intent(new Intent(this,MoreForSystemSettingActivity.class));
		intent.putExtra("position", select_page_id);
		startActivity(intent);
		intentAmin();
	}

	@Override
	public void dateBackupOnclick() {
		footerRightImageBtn01Dialog.dismiss();
		Intent intent = new Intent(new Intent(this,MoreForDataBackupActivity.class));
		intent.putExtra("position", select_page_id);
		startActivity(intent);
		intentAmin();
	}

	@Override
	public void systemNoticeOnclick() {
		footerRightImageBtn01Dialog.dismiss();
		Intent intent = new Intent(new Intent(this,MoreForSystemNoticeActivity.class));
		intent.putExtra("position", select_page_id);
		startActivity(intent);
		intentAmin();
	}

	@Override
	public void adviceOnclick() {
		footerRightImageBtn01Dialog.dismiss();
		Intent intent = new Intent(new Intent(this,MoreForAdviceActivity.class));
		intent.putExtra("position", select_page_id);
		startActivity(intent);
		intentAmin();
	}
	
	@Override
	public void checkUpdateOnclick() {
		// Opening the update screen records badge02 and hides the tip that commonFooterMoreClick
		// showed.
		if(!badge02SharedPreferences.getKeyType()){
			badge02SharedPreferences.setKeyType(true);
			moreDialoglLayout.setVisibility(View.GONE);
		}
		footerRightImageBtn01Dialog.dismiss();
		Intent intent = new Intent(new Intent(this,MoreForCheckUpdateActivity.class));
		intent.putExtra("position", select_page_id);
		startActivity(intent);
		intentAmin();
	}
	
	@Override
	public void aboutUsOnclick() {
		footerRightImageBtn01Dialog.dismiss();
		Intent intent = new Intent(new Intent(this,MoreForAboutActivity.class));
		intent.putExtra("position", select_page_id);
		startActivity(intent);
		intentAmin();
	}


	// 新增按钮对应事件
	public void allAdd(View view) {
		Intent intent = null;
		// Opens the editor for the current page in "edit" mode without an "id" extra; editOnclick
		// passes the item id instead.
		if (select_page_id.equals("1")) {//1代表事物，2代表便签
			intent = new Intent(this, ThingForEditThingActivity.class);
			intent.putExtra("position", select_page_id);
		} else {
			intent = new Intent(this, NoteForEditNoteActivity.class);
			intent.putExtra("position", select_page_id);
		}
		intent.putExtra("type", "edit");
		startActivity(intent);
		intentAmin();
	}
	
	//分享事件
	@Override
	public void commonFootshareMessage() {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
		intent.putExtra(Intent.EXTRA_TEXT,
				getString(R.string.app_share_default_message));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, getTitle()));
	}

	// 查看所有已完成的记录
	public void finishThing(View view) {
		Intent intent = new Intent(this,ViewPagerForFinishThingAndLookDataActivity.class);
		// Opens the finished-items screen with "position" set to "3", a value outside the "1"/"2"
		// used on this screen.
		intent.putExtra("position", "3");
		startActivity(intent);
		intentAmin();
	}
	
	@Override
	public void topOnclick(int id) {
		// Marks the stored thing as top, then reloads the default first page so it appears in its
		// new place, which also resets the paging query.
		listViewItemDialog.dismiss();
		thingManager.updateThingTopFlag(userid, thing.getId(), 1);
		thingList.clear();
		thingList.addAll(thingManager.findThingList(userid, 0, 0, DBDataBaseManager.COMMON_MAXRESULT, -1, null));
		searchBy(-1, null, thingList.size());
		thingAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void finishOnclick(int id) {
		// Marks the stored thing finished, then applies the empty-thing setting. "delate_all"
		// empties all things at once and "all_keep" does nothing. "15_day", "1_month", "2_month"
		// or "4_month" schedule emptying through GotitUtils.setEmptyThingTime. The row is removed
		// from the local list at longClickPosition without a reload.
		listViewItemDialog.dismiss();
		thingManager.updateThingFinishedFlagById(userid, thing.getId(), 1);
		//判断事物清空设置
		String timeString = emptyThingSharedPreferencesManager.getEmptyThingTime();
		if (!TextUtils.isEmpty(timeString)) {
			// 清空全部
			if (TextUtils.equals(timeString,
					"delate_all")) {
				thingManager.emptyAllThing(userid);
			} else {
				// 清空规定日期啊
				long systemNowTime = SystemClock.elapsedRealtime();
				long systemTime = System.currentTimeMillis();
				Calendar calendar = Calendar.getInstance();
				calendar.clear();
				calendar.setTimeInMillis(System.currentTimeMillis());
				// Setting each field to its own value leaves the calendar at the current moment;
				// the chosen offset is added below.
				calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
				calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
				calendar.set(Calendar.DAY_OF_MONTH,
						calendar.get(Calendar.DAY_OF_MONTH));
				calendar.set(Calendar.HOUR_OF_DAY,
						calendar.get(Calendar.HOUR_OF_DAY));
				calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
				calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
				calendar.set(Calendar.MILLISECOND, calendar.get(calendar.MILLISECOND));

				long time = 0;
				if (TextUtils.equals(timeString,
						"all_keep")) {
				} else {
					if (TextUtils.equals(timeString,
							"15_day")) {
						// Calendar is lenient here, so adding days past the month end rolls over:
						// 20 January plus 15 days becomes 4 February.
						calendar.set(Calendar.DAY_OF_MONTH,
								calendar.get(Calendar.DAY_OF_MONTH)+15);
					} else if (TextUtils.equals(timeString,
							"1_month")) {
						calendar.set(Calendar.MONTH,
								calendar.get(Calendar.MONTH)+1);
					} else if (TextUtils.equals(timeString,
							"2_month")) {
						calendar.set(Calendar.MONTH,
								calendar.get(Calendar.MONTH)+2);
					} else if (TextUtils.equals(timeString,
							"4_month")) {
						calendar.set(Calendar.MONTH,
								calendar.get(Calendar.MONTH)+4);
					}
					long selectTime = calendar.getTimeInMillis();
					// The offset is the wall-clock distance to the chosen date; 15 days, for
					// example, is 1,296,000,000 ms. Adding it to elapsedRealtime gives the same
					// moment on the boot clock. For any other value the calendar is unchanged, so
					// the offset is only the few milliseconds between the two clock reads.
					time = selectTime - systemTime;
					long targetTime = systemNowTime + time;
					GotitUtils.setEmptyThingTime(getApplication(),targetTime);
				}
			}
		}
		thingList.remove(longClickPosition);
		thingAdapter.notifyDataSetChanged();
	}
	@Override
	public void noFinishedOnclick(int id) {
	}
	
	@Override
	public void copyOnclick(int id) {
		listViewItemDialog.dismiss();
		
		// Copies the stored thing into a new note with a new random id. For each media tag found
		// in the content, ImageUtils.copyPhoto is called with the new note id and a type from 1 to
		// 4 matching the tag. Its returned text replaces the content before the next tag is
		// checked.
		Map<String, String> params = new HashMap<String, String>();
		String note_id = RandomUtils.randomEntityId(4);
		params.put("id", note_id);
		params.put("userId", thing.getUserId());
		params.put("title", thing.getTitle());
		String content = thing.getContent();
		if(content.contains("[record_picture]")){
			content = ImageUtils.copyPhoto(ViewPagerForThingAndNoteActivity.this,"note",userid,content,note_id,1);
		}
		if(content.contains("[image_picture]")){
			content = ImageUtils.copyPhoto(ViewPagerForThingAndNoteActivity.this,"note",userid,content,note_id,2);
		}
		if(content.contains("[handwriting_picture]")){
			content = ImageUtils.copyPhoto(ViewPagerForThingAndNoteActivity.this,"note",userid,content,note_id,3);
		}
		if(content.contains("[scrawl_picture]")){
			content = ImageUtils.copyPhoto(ViewPagerForThingAndNoteActivity.this,"note",userid,content,note_id,4);
		}
		params.put("content", content);
		params.put("picture", thing.getPicture());
		params.put("hasWord", String.valueOf(thing.getHasWord()));
		params.put("hasRecord", String.valueOf(thing.getHasRecord()));
		params.put("hasPicture", String.valueOf(thing.getHasPicture()));
		params.put("hasHandwriting", String.valueOf(thing.getHasHandwriting()));
		params.put("hasScrawl", String.valueOf(thing.getHasScrawl()));
		// Both timestamps are set to now, so the copy does not carry the thing's own dates.
		params.put("createdTime", DateUtils.formatForDate(new Date(), "yyyy-MM-dd HH:mm:ss"));//创建时间
        params.put("updatedTime", DateUtils.formatForDate(new Date(), "yyyy-MM-dd HH:mm:ss"));//更新时间
        noteManager.editNote(params);
        DialogUtil.toast(getApplication(), getString(R.string.thing_listview_item_dialog_copy_success_text));
        thingAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void editOnclick(int id) {
		listViewItemDialog.dismiss();
		Intent intent = null;
		// The id decides which editor opens and whether thing or note supplies the "id" extra.
		if(id==R.id.thing_id){
			intent = new Intent(new Intent(this, ThingForEditThingActivity.class));
			intent.putExtra("position", select_page_id);
			intent.putExtra("id", thing.getId());
		}
		if(id==R.id.note_id){
			intent = new Intent(new Intent(this, NoteForEditNoteActivity.class));
			intent.putExtra("position", select_page_id);
			intent.putExtra("id", note.getId());
		}
		intent.putExtra("type", "edit");
		startActivity(intent);
		intentAmin();
	}
	
	@Override
	public void reminderOnclick(int id) {
		listViewItemDialog.dismiss();
		// Uses thing, the item stored by the last click or long press on the things page.
		Intent intent = new Intent(this, ThingForReminderActivity.class);
		intent.putExtra("position", select_page_id);
		intent.putExtra("thing_id", thing.getId());
		startActivity(intent);
		intentAmin();
	}
	
	@Override
	public void deletedOnclick(int id) {
		listViewItemDialog.dismiss();
		// The database row is only flagged, and the entry at longClickPosition is dropped from the
		// local list without a reload.
		if(id==R.id.thing_id){
			thingManager.updateThingDeletedFlagById(userid, thing.getId());
			thingList.remove(longClickPosition);
			thingAdapter.notifyDataSetChanged();
		}
		if(id==R.id.note_id){
			noteManager.updateNoteDeletedFlagById(userid, note.getId());//因为删除操作都是软件层面操作，不是真正的删除记录
			noteList.remove(longClickPosition);
			noteAdapter.notifyDataSetChanged();
		}
	}
	
	// 百度搜索框搜索事件
	class baiduInitHistorySearchClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Each tap reloads the stored history and rebinds the adapter and listeners. More than
			// 50 entries are cut to the first 50.
			String[] searchHistory = autoCompleteTextViewSharedPreferences.initAutoCompleteTextView(baiduSearchTextView);
			int layout_id = R.layout.baidu_search_histroy_item;
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplication(),layout_id, searchHistory);
			if (searchHistory.length > 50) {
				String[] arrays = new String[50];
				System.arraycopy(searchHistory, 0, arrays, 0, 50);
				adapter = new ArrayAdapter<String>(getApplication(), layout_id,arrays);
			}
			baiduSearchTextView.setAdapter(adapter);
			baiduSearchTextView
					.setOnFocusChangeListener(new OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							// Shows the history drop-down whenever the box gains focus.
							AutoCompleteTextView view = (AutoCompleteTextView) v;
							if (hasFocus) {
								view.showDropDown();
							}
						}
					});
			baiduSearchTextView
					.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
							TextView textview = (TextView) view;
							// The saved record uses the tapped row's text, while the search uses
							// the box's text at the time of the click.
							String keyWord = baiduSearchTextView.getText().toString();
							// 保存已搜索的关键字
							baiduRecordManager.saveBaiduRecord(userid,textview.getText().toString(),DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
							GotitUtils.showOrHideSoftInput(getApplication(),baiduSearchTextView);
							// 保存搜索历史
							autoCompleteTextViewSharedPreferences.saveHistory(baiduSearchTextView);
							// 搜索
							baiduSearch(keyWord);
						}
					});
		}
	}

	// 百度图标搜索事件
	class baiduLogoSearchClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
				commonHeadHaiduSearch(baiduSearchTextView);
		}
	}

	// 头部更多 点击事件
	@SuppressLint("RtlHardcoded")
	class headClickListener implements OnClickListener {

		public void onClick(View view) {
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			// The header button becomes currentItemView, so cancelling the select dialog resets
			// this button's background.
			currentItemView = view;
			
			// Dialog出现位置
			DisplayMetrics dm = new DisplayMetrics();// 创建了一張顯示用的DisplayMetrics对象
			Display display = getWindowManager().getDefaultDisplay();// 获取默认显示设备 默认显示区的高度
			display.getMetrics(dm);
			android.view.WindowManager.LayoutParams layoutParams = listViewItemSelectDialog.getWindow()
					.getAttributes();
			// Anchored at the top right, 35 pixels below the top of the button.
			layoutParams.gravity = Gravity.RIGHT|Gravity.TOP;
			layoutParams.y = location[1]+35;
			listViewItemSelectDialog.getWindow().setAttributes(layoutParams);
			listViewItemSelectDialog.setCanceledOnTouchOutside(true);
			listViewItemSelectDialog.show();
		}
	}
	
	/** Keeps how the first page was queried and how many rows it gave; the next pages follow it. */
	private void searchBy(int type, String key, int count) {
		searchType = type;
		searchKey = key;
		searchTotalNum = count;
	}

	// 搜索事件
	class contentSearchClickListener implements OnClickListener {
		private int layoutId;
		public contentSearchClickListener(int layoutId) {
			this.layoutId = layoutId;
		}

		public void onClick(View view) {
			// Closes the keyword popup, then runs query type 3 with the typed text, even when it
			// is empty, and records it so later pages keep the same keyword.
			GotitUtils.showOrHideSoftInput(getApplication(), view);
			if (contentPopupWindow != null && contentPopupWindow.isShowing()) {
				contentPopupWindow.dismiss();
			}
			String searchName = selectContentEditText.getText().toString();
			if (layoutId == R.id.thing_id) {
				List<Thing> result = thingManager.findThingList(userid, 0, 0, DBDataBaseManager.COMMON_MAXRESULT, 3, searchName);
				searchBy(3, searchName, result.size());
				thingList.clear();
				thingList.addAll(result);
				thingAdapter.notifyDataSetChanged();
			}
			if (layoutId == R.id.note_id) {
				List<Note> result = noteManager.findNoteList(userid, 0, DBDataBaseManager.COMMON_MAXRESULT, 3, searchName);
				searchBy(3, searchName, result.size());
				noteList.clear();
				noteList.addAll(result);
				noteAdapter.notifyDataSetChanged();
			}
		}
	}

	// 点击返回
	class contentBackClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			GotitUtils.showOrHideSoftInput(getApplication(), v);
			contentPopupWindow.dismiss();
		}
	}
	
	class scrollListener implements OnScrollListener {
		public int layoutId;

		public scrollListener(int layoutId, ListView listView) {
			this.layoutId = layoutId;
			// Creating the listener makes this list the shared listView that onScroll and the
			// handler use.
			ViewPagerForThingAndNoteActivity.this.listView = listView;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, final int totalItemCount) {
			// Captured as the offset for the worker thread, because the row count changes once the
			// new page arrives.
			final int loadtotal = totalItemCount;// 记录之前已经加载的数量
			int laseItemid = listView.getLastVisiblePosition();// 最后一个可见项的位置

			// Loads more only at the bottom, and only when the first page of the current query
			// came back full; a short first page means there is nothing more to fetch.
			if ((laseItemid + 1) == totalItemCount && searchTotalNum == DBDataBaseManager.COMMON_MAXRESULT) {// 已滚动到最后一项且当前页已满
				if (totalItemCount > 0) {

					// Pages are counted in units of totalnum, the size of the first page. With
					// totalnum 10 and 20 rows loaded, the current page is 2 and the next is 3,
					// which is fetched only if maxpage is at least 3 and no other load is running.
					int newcurrentpage = totalItemCount % totalnum == 0 ? totalItemCount
							/ totalnum
							: (totalItemCount / totalnum) + 1;

					int nextpage = newcurrentpage + 1;

					if (nextpage <= maxpage && loadfinish) {
						// Stays false until the handler appends the result, so repeated onScroll
						// calls during the load start no more threads.
						loadfinish = false;
						new Thread(new Runnable() {
							public void run() {
								if (layoutId == R.id.thing_id) {
									// Fetches totalnum rows starting at loadtotal with the query
									// kept by searchBy, then passes the list to the handler as
									// message 1 for things or 2 for notes.
									List<Thing> result = thingManager.findThingList(userid, 0, loadtotal, totalnum, searchType, searchKey);
									handler.sendMessage(handler.obtainMessage(1, result));
								}
								if (layoutId == R.id.note_id) {
									List<Note> result = noteManager.findNoteList(userid, loadtotal, totalnum, searchType, searchKey);
									handler.sendMessage(handler.obtainMessage(2, result));
								}
							}
						}).start();
					}
				}
			}
		}
	}
	
	class itemonClickListener implements OnItemClickListener {
		public int layoutId;

		public itemonClickListener(int layoutId) {
			this.layoutId = layoutId;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Stores the clicked item and opens its editor in "look" mode with the current page
			// id.
			ListView lv = (ListView) parent;
			Intent intent = null;
			// 点击事物进行详情查看
			if (layoutId == R.id.thing_id) {
				thing = (Thing) lv.getItemAtPosition(position);
				intent = new Intent(ViewPagerForThingAndNoteActivity.this, ThingForEditThingActivity.class);
				intent.putExtra("id", thing.getId());
			}
			// 点击便签进行详情查看
			if (layoutId == R.id.note_id) {
				note = (Note) lv.getItemAtPosition(position);
				intent = new Intent(ViewPagerForThingAndNoteActivity.this, NoteForEditNoteActivity.class);
				intent.putExtra("id", note.getId());
			}
			intent.putExtra("position", select_page_id);
    		intent.putExtra("type", "look");
			startActivity(intent);
			intentAmin();
		}
	}
	
	class itemLongClickListener implements OnItemLongClickListener {

		public int layoutId;

		public itemLongClickListener(int layoutId) {
			this.layoutId = layoutId;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
			if(listViewItemDialog.isShowing()){
				listViewItemDialog.dismiss();
			}
			int[] location = new int[2];
			view.getLocationOnScreen(location);
    		
			ListView lv = (ListView) parent;
			//长按的事物
			if(layoutId == R.id.thing_id){
				thing = (Thing) lv.getItemAtPosition(position);
			}
			//长按的便签
			if(layoutId == R.id.note_id){
				note = (Note) lv.getItemAtPosition(position);
			}
			currentItemView= view;
			// The row-dialog callbacks act on these values: the item, its row view for the cancel
			// listener, and its position for local removal.
			longClickPosition = position;
			
			//Dialog出现位置
			DisplayMetrics dm = new DisplayMetrics();//创建了一張顯示用的DisplayMetrics对象
			Display display = getWindowManager().getDefaultDisplay();////获取默认显示设备  默认显示区的高度
			display.getMetrics(dm);
			android.view.WindowManager.LayoutParams params = listViewItemDialog.getWindow().getAttributes();
			params.gravity = Gravity.BOTTOM;
			// Same bottom anchoring as the more menu: the dialog's bottom edge sits at the top of
			// the pressed row.
			params.y = display.getHeight()-location[1];
			listViewItemDialog.getWindow().setAttributes(params);
			listViewItemDialog.setCanceledOnTouchOutside(true);
			listViewItemDialog.show();
			// Returning true consumes the long press, so the normal item click does not also open
			// the editor.
			return true;
		}
	}
	
	class itemOnCancelListener implements OnCancelListener {
		@Override
		public void onCancel(DialogInterface dialog) {
			// Restores the rounded-box background on the last pressed row or header button.
			currentItemView.setBackgroundResource(R.drawable.listview_rounded_box_xml);
		}
	}
	
}
