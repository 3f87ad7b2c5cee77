/*
 * Shows the data backup settings screen and runs an on-demand backup. onCreate binds the layout,
 * points the back button at the "position" extra, and shows either the login id or a tap target
 * that opens sign-in. Two slip switches and the manual-backup row all take their starting state
 * from the stored key type: "automatic" turns both switches on and hides the row, and any other
 * value turns them off and shows it. Toggling the automatic switch writes the key type back and
 * moves the WiFi switch and the row with it. backNowClick checks the network, then uploads for a
 * logged-in user or opens sign-in.
 */
package com.app.gotit.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.gotit.R;
import com.app.gotit.manager.listener.OnChangedListener;
import com.app.gotit.manager.ui.view.widget.SlipButton;
import com.app.gotit.utils.DialogUtil;
import com.app.gotit.utils.GotitUtils;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 *         
 * (数据备份)
 *
 */
public class MoreForDataBackupActivity extends BaseActivity {
	
	@ViewInject(id = R.id.more_common_head_title_id)
	private TextView titleTextView;
	@ViewInject(id = R.id.more_common_head_imageBtn_back_id)
	private ImageButton backImagButton;
	
	// 自动备份开关按钮
	@ViewInject(id = R.id.more_for_data_backup_automatic_backup_slipButton_id)
	private SlipButton automaticSlipButton;
	// wifi备份开关按钮
	@ViewInject(id = R.id.more_for_data_backup_wifi_backup_slipButton_id)
	private SlipButton wifiSlipButton;
	
	// 登录ID
	@ViewInject(id = R.id.more_for_data_backup_loginid_textivew_id)
	private TextView loginIdTextview;
	@ViewInject(id = R.id.more_for_data_backup_loginid_ImageView_id)
	private ImageView loginIdImageView;
	
	// 手动备份
	@ViewInject(id = R.id.more_for_data_backup_manual_backup_llayout_id)
	private LinearLayout manualLlayout;
	
	// 未绑定Gotit
	@ViewInject(id = R.id.more_for_data_backup_llayout_no_bound_id)
	private LinearLayout noBoundLlayout;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The injected view fields are used right after setContentView without any findViewById,
		// so the ViewInject binding must have filled them by that point.
		super.onCreate(savedInstanceState);
		// 初始化模板
		setContentView(R.layout.more_for_data_backup);
		
		// 初始化标题
		titleTextView.setText(R.string.data_backup_text);
		
		// 返回按钮
		if (getIntent() != null) {
			// The extra replaces the inherited position only when it is non-null and non-empty, so
			// an intent carrying "" keeps the base value.
			String positionExtra = getIntent().getStringExtra("position");
			if (!TextUtils.isEmpty(positionExtra)) {
				position = positionExtra;
			}
		}
		// The listener is built after position is resolved, so it takes the extra's value rather
		// than the default.
		backImagButton.setOnClickListener(new backMoreClickListener(position));
		
