/*
 * Shows one screen that works as either sign-in or sign-up, chosen by the "t" intent extra, and
 * passes the typed credentials to userManager, turning its numeric "r" result into a toast. The
 * links between the two modes start a new instance of this same activity with the other "t" value.
 * httpCallBackResult handles server replies by type number: 1 decides whether to offer a data
 * download, and 2 parses the downloaded things, restores their images into app storage and saves
 * each one through thingManager.
 */
package com.app.gotit.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.gotit.R;
import com.app.gotit.manager.ui.dialog.DownDialog;
import com.app.gotit.pojo.vo.ThingVo;
import com.app.gotit.utils.BASE64Utils;
import com.app.gotit.utils.DateUtils;
import com.app.gotit.utils.DialogUtil;
import com.app.gotit.utils.GotitUtils;
import com.app.gotit.utils.ImageUtils;
import com.app.gotit.utils.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登入／注册 活动页面
 *
 */
public class SignupSigninActivity extends BaseActivity {

	@ViewInject(id = R.id.more_common_head_imageBtn_back_id)
    private ImageButton backImagButton;// 返回按钮
	@ViewInject(id = R.id.more_common_head_signin_textview_id)
	private TextView signinTextView;// 登入
	@ViewInject(id = R.id.more_common_head_signup_textview_id)
	private TextView signupTextView;// 注册
	@ViewInject(id = R.id.signup_signin_signup_signin_check_button_id)
	private Button signupAndSigninButon;// 登入注册按钮
	@ViewInject(id = R.id.signup_signinlogin_passwd_verify_message_textview_id)
	private TextView verifyMessageTextView;// 验证说明
	@ViewInject(id = R.id.signup_signin_signup_service_textview_id)
	private TextView signupServiceTextView;// 条款内容及隐私权政策
	@ViewInject(id = R.id.more_common_head_title_id)
	private TextView titleTextView;// 标题栏
	@ViewInject(id = R.id.signup_signin_login_id_textview_id)
	private EditText loginIdEditText;// 登入ID
	@ViewInject(id = R.id.signup_signin_login_passwd_textview_id)
	private EditText loginPasswdEditText;// 登入密码

