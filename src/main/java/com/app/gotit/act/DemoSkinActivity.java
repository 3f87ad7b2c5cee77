/*
 * Lets the user pick one of three skins from a radio group. Each checked button is mapped to skin
 * number 1, 2 or 3, and that number is passed to changeSkin on the skinSharedPreferencesManager
 * that the class inherits.
 */
package com.app.gotit.act;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.gotit.R;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 配置选择页面
 */
public class DemoSkinActivity extends BaseActivity{
	
	@ViewInject(id = R.id.demo_skin_options)
	private RadioGroup radioGroup;
	
	@ViewInject(id = R.id.demo_radioButton1)
	private RadioButton radioButton1;
	
	@ViewInject(id = R.id.demo_radioButton2)
	private RadioButton radioButton2;
	
	@ViewInject(id = R.id.demo_radioButton3)
	private RadioButton radioButton3;
	

	/**
	 * 用户操作界面onCreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_skin); // 绑定布局文件
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other id, including -1 when the group's selection is cleared, reaches
				// default and leaves the skin unchanged.
				switch (checkedId) {
				case R.id.demo_radioButton1:
					skinSharedPreferencesManager.changeSkin(1);
					break;
				case R.id.demo_radioButton2:
					skinSharedPreferencesManager.changeSkin(2);
					break;
				case R.id.demo_radioButton3:
					skinSharedPreferencesManager.changeSkin(3);
					break;
				default:
					break;
				}
			}
		});
		
	}
}