		/*
		 * 用户登录
		 */
		if (!TextUtils.isEmpty(loginId)) {
			// A logged-in user sees the id in text form, and the image beside it is removed from
			// the layout.
			loginIdTextview.setText(loginId);
			loginIdImageView.setVisibility(View.GONE);
		} else {
			// A network type of 0 only triggers a toast here; the screen still loads.
			if (GotitUtils.getNetworkType(this) == 0) {
				DialogUtil.toast(this, getString(R.string.no_network));
			}
			// The sign-in shortcut is attached only when there is no login id, so tapping this row
			// does nothing for a logged-in user.
			noBoundLlayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MoreForDataBackupActivity.this.startActivity(new Intent(
							MoreForDataBackupActivity.this,
							SignupSigninActivity.class));
					intentAmin();
				}
			});
		}
		
		/*
		 * 自动备份开关()
		 * */
		// 图片资源
		automaticSlipButton.setImageResource(R.drawable.app_slip_turn_on, R.drawable.app_slip_turn_off, R.drawable.app_slip_btn, "other");
		// 读取上次设置是否有修改(自动:automatic|手动:manual)
		if (TextUtils.equals("automatic", dataBackUpSharePreferences.getKeyType())) {
			// Any stored value other than exactly "automatic", including an unset or null one,
			// leaves the switch off.
			automaticSlipButton.setNowStatus(true);
		} else { 
			automaticSlipButton.setNowStatus(false); 
		}
		// 监听事件
		automaticSlipButton.setOnChangedListener(new OnChangedListener() {
			@Override
			public void OnChanged(SlipButton slipButton, boolean checkState) {
				// The WiFi switch is forced to the same state, the manual row is toggled the other
				// way, and "automatic" or "manual" is saved; the three startup checks read that
				// value back on the next launch.
				if (checkState) { // 选中状态：自动备份  -- 不显示手动备份，打开wifi备份
					automaticSlipButton.setNowStatus(true);
					wifiSlipButton.setNowStatus(true);
					manualLlayout.setVisibility(View.GONE);
					dataBackUpSharePreferences.setKeyType("automatic");
				} else {
					automaticSlipButton.setNowStatus(false);
					wifiSlipButton.setNowStatus(false);
					manualLlayout.setVisibility(View.VISIBLE);
					dataBackUpSharePreferences.setKeyType("manual");
				}
				// The WiFi switch's status was changed in code rather than by touch, so it is
				// redrawn here.
				wifiSlipButton.invalidate();
			}
		});
		
		
		/*
		 * 手动备份
		 */
		if (TextUtils.equals("automatic", dataBackUpSharePreferences.getKeyType())) {
			// This keeps the row in step with the automatic switch's starting state: automatic
			// hides manual backup.
			manualLlayout.setVisibility(View.GONE);
		} else { 
			manualLlayout.setVisibility(View.VISIBLE); 
		}
		
		/*
		 * wifi备份开关
		 */
		// 图片资源
		wifiSlipButton.setImageResource(R.drawable.app_slip_turn_on, R.drawable.app_slip_turn_off, R.drawable.app_slip_btn, "other");
		// 读取上次设置是否有修改(打开:true|关闭:false)
		if (TextUtils.equals("automatic", dataBackUpSharePreferences.getKeyType())) {
			// The WiFi switch has no preference of its own; it starts on exactly when the key type
			// is "automatic".
			wifiSlipButton.setNowStatus(true);
		} else { 
			wifiSlipButton.setNowStatus(false); 
		}
		// 监听事件
		wifiSlipButton.setOnChangedListener(new OnChangedListener() {
			@Override
			public void OnChanged(SlipButton slipButton, boolean checkState) {
				// The WiFi listener only shows a toast and saves nothing.
				if (checkState) {
					// 此处处理WIFI状态打开
					DialogUtil.toast(getBaseContext(), "打开");
				} else {
					// 此处处理WIFI状态关闭
					DialogUtil.toast(getBaseContext(), "关闭");
				}
			}
		});
		
	}

	
	/**
	 * 立即备份
	 * 
	 * @param v
	 */
	public void backNowClick(View v) {
		// The network check comes first, so with no connection the method returns before either
		// uploading or opening sign-in.
		if (GotitUtils.getNetworkType(this) == 0) {
			DialogUtil.toast(this, getString(R.string.no_network));
			return;
		}
		if (!TextUtils.isEmpty(loginId)) {	// 用户登录
			DialogUtil.toast(this, "正在备份，请稍后...");
			// The button text is tinted with the click colour before the upload and restored to
			// its drawable once upload returns.
			v.findViewById(R.id.more_for_data_backup_backup_now_tv_id).setBackgroundColor(this.getResources().getColor(R.color.app_click_bg));
			
			// The second argument is one pipe-separated string of thirteen names, sent together
			// for this userid.
			backUpManager.upload(userid,
					"thing|reminder|note|settings|user|log|"
							+ "notice|notice_record|" +
							"vote|vote_record|vote_items|" +
							"advertisement_record|baidu_record");
			
			v.findViewById(R.id.more_for_data_backup_backup_now_tv_id).setBackgroundResource(
					R.drawable.more_for_data_backup_for_back_now_bg_xml);
			DialogUtil.toast(this, "备份完成");
			return;
		}
		// No login
		this.startActivity(new Intent(
				this, SignupSigninActivity.class));
		// Without a login id the user is sent to sign-in instead of backing up.
		intentAmin();
	}
}
