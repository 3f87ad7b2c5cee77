/*
 * Hosts two embedded child screens in a swipeable pager: a paged list of the user's things on page
 * 0 and a data page on page 1, with a shared header search box and a shared footer. Selecting page
 * 0, resuming, or picking an option in the select dialog reloads the first page of the list
 * through ThingManager and records that query with searchBy. Scrolling to the end fetches the next
 * page on a background thread, which hands the rows back through the handler. Long-pressing a row
 * stores the row and its index, so the item dialog's callbacks can update or delete it and then
 * remove it from the list in place. The header sends typed text to a Baidu web search and keeps a
 * history for its dropdown, and the footer's more dialog opens other screens, each given the
 * current page id.
 */
package com.app.gotit.act;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.gotit.R;
import com.app.gotit.adapter.ThingAdapter;
import com.app.gotit.manager.bean.BaiduRecordManager;
import com.app.gotit.manager.bean.DBDataBaseManager;
import com.app.gotit.manager.bean.ThingManager;
import com.app.gotit.manager.interfaces.CommonFooterRightImageBtn01DialogOnclickInterface;
import com.app.gotit.manager.interfaces.ListViewItemDialogOnclickInterface;
import com.app.gotit.manager.interfaces.ListViewItemSelectDialogOnclickInterface;
import com.app.gotit.manager.ui.dialog.CommonFooterRightImageBtn01Dialog;
import com.app.gotit.manager.ui.dialog.ListViewItemDialog;
import com.app.gotit.manager.ui.dialog.ListViewItemSelectDialog;
import com.app.gotit.manager.ui.sharedPreferences.autoCompleteTextView.AutoCompleteTextViewSharedPreferences;
import com.app.gotit.manager.ui.sharedPreferences.footFinger.FootFingerSharedPreferences;
import com.app.gotit.manager.ui.sharedPreferences.user.userid.UserIDSharedPreferences;
import com.app.gotit.pojo.Note;
import com.app.gotit.pojo.Thing;
import com.app.gotit.utils.DateUtils;
import com.app.gotit.utils.DialogUtil;
import com.app.gotit.utils.GotitUtils;
import com.app.gotit.utils.Md5Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ViewPagerForFinishThingAndLookDataActivity extends ActivityGroup implements ListViewItemSelectDialogOnclickInterface,
		CommonFooterRightImageBtn01DialogOnclickInterface, ListViewItemDialogOnclickInterface {

	private TextView baiduLogoSearchTextView;

	private LinearLayout rightLlayout;

	private LinearLayout leftLlayout;

	private ListViewItemDialog listViewItemDialog;

	private ListViewItemSelectDialog listViewItemSelectDialog;

	private CommonFooterRightImageBtn01Dialog footerRightImageBtn01Dialog;

	private AutoCompleteTextView baiduSearchTextView;

	/**
	 * Set by the long-press and header handlers before they show a dialog; itemOnCancelListener
	 * resets this view's background, so it stays null until one of them has run.
	 */
	private View currentItemView;

	private UserIDSharedPreferences userIDSharedPreferences;

	private FootFingerSharedPreferences footFingerSharedPreferences;

	private AutoCompleteTextViewSharedPreferences autoCompleteTextViewSharedPreferences;

	/**
	 * Per-device user id read from preferences, or an MD5 of the device id stored on first start;
	 * it is passed to every ThingManager and BaiduRecordManager call here.
	 */
	private String userid;

	private ThingManager thingManager;

	private BaiduRecordManager baiduRecordManager;

	/**
	 * Guards paging: it is cleared when a background page load starts and set again by the handler
	 * once the rows are appended, so a second load cannot start while one is running.
	 */
	private boolean loadfinish = true;

	/**
	 * Total number of pages for the user, rounded up from the thing count in relevant; no more
	 * pages load once the next page number would exceed it.
	 */
	private int maxpage = 0;

	/**
	 * Row count of the first page loaded in relevant; onScroll uses it both as the size of each
	 * later page and as the divisor when working out which page comes next.
	 */
	private int totalnum = 0;

	/**
	 * Row count of the most recent first-page query; more pages are fetched only when it equals
	 * COMMON_MAXRESULT, that is, when that first page came back full.
	 */
	private int searchTotalNum = 0;

	// 当前列表的查询方式（-1默认，1创建时间，2类型，3关键字）和关键字，加载更多时沿用
	private int searchType = -1;

	/**
	 * Keyword for search type 3, and null for the other types; background page loads reuse it.
	 */
	private String searchKey = null;

	/**
	 * Row last long-pressed or clicked; the item dialog actions read its id.
	 */
	private Thing thing;

	/**
	 * Footer shown under the list while a page loads; onScroll adds it and the handler removes it.
	 */
	private View loadingView;

	/**
	 * List that the scroll listener and the handler work on; it is assigned in the scrollListener
	 * constructor, so it is null until relevant has run for page 0.
	 */
	private ListView listView;

	private ListView thingListView;

	private TextView lookDateTview;

	/**
	 * Rows shown by thingAdapter; relevant replaces the list, and the other handlers clear and
	 * refill it and then notify the adapter.
	 */
	private List<Thing> finishedthingList = new ArrayList<Thing>();

	private List<Note> noteList = new ArrayList<Note>();

	/**
	 * Adapter index of the last long-pressed row, used to remove that row after it is unfinished
	 * or deleted.
	 */
	private int longClickPosition;

	private ThingAdapter thingAdapter;

	private ViewPager mViewPager;

	private View oneView, twoView;

	/**
	 * Pages of the pager: index 0 is the first child screen's view and index 1 is the second's.
	 */
	private ArrayList<View> views;

	private LinearLayout finishedThingBottomLlayout;

	private LinearLayout lookDataBottomLlayout;

	private ImageButton commonHeadImageBtnSelect;

	private PopupWindow contentPopupWindow;

	private EditText selectContentEditText;

	private TextView selectContentTextView;

	private ImageButton selectContentBackImageBtn;

	private TextView finishedThingTextView, finishedThingLookDateTextView;

	private TextView lookDateFinishedThingTextView, lookDateTextView;

	/**
	 * Page id passed to other screens as position: 3 for page 0 and 4 for page 1. An incoming
	 * position extra overrides the default, and onResume only reloads the list when the id is 3.
	 */
	private String select_page_id = "3";

	// 特定线程来更新UI
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		// The handler runs on the thread that created the activity, so background page loads post
		// their rows here as message 1 instead of touching the list or adapter themselves.
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 已完成事项列表
			case 1:
				// Appends the next page after the rows already shown, then drops the loading
				// footer and opens paging again.
				finishedthingList.addAll((List<Thing>) msg.obj);
				thingAdapter.notifyDataSetChanged();
				if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(loadingView);
				}
				loadfinish = true;
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_pager);
		// 获得启动时候的参数
		if (getIntent() != null) {
			// A non-empty position extra replaces the default page id 3.
			String position = getIntent().getStringExtra("position");
			if (!TextUtils.isEmpty(position)) {
				select_page_id = position;
			}
		}
		views = new ArrayList<View>();
		// initView must run before addViews and before oneView and twoView are searched below,
		// because it starts the child screens that supply those views.
		initView();
		addViews();

		loadingView = getLayoutInflater().inflate(R.layout.app_message, null);
		userIDSharedPreferences = new UserIDSharedPreferences(this);
		footFingerSharedPreferences = new FootFingerSharedPreferences(this);
		autoCompleteTextViewSharedPreferences = new AutoCompleteTextViewSharedPreferences(this);
		userid = userIDSharedPreferences.getKeyType();
		// On first start the id is derived from the device id and stored, so later starts read the
		// same value.
		if (TextUtils.isEmpty(userid)) {
			userid = Md5Util.md5(GotitUtils.getDeviceId(this));
			userIDSharedPreferences.setKeyType(userid);
		}
		baiduSearchTextView = (AutoCompleteTextView) this.findViewById(R.id.common_head_baidu_box_id);
		baiduLogoSearchTextView = (TextView) this.findViewById(R.id.common_head_baidu_logo_id);
		rightLlayout = (LinearLayout) findViewById(R.id.common_footer_right);
		leftLlayout = (LinearLayout) findViewById(R.id.common_footer_left);
		// The list and the text view live in the child screens' view trees, not in this activity's
		// layout, so they are looked up on oneView and twoView.
		thingListView = (ListView) oneView.findViewById(R.id.thing_for_finished_thing_listview_id);
		lookDateTview = (TextView) twoView.findViewById(R.id.look_data_textview_id);
		baiduRecordManager = new BaiduRecordManager(this);
		thingManager = new ThingManager(this);

		// ViewPager滑动事件
		mViewPager = (ViewPager) findViewById(R.id.view_pager_pagerTitleStrip_id);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Each page change swaps the bottom bar, updates the page id sent to other screens
				// and rebuilds that page through relevant, which also recreates both dialogs for
				// that page's layout id.
				if (position == 0) {
					finishedThingBottomLlayout.setVisibility(View.VISIBLE);
					lookDataBottomLlayout.setVisibility(View.GONE);
					select_page_id = "3";
					relevant(R.id.thing_for_finished_thing_id);
				} else {
					finishedThingBottomLlayout.setVisibility(View.GONE);
					lookDataBottomLlayout.setVisibility(View.VISIBLE);
					select_page_id = "4";
					relevant(R.id.look_data_id);
				}
			}

		});

		// Serves the prebuilt child views by index; instantiateItem adds a view to the pager and
		// returns it as its key, and isViewFromObject matches the two by identity.
		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}
		};
		mViewPager.setAdapter(mPagerAdapter);

		finishedThingBottomLlayout = (LinearLayout) this.findViewById(R.id.view_page_llayout_thing_id);
		lookDataBottomLlayout = (LinearLayout) this.findViewById(R.id.view_page_llayout_note_id);

		commonHeadImageBtnSelect = (ImageButton) this.findViewById(R.id.common_head_imagebtn_select_id);

		// 头部切换,默认为待办事项界面
		lookDateFinishedThingTextView = (TextView) this.findViewById(R.id.note_thing_textView_id);
		lookDateTextView = (TextView) this.findViewById(R.id.note_note_textView_id);
		lookDateFinishedThingTextView.setText(R.string.thing_data_listview_finished_thing_text);
		lookDateTextView.setText(R.string.thing_data_listview_data_text);

		finishedThingTextView = (TextView) this.findViewById(R.id.thing_thing_textView_id);
		finishedThingLookDateTextView = (TextView) this.findViewById(R.id.thing_note_textView_id);
		finishedThingTextView.setText(R.string.thing_data_listview_finished_thing_text);
		finishedThingLookDateTextView.setText(R.string.thing_data_listview_data_text);

		// 搜索
		baiduSearchTextView.setOnClickListener(new baiduInitHistorySearchClickListener());
		// 百度搜索
		baiduLogoSearchTextView.setOnClickListener(new baiduLogoSearchClickListener());
		// 头部点击
		commonHeadImageBtnSelect.setOnClickListener(new headClickListener());
		// 切换到待办事项
		finishedThingTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishedThingBottomLlayout.setVisibility(View.VISIBLE);
				lookDataBottomLlayout.setVisibility(View.GONE);
				// Re-runs the default query (type -1) from the first page, as finishedOnclick
				// does, and records it so that paging continues with the same query.
				List<Thing> result = thingManager.findThingList(userid, 1, 0, DBDataBaseManager.COMMON_MAXRESULT, -1, null);
				searchBy(-1, null, result.size());
				finishedthingList.clear();
				finishedthingList.addAll(result);
				thingAdapter.notifyDataSetChanged();
			}
		});
		// 切换到查看数据
		finishedThingLookDateTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(1);
			}
		});
		// 切换到待办事项
		lookDateFinishedThingTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(0);
			}
		});
		// 切换到查看数据
		lookDateTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the bottom bar changes here; the pager's current page stays as it is.
				finishedThingBottomLlayout.setVisibility(View.GONE);
				lookDataBottomLlayout.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 待办事项、查看数据页面加载适配器
	 * 
	 * @param layoutId
	 */
	public void relevant(int layoutId) {
		if (layoutId == R.id.thing_for_finished_thing_id) {
			// 获得第一页已完成事项，并计算总页数
			finishedthingList = thingManager.findThingList(userid, 1, 0, DBDataBaseManager.COMMON_MAXRESULT, -1, null);
			maxpage = thingManager.getThingCountByUserId(userid);
			if (maxpage != 0) {
				// Rounds up: with 25 things and a COMMON_MAXRESULT of 10, 25 % 10 is 5, so maxpage
				// is 25 / 10 + 1 = 3; with 20 things it is exactly 2.
				maxpage = (maxpage % DBDataBaseManager.COMMON_MAXRESULT == 0) ? (maxpage / DBDataBaseManager.COMMON_MAXRESULT) : (maxpage / DBDataBaseManager.COMMON_MAXRESULT) + 1;
			}
			// The first page's size becomes the page size that onScroll uses, and searchBy records
			// the default query.
			totalnum = finishedthingList.size();
			searchBy(-1, null, totalnum);
			// The scroll listener's constructor also points the shared listView field at this
			// list.
			thingListView.setOnScrollListener(new scrollListener(R.id.thing_for_finished_thing_id, thingListView));
			thingAdapter = new ThingAdapter(this, finishedthingList, R.layout.thing_listview_item);
			// Adding the footer before setAdapter makes the ListView wrap its adapter, so onScroll
			// can add the same footer later; the footer is taken off again straight away.
			thingListView.addFooterView(loadingView);
			thingListView.setAdapter(thingAdapter);
			thingListView.removeFooterView(loadingView);
			thingListView.setOnItemLongClickListener(new itemLongClickListener(layoutId));
			thingListView.setOnItemClickListener(new itemonClickListener(layoutId));
		}
		if (layoutId == R.id.look_data_id) {
			lookDateTview.setText("开发中...");
		}
		// Both dialogs are rebuilt on every call with the current layout id, and the dialog
		// callbacks below receive that id to tell which list is active.
		listViewItemDialog = new ListViewItemDialog(this, R.style.ListViewItemDialog_style, layoutId);
		listViewItemDialog.setCanceledOnTouchOutside(true);
		listViewItemDialog.setOnCancelListener(new itemOnCancelListener());
		listViewItemSelectDialog = new ListViewItemSelectDialog(this, R.style.listViewItemSelectDialog_style, layoutId);
		listViewItemSelectDialog.setOnCancelListener(new itemOnCancelListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 0 from the database each time the screen comes back, so rows changed in the
		// opened screens show up.
		if (select_page_id.equals("3")) {
			relevant(R.id.thing_for_finished_thing_id);
		}
		// 设置底部右侧Dialog
		footerRightImageBtn01Dialog = new CommonFooterRightImageBtn01Dialog(this, R.style.commonFooterRightImageBtn01Dialog_style);
		footerRightImageBtn01Dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		// Restores the footer side that commonFooterFingerClick stored.
		intiCommonFooterFinger();
	}

	/**
	 * 加载页面
	 */
	public void initView() {
		oneView = getViews(ThingFotFinishThingActivity.class, "one");
		twoView = getViews(LookDataActivity.class, "one");
	}

	public View getViews(Class<?> clazz, String intiString) {
		// Starts the child activity inside this group's local activity manager under the given id
		// and returns its window's decor view, which the pager then displays.
		return this.getLocalActivityManager()
				.startActivity(intiString, new Intent(this, clazz).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT))
				.getDecorView();
	}

	public void addViews() {
		views.add(oneView);
		views.add(twoView);
	}

	/**
	 * 监听物理Enter按键（回车搜索）
	 * 
	 * @return boolean true 表示Enter键按下
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
		// Any Enter event other than key-up, so key-down and repeats, runs the header search and
		// is consumed; every other key goes through the normal dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() != KeyEvent.ACTION_UP) {
			GotitUtils.showOrHideSoftInput(getApplication(), baiduSearchTextView);
			// 百度搜索操作处理
			commonHeadHaiduSearch(baiduSearchTextView);
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	/**
	 * 百度搜索（头部搜索框）
	 * 
	 * @param baiduSearchTextView
	 */
	public void commonHeadHaiduSearch(AutoCompleteTextView baiduSearchTextView) {
		String searchName = baiduSearchTextView.getText().toString();
		// Empty text only shows a toast; otherwise the query is stored with a timestamp, added to
		// the dropdown history and opened in the browser.
		if (TextUtils.isEmpty(searchName)) {
			DialogUtil.toast(getApplication(), getApplication().getString(R.string.baidu_search));
		} else {
			baiduRecordManager.saveBaiduRecord(userid, searchName, DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
			GotitUtils.showOrHideSoftInput(getApplication(), baiduSearchTextView);
			// 保存
			autoCompleteTextViewSharedPreferences.saveHistory(baiduSearchTextView);
			baiduSearch(searchName);
		}
	}

	/**
	 * 百度搜索
	 * 
	 * @param searchName
	 *            执行搜索的值
	 */
	public void baiduSearch(String searchName) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// The text is URL-encoded so that spaces and non-ASCII characters survive in the wd
		// parameter.
		Uri content_url = Uri.parse("http://www.baidu.com/s?wd=" + Uri.encode(searchName));
		intent.setData(content_url);
		startActivity(intent);
		intentAmin();
	}

	/**
	 * 增加或者删除（通用）
	 */
	public void fingerClick(View view) {
		String flag = footFingerSharedPreferences.getFingerType();
		// Flips the stored side: a stored left shows the right bar and stores right, and the
		// reverse; with nothing stored, neither branch runs.
		if (TextUtils.equals("left", flag)) {
			commonFooterFingerClick(0);
		} else if (TextUtils.equals("right", flag)) {
			commonFooterFingerClick(1);
		}
	}

	/**
	 * 跳转页面动画
	 */
	public void intentAmin() {
		if (GotitUtils.getVersion() > 5) {
			overridePendingTransition(R.anim.intent_in_anim, R.anim.intent_out_anim);
		}
	}

	/**
	 * Footer 增加或者删除（重用）
	 * 
	 * @param position
	 *            0,1
	 */
	public void commonFooterFingerClick(int position) {
		if (position == 0) {
			leftLlayout.setVisibility(View.GONE);
			rightLlayout.setVisibility(View.VISIBLE);
			footFingerSharedPreferences.saveFingerType("right");
		} else if (position == 1) {
			rightLlayout.setVisibility(View.GONE);
			leftLlayout.setVisibility(View.VISIBLE);
			footFingerSharedPreferences.saveFingerType("left");
		}
	}

	@Override
	public void createTimeOnclick(int layoutId) {
		listViewItemSelectDialog.dismiss();
		if (layoutId == R.id.thing_for_finished_thing_id) {
			// Runs a type 1 query from the first page and replaces the shown rows in place;
			// searchBy keeps type 1 so that later pages follow the same query.
			List<Thing> result = thingManager.findThingList(userid, 1, 0, DBDataBaseManager.COMMON_MAXRESULT, 1, null);
			searchBy(1, null, result.size());
			finishedthingList.clear();
			finishedthingList.addAll(result);
			thingAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void finishedOnclick(int layoutId) {
		listViewItemSelectDialog.dismiss();
		// Unlike the other options, this runs for any layout id; it resets the list to the default
		// type -1 query.
		List<Thing> result = thingManager.findThingList(userid, 1, 0, DBDataBaseManager.COMMON_MAXRESULT, -1, null);
		searchBy(-1, null, result.size());
		finishedthingList.clear();
		finishedthingList.addAll(result);
		thingAdapter.notifyDataSetChanged();
	}

	@Override
	public void typeOnclick(int layoutId) {
		listViewItemSelectDialog.dismiss();
		if (layoutId == R.id.thing_for_finished_thing_id) {
			// Same flow as createTimeOnclick, with search type 2.
			List<Thing> result = thingManager.findThingList(userid, 1, 0, DBDataBaseManager.COMMON_MAXRESULT, 2, null);
			searchBy(2, null, result.size());
			finishedthingList.clear();
			finishedthingList.addAll(result);
			thingAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * ListViewItem SelectDialog(关键字搜索)
	 * 
	 * @param layoutId
	 *            当前的listview(thing|finished_thing)
	 */
	@SuppressLint("InflateParams")
	@Override
	public void contentOnclick(int layoutId) {
		listViewItemSelectDialog.dismiss();
		// 打开编辑模型操作框
		View popupWindowView = getLayoutInflater().inflate(R.layout.thing_note_listview_item_select_content_popup_window, null);
		// Full-screen popup with its own edit box; it is made focusable so that the edit box can
		// take keyboard input.
		contentPopupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT,
				false);
		// 取得焦点
		contentPopupWindow.setFocusable(true);
		// 设置背景图片
		contentPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置输入法可以覆盖PopopWindow
		contentPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 铺满屏幕显示
		contentPopupWindow.showAtLocation((View) this.findViewById(R.id.view_pager_pagerTitleStrip_id), Gravity.FILL, 0, 0);

		// 初始化弹出框
		selectContentBackImageBtn = (ImageButton) popupWindowView
				.findViewById(R.id.thing_note_listview_item_select_content_imageBtn_back_id);
		selectContentEditText = (EditText) popupWindowView.findViewById(R.id.thing_note_listview_item_select_content_editText_box_id);
		selectContentTextView = (TextView) popupWindowView
				.findViewById(R.id.thing_note_listview_item_select_content_imageBtn_box_search_id);
		selectContentEditText.setHint(this.getString(R.string.listview_item_select_content_editText_default_text));
		// 展示软盘
		GotitUtils.showOrHideSoftInput(getApplication(), selectContentEditText);
		// Listeners are only attached when the popup is showing; contentSearchClickListener keeps
		// the layout id so it knows which list to refresh.
		if (contentPopupWindow != null && contentPopupWindow.isShowing()) {
			// 返回
			selectContentBackImageBtn.setOnClickListener(new contentBackClickListener());
			// 搜索
			selectContentTextView.setOnClickListener(new contentSearchClickListener(layoutId));
		}
	}

	/**
	 * 初始化增加或者删除选中效果(常用工具)
	 */
	public void intiCommonFooterFinger() {
		String flag = footFingerSharedPreferences.getFingerType();
		// With no stored value, both bars keep the visibility set in the layout.
		if (TextUtils.equals("left", flag)) {
			leftLlayout.setVisibility(View.VISIBLE);
			rightLlayout.setVisibility(View.GONE);
		} else if (TextUtils.equals("right", flag)) {
			leftLlayout.setVisibility(View.GONE);
			rightLlayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 点击更多事件（通用）
	 * 
	 * @param view
	 */
	public void commonFooterMoreClick(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		Display display = this.getWindowManager().getDefaultDisplay();
		display.getMetrics(displayMetrics);
		WindowManager.LayoutParams params = footerRightImageBtn01Dialog.getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		// Anchors the dialog's bottom edge at the button's top: on a display 1280 pixels high,
		// with the button's top at y 1180, params.y is 100; x is shifted 150 pixels left of the
		// button's left edge.
		params.y = display.getHeight() - location[1];
		params.x = location[0] - 150;
		footerRightImageBtn01Dialog.getWindow().setAttributes(params);
		footerRightImageBtn01Dialog.setCanceledOnTouchOutside(true);
		footerRightImageBtn01Dialog.show();
	}

	/**
	 * 更多（通用）
	 */
	public void moreClick(View view) {
		commonFooterMoreClick(view);
	}

	@Override
	public void shareOnclick() {
		commonFootshareMessage();
	}

	@Override
	public void twoCodeOnclick() {
		// Each more-dialog action closes the dialog, then opens its screen with the current page
		// id as position.
		footerRightImageBtn01Dialog.dismiss();
		Intent intent = new Intent(new Intent(this, MoreForTwoCodeActivity.class));
		intent.putExtra("position", select_page_id);
		startActivity(intent);
		intentAmin();
	}

	@Override
	public void systemSettingOnclick() {
		footerRightImageBtn01Dialog.dismiss();
		Intent intent = new Intent(new Intent(this, MoreForSystemSettingActivity.class));
		intent.putExtra("position", select_page_id);
		startActivity(intent);
		intentAmin();
	}

	@Override
	public void dateBackupOnclick() {
		footerRightImageBtn01Dialog.dismiss();
		Intent intent = new Intent(new Intent(this, MoreForDataBackupActivity.class));
		intent.putExtra("position", select_page_id);
		startActivity(intent);
		intentAmin();
	}

	@Override
	public void systemNoticeOnclick() {
		footerRightImageBtn01Dialog.dismiss();
		Intent intent = new Intent(new Intent(this, MoreForSystemNoticeActivity.class));
		intent.putExtra("position", select_page_id);
		startActivity(intent);
		intentAmin();
	}

	@Override
	public void adviceOnclick() {
		footerRightImageBtn01Dialog.dismiss();
		Intent intent = new Intent(new Intent(this, MoreForAdviceActivity.class));
		intent.putExtra("position", select_page_id);
		startActivity(intent);
		intentAmin();
	}

	@Override
	public void checkUpdateOnclick() {
		footerRightImageBtn01Dialog.dismiss();
		Intent intent = new Intent(new Intent(this, MoreForCheckUpdateActivity.class));
		intent.putExtra("position", select_page_id);
		startActivity(intent);
		intentAmin();
	}

	@Override
	public void aboutUsOnclick() {
		footerRightImageBtn01Dialog.dismiss();
		Intent intent = new Intent(new Intent(this, MoreForAboutActivity.class));
		intent.putExtra("position", select_page_id);
		startActivity(intent);
		intentAmin();
	}

	/**
	 * 增加(通用)
	 */
	public void allAdd(View view) {
		// Opens the edit screen in edit mode without a thing id.
		Intent intent = new Intent(this, ThingForEditThingActivity.class).putExtra("type", "edit");
		intent.putExtra("position", 1);
		startActivity(intent);
		intentAmin();
	}

	/**
	 * 分享(通用)
	 */
	public void commonFootshareMessage() {
		// Opens the system chooser for a send intent that carries the app's default share text,
		// titled with this activity's title.
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_share_default_message));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, getTitle()));
	}

	/**
	 * 待办事项(通用)
	 */
	public void finishThing(View view) {
		// Opens the other pager activity with position 1.
		Intent intent = new Intent(this, ViewPagerForThingAndNoteActivity.class);
		intent.putExtra("position", "1");
		startActivity(intent);
		intentAmin();
	}

	/**
	 * 百度搜索下拉事件(通用)
	 */
	class baiduInitHistorySearchClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// 初始化下拉列表
			int layout = R.layout.baidu_search_histroy_item;
			// Rebuilds the dropdown on each click from the stored history, keeping only the first
			// 50 entries.
			String[] autoCompletes = autoCompleteTextViewSharedPreferences.initAutoCompleteTextView(baiduSearchTextView);
			ArrayAdapter<String> autoCompleteAdapter = new ArrayAdapter<String>(getApplication(), layout, autoCompletes);
			if (autoCompletes.length > 50) {
				String[] strings = new String[50];
				System.arraycopy(autoCompletes, 0, strings, 0, 50);
				autoCompleteAdapter = new ArrayAdapter<String>(getApplication(), layout, strings);
			}
			baiduSearchTextView.setAdapter(autoCompleteAdapter);
			// 当点击的时候，出现下拉框
			baiduSearchTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) view;
					if (hasFocus) {
						autoCompleteTextView.showDropDown();
					}
				}
			});
			// 监听下拉的点击事件
			baiduSearchTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					TextView textview = (TextView) view;
					String keyword = baiduSearchTextView.getText().toString();
					// Stores the tapped history entry as a new record, then saves the history and
					// searches with the box's current text.
					baiduRecordManager.saveBaiduRecord(userid, textview.getText().toString(),
							DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
					// 百度搜索操作处理
					GotitUtils.showOrHideSoftInput(getApplication(), baiduSearchTextView);
					// 保存
					autoCompleteTextViewSharedPreferences.saveHistory(baiduSearchTextView);
					baiduSearch(keyword);
				}
			});
		}
	}

	/**
	 * 百度logo搜索点击事件(通用)
	 */
	class baiduLogoSearchClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			commonHeadHaiduSearch(baiduSearchTextView);
		}
	}

	/**
	 * Head(Select)ImageButton最新事项 最新修改 标签选择(通用)
	 */
	class headClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			// Stored so that cancelling the select dialog resets this view's background.
			currentItemView = view;
			DisplayMetrics displayMetrics = new DisplayMetrics();
			Display display = getWindowManager().getDefaultDisplay();
			display.getMetrics(displayMetrics);
			// Places the select dialog at the top right, 35 pixels below the button's top; the
			// dialog must already have been created by relevant.
			WindowManager.LayoutParams params = listViewItemSelectDialog.getWindow().getAttributes();
			params.gravity = Gravity.TOP | Gravity.RIGHT;
			params.y = location[1] + 35;
			listViewItemSelectDialog.getWindow().setAttributes(params);
			listViewItemSelectDialog.setCanceledOnTouchOutside(true);
			listViewItemSelectDialog.show();
		}
	}

	/**
	 * ListView Item Dialog
	 * 
	 * 事件（置顶、取消置顶、完成、取消完成、复制、修改、提醒、删除）(通用)
	 * 
	 * @param layoutId
	 *            当前的listview(thing|finished_thing)
	 */
	@Override
	public void topOnclick(int layoutId) {

	}

	@Override
	public void finishOnclick(int layoutId) {

	}

	@Override
	public void noFinishedOnclick(int layoutId) {
		listViewItemDialog.dismiss();
		// Clears the finished flag of the long-pressed thing in the database, then drops the row
		// by its stored index; this relies on thing and longClickPosition coming from the same
		// long press.
		thingManager.updateThingFinishedFlagById(userid, thing.getId(), 0);
		finishedthingList.remove(longClickPosition);
		thingAdapter.notifyDataSetChanged();
	}

	@Override
	public void copyOnclick(int layoutId) {

	}

	@Override
	public void editOnclick(int layoutId) {
		listViewItemDialog.dismiss();
		Intent intent = null;
		// For the list page, opens the edit screen in edit mode for the long-pressed thing.
		if (layoutId == R.id.thing_for_finished_thing_id) {
			intent = new Intent(new Intent(this, ThingForEditThingActivity.class));
			intent.putExtra("position", "1");
			intent.putExtra("id", thing.getId());
		}
		intent.putExtra("type", "edit");
		startActivity(intent);
		intentAmin();
	}

	@Override
	public void reminderOnclick(int layoutId) {

	}

	@Override
	public void deletedOnclick(int layoutId) {
		listViewItemDialog.dismiss();
		if (layoutId == R.id.thing_for_finished_thing_id) {
			// Sets the deleted flag for the long-pressed thing, then removes it from the shown
			// list by its stored index.
			thingManager.updateThingDeletedFlagById(userid, thing.getId());
			finishedthingList.remove(longClickPosition);
			thingAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 关键字搜索弹出框返回
	 */
	class contentBackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Calls the keyboard helper for the tapped view, then closes the popup without
			// searching.
			GotitUtils.showOrHideSoftInput(getApplication(), v);
			contentPopupWindow.dismiss();
		}
	}

	/** Keeps how the first page was queried and how many rows it gave; the next pages follow it. */
	private void searchBy(int type, String key, int count) {
		// Called after every first-page query; onScroll reads all three fields to fetch later
		// pages the same way.
		searchType = type;
		searchKey = key;
		searchTotalNum = count;
	}

	/**
	 * 关键字搜索弹出框搜索
	 */
	class contentSearchClickListener implements View.OnClickListener {
		private int layoutId;

		public contentSearchClickListener(int layoutId) {
			this.layoutId = layoutId;
		}

		@Override
		public void onClick(View v) {
			GotitUtils.showOrHideSoftInput(getApplication(), v);
			if (contentPopupWindow != null && contentPopupWindow.isShowing()) {
				contentPopupWindow.dismiss();
			}
			// The text is used as is, so an empty box still runs a type 3 query with an empty
			// string.
			String searchName = selectContentEditText.getText().toString();
			if (layoutId == R.id.thing_for_finished_thing_id) {
				List<Thing> result = thingManager.findThingList(userid, 1, 0, DBDataBaseManager.COMMON_MAXRESULT, 3, searchName);
				// Recording the keyword lets background page loads repeat the same keyword query.
				searchBy(3, searchName, result.size());
				finishedthingList.clear();
				finishedthingList.addAll(result);
				thingAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * ListView滑动事件（异步）(通用)
	 */
	class scrollListener implements AbsListView.OnScrollListener {

		public int layoutId;

		public scrollListener(int layoutId, ListView listView) {
			this.layoutId = layoutId;
			// Sets the activity-wide listView that onScroll and the handler both use.
			ViewPagerForFinishThingAndLookDataActivity.this.listView = listView;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Copied into a final local so the background thread can use it as the start row of
			// the next page.
			final int loadtotal = totalItemCount;
			int laseItemid = listView.getLastVisiblePosition();
			// Loads only when the last row is visible and the first page came back full; a short
			// first page means there is nothing more to fetch.
			if (laseItemid + 1 == totalItemCount && searchTotalNum == DBDataBaseManager.COMMON_MAXRESULT) {
				if (totalItemCount > 0) {
					// Works out the next page from the rows shown: with totalnum 10, 20 rows give
					// page 2 and adding 1 gives 3; 25 rows round up to 3, which then becomes 4.
					int nextpage = (totalItemCount % totalnum == 0) ? (totalItemCount / totalnum)
							: (totalItemCount / totalnum + 1);
					nextpage = nextpage + 1;
					// Nothing loads past maxpage, and loadfinish stops a second thread from
					// starting while one is running; the footer is added before the thread starts.
					if (nextpage <= maxpage && loadfinish) {
						loadfinish = false;
						listView.addFooterView(loadingView);
						new Thread(new Runnable() {
							public void run() {
								if (layoutId == R.id.thing_for_finished_thing_id) {
									// Fetches totalnum rows starting at row loadtotal with the
									// recorded search type and key, then posts them to the
									// handler, which appends them on the UI thread.
									List<Thing> result = thingManager.findThingList(userid, 1, loadtotal, totalnum, searchType, searchKey);
									// 更新UI
									handler.sendMessage(handler.obtainMessage(1, result));
								}
							}
						}).start();
					}
				}
			}
		}
	}

	/**
	 * ListView Item 长按事件（通用）
	 */
	class itemLongClickListener implements AdapterView.OnItemLongClickListener {

		public int layoutId;

		public itemLongClickListener(int layoutId) {
			this.layoutId = layoutId;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			if (listViewItemDialog.isShowing()) {
				listViewItemDialog.dismiss();
			}
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			// Highlights the pressed row; itemOnCancelListener restores its background if the
			// dialog is cancelled.
			view.setBackgroundColor(getResources().getColor(R.color.app_item_bg));
			ListView lv = (ListView) parent;
			if (layoutId == R.id.thing_for_finished_thing_id) {
				thing = (Thing) lv.getItemAtPosition(position);
			}
			currentItemView = view;
			longClickPosition = position;
			DisplayMetrics displayMetrics = new DisplayMetrics();
			Display display = getWindowManager().getDefaultDisplay();
			display.getMetrics(displayMetrics);
			WindowManager.LayoutParams params = listViewItemDialog.getWindow().getAttributes();
			params.gravity = Gravity.BOTTOM;
			// Puts the dialog's bottom edge at the row's top, as commonFooterMoreClick does for
			// the footer button.
			params.y = display.getHeight() - location[1];
			listViewItemDialog.getWindow().setAttributes(params);
			listViewItemDialog.setCanceledOnTouchOutside(true);
			listViewItemDialog.show();
			// Returning true consumes the press, so no item click follows it.
			return true;
		}
	}

	/**
	 * ListView Item 取消事件（通用）
	 */
	class itemOnCancelListener implements DialogInterface.OnCancelListener {
		@Override
		public void onCancel(DialogInterface dialog) {
			// Resets whichever view was stored last, which may be the header button rather than a
			// row.
			currentItemView.setBackgroundResource(R.drawable.listview_rounded_box_xml);
		}
	}

	/**
	 * ListView Item 点击事件（通用）
	 */
	class itemonClickListener implements AdapterView.OnItemClickListener {

		public int layoutId;

		public itemonClickListener(int layoutId) {
			this.layoutId = layoutId;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ListView lv = (ListView) parent;
			Intent intent = null;
			if (layoutId == R.id.thing_for_finished_thing_id) {
				// Opens the tapped thing in look mode, passing its id and the current page id.
				thing = (Thing) lv.getItemAtPosition(position);
				intent = new Intent(ViewPagerForFinishThingAndLookDataActivity.this, ThingForEditThingActivity.class);
				intent.putExtra("id", thing.getId());
			}
			intent.putExtra("position", select_page_id);
			intent.putExtra("type", "look");
			startActivity(intent);
			intentAmin();
		}
	}
}
