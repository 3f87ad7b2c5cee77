/*
 * Lists the user's advice entries and lets the user send new ones. onCreate loads the first page
 * from the inherited adviceAndReplyManager into adviceList, binds that list to an
 * AdviceAndReplyAdapter on a pull-to-refresh list, and adds a clickable footer for loading more.
 * Sending saves the entry, calls uploadMsgByType and reloads the first page. Refresh and load-more
 * each run on a background thread that sleeps two seconds and then queries. They pass the rows to
 * myHandler, which changes adviceList and notifies the adapter on the main thread.
 */
package com.app.gotit.act;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.gotit.R;
import com.app.gotit.adapter.AdviceAndReplyAdapter;
import com.app.gotit.manager.bean.DBDataBaseManager;
import com.app.gotit.manager.ui.listView.RTPullListView;
import com.app.gotit.utils.DateUtils;
import com.app.gotit.utils.DialogUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 意见及建议
 */
public class MoreForAdviceActivity extends BaseActivity {
	/**
	 * Made visible when the footer is tapped and hidden again only when a LOAD_MORE_SUCCESS
	 * message is handled.
	 */
	private ProgressBar moreProgressBar;
	
	/**
	 * Offset for pull-to-refresh. Each refresh sets it back to 0, and "more" pages on from the rows shown.
	 */
	private int loadtotal = 0;
	
	private static final int INTERNET_FAILURE = -1;

	private static final int LOAD_SUCCESS = 1;
	
	/**
	 * Message code sent by the footer's thread; the handler appends its rows to the list.
	 */
	private static final int LOAD_MORE_SUCCESS = 3;
	
	private static final int NO_MORE_INFO = 4;
	
	/**
	 * Message code sent by the refresh thread; the handler replaces the list with its rows.
	 */
	private static final int LOAD_NEW_INFO = 5;
	
	@ViewInject(id=R.id.more_common_head_title_id)
	private TextView titleTextView;
	
	@ViewInject(id=R.id.more_common_head_imageBtn_back_id)
	private ImageButton backImagButton;
	
	@ViewInject(id=R.id.more_for_advice_imageBtn_send_id)
	private ImageButton sendImageButton;
	
	@ViewInject(id=R.id.more_for_advice_edittext_content_id)
	private EditText contentEditText;
	
	@ViewInject(id=R.id.more_for_advice_listview_id)
	private RTPullListView adviceListView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.more_for_advice);
        titleTextView.setText(R.string.advice_text);
        if(getIntent() != null){
        	String positionExtra =  getIntent().getStringExtra("position");
        	if(!TextUtils.isEmpty(positionExtra)){
        		position = positionExtra;
        	}
        }
        backImagButton.setOnClickListener(new backMoreClickListener(position));
        
        // The first page starts at offset 0 and is bounded by ADVICE_MAXRESULT. totalnum records
        // how many rows came back, and the refresh and load-more queries later pass it in that
        // same argument slot.
        adviceList = adviceAndReplyManager.findAdviceList(userid, 0, DBDataBaseManager.ADVICE_MAXRESULT, 0);
        totalnum = adviceList.size();
        adviceAndReplyAdapter = new AdviceAndReplyAdapter(this,adviceList);
        adviceListView.setAdapter(adviceAndReplyAdapter);
        
        // The footer view is inflated with no parent and added below the list rows; tapping it is
        // what triggers a load-more.
        View footview= LayoutInflater.from(this).inflate(R.layout.list_footview, null);
        RelativeLayout footer=(RelativeLayout)footview.findViewById(R.id.list_footview);
        moreProgressBar=(ProgressBar)footview.findViewById(R.id.footer_progress);
        adviceListView.addFooterView(footer);
        
        //发送意见
        sendImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 String contentString = contentEditText.getText().toString();
				 // Empty input only shows a toast and returns, so nothing is saved or uploaded.
				 if(TextUtils.isEmpty(contentString)){
					 DialogUtil.toast(MoreForAdviceActivity.this.getApplication(), getString(R.string.more_for_advice_dialog_no_content_text)); 
					 return;
				 }
				 String adviceId=UUID.randomUUID().toString();
			     adviceAndReplyManager.saveAdvice(adviceId, userid, contentString, 
			    		DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"),"127.0.0.1",0,0);
			        
			     // After the local save, uploadMsgByType is called with the "advice" type, and
			     // then the first page is reloaded from offset 0 so the new entry appears.
			     uploadMsgByType(userid, "advice");
			        
			     // The list is refilled in place rather than reassigned, so adviceList stays the
			     // same object that was handed to the adapter in onCreate.
			     adviceList.clear();
			     adviceList.addAll(adviceAndReplyManager.findAdviceList(userid, 0, DBDataBaseManager.ADVICE_MAXRESULT, 0));
			     adviceAndReplyAdapter.notifyDataSetChanged();
				 contentEditText.setText("");
				 DialogUtil.toast(MoreForAdviceActivity.this.getApplication(), getString(R.string.more_for_advice_dialog_success_content_text));
			}
		});
        
        //最新刷新
        adviceListView.setonRefreshListener(new RTPullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The query runs off the main thread after a two-second sleep. If the sleep is
                // interrupted, no message is sent and the list stays as it was.
                new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            // Every refresh loads the first page again, from offset 0, as the
                            // screen opened with. The rows replace the list on the main thread.
                            loadtotal = 0;
                            myHandler.sendMessage(myHandler.obtainMessage(LOAD_NEW_INFO,
                                    adviceAndReplyManager.findAdviceList(userid, loadtotal, totalnum, 0)));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar is shown before the worker starts and stays visible until the
                // handler appends the results.
                moreProgressBar.setVisibility(View.VISIBLE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            // Appends to the current list on the main thread instead of replacing it.
                            myHandler.sendMessage(myHandler.obtainMessage(LOAD_MORE_SUCCESS,
                                    adviceAndReplyManager.findAdviceList(userid, loadtotal + adviceList.size(), totalnum, 0)));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
    }
	
	/**
	 * Built in a field initializer, which runs on the main thread when the activity is
	 * constructed. The no-argument Handler therefore binds to the main looper, and handleMessage
	 * is where adviceList and the adapter are safely changed.
	 */
	private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_MORE_SUCCESS:
                	// msg.obj is the List returned by findAdviceList in the worker thread, so this
                	// cast matches what was sent.
                	adviceList.addAll((List<Map<String, String>>) msg.obj);
                	moreProgressBar.setVisibility(View.GONE);
                	adviceAndReplyAdapter.notifyDataSetChanged();
                	adviceListView.setSelectionfoot();
                    break;
                case LOAD_NEW_INFO:
                	adviceList.clear();
                	adviceList.addAll((List<Map<String, String>>) msg.obj);
                	adviceAndReplyAdapter.notifyDataSetChanged();
                	adviceListView.onRefreshComplete();
                	break;
            }
        }
    };

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		new backMoreClickListener(position);
	}

}
