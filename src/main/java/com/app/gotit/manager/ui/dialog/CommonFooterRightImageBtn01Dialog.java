/*
 * Shows the footer's more menu as a themed dialog and forwards each tapped row to the hosting
 * context. onCreate inflates the layout, looks up the eight row views and registers the dialog
 * itself as their click listener; onClick then maps the clicked view's id to the matching
 * callback. The context given to the constructor must implement
 * CommonFooterRightImageBtn01DialogOnclickInterface, because it is cast to that interface on every
 * click.
 */
package com.app.gotit.manager.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.app.gotit.R;
import com.app.gotit.manager.interfaces.CommonFooterRightImageBtn01DialogOnclickInterface;

/**
 * common_footer_right_image_btn01 dialog
 */
public class CommonFooterRightImageBtn01Dialog extends Dialog implements android.view.View.OnClickListener{

	private LinearLayout shareLlout;
	private LinearLayout twoCodeLlayout;
	private LinearLayout systemSettingLlayout;
	private LinearLayout dateBackupLlayout;
	private LinearLayout systemNoticeLlayout;
	private LinearLayout adviceLlayout;
	private LinearLayout checkUpdateLlayout;
	private LinearLayout aboutUsLlayout;
	
	/**
	 * Kept for onClick, which casts it to the callback interface; the cast throws
	 * ClassCastException at the first tap if the host does not implement it.
	 */
	private Context context;
	private CommonFooterRightImageBtn01DialogOnclickInterface commonFooterRightImageBtn01DialogOnclickInterface;
	public CommonFooterRightImageBtn01Dialog(Context context,int theme) {
		super(context, theme);
		this.context = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_footer_for_more_dialog);
		
		// Each id must exist in common_footer_for_more_dialog, or findViewById returns null and
		// setting the listener below throws.
		shareLlout = (LinearLayout) findViewById(R.id.share_id);
		twoCodeLlayout = (LinearLayout) findViewById(R.id.two_code_id);
		systemSettingLlayout = (LinearLayout) findViewById(R.id.system_setting_id);
		dateBackupLlayout = (LinearLayout) findViewById(R.id.data_backup_id);
		systemNoticeLlayout = (LinearLayout) findViewById(R.id.system_notice_id);
		adviceLlayout = (LinearLayout) findViewById(R.id.advice_id);
		checkUpdateLlayout = (LinearLayout) findViewById(R.id.check_update_id);
		aboutUsLlayout = (LinearLayout) findViewById(R.id.about_us_id);
		
		shareLlout.setOnClickListener(this);
		twoCodeLlayout.setOnClickListener(this);
		systemSettingLlayout.setOnClickListener(this);
		dateBackupLlayout.setOnClickListener(this);
		systemNoticeLlayout.setOnClickListener(this);
		adviceLlayout.setOnClickListener(this);
		checkUpdateLlayout.setOnClickListener(this);
		aboutUsLlayout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The cast happens on every click, not in the constructor, so a wrong host only fails once
		// a row is tapped.
		commonFooterRightImageBtn01DialogOnclickInterface = (CommonFooterRightImageBtn01DialogOnclickInterface) context;
		switch (v.getId()) {
		case R.id.share_id:
			commonFooterRightImageBtn01DialogOnclickInterface.shareOnclick();
			break;
		case R.id.two_code_id:
			commonFooterRightImageBtn01DialogOnclickInterface.twoCodeOnclick();
			break;
		case R.id.system_setting_id:
			commonFooterRightImageBtn01DialogOnclickInterface.systemSettingOnclick();
			break;
		case R.id.data_backup_id:
			commonFooterRightImageBtn01DialogOnclickInterface.dateBackupOnclick();
			break;
		case R.id.system_notice_id:
			commonFooterRightImageBtn01DialogOnclickInterface.systemNoticeOnclick();
			break;
		case R.id.advice_id:
			commonFooterRightImageBtn01DialogOnclickInterface.adviceOnclick();
			break;
		case R.id.check_update_id:
			commonFooterRightImageBtn01DialogOnclickInterface.checkUpdateOnclick();
			break;
		case R.id.about_us_id:
			commonFooterRightImageBtn01DialogOnclickInterface.aboutUsOnclick();
			break;

		// Clicks from any other view are ignored.
		default:
			break;
		}
	}

	
}
