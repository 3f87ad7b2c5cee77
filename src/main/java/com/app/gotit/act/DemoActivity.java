/*
 * Demo hub screen. It fills the name and password fields from a stored member, and its save button
 * stores a new member with fixed sample fields. A checkbox and a slip switch show or hide the
 * password. Other buttons share a text, switch the language, or open the demo screens through one
 * shared click listener. zt prepares a remote request parameter, and httpCallBackResult turns a
 * JSON reply into a ZtVo shown in a toast. The back key only exits when it is pressed twice within
 * two seconds.
 */
package com.app.gotit.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.app.gotit.R;
import com.app.gotit.manager.backup.RemoteManager;
import com.app.gotit.manager.bean.MemberManager;
import com.app.gotit.manager.listener.OnChangedListener;
import com.app.gotit.manager.ui.sharedPreferences.language.LanguageSharedPreferences;
import com.app.gotit.manager.ui.view.widget.SlipButton;
import com.app.gotit.pojo.Member;
import com.app.gotit.pojo.ZtVo;
import com.app.gotit.utils.DialogUtil;
import com.app.gotit.utils.GotitUtils;
import com.app.gotit.utils.JsonUtils;

import java.util.Locale;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class DemoActivity extends BaseActivity {
	@ViewInject(id=R.id.demo_yhm_id_button)private EditText yhmEditText;
	@ViewInject(id=R.id.demo_mm_id_button)private EditText mmEditText;
	@ViewInject(id=R.id.demo_bc_id_button)private Button bcButton;
	@ViewInject(id=R.id.demo_id_checkBox)private CheckBox checkBox;
	@ViewInject(id=R.id.demo_slipButton)private SlipButton slipButton;
	@ViewInject(id=R.id.demo_share_button)private Button ShareButton;
	
	@ViewInject(id=R.id.demo_chinese_button)private Button zhButton;
	@ViewInject(id=R.id.demo_english_button)private Button enButton;
	
	@ViewInject(id=R.id.demo_gps_button)private Button gpsButton;
	
	@ViewInject(id=R.id.demo_skin_button)private Button skinButton;
	@ViewInject(id=R.id.demo_handWrite_button)private Button handWriteButton;
	
	@ViewInject(id=R.id.demo_edittext_button)private Button editTextButton;
	
	@ViewInject(id=R.id.demo_bitmap_button)private Button bitmapButton;
	
	@ViewInject(id=R.id.demo_longclick_button)private Button longclickButton;
	
	@ViewInject(id=R.id.demo_draglistview_button)private Button draglistviewButton;
	
	@ViewInject(id=R.id.demo_scrawls_button)private Button scrawlsButton;
	
	/**
	 * Used both to prefill the fields and to compute the next display order on save.
	 */
	private MemberManager memberManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo);
		
		// Runs before the rest of setup, so the remote manager and parameters exist early.
		zt();
		
		// Appending "" turns the int version code into a String for the toast.
		DialogUtil.toast(DemoActivity.this,GotitUtils.getLocalVersion(this).versionCode+"");
		//----------------------------------------------------------------------
		checkNetWord();
		//----------------------------------------------------------------------
		memberManager = new MemberManager(getApplication());
		Member member = memberManager.find();
		// The fields are prefilled only when a stored member is found; otherwise they stay empty.
		if(member != null){
			yhmEditText.setText(member.getName());
			mmEditText.setText(member.getPassword());
		}
		//----------------------------------------------------------------------
		bcButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//add
				String yhm = yhmEditText.getText().toString();
				String mm = mmEditText.getText().toString();
				//---------------------------------------------------------------------------------------
				FinalDb db = FinalDb.create(DemoActivity.this.getApplication());
				Member user = new Member();
				user.setName(yhm);
				user.setPassword(mm);
				// The phone, id-card and yesrsss values are fixed samples; only the name and
				// password come from the form.
				user.setPhoneNum("13525252525");
				user.setIdcard("12111111111111111");
				user.setYesrsss("yyyyyy");
				// Puts the new member after the existing ones; for example, a maximum of 4 gives
				// 5.
				user.setDisplayorder(memberManager.getMaxNum() + 1);
				db.save(user);
				Toast.makeText(DemoActivity.this.getApplication(), "成功" , Toast.LENGTH_LONG).show();
			}
		});
		
		//-----------------------------------------------------------------------------------------------------
		
		ShareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT,"Share");
				intent.putExtra(Intent.EXTRA_TEXT, "I have successfully share my message through my app (分享自示例应用)");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The chooser lets the user pick the target app, and the screen title is used as
				// the chooser heading.
				startActivity(Intent.createChooser(intent, getTitle()));
			}
		});
		
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// Checked shows the password. After the input type changes, the selection is set
				// to the end so typing continues after the last character.
				if (isChecked) {
					mmEditText.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					Editable etable = mmEditText.getText();
					Selection.setSelection(etable, etable.length());
				}else {
					mmEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT|EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
					Editable etable = mmEditText.getText();
					Selection.setSelection(etable, etable.length());
				}
			}
		});
		
		
		slipButton.setImageResource(R.drawable.demo_jdy_pwd_switch_left, R.drawable.demo_jdy_pwd_switch_right, R.drawable.demo_jdy_pwd_switch_thumb,"other");
		// The switch starts on, and on means the password is hidden; this is the reverse of the
		// checkbox, where checked shows it.
		slipButton.setNowStatus(true);
		slipButton.setOnChangedListener(new OnChangedListener() {
			@Override
			public void OnChanged(SlipButton slipButtonPassword, boolean checkState) {
				// An off switch shows the password, an on switch hides it again.
				if (!checkState) {
					mmEditText.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					Editable etable = mmEditText.getText();
					Selection.setSelection(etable, etable.length());
				}else {
					mmEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT|EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
					Editable etable = mmEditText.getText();
					Selection.setSelection(etable, etable.length());
				}
			}
		});
		//---------------------------------------------------------------------------------------------------------------------
		
		zhButton.setOnClickListener(listener);
		enButton.setOnClickListener(listener);
		gpsButton.setOnClickListener(listener);
		skinButton.setOnClickListener(listener);
		handWriteButton.setOnClickListener(listener);
		editTextButton.setOnClickListener(listener);
		bitmapButton.setOnClickListener(listener);
		longclickButton.setOnClickListener(listener);
		draglistviewButton.setOnClickListener(listener);
		scrawlsButton.setOnClickListener(listener);
	}
	
	//Remote
	AjaxParams params=new AjaxParams();
	/**
	 * Creates remoteManager and adds the category key to params.
	 */
	public void zt(){
		remoteManager = new RemoteManager(this);
		//params
		params.put("categorykind", "CK_ITV_NEWSY_AD_01");
		
	}
	@Override
	public void httpCallBackResult(String json) {
		
		// The JSON reply is converted into a ZtVo, and its string form is toasted. If the
		// conversion gives null, the toast reads "null".
		ZtVo ztVo=JsonUtils.changeToObject(json,ZtVo.class);
		
		DialogUtil.toast(this, ztVo+"");
	}
	
	
	
	
	public void checkNetWord(){
		GotitUtils.checkNetWord(this);
	}
	
	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.demo_chinese_button:
				// The locale is applied and also saved, and then the screen is restarted so its
				// strings reload in the new language.
				GotitUtils.switchLanguage(getApplication(), Locale.CHINESE);
				// Saved too, as every screen's onCreate applies the saved language.
				new LanguageSharedPreferences(DemoActivity.this).saveLanguage(Locale.CHINESE.getLanguage());
				// Restarting DemoActivity rebuilds the views, so the text picks up the locale just
				// applied.
				restart(getApplication(),DemoActivity.class);
				break;
			case R.id.demo_english_button:
				GotitUtils.switchLanguage(getApplication(),Locale.ENGLISH);
				new LanguageSharedPreferences(DemoActivity.this).saveLanguage(Locale.ENGLISH.getLanguage());
				restart(getApplication(),DemoActivity.class);
				break;
			case R.id.demo_gps_button:
				intent = new Intent(DemoActivity.this, DemoGpsActivity.class);
				startActivity(intent);
				break;
			case R.id.demo_skin_button:
				intent = new Intent(DemoActivity.this, DemoSkinActivity.class);
				startActivity(intent);
				break;
			case R.id.demo_handWrite_button://hand writing
				intent = new Intent(DemoActivity.this, DemoGraffitiActivity.class);
				startActivity(intent);
				break;
			case R.id.demo_edittext_button:
				intent = new Intent(DemoActivity.this, DemoEditTextActivity.class);
				startActivity(intent);
				break;
			case R.id.demo_bitmap_button:
				intent = new Intent(DemoActivity.this, DemoBitmapActivity.class);
				startActivity(intent);
				break;
			case R.id.demo_longclick_button://long click
				intent = new Intent(DemoActivity.this, DemoLongClickActivity.class);
				startActivity(intent);
				break;
				
			case R.id.demo_draglistview_button:
				intent = new Intent(DemoActivity.this, DemoDragListViewActivity.class);
				startActivity(intent);
				break;
			case R.id.demo_scrawls_button:
				intent = new Intent(DemoActivity.this, DemoScrawlsAvtibity.class);
				startActivity(intent);
				break;
			}
		}
	};
	
	//---------------------------------------------------------------------------------
	private static long EXITTIME = 0;
	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		// The back key is always consumed, for both down and up, so the default back handling
		// never runs. Only the first down event counts, so holding the key cannot exit.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
			if(event.getAction()==KeyEvent.ACTION_DOWN && event.getRepeatCount()==0){
				exitApp(getApplication());
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	@SuppressWarnings("static-access")
	public void exitApp(Context context){
		// For example, a press at 10000 ms gives 10000 - 0 > 2000, so the hint shows and EXITTIME
		// becomes 10000. A press at 11500 gives 1500, which finishes the screen. A press at 12500
		// gives 2500, which shows the hint again. A gap of exactly 2000 also finishes.
		if((System.currentTimeMillis()-EXITTIME)>2000)
		{
			DialogUtil.toast(context, "再按一次退出程序");
			EXITTIME=System.currentTimeMillis();
		}
		else
		{
			// finish closes only this activity.
			finish();
		}
	}
	//---------------------------------------------------------------------------------
}
