/*
 * Shows a two-page swipeable screen: things on page 0 and notes on page 1, each a ListView filled
 * from ThingManager or NoteManager for the current user id. Page changes, resume and load-more all
 * go through the shared handler, which reloads or appends rows on the main thread. relevant must
 * run for a page before its adapter, item dialogs and scroll listener exist. Long-press and header
 * dialogs call back into the interface methods here, which act on the thing or note and the list
 * position stored by the last long-press. A header box sends keywords to Baidu web search and
 * keeps a history, while the footer "more" dialog, red badges and left/right-hand footer are
 * driven by shared preferences.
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.app.gotit.manager.bean.BaiduRecordManager;
import com.app.gotit.manager.bean.DBDataBaseManager;
import com.app.gotit.manager.bean.NoteManager;
import com.app.gotit.manager.bean.ThingManager;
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
import com.app.gotit.utils.Md5Util;
import com.app.gotit.utils.RandomUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CopyOfViewPagerForThingAndNoteActivity extends BaseActivity 
		implements ListViewItemSelectDialogOnclickInterface, 
		CommonFooterRightImageBtn01DialogOnclickInterface,
		ListViewItemDialogOnclickInterface {
	/** 记录双击的时候时间 */
	public static long EXITTIME = 0;
	private ViewPager mViewPager;
	/**
	 * Holds the two inflated pages in order: index 0 is the thing page and index 1 is the note
	 * page. ViewPagerAdapter receives this list, and the pager shows it.
	 */
	private ArrayList<View> views;
	private View oneView;
	private LayoutInflater inflater;
	private TextView thingTextView;
	private TextView thingNoteTextView;
	private TextView noteThingTextView;
	/**
	 * The list the load-more code acts on. Each scrollListener constructor points it at that
	 * listener's own ListView, so it follows whichever page relevant set up last.
	 */
	private ListView listView;
	private ListView thingListView;
	private ListView noteListView; 
	/**
	 * Guards load-more: it is set false when a background page query starts and back to true only
	 * when the handler appends the result. While it is false, further scroll events start no
	 * query.
	 */
	private boolean loadfinish = true;
	private View loadingView;
	/**
	 * Page count for the shown list, rounded up from the user's total row count in relevant.
	 * Load-more stops once the next page number would go past it.
	 */
	private int maxpage = 0; 
	/**
	 * Row count of the first page loaded by relevant. onScroll uses it both as the page size and
	 * as the divisor that works out which page comes next.
	 */
	private int totalnum = 0;
	/**
	 * Row count of the latest first-page query, set only through searchBy. Load-more runs only
	 * when this equals COMMON_MAXRESULT, that is, when the first page came back full.
	 */
	private int searchTotalNum = 0;
	// 当前列表的查询方式（-1默认，1创建时间，2类型，3关键字）和关键字，加载更多时沿用
	private int searchType = -1;
	private String searchKey = null;
	private TextView noteTextView;
	private View twoView;
	private UserIDSharedPreferences userIDSharedPreferences;
	private AutoCompleteTextViewSharedPreferences autoCompleteTextViewSharedPreferences;
	private BaiduRecordManager baiduRecordManager;
	private ThingManager thingManager;
	private NoteManager noteManager;
	/**
	 * relevant replaces this reference with a new list and a new adapter. The other methods clear
	 * and refill it in place, so the current adapter keeps seeing the same list.
	 */
	private List<Thing> thingList = new ArrayList<Thing>();
	private List<Note> noteList = new ArrayList<Note>();
	private String userid;
	private AutoCompleteTextView baiduSearchTextView;
	private ImageButton commonHeadImageBtnSelect;
	private ListViewItemSelectDialog listViewItemSelectDialog;
	private EditText selectContentEditText;
	private TextView selectContentTextView;
	private PopupWindow contentPopupWindow;
	
	private ImageButton selectContentBackImageBtn;
	private LinearLayout thingBottomLlayout;
	private LinearLayout noteBottomLlayout;
	private ThingAdapter thingAdapter;
	private NoteAdapter noteAdapter;
	/**
	 * "1" means the thing page and "2" the note page. onCreate turns it into a pager index by
	 * subtracting 1. It is also passed to every activity started from here as the "position"
	 * extra.
	 */
	private String select_page_id = "1";
	private ListViewItemDialog listViewItemDialog;
	/**
	 * The view whose background itemOnCancelListener resets when an item or select dialog is
	 * cancelled. It is either the long-pressed row or the header select button.
	 */
	private View currentItemView;
	/**
	 * The thing and note fields hold the item from the last long-press or tap. The dialog
	 * callbacks act on them, so a callback must follow that gesture.
	 */
	private Thing thing;
	private Note note;
	private MoreForSettingForEmptyThingSharedPreferencesManager emptyThingSharedPreferencesManager;
	private FootFingerSharedPreferences footFingerSharedPreferences;
	private LinearLayout leftLlayout;
	private LinearLayout rightLlayout;
	private TextView footRedTipsTv;
	private LinearLayout moreDialoglLayout;
	private CommonFooterRightImageBtn01Dialog footerRightImageBtn01Dialog;
	private TextView baiduLogoSearchTextView;
	/**
	 * Index of the long-pressed row. deletedOnclick and finishOnclick remove this index from the
	 * backing list.
	 */
	private int longClickPosition;
	public Badge01SharedPreferences badge01SharedPreferences;
	public VersionCodeSharedPreferences versionCodeSharedPreferences;
	public Badge02SharedPreferences badge02SharedPreferences;


	@SuppressLint("InflateParams") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature is requested before setContentView, as Android requires for window
		// features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.view_pager);
		// 接收第二个界面发送过来的第几个 viewpager 界面的标记
		if(getIntent() != null) {
			String position = getIntent().getStringExtra("position");
			if(!TextUtils.isEmpty(position)) {
				select_page_id = position;
			}
		}
		// views must exist before initView, because addViews appends both inflated pages to it.
		// initView must also run before the list views are looked up inside oneView and twoView.
		views = new ArrayList<View>();
		inflater = getLayoutInflater();
		initView();
		userIDSharedPreferences = new UserIDSharedPreferences(this);
		footFingerSharedPreferences = new FootFingerSharedPreferences(this);
		autoCompleteTextViewSharedPreferences = new AutoCompleteTextViewSharedPreferences(this); 
		badge01SharedPreferences = new Badge01SharedPreferences(this);
		badge02SharedPreferences = new Badge02SharedPreferences(this);
		versionCodeSharedPreferences = new VersionCodeSharedPreferences(this);
		emptyThingSharedPreferencesManager = new MoreForSettingForEmptyThingSharedPreferencesManager(this);
		// When no user id is stored yet, the MD5 of the device id is saved as the id, so the same
		// device keeps the same id across launches.
		userid = userIDSharedPreferences.getKeyType();
		if(TextUtils.isEmpty(userid)) {
			userid = Md5Util.md5(GotitUtils.getDeviceId(this));
			userIDSharedPreferences.setKeyType(userid);
		}
		// ( thing + note )
		thingBottomLlayout = (LinearLayout) findViewById(R.id.view_page_llayout_thing_id);  
		noteBottomLlayout = (LinearLayout) findViewById(R.id.view_page_llayout_note_id);
		thingListView = (ListView) oneView.findViewById(R.id.thing_listview_id);
		noteListView = (ListView) twoView.findViewById(R.id.note_listview_id);
		
		baiduRecordManager = new BaiduRecordManager(this);
		thingManager = new ThingManager(this);
		noteManager = new NoteManager(this);
		mViewPager = (ViewPager) findViewById(R.id.view_pager_pagerTitleStrip_id);
		// A limit of 2 keeps both pages attached while the user swipes, so neither page's list
		// view is destroyed.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) { 
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {  
				 
			}
			@Override
			public void onPageSelected(int position) {
		        // Page selection is passed through the handler as message 11 or 12. The handler
		        // updates select_page_id, switches the bottom bars and reloads the selected page's
		        // list.
		        if(position == 0) { 
		        	handler.sendMessage(handler.obtainMessage(11));
		        }else {  
		        	handler.sendMessage(handler.obtainMessage(12));
		        }
			}
		});
		mViewPager.setAdapter(new ViewPagerAdapter(views)); 
		// Pager index = page id - 1. For example, "2" selects index 1, the note page.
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
		 
		baiduSearchTextView.setOnClickListener(new baiduInitHistorySearchClickListener());
		 baiduLogoSearchTextView.setOnClickListener(new baiduLogoSearchClickListener());
		commonHeadImageBtnSelect.setOnClickListener(new headClickListener());
		// Tapping the thing tab title reloads the first page of things in default order.
		// searchBy(-1, null, ...) makes later load-more pages use that default query too.
		thingTextView.setOnClickListener(new OnClickListener() {  
			@Override
			public void onClick(View v) {
				thingBottomLlayout.setVisibility(View.VISIBLE);
				noteBottomLlayout.setVisibility(View.GONE); 
				// The arguments are user id, two zero offsets, page size, query type -1 (default)
				// and no keyword. This is the same call relevant makes.
				List<Thing> result = 
						thingManager.findThingList(userid, 
								0,
								0,
								DBDataBaseManager.COMMON_MAXRESULT,
								-1, null);
				searchBy(-1, null, result.size());
				// The list is refilled in place rather than replaced, because the adapter holds
				// this same list object.
				thingList.clear();
				thingList.addAll(result);
				thingAdapter.notifyDataSetChanged();
			}
		});
		
		thingNoteTextView.setOnClickListener(new OnClickListener() {  
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(1);
			}
		});
		
		noteThingTextView.setOnClickListener(new OnClickListener() {  
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(0);
			}
		});
		
		// Note tab counterpart of the thing tab listener above: it shows the note bottom bar,
		// loads the first note page in default order and resets the query state used by load-more.
		noteTextView.setOnClickListener(new OnClickListener() {  
			@Override 
			public void onClick(View v) {
				thingBottomLlayout.setVisibility(View.GONE);
				noteBottomLlayout.setVisibility(View.VISIBLE);
				List<Note> result = 
						noteManager.findNoteList(userid, 0,
								DBDataBaseManager.COMMON_MAXRESULT,
								-1, null);
				searchBy(-1, null, result.size());
				noteList.clear();
				noteList.addAll(result);
				noteAdapter.notifyDataSetChanged();
			}
		});
		 
		// A network type of 0 means no connection, as the check below relies on.
		int network_type = GotitUtils.getNetworkType(this);
		// The red tip belongs to whichever footer side the hand setting shows. The update check
		// runs only with a network.
		String finger = footFingerSharedPreferences.getFingerType();
		// 显示版本更新的小红点（right）
		if(TextUtils.equals("left", finger)) {
			// With the "left" setting the badge view comes from the left footer; any other value,
			// including none, uses the right footer.
			footRedTipsTv = (TextView) findViewById(R.id.common_footer_left_more_img_btn_new_update_tv_id);
		}else {
			footRedTipsTv = (TextView) findViewById(R.id.common_footer_right_more_img_btn_new_update_tv_id);
		}
		if(network_type != 0) { //0：没有网络
			// The update check receives the chosen badge view, so an update shows its red tip on
			// the visible footer side.
			new GotitUtils().checkUpdate(this, null, null, null, footRedTipsTv);
		} 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Message 10 is posted from a new thread, but the handler runs relevant on the main
		// thread. So the visible page is rebuilt from the database every time the activity
		// resumes.
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.sendMessage(handler.obtainMessage(10));
			}
		}).start();
		// A new footer "more" dialog is made on each resume. The footer callbacks below dismiss
		// this instance.
		footerRightImageBtn01Dialog = new CommonFooterRightImageBtn01Dialog(this,
 		R.style.commonFooterRightImageBtn01Dialog_style);
		footerRightImageBtn01Dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				
			}
		}); 
		// 左右手
		intiCommonFooterFinger();
	}
	
	 
	
	// 用于刷新 listview 数据
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) { 
			// Message codes: 10 reloads the current page; 1 and 2 append a loaded page of things
			// or notes; 11 and 12 follow a page swipe to things or notes.
			switch (msg.what) { 
				case 10:
					if(select_page_id.equals("1")) {
						relevant(R.id.thing_id);
					}else {
						relevant(R.id.note_id);
					}
					break;
				case 1:
					// 追加加载更多的事条数据并刷新
					thingList.addAll((List<Thing>) msg.obj);
					thingAdapter.notifyDataSetChanged();
					// The footer is removed only if one is attached; the list view uses the shared
					// listView field.
					if (listView.getFooterViewsCount() > 0) {
						listView.removeFooterView(loadingView);
					}
					// Reset only after the rows are added, so the next bottom-scroll cannot start
					// another query while this one is still pending.
					loadfinish = true; 
					break;
				case 2:
					// 追加加载更多的笔记数据并刷新
					noteList.addAll((List<Note>) msg.obj);
					noteAdapter.notifyDataSetChanged();
					if (listView.getFooterViewsCount() > 0) {
						listView.removeFooterView(loadingView);
					}
					loadfinish = true;
					break;
				 
				case 11:
					thingBottomLlayout.setVisibility(View.VISIBLE);
					noteBottomLlayout.setVisibility(View.GONE);
					select_page_id = "1";
					relevant(R.id.thing_id);
					break; 
				case 12:
					thingBottomLlayout.setVisibility(View.GONE);
					noteBottomLlayout.setVisibility(View.VISIBLE);
					select_page_id = "2";
					relevant(R.id.note_id);
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	
	
	
	/**
	 * Builds a page from scratch: loads the first page, counts pages, records the query state,
	 * then puts in a new adapter, scroll listener and item listeners. Afterward it makes both
	 * dialogs for layoutId, so their callbacks get the matching page id. Only R.id.thing_id and
	 * R.id.note_id load a list.
	 */
	public void relevant(int layoutId) { 
		if(layoutId == R.id.thing_id) {
			thingList =
					thingManager.findThingList(userid,
					0,
					0,
					DBDataBaseManager.COMMON_MAXRESULT,
					-1, null);
			// Page count is rounded up. With a page size of 10, for example, 25 rows give 25 / 10
			// + 1 = 3 pages, and 20 rows give exactly 2; zero rows stay 0.
			maxpage = thingManager.getThingCountByUserId(userid);
			if (maxpage != 0) {
				maxpage = maxpage % DBDataBaseManager.COMMON_MAXRESULT == 0 ? 
						maxpage / DBDataBaseManager.COMMON_MAXRESULT :
						maxpage / DBDataBaseManager.COMMON_MAXRESULT + 1;
			}
			totalnum = thingList.size(); 
			// Resets search state to the default query, so load-more after a rebuild never reuses
			// an old type or keyword filter.
			searchBy(-1, null, totalnum);
			// Made before the adapter is set. Its constructor also repoints the shared listView
			// field at this page's list.
			thingListView.setOnScrollListener(new scrollListener(R.id.thing_id, thingListView)); 
			thingAdapter = new ThingAdapter(
					CopyOfViewPagerForThingAndNoteActivity.this,
					thingList,
					R.layout.thing_listview_item);
			thingListView.setAdapter(thingAdapter); 
			thingListView.setOnItemLongClickListener(new itemLongClickListener(layoutId));
			thingListView.setOnItemClickListener(new itemonClickListener(layoutId));
		}
		if(layoutId == R.id.note_id) {
			noteList = 
					noteManager.findNoteList(userid,
					0,
					DBDataBaseManager.COMMON_MAXRESULT,
					-1, null);
			maxpage = noteManager.getNoteCountByUserId(userid);
			if(maxpage != 0) {
				maxpage = maxpage % DBDataBaseManager.COMMON_MAXRESULT == 0 ?
						maxpage / DBDataBaseManager.COMMON_MAXRESULT : 
						maxpage / DBDataBaseManager.COMMON_MAXRESULT + 1;
			}
			totalnum = noteList.size();
			searchBy(-1, null, totalnum);
			noteListView.setOnScrollListener(new scrollListener(R.id.note_id, noteListView));
			noteAdapter = new NoteAdapter(
					CopyOfViewPagerForThingAndNoteActivity.this,
					noteList,
					R.layout.note_listview_item);
			noteListView.setAdapter(noteAdapter);
			noteListView.setOnItemLongClickListener(new itemLongClickListener(layoutId));
			noteListView.setOnItemClickListener(new itemonClickListener(layoutId));
		}
		// Both dialogs are rebuilt on each call, so each onResume and page switch pairs them with
		// the page now shown.
		listViewItemDialog = new ListViewItemDialog(this, R.style.ListViewItemDialog_style, layoutId);
		listViewItemDialog.setCanceledOnTouchOutside(true);
		listViewItemDialog.setOnCancelListener(new itemOnCancelListener());
		listViewItemSelectDialog = new ListViewItemSelectDialog(this, R.style.listViewItemSelectDialog_style, layoutId);
		listViewItemSelectDialog.setOnCancelListener(new itemOnCancelListener());
	}
	
	/**
	 * On long-press, stores the pressed item, its view and its position for the dialog callbacks,
	 * then opens the item dialog just above the row.
	 */
	class itemLongClickListener implements OnItemLongClickListener {
		public int layoutId;
		public itemLongClickListener(int layoutId) {
			this.layoutId = layoutId;
		}
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Closes an item dialog that is still open before it is reused for the new row.
			if(listViewItemDialog.isShowing()) {
				listViewItemDialog.dismiss();
			}
		 	int[] location = new int[2];
		 	view.getLocationOnScreen(location);
		 	ListView lv = (ListView) parent;
		 	if(layoutId == R.id.thing_id) { 
		 		// The item is read through the ListView rather than the backing list, so the
		 		// position goes through the adapter the same way the tap listener reads it.
		 		thing = (Thing) lv.getItemAtPosition(position);
		 	}
		 	if(layoutId == R.id.note_id) {
		 		note = (Note) lv.getItemAtPosition(position);
		 	}
		 	currentItemView = view;
		 	longClickPosition = position;
			DisplayMetrics displayMetrics = new DisplayMetrics();
			Display display = getWindowManager().getDefaultDisplay();
			display.getMetrics(displayMetrics);
			WindowManager.LayoutParams params = listViewItemDialog.getWindow().getAttributes();
			params.gravity = Gravity.BOTTOM;
			//px获取
			params.y = display.getHeight() - location[1];
			listViewItemDialog.getWindow().setAttributes(params);
			listViewItemDialog.setCanceledOnTouchOutside(true);
			listViewItemDialog.show();
			return true;
		}
	} 
	
	/**
	 * Puts back the rounded list-item background on the stored view when an item or select dialog
	 * is cancelled.
	 */
	class itemOnCancelListener implements OnCancelListener {
		@Override
		public void onCancel(DialogInterface dialog) {
			currentItemView.setBackgroundResource(R.drawable.listview_rounded_box_xml);
		}
	}
	
	/**
	 * A tap opens the editor for the tapped thing or note with type "look", passing its id and the
	 * current page id.
	 */
	class itemonClickListener implements OnItemClickListener {
		public int layoutId;
		public itemonClickListener(int layoutId) {
			this.layoutId = layoutId;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			ListView lv = (ListView) parent;
			Intent intent = null;
			if(layoutId == R.id.thing_id) {
				thing = (Thing) lv.getItemAtPosition(position);
				intent = new Intent(CopyOfViewPagerForThingAndNoteActivity.this,
						ThingForEditThingActivity.class);
				intent.putExtra("id", thing.getId());
			}
			if(layoutId == R.id.note_id) {
				note = (Note) lv.getItemAtPosition(position);
				intent = new Intent(CopyOfViewPagerForThingAndNoteActivity.this,
						NoteForEditNoteActivity.class);
				intent.putExtra("id", note.getId());
			}
			intent.putExtra("position", select_page_id);
			intent.putExtra("type", "look");
			startActivity(intent);
			// Shared by the other screen changes below: it applies the fade transition on the
			// versions it accepts.
			intentAmin();
		}
	} 
	
	public void initView() {
		// Both page layouts are inflated with no parent; the pager adapter attaches them later.
		oneView = inflater.inflate(R.layout.thing, null);
		twoView = inflater.inflate(R.layout.note, null);
		addViews();
	}
	
	public void addViews() {
		views.add(oneView);
		views.add(twoView);
	}
	
	// 监听 back 和 enter 键
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back and Enter are marked as handled, so only other keys reach the default dispatch.
		boolean hasDispatched = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Reacts only to the first key-down. The key-up and repeats of the same press are
			// still handled, so they cannot count as a second press.
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				exitApp(getApplication());
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
				&& event.getAction() != KeyEvent.ACTION_UP) {
			GotitUtils.showOrHideSoftInput(getApplication(), baiduSearchTextView);
			commonHeadHaiduSearch(baiduSearchTextView);
		} else {
			hasDispatched = super.dispatchKeyEvent(event);
		}
		return hasDispatched;
	}
	
	/** 为了双击两次退出应用程序 */
	public void exitApp(Context context) {
		// A second back press within 2000 ms exits. For example, a first press at 10,000 ms shows
		// a toast and stores the time; a press at 11,500 ms is 1,500 ms later, so the app goes
		// home and ends.
		if ((System.currentTimeMillis() - EXITTIME) > 2000) {
			DialogUtil.toast(context,
					getString(R.string.exit_app));
			EXITTIME = System.currentTimeMillis();
		} else { 
			// 回到桌面并结束进程
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			// The home screen is opened first, then System.exit ends the whole process, not only
			// this activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			System.exit(0);
		}
	}
	 
	// 关键字查询
	public void commonHeadHaiduSearch(AutoCompleteTextView baiduSearchTextView) {
		// An empty box only shows a toast. Otherwise the keyword is stored with a timestamp, the
		// keyboard is toggled, the history is saved and the web search runs.
		String baiduTag = baiduSearchTextView.getText().toString();
		if (TextUtils.isEmpty(baiduTag)) {
			DialogUtil.toast(getApplication(),
					getApplication().getString(R.string.baidu_search));
		} else {
			baiduRecordManager.saveBaiduRecord(
					userid,
					baiduTag,
					DateUtils.format(
							new Date(),
							"yyyy-MM-dd HH:mm:ss"));
			GotitUtils.showOrHideSoftInput(getApplication(), baiduSearchTextView);
			// 保存百度历史搜索记录
			autoCompleteTextViewSharedPreferences.saveHistory(baiduSearchTextView);
			// 进行查询
			baiduSearch(baiduTag);
		}
	}
	
	// 百度搜索
	public void baiduSearch(String baiduTag) {
		int network_type = GotitUtils.getNetworkType(this);
		if (network_type != 0) { // 检测有无网络连接
			// backUpManager, backupCheckManager and backupForupdateManager come from the base
			// class. With a network the search records are uploaded; without one, only the backup
			// flags are updated.
			backUpManager.upload(userid, "baidu_record");
		} else {
			DialogUtil.toast(CopyOfViewPagerForThingAndNoteActivity.this,
					"\u6682\u65e0\u7f51\u7edc\u8fde\u63a5...");
			backupCheckManager.updateFlag(userid, -1);
			backupForupdateManager.updateFlag(userid,
					"baidu_record", 1);
		}
		// 设置跳转哪个搜索引擎
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		// Uri.encode escapes the keyword before it is added to the query string, so spaces and
		// non-ASCII text are sent as percent escapes.
		Uri uri = Uri.parse("http://www.baidu.com/s?wd=" + Uri.encode(baiduTag));  
		intent.setData(uri);
		startActivity(intent);
		intentAmin();
	}
	
	/** 监听 baidu search */
	class baiduInitHistorySearchClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			int search_ac_textview_layout = R.layout.baidu_search_histroy_item; 
			// The history list is rebuilt each time the search box is tapped, so the dropdown
			// shows entries saved since the last tap.
			String[] historyNames = autoCompleteTextViewSharedPreferences.initAutoCompleteTextView(baiduSearchTextView);
			ArrayAdapter<String> searchAdapter = 
					new ArrayAdapter<String>(
						getApplication(),
						search_ac_textview_layout,
						historyNames);
			// 判断大于 50 展示前 50 条
			if(historyNames.length > 50) {
				String[] hisNewNames = new String[50];
				System.arraycopy(
						historyNames,
						0,
						hisNewNames,
						0,
						50);
				// 第三个参数是数组
				searchAdapter = new ArrayAdapter<String>(
						getApplication(),
						search_ac_textview_layout,
						hisNewNames); 
			}
			baiduSearchTextView.setAdapter(searchAdapter);
			// The dropdown opens whenever the box gains focus, so stored history shows without
			// typing.
			baiduSearchTextView.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override 
				public void onFocusChange(View v, boolean hasFocus) {
					AutoCompleteTextView view = (AutoCompleteTextView) v;
					if (hasFocus) {
						view.showDropDown();
					}
				}
			});
			// 历史搜索栏目点击事件
			baiduSearchTextView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void
						onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
					TextView textview = (TextView) view; 
					String baiduTag = baiduSearchTextView.getText().toString();
					baiduRecordManager.saveBaiduRecord(
							userid,
							textview.getText().toString(),
							DateUtils.format(
									new Date(),
									"yyyy-MM-dd HH:mm:ss"));
					GotitUtils.showOrHideSoftInput(getApplication(),
							baiduSearchTextView);
					// 保存百度历史搜索记录
					autoCompleteTextViewSharedPreferences.saveHistory(baiduSearchTextView);
					// 进行查询
					baiduSearch(baiduTag); 
				}
			});
		}
	}
	
	/** 监听头部 baidu logo click */
	class baiduLogoSearchClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			commonHeadHaiduSearch(baiduSearchTextView);
		}
	}
	
	// 有true false的话type 1 是左手操作， 0 是右手操作
	public void fingerClick(View v) {
		String result = footFingerSharedPreferences.getFingerType();
		if(TextUtils.equals("left", result)) {
			commonFooterFingerClick(0);
		}else if(TextUtils.equals("right", result)) {
			commonFooterFingerClick(1);
		}
	}
	
	/** 添加 nav_in(进入)  nav_out(退出) 页面切换淡入淡出动画 */
	@Override
	public void intentAmin() {
		// The custom fade transition is applied only when GotitUtils.getVersion() returns more
		// than 5.
		if(GotitUtils.getVersion() > 5) {
			overridePendingTransition(R.anim.intent_in_anim,
					R.anim.intent_out_anim);
		}
	}
	
	public void commonFooterFingerClick(int type) {
		// Type 0 switches to the right footer and type 1 to the left. Each branch saves the new
		// side and repoints footRedTipsTv at the badge view in that footer.
		if(type == 0) {
			leftLlayout.setVisibility(View.GONE);
			rightLlayout.setVisibility(View.VISIBLE);
			footFingerSharedPreferences.saveFingerType("right");
			footRedTipsTv = (TextView) findViewById(R.id.common_footer_right_more_img_btn_new_update_tv_id);
		}else if(type == 1) {
			rightLlayout.setVisibility(View.GONE);
			leftLlayout.setVisibility(View.VISIBLE);
			footFingerSharedPreferences.saveFingerType("left");
			footRedTipsTv = (TextView) findViewById(R.id.common_footer_left_more_img_btn_new_update_tv_id);
		}
		// 传递左右两手控制显示更新的小红点
		leftRigthShowBadgeView(footRedTipsTv, 1);
	} 
	
	// 回调接口函数,长按事条进行删除操作，利用回调形式
	@Override
	public void deletedOnclick(int layoutId) {
		// Deletion only sets a deleted flag in the database by the item's id. The row is then
		// removed from the shown list at the stored long-press index.
		listViewItemDialog.dismiss();
		if(layoutId == R.id.thing_id) { 
			thingManager.updateThingDeletedFlagById(userid, thing.getId());
		 	thingList.remove(longClickPosition);
			thingAdapter.notifyDataSetChanged();
		}
		if(layoutId == R.id.note_id) {
			noteManager.updateNoteDeletedFlagById(userid, note.getId());
		 	noteList.remove(longClickPosition);
			noteAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void finishOnclick(int layoutId) {
		listViewItemDialog.dismiss();
		// The thing is flagged finished first. The cleanup rule for finished things is then read
		// from preferences; an empty value skips it.
		thingManager.updateThingFinishedFlagById(userid, thing.getId(), 1);
		// 当前清空事条设置的时间参数
		String timeString = emptyThingSharedPreferencesManager.getEmptyThingTime();
		if(!TextUtils.isEmpty(timeString)) {
			// 判断清空事条策略
			if(TextUtils.equals(timeString, "delate_all")) {
				// The "delate_all" value removes every thing for this user at once, without
				// scheduling anything.
				thingManager.emptyAllThing(userid); 
			}else {
				// The schedule is expressed in elapsed-realtime terms: the wall-clock gap to the
				// target time is added to SystemClock.elapsedRealtime().
				long specifiedTime = SystemClock.elapsedRealtime();
				long currentTime = System.currentTimeMillis();
		 		Calendar calendar = Calendar.getInstance();
				// The calendar is reset and then given its own fields back, so it holds the
				// current wall-clock time before the interval is added.
				calendar.clear();
				calendar.setTimeInMillis(System.currentTimeMillis());
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				int mHour = calendar.get(Calendar.HOUR_OF_DAY);
				int mMinute = calendar.get(Calendar.MINUTE);
				int mSeconds = calendar.get(Calendar.SECOND);
				int mill = calendar.get(Calendar.MILLISECOND);
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, month);
				calendar.set(Calendar.DATE, day);
				calendar.set(Calendar.HOUR_OF_DAY, mHour);
				calendar.set(Calendar.MINUTE, mMinute);
				calendar.set(Calendar.SECOND, mSeconds);
				calendar.set(Calendar.MILLISECOND, mill);
				// 全部保留时不设置清空时间
				if(!TextUtils.equals(timeString, "all_keep")) {
					if(TextUtils.equals(timeString, "15_day")) { 
						// 加 15 天
						calendar.add(Calendar.DATE, +15);
					}else if(TextUtils.equals(timeString, "1_month")) {
			 			//加 1 月
						calendar.add(Calendar.MONTH, +1);
					}else if(TextUtils.equals(timeString, "2_month")) {
						// 加 2 月
						calendar.add(Calendar.MONTH, +2);
					}else if(TextUtils.equals(timeString, "4_month")) {
						// 加 4 月
						calendar.add(Calendar.MONTH, +4);
					}
					// 以当前日历时间为基础，计算清空事条的启动时间
					long settingTime = calendar.getTimeInMillis();
					// Gap = target - now. For "15_day" that is about 15 × 86,400,000 =
					// 1,296,000,000 ms, added to the elapsed-realtime base.
					long time = settingTime - currentTime;
					specifiedTime = specifiedTime + time;
					GotitUtils.setEmptyThingTime(getApplication(), specifiedTime);
				}
			}
		}
		// 删除及完成
		thingList.remove(longClickPosition);
		thingAdapter.notifyDataSetChanged();
	}

	@Override
	public void copyOnclick(int layoutId) {
		listViewItemDialog.dismiss();
		// 将事条copy到笔记
		Map<String, String> params = new HashMap<String, String>();
		// The copy gets a new random note id. copyPhoto uses the same id so the copied images
		// belong to the new note.
		String note_id = RandomUtils.randomEntityId(4);
		params.put("id", note_id);
		params.put("userId", thing.getUserId());
		params.put("title", thing.getTitle());
		String content = thing.getContent();
		// 拷贝照片到笔记
		if(content.contains("[record_picture]")) { //record_picture_tag
			content = ImageUtils.copyPhoto(this, "note", userid, content, note_id,
					1);
		}
		if(content.contains("[image_picture]")) { //image_picture_tag
			content = ImageUtils.copyPhoto(this, "note", userid, content, note_id,
					2);
		}
		if(content.contains("[handwriting_picture]")) { //handwriting_picture_tag
			content = ImageUtils.copyPhoto(this, "note", userid, content, note_id,
					3);
		}
		if(content.contains("[scrawl_picture]")) { //scrawl_picture_tag
			content = ImageUtils.copyPhoto(this, "note", userid, content, note_id,
					4);
		}
		params.put("content", content);
		params.put("picture", thing.getPicture());
		params.put("hasRecord", String.valueOf(thing.getHasRecord()));
		params.put("hasPicture", String.valueOf(thing.getHasPicture()));
		params.put("hasHandwriting", String.valueOf(thing.getHasHandwriting()));
		params.put("hasScrawl", String.valueOf(thing.getHasScrawl()));
		// Creation and update time are both now, because the copy is a new note and does not keep
		// the thing's own dates.
		params.put("createdTime", DateUtils.formatForDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		params.put("updatedTime", DateUtils.formatForDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		noteManager.editNote(params);
		DialogUtil.toast(getApplication(),
				getString(R.string.thing_listview_item_dialog_copy_success_text));
		thingAdapter.notifyDataSetChanged();
	}

	@Override
	public void topOnclick(int layoutId) {
		listViewItemDialog.dismiss();
		// After the top flag is set, the first page is reloaded so the pinned thing moves to its
		// new place. The query state goes back to default, as the reload uses type -1.
		thingManager.updateThingTopFlag(userid, thing.getId(), 1);
		thingList.clear();
		thingList.addAll(thingManager.findThingList(
								userid,
								0,
								0,
								DBDataBaseManager.COMMON_MAXRESULT,
								-1,
								null));
		searchBy(-1, null, thingList.size());
		thingAdapter.notifyDataSetChanged();
	}

	@Override
	public void noFinishedOnclick(int layoutId) {
	}

	/** 提醒 --- 事条类型建立 */
	@Override
	public void reminderOnclick(int layoutId) {
		listViewItemDialog.dismiss();
		// Opens the reminder screen for the long-pressed thing; it also receives the current page
		// id.
		Intent intent = new Intent(
				this,
				ThingForReminderActivity.class);
		intent.putExtra("position", select_page_id);
		intent.putExtra("thing_id", thing.getId());
		startActivity(intent);
		intentAmin();
	}

	@Override
	public void editOnclick(int layoutId) {
		listViewItemDialog.dismiss();
		Intent intent = null;
		// Opens the editor in "edit" mode for the long-pressed item of the page that made the
		// dialog. The editor class and id come from layoutId.
		if(layoutId == R.id.thing_id) {
			intent = new Intent(
					new Intent(
					CopyOfViewPagerForThingAndNoteActivity.this,
					ThingForEditThingActivity.class));
			intent.putExtra("position", select_page_id);
			intent.putExtra("id", thing.getId());	
		}
		if(layoutId == R.id.note_id) {
			intent = new Intent(
				new Intent(
					CopyOfViewPagerForThingAndNoteActivity.this,
					NoteForEditNoteActivity.class));
			intent.putExtra("position", select_page_id);
			intent.putExtra("id", note.getId());
		}
		intent.putExtra("type", "edit");
		startActivity(intent);
		intentAmin();
	}

	@Override
	public void typeOnclick(int layoutId) {
		listViewItemSelectDialog.dismiss(); 
		// Type 2 reloads the first page sorted or filtered by type. searchBy stores 2 so load-more
		// pages use the same query.
		if(layoutId == R.id.thing_id) {
			List<Thing> result = 
					thingManager.findThingList(
							userid,
							0,
							0,
							DBDataBaseManager.COMMON_MAXRESULT,
							2,
							null);
			searchBy(2, null, result.size());
			thingList.clear();
			thingList.addAll(result);
			thingAdapter.notifyDataSetChanged();
		}
		if(layoutId == R.id.note_id) {
			List<Note> result = 
					noteManager.findNoteList(
							userid,
							0,
							DBDataBaseManager.COMMON_MAXRESULT,
							2,
							null);
			searchBy(2, null, result.size());
			noteList.clear();
			noteList.addAll(result);
			noteAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void createTimeOnclick(int layoutId) {
		listViewItemSelectDialog.dismiss();
		// Type 1 is the creation-time query; it is stored through searchBy for later pages in the
		// same way.
		if(layoutId == R.id.thing_id) {
			List<Thing> result = 
					thingManager.findThingList(
							userid,
							0,
							0,
							DBDataBaseManager.COMMON_MAXRESULT,
							1,
							null);
			searchBy(1, null, result.size());
			thingList.clear();
			thingList.addAll(result);
			thingAdapter.notifyDataSetChanged();
		}
		if(layoutId == R.id.note_id) {
			List<Note> result = 
					noteManager.findNoteList(
							userid,
							0,
							DBDataBaseManager.COMMON_MAXRESULT,
							1,
							null);
			searchBy(1, null, result.size());
			noteList.clear();
			noteList.addAll(result);
			noteAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void finishedOnclick(int layoutId) {
	}

	@SuppressLint("InflateParams")
	@Override
	public void contentOnclick(int layoutId) {
		listViewItemSelectDialog.dismiss();  
		View contentView =
			getLayoutInflater().inflate(R.layout.thing_note_listview_item_select_content_popup_window, null);
		// The popup fills the screen over the pager, is focusable for text input, and resizes when
		// the keyboard opens.
		contentPopupWindow = 
				new PopupWindow(
						contentView, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT, false);
		contentPopupWindow.setFocusable(true);
		// The empty BitmapDrawable gives the popup a background, which PopupWindow uses to handle
		// outside touches and the back key.
		contentPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		contentPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		contentPopupWindow.showAtLocation((View) findViewById(
				R.id.view_pager_pagerTitleStrip_id), Gravity.FILL, 0, 0);
		selectContentBackImageBtn = (ImageButton)
				contentView.findViewById(R.id.thing_note_listview_item_select_content_imageBtn_back_id);
		selectContentEditText = (EditText) 
				contentView.findViewById(R.id.thing_note_listview_item_select_content_editText_box_id);
		selectContentTextView = (TextView)
				contentView.findViewById(R.id.thing_note_listview_item_select_content_imageBtn_box_search_id);
		selectContentEditText.setHint(getString(R.string.listview_item_select_content_editText_default_text));
		GotitUtils.showOrHideSoftInput(getApplication(),
				findViewById(R.id.thing_note_listview_item_select_content_editText_box_id));
		// The back and search listeners are attached only after the popup is showing.
		if(contentPopupWindow != null && contentPopupWindow.isShowing()) {
			selectContentBackImageBtn.setOnClickListener(new contentBackClickListener());
			selectContentTextView.setOnClickListener(new contentSearchClickListener(layoutId));
		}
	}
	
	
	/** 监听 select-content-search */
	class contentSearchClickListener implements OnClickListener {
		/**
		 * layoutId selects which manager the keyword query goes to; it is fixed when
		 * contentOnclick creates the listener.
		 */
		private int layoutId;
		public contentSearchClickListener(int layoutId) {
			this.layoutId = layoutId;
		}
		@Override
		public void onClick(View v) {
			GotitUtils.showOrHideSoftInput(getApplication(), v);
			if(contentPopupWindow != null && contentPopupWindow.isShowing()) {
				contentPopupWindow.dismiss();  
			}
			// 内容查询
			String searchName = selectContentEditText.getText().toString();
			if(layoutId == R.id.thing_id) {
				List<Thing> result =
						thingManager.findThingList(
									userid,
									0,
									0,
									DBDataBaseManager.COMMON_MAXRESULT,
									3,
									searchName);
				// The keyword is stored with type 3 so later pages of a keyword search keep the
				// same filter.
				searchBy(3, searchName, result.size());
				thingList.clear();
				thingList.addAll(result);
				thingAdapter.notifyDataSetChanged();
			}
			if(layoutId == R.id.note_id) {
				List<Note> result = 
						noteManager.findNoteList(
								userid,
								0,
								DBDataBaseManager.COMMON_MAXRESULT,
								3,
								searchName);
				searchBy(3, searchName, result.size());
				noteList.clear();
				noteList.addAll(result);
				noteAdapter.notifyDataSetChanged();
			}
			
		}
	}
	
	/** 监听 select-content-back */
	class contentBackClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			GotitUtils.showOrHideSoftInput(getApplication(), v);
			contentPopupWindow.dismiss(); 
		}
	}
	
	/** 监听 head  - select - bt */
	@SuppressLint("RtlHardcoded")
	class headClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			// The select button becomes currentItemView, so cancelling the select dialog also
			// resets that button's background.
			currentItemView = v;
			DisplayMetrics displayMetrics = new DisplayMetrics();
			Display display = getWindowManager().getDefaultDisplay();
			display.getMetrics(displayMetrics);
			// listViewItemSelectDialog is made in relevant, so this works only after a page has
			// been loaded once.
			WindowManager.LayoutParams params = listViewItemSelectDialog.getWindow().getAttributes();
			params.gravity = Gravity.RIGHT | Gravity.TOP;
			// With top-right gravity, y counts down from the screen top. The dialog starts 35 px
			// below the button's top edge.
			params.y = location[1] + 35; // Y轴向下移动， location + height
			listViewItemSelectDialog.getWindow().setAttributes(params);
			listViewItemSelectDialog.setCanceledOnTouchOutside(true);
			listViewItemSelectDialog.show();
		}
	}
	
	
	/** 初始化左右手选择 */
	public void intiCommonFooterFinger() {
		// Shows only the footer for the stored hand. With no stored value, both footers keep their
		// layout visibility.
		String result = footFingerSharedPreferences.getFingerType();
		if(TextUtils.equals("left", result)) {
			leftLlayout.setVisibility(View.VISIBLE);
			rightLlayout.setVisibility(View.GONE); 
		}else if(TextUtils.equals("right", result)) {
			leftLlayout.setVisibility(View.GONE);
			rightLlayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void commonFooterMoreClick(View v) {
		// The first tap on "more" hides the footer red tip for good by setting badge01 to true.
		if(!badge01SharedPreferences.getKeyType()) {
			footRedTipsTv.setVisibility(View.GONE);
			badge01SharedPreferences.setKeyType(true);
		}
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(displayMetrics);
		WindowManager.LayoutParams params = footerRightImageBtn01Dialog.getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		//px获取
		params.y = display.getHeight() - location[1];
		String finger = footFingerSharedPreferences.getFingerType();
		// The left-hand footer moves the dialog 180 px left of the button's x position; otherwise
		// x is the negated button x.
		if(TextUtils.equals("left", finger)) {
			params.x = location[0] - 180; // X轴向左偏移
		}else {
			params.x = -location[0];
		}
		footerRightImageBtn01Dialog.getWindow().setAttributes(params);
		footerRightImageBtn01Dialog.setCanceledOnTouchOutside(true);
		footerRightImageBtn01Dialog.show();
		// While badge02 is false, the update tip inside the dialog is shown. This also keeps
		// moreDialoglLayout, which checkUpdateOnclick hides later.
		if(!badge02SharedPreferences.getKeyType()) {
			moreDialoglLayout = (LinearLayout) footerRightImageBtn01Dialog.findViewById(R.id.check_update_red_tips_llayout_id);
			moreDialoglLayout.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * view - background 进行判断之后设置 显示隐藏
	 * @param view
	 * @param type 表示显示时候的视图的索引值
	 */
	public void leftRigthShowBadgeView(View view, int type) {
		// 第二次点击的时候不再进行显示操作
		switch (type) {
			// Only type 1 is handled: it shows the stored red-tip view unless the user has already
			// opened the "more" dialog.
			case 1:
				if(!badge01SharedPreferences.getKeyType()) {
					footRedTipsTv.setVisibility(View.VISIBLE);
				}
				break;
		}
	}
	
	/** 监听 common - footer - left - more */
	public void moreClick(View v) {
		commonFooterMoreClick(v);
	}
	
	/** 接口方法 - 分享 */
	@Override
	public void shareOnclick() {
		commonFootshareMessage();
	}
	
	/** 分享  - onclick */
	@Override
	public void commonFootshareMessage() {
		// The share intent sends the default share text with an image MIME type, through a system
		// chooser titled with this activity's title.
		Intent intent_share = new Intent(Intent.ACTION_SEND);
		intent_share.setType("image/*");
		intent_share.putExtra(Intent.EXTRA_SUBJECT, "Share");
		intent_share
		.putExtra(Intent.EXTRA_TEXT, 
				getString(R.string.app_share_default_message));
		intent_share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent_share, getTitle()));
	}
	
	/** ( + ) 添加  - onclick */
	public void allAdd(View v) {
		Intent intent = null;
		// The add button opens the thing editor on page "1" and the note editor on any other page.
		// Both open in "edit" mode with no id.
		if(select_page_id.equals("1")) {
			intent = new Intent(CopyOfViewPagerForThingAndNoteActivity.this, ThingForEditThingActivity.class);
			intent.putExtra("position", select_page_id);
		}else {
			intent = new Intent(CopyOfViewPagerForThingAndNoteActivity.this, NoteForEditNoteActivity.class);
			intent.putExtra("position", select_page_id);
		}
		intent.putExtra("type", "edit");
		startActivity(intent);
		intentAmin();
	}
	 
	/** 事条图标  - onclick */
	public void finishThing(View v) {
		Intent intent = new Intent(
				CopyOfViewPagerForThingAndNoteActivity.this,
				ViewPagerForFinishThingAndLookDataActivity.class);
		// The finished-things screen is opened with "3" as its "position" extra.
		intent.putExtra("position",
				"3");
		startActivity(intent);
		intentAmin();
	}
	
	/** 接口方法 - 二维码 */
	@Override
	public void twoCodeOnclick() {
		footerRightImageBtn01Dialog.dismiss();
		Intent intent = new Intent(
				new Intent(
						CopyOfViewPagerForThingAndNoteActivity.this,
						MoreForTwoCodeActivity.class));
		intent.putExtra("position", select_page_id);
		startActivity(intent);
		intentAmin();
	}
	

	/** 接口方法 - 系统设置 */
	@Override
	public void systemSettingOnclick() {
		footerRightImageBtn01Dialog.dismiss();
		Intent intent = new Intent(
				new Intent(
				CopyOfViewPagerForThingAndNoteActivity.this,
				MoreForSystemSettingActivity.class));
		intent.putExtra("position", select_page_id);
		startActivity(intent);
		intentAmin();
	}

	/** 接口方法 - 数据备份 */
	@Override
	public void dateBackupOnclick() {
		footerRightImageBtn01Dialog.dismiss();
		Intent intent = new Intent(
				new Intent(
						CopyOfViewPagerForThingAndNoteActivity.this,
						MoreForDataBackupActivity.class));
		intent.putExtra("position", select_page_id);
		startActivity(intent);
		intentAmin();
	}
	
	/** 接口方法 - 系统通知 */
	@Override
	public void systemNoticeOnclick() {
		footerRightImageBtn01Dialog.dismiss();
		Intent intent = new Intent(
				new Intent(
						CopyOfViewPagerForThingAndNoteActivity.this,
						MoreForSystemNoticeActivity.class));
		intent.putExtra("position", select_page_id);
		startActivity(intent);
		intentAmin();
	}
	
	/** 接口方法 - 意见反馈 */
	@Override
	public void adviceOnclick() {
		footerRightImageBtn01Dialog.dismiss();
		Intent intent = new Intent(
				new Intent(
						CopyOfViewPagerForThingAndNoteActivity.this,
						MoreForAdviceActivity.class));
		intent.putExtra("position", select_page_id);
		startActivity(intent);
		intentAmin();
	}

	/** 接口方法 - 版本更新 */
	@Override
	public void checkUpdateOnclick() {
		// The update entry's red tip is cleared for good the first time it is opened.
		// moreDialoglLayout was set by commonFooterMoreClick under the same badge02 check.
		if(!badge02SharedPreferences.getKeyType()) {
			badge02SharedPreferences.setKeyType(true);
			moreDialoglLayout.setVisibility(View.GONE);
		}
		footerRightImageBtn01Dialog.dismiss();
		Intent intent = new Intent(
				new Intent(
						CopyOfViewPagerForThingAndNoteActivity.this,
						MoreForCheckUpdateActivity.class));
		intent.putExtra("position", select_page_id);
		startActivity(intent);
		intentAmin();
	}

	/** 接口方法 - 关于我们 */
	@Override
	public void aboutUsOnclick() {
		footerRightImageBtn01Dialog.dismiss();
		Intent intent = new Intent(
				new Intent(
						CopyOfViewPagerForThingAndNoteActivity.this,
						MoreForAboutActivity.class));
		intent.putExtra("position", select_page_id);
		startActivity(intent);
		intentAmin();
	}

	/** Keeps how the first page was queried and how many rows it gave; the next pages follow it. */
	private void searchBy(int type, String key, int count) {
		searchType = type;
		searchKey = key;
		searchTotalNum = count;
	}

	/** 监听列表滚动，滚到底部时加载更多 */ 
	class scrollListener implements OnScrollListener {
		public int layoutId;

		/**
		 * Saving the list here means each new listener repoints the shared listView field that
		 * onScroll and the handler use.
		 */
		public scrollListener(int layoutId, ListView lv) {
			this.layoutId = layoutId;
			listView = lv;
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, final int firstVisibleItem,
				final int visibleItemCount, final int totalItemCount) {
			final int loadtotal = totalItemCount;
			int laseItemid = listView.getLastVisiblePosition();
			// Acts only when the last row is visible and only after a full first page, because a
			// shorter first page means no more rows exist.
			if (laseItemid + 1 == totalItemCount) {
				if (searchTotalNum == DBDataBaseManager.COMMON_MAXRESULT && totalItemCount > 0) {
					// Next page = pages already shown, rounded up, + 1. For example, with totalnum
					// 10 and 20 rows shown: 20 % 10 == 0 gives 2, so page 3 is loaded if 3 <=
					// maxpage.
					int nextpage = totalItemCount % totalnum == 0 ? 
							totalItemCount / totalnum :
								totalItemCount / totalnum + 1;
					nextpage = nextpage + 1;
					if (nextpage <= maxpage && loadfinish) {
						loadfinish = false;
						// 加载更多调用
						new Thread(new Runnable() {
							@Override
							public void run() {
								// 加载更多调用
								if (layoutId == R.id.thing_id) {
									// The offset is the number of rows already shown and the limit
									// is totalnum. The stored searchType and searchKey keep the
									// next page in the same query as the first.
									List<Thing> result = 
											thingManager.findThingList(userid,
													0,
													loadtotal,
													totalnum,
													searchType,
													searchKey);
									handler.sendMessage(handler.obtainMessage(1, result));
								}
								if (layoutId == R.id.note_id) {
									List<Note> result = noteManager.findNoteList(userid,
											loadtotal,
											totalnum,
											searchType,
											searchKey);
									handler.sendMessage(handler.obtainMessage(
													2,
													result));
								}
							}
						}).start();
					}
				}
			}
		}
	}
}