	/**
	 * Defaults to "signin" when the intent has no non-empty "t" extra; a value other than "signin"
	 * or "signup" shows neither mode's extra views and makes the main button do nothing.
	 */
	private String type = "signin";// 登入or注册

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup_signin);

		// 是否有传递参数
		if (!TextUtils.isEmpty(getIntent().getStringExtra("t"))) {
			this.type = getIntent().getStringExtra("t");
		}

		/**
		 * 初始化设置
		 */
		// 标题栏文字
        titleTextView.setText(R.string.more_common_head_title_text);
        // 返回按钮
        backImagButton.setOnClickListener(new backMoreClickListener(this.position));

        // 画面切換判斷 登入 or 注册
        if (TextUtils.equals("signin", type)) {
        	// Sign-in mode only reveals the link to sign-up, while sign-up mode relabels the
        	// button and reveals the sign-in link, the verification note and the service terms.
        	signupTextView.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("signup", type)) {
        	signupAndSigninButon.setText(R.string.signup_signin_click_signup_textview_text);
			signinTextView.setVisibility(View.VISIBLE);
			verifyMessageTextView.setVisibility(View.VISIBLE);
			signupServiceTextView.setVisibility(View.VISIBLE);
        }

        signupTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens a fresh instance in sign-up mode instead of switching views in place, so
				// the current screen stays on the back stack.
				Intent intent = new Intent(SignupSigninActivity.this, SignupSigninActivity.class);
				intent.putExtra("t", "signup");
				startActivity(intent);
				intentAmin();
			}
		});
        signinTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SignupSigninActivity.this, SignupSigninActivity.class);
				intent.putExtra("t", "signin");
				startActivity(intent);
				intentAmin();
			}
		});

        // 登入or注册
        signupAndSigninButon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String loginId = loginIdEditText.getText().toString();
				String loginPasswd = loginPasswdEditText.getText().toString();

				if (TextUtils.equals("signup", type)) {
					// Both regdate and lastTime take the current time as "yyyy-MM-dd HH:mm:ss";
					// the id comes from the inherited userid field.
					Map<String, String> loginMap = new HashMap<String, String>();
					loginMap.put("id", userid);
					loginMap.put("loginId", loginId);
					loginMap.put("passwd", loginPasswd);
					loginMap.put("regdate", DateUtils.formatForDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
					loginMap.put("lastTime", DateUtils.formatForDate(new Date(), "yyyy-MM-dd HH:mm:ss"));

					// The returned map must hold "r", because a missing key would unbox null and
					// throw; the codes handled here are 0 for an existing id, 3 for an empty id,
					// 31 for an id that breaks the rule, 4 for an empty password and 41 for a
					// password that breaks the rule, and any other code shows nothing.
					int result = userManager.signup(loginMap).get("r");
					if (result == 0) {
						DialogUtil.toast(getApplication(), getString(R.string.signup_signin_signup_exists_login_id_error));
					} else if (result == 3) {
						DialogUtil.toast(getApplication(), getString(R.string.signup_signin_signup_empty_login_id_error));
					} else if (result == 31) {
						DialogUtil.toast(getApplication(), getString(R.string.signup_login_id_rule));
					} else if (result == 4) {
						DialogUtil.toast(getApplication(), getString(R.string.signup_signin_signup_empty_login_passwd_error));
					} else if (result == 41) {
						DialogUtil.toast(getApplication(), getString(R.string.signup_password_rule));
					}
				} else if (TextUtils.equals("signin", type)) {
					// The sign-in codes are 0 for an unknown id, 2 for a wrong id and password
					// pair, 3 or 4 for an empty field and 5 for a locked id, and any other code
					// shows no toast.
					int result = userManager.signin(loginId, loginPasswd).get("r");
					if (result == 0) {
						DialogUtil.toast(getApplication(), getString(R.string.signin_login_id_is_not_exists));
					} else if (result == 2) {
						DialogUtil.toast(getApplication(), getString(R.string.signin_login_id_and_password_is_not_corrects));
					} else if (result == 3) {
						DialogUtil.toast(getApplication(), getString(R.string.signup_signin_signup_empty_login_id_error));
					} else if (result == 4) {
						DialogUtil.toast(getApplication(), getString(R.string.signup_signin_signup_empty_login_passwd_error));
					} else if (result == 5) {
						DialogUtil.toast(getApplication(), getString(R.string.signin_login_id_is_locked));
					}
				}
			}
		});
	}

	/*
	 * 接收处理结果 (non-Javadoc)
	 * @see com.app.gotit.act.BaseActivity#httpCallBackResult(java.lang.String, java.lang.Integer)
	 */
	@Override
	public void httpCallBackResult(String result, Integer typeNum) {
		// 是否已连接到服务器 || 判断是否需要同步
		if (typeNum.intValue() == 1) {
			// Type 1 treats only the exact text "true" as meaning a sync is needed; any other
			// reply goes straight to the backup screen.
			if (TextUtils.equals("true", result)) {// 有需要同步
		        DownDialog.Builder builder = new DownDialog.Builder(this);
		        builder.setTitle(getString(R.string.down_dialog_title_text));
		        builder.setMessage(getString(R.string.down_dialog_message_text));
		        // The back button carries the "ok" label and asks the server for data with type 2,
		        // so its reply comes back into this method's download branch.
		        builder.setBackButton(getString(R.string.down_dialog_ok_text), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 请求下载数据
						remoteManager.dataTodown(userIDSharedPreferences.getKeyType(), 2);
					}
				});
		        builder.setConfirmButton(getString(R.string.down_dialog_cancel_text), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The confirm button carries the "cancel" label, closes this screen and
						// opens the backup screen without downloading.
						finish();
						// 结束了 进入数据备份页面
						startActivity(new Intent(getApplication(), MoreForDataBackupActivity.class));
						intentAmin();
					}
				});
		        builder.create().show();
			} else {
				// 进入数据备份页面
				startActivity(new Intent(getApplication(), MoreForDataBackupActivity.class));
				// Unlike the cancel path, this activity is not finished here.
				intentAmin();
			}
		}

		// 下载数据
		if (typeNum.intValue() == 2) {
			// Expects a JSON object whose "down" member holds a "thingList" array; both are read
			// as text and parsed again, and without either key nothing is saved and no navigation
			// happens.
			if (!TextUtils.isEmpty(result)) {
	    		try {
	    			//把一个String类型的对象解析成为一个JSON格式的对象
					JSONObject jsonObject = new JSONObject(result);
					// 判断是否有数据
					if (jsonObject.has("down")) {
						JSONObject jsonObjectThing = new JSONObject(jsonObject.getString("down"));
						// 判断是否有列表类数据
						if (jsonObjectThing.has("thingList")) {
							JSONArray jsonArray = new JSONArray(jsonObjectThing.getString("thingList"));
							for (int i = 0; i < jsonArray.length(); i++) {
								 // Each array entry becomes a ThingVo and is flattened into a
								 // string map, with flags and numbers turned into text.
								 ThingVo thingVo = JsonUtils.changeToObject(jsonArray.getString(i), ThingVo.class);

								 // 把同步来的数据存入本地
								Map<String, String> thingMap = new HashMap<String, String>();
								thingMap.put("id", thingVo.getId());
								thingMap.put("userId", thingVo.getUserId());
								thingMap.put("title", thingVo.getTitle());
								thingMap.put("content", thingVo.getContent());
								thingMap.put("finishFlag", String.valueOf(thingVo.getFinishFlag()));
								thingMap.put("topFlag", String.valueOf(thingVo.getTopFlag()));
								thingMap.put("picture", thingVo.getPicture());
								thingMap.put("displayOrder", String.valueOf(thingVo.getDisplayOrder()));
								thingMap.put("hasWord", String.valueOf(thingVo.getHasWord()));
								thingMap.put("hasPicture", String.valueOf(thingVo.getHasPicture()));
								thingMap.put("hasRecord", String.valueOf(thingVo.getHasRecord()));
								thingMap.put("hasHandwriting", String.valueOf(thingVo.getHasHandwriting()));
								thingMap.put("hasScrawl", String.valueOf(thingVo.getHasScrawl()));
								thingMap.put("hasReminder", String.valueOf(thingVo.getHasReminder()));
								// createdTime and updatedTime must be epoch milliseconds; a
								// non-numeric value throws, and the outer catch then stops the
								// remaining items, the toast and the navigation.
								thingMap.put("createdTime", DateUtils.dateForTimeInMillis(Long.valueOf(thingVo.getCreatedTime()), "yyyy-MM-dd HH:mm:ss"));
								thingMap.put("updatedTime", DateUtils.dateForTimeInMillis(Long.valueOf(thingVo.getUpdatedTime()), "yyyy-MM-dd HH:mm:ss"));
								// finishedTime is optional and is only added when present.
								if (!TextUtils.isEmpty(thingVo.getFinishedTime())) {
									thingMap.put("finishedTime", DateUtils.dateForTimeInMillis(Long.valueOf(thingVo.getFinishedTime()), "yyyy-MM-dd HH:mm:ss"));
								}
								thingMap.put("hideFlag", String.valueOf(thingVo.getHideFlag()));
								thingMap.put("deletedFlag", String.valueOf(thingVo.getDeletedFlag()));
								/*
								 * 从服器端获取图片
								 */
								if (!TextUtils.isEmpty(thingVo.getImageBase64Str()) && !TextUtils.isEmpty(thingVo.getImageName())) {
									// Images and names are parallel lists joined by "▲", paired by
									// index, so "aaa▲bbb" with "x.png▲y.png" yields two files;
									// there must be at least as many names as images, or indexing
									// throws into the outer catch.
									String[] images = thingVo.getImageBase64Str().split("▲");
									String[] imageNames = thingVo.getImageName().split("▲");
									for (int ii = 0; ii < images.length; ii++) {
										// A name must resolve inside both the temporary "test"
										// folder and the user's images/thing folder; a name such
										// as "../x.png" fails the check, so that image is skipped
										// while the thing itself is still saved.
										if (!isInsideFolder(GotitUtils.getAppFileInSDCardPath("test"), imageNames[ii])
												|| !isInsideFolder(getApplication().getFilesDir().getPath(), thingVo.getUserId() + File.separator + "images/thing/" + imageNames[ii])) {
											continue;
										}
										// 服务器端传回的image是base64转码String，先解码存为暂时文件
										boolean written = BASE64Utils.base64StrToFile(images[ii], GotitUtils.getAppFileInSDCardPath("test"), imageNames[ii]);
										if (written) {
											String pathName = GotitUtils.getAppFileInSDCardPath("test") + imageNames[ii];
											String imgSavePath = File.separator + thingVo.getUserId() + File.separator+ "images/thing/";
											// 从暂时存储集区copy到app当中
											ImageUtils.copyFile(pathName, getApplication().getFilesDir() + File.separator + thingVo.getUserId() + File.separator + "images/thing/", imageNames[ii]);
										}
									}
								}

								// Saves every thing, whether or not its images were restored.
								thingManager.editThing(thingMap);
							}
							// Runs even for an empty thingList, but not after an exception.
							DialogUtil.toast(getApplication(), "同步完成...");
			    			startActivity(new Intent(getApplication(), MoreForDataBackupActivity.class));
			    			intentAmin();
						 }
					 }
				}catch(Exception e) {
					// Failures are only printed; things saved before the failure stay saved.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Resolves both paths canonically, so ".." parts and links are followed, then checks the
	 * target against the base plus a trailing separator, so that "/a/images2/x" does not count as
	 * inside "/a/images"; it returns false if resolving fails.
	 */
	private static boolean isInsideFolder(String baseDir, String relativePath) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(baseDir, relativePath).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
}
