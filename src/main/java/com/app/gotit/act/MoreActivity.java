/*
 * Shows the More menu, a header with a back button and seven item rows, each of which opens its
 * own screen. The inherited position string is taken from the launching intent when it is present
 * and non-empty. It is then passed on as the "position" extra to every screen started from here,
 * including ViewPagerForThingAndNoteActivity when the user goes back. Every startActivity call is
 * followed directly by intentAmin.
 */
package com.app.gotit.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.gotit.R;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 当选择更多时的主页面
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener{
	
	@ViewInject(id=R.id.more_common_head_title_id)
	private TextView titleTextView;
	
	@ViewInject(id=R.id.more_common_head_imageBtn_back_id)
	private ImageButton backImagButton;
	
	@ViewInject(id=R.id.more_item_llayout_two_code_id)
	private LinearLayout twoCodeLinearLayout;
	
	@ViewInject(id=R.id.more_item_llayout_system_setting_id)
	private LinearLayout systemSettingLinearLayout;
	
	@ViewInject(id=R.id.more_item_llayout_data_backup_id)
	private LinearLayout dataBackupLinearLayout;
	
	@ViewInject(id=R.id.more_item_llayout_system_notice_id)
	private LinearLayout systemNoticeLinearLayout;
	
	@ViewInject(id=R.id.more_item_llayout_advice_id)
	private LinearLayout adviceLinearLayout;
	
	@ViewInject(id=R.id.more_item_llayout_check_update_id)
	private LinearLayout checkUpdateLinearLayout;
	
	@ViewInject(id=R.id.more_item_llayout_about_us_id)
	private LinearLayout aboutUsLinearLayout;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.more);
        
        titleTextView.setText(R.string.more_common_head_title_text);
        // If the extra is missing or empty, position keeps the value the base class gave it, so it
        // is never overwritten with an empty string.
        if(getIntent() != null){
        	String positionExtra =  getIntent().getStringExtra("position");
        	if(!TextUtils.isEmpty(positionExtra)){
        		position = positionExtra;
        	}
        }
        // All eight clickable views use this activity as their listener, and onClick tells them
        // apart by id.
        backImagButton.setOnClickListener(this);
        twoCodeLinearLayout.setOnClickListener(this);
        systemSettingLinearLayout.setOnClickListener(this);
        dataBackupLinearLayout.setOnClickListener(this);
        systemNoticeLinearLayout.setOnClickListener(this);
        adviceLinearLayout.setOnClickListener(this);
        checkUpdateLinearLayout.setOnClickListener(this);
        aboutUsLinearLayout.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// Each case builds an explicit intent for one target screen, copies position into it,
		// starts it and then calls intentAmin. Ids not listed here do nothing.
		switch(v.getId()){
		case R.id.more_common_head_imageBtn_back_id:
			Intent intent = new Intent(MoreActivity.this,ViewPagerForThingAndNoteActivity.class);
			intent.putExtra("position", position);
			startActivity(intent);
			intentAmin();
			break;
		case R.id.more_item_llayout_two_code_id:
			Intent twoccodeIntent = new Intent(MoreActivity.this,MoreForTwoCodeActivity.class);
			twoccodeIntent.putExtra("position", position);
			startActivity(twoccodeIntent);
			intentAmin();
			break;
		case R.id.more_item_llayout_system_setting_id:
			Intent systemSettingIntent = new Intent(MoreActivity.this,MoreForSystemSettingActivity.class);
			systemSettingIntent.putExtra("position", position);
			startActivity(systemSettingIntent);
			intentAmin();
			break;
		case R.id.more_item_llayout_data_backup_id:
			Intent dataBackupIntent= new Intent(MoreActivity.this,MoreForDataBackupActivity.class);
			dataBackupIntent.putExtra("position", position);
			startActivity(dataBackupIntent);
			intentAmin();
			break;
		case R.id.more_item_llayout_system_notice_id:
			Intent systemNoticeIntent = new Intent(MoreActivity.this,MoreForSystemNoticeActivity.class);
			systemNoticeIntent.putExtra("position", position);
			startActivity(systemNoticeIntent);
			intentAmin();
			break;
		case R.id.more_item_llayout_advice_id:
			Intent adviceIntent = new Intent(MoreActivity.this,MoreForAdviceActivity.class);
			adviceIntent.putExtra("position", position);
			startActivity(adviceIntent);
			intentAmin();
			break;
		case R.id.more_item_llayout_check_update_id:
			Intent checkUpdateIntent = new Intent(MoreActivity.this,MoreForCheckUpdateActivity.class);
			checkUpdateIntent.putExtra("position", position);
			startActivity(checkUpdateIntent);
			intentAmin();
			break;
		case R.id.more_item_llayout_about_us_id:
			Intent aboutUsIntent = new Intent(MoreActivity.this,MoreForAboutActivity.class);
			aboutUsIntent.putExtra("position", position);
			startActivity(aboutUsIntent);
			intentAmin();
			break;
		}
	}
	
	
	@Override
	public void onBackPressed() {
		// The base back handling runs first. Then ViewPagerForThingAndNoteActivity is started with
		// the same position, so the system back key ends up where the header's back button does.
		super.onBackPressed();
		Intent intent = new Intent(MoreActivity.this,ViewPagerForThingAndNoteActivity.class);
		intent.putExtra("position", position);
		startActivity(intent);
		intentAmin();
		
	}
   
}
