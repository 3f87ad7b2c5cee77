/*
 * Shows the installed version name and checks for an update. onCreate first turns on StrictMode:
 * the thread policy logs disk reads, disk writes and network use on this thread, and the VM policy
 * detects leaked SQLite and closable objects. With network type 0 from GotitUtils.getNetworkType,
 * the update button is recoloured and a dialog is shown. Otherwise GotitUtils.checkUpdate receives
 * the two layouts and the update button to drive. Position is taken from the intent as in the
 * other More screens.
 */
package com.app.gotit.act;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.gotit.R;
import com.app.gotit.utils.GotitUtils;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 检测更新
 */
@SuppressLint("NewApi")
public class MoreForCheckUpdateActivity extends BaseActivity {
	
	@ViewInject(id=R.id.more_common_head_title_id)
	private TextView titleTextView;
	
	@ViewInject(id=R.id.more_common_head_imageBtn_back_id)
	private ImageButton backImagButton;
	
	@ViewInject(id=R.id.more_check_update_llayout_no_update_id)
	private LinearLayout noUpdateLlayout;
	
	@ViewInject(id=R.id.more_check_update_llayout_update_id)
	private LinearLayout updateLlayout;
	
	@ViewInject(id=R.id.more_check_update_button_update_id)
	private Button updateButton;
	
	@ViewInject(id=R.id.more_for_check_update_textView_version_name_id)
	private TextView versionNameTextView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.more_for_check_update);
        
	    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()   // or .detectAll() for all detectable problems
                .penaltyLog()
                .build());
        // Because of penaltyDeath, a leaked SQLite object or unclosed closable that is detected
        // from now on ends the process instead of only being logged.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());

        titleTextView.setText(R.string.check_update_text);
        if(getIntent() != null){
        	String positionExtra =  getIntent().getStringExtra("position");
        	if(!TextUtils.isEmpty(positionExtra)){
        		position = positionExtra;
        	}
        }
        
        backImagButton.setOnClickListener(new backMoreClickListener(position));
        
        // The label is the localized prefix string followed by the versionName that
        // GotitUtils.getLocalVersion reports for this app.
        versionNameTextView.setText(getString(R.string.more_check_update_textview_version_name_text)+GotitUtils.getLocalVersion(this).versionName);
        Integer netWorkwType = GotitUtils.getNetworkType(getApplication());
        if(netWorkwType == 0){//没有网络连接
        	updateButton.setBackgroundColor(getResources().getColor(R.color.app_color_02));
        	GotitUtils.showDialog(MoreForCheckUpdateActivity.this);
        }else{
        	GotitUtils utils = new GotitUtils();
        	// checkUpdate is an instance method, so a GotitUtils object is created here, while the
        	// other helpers in this method are called statically.
        	utils.checkUpdate(this, noUpdateLlayout, updateLlayout, updateButton, null);
        }
    }
}
