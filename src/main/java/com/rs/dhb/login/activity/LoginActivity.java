/*
 * Drives the login screen. Pressing login first fetches a key (request 505), then encrypts the
 * password with it and posts the credentials (request 504). The response leads to a merchant home,
 * a provider-choice screen or the normal home. On creation the screen restores up to three saved
 * account names, kept in PageTracker under three slot keys, into a history dropdown, and requests
 * version info (608) so it can offer an update dialog. Every response arrives in networkSuccess or
 * networkFailure keyed by request code. A layout-change listener treats large jumps of the info
 * layout's bottom edge as the soft keyboard opening or closing, and slides the scroll container to
 * match.
 */
package com.rs.dhb.login.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.d;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBNewActivity;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.me.bean.AboutDHBResult;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.push.PushHelper;
import com.rs.dhb.utils.EncryptUtils;
import com.rs.dhb.utils.PriceFormatter;
import com.rs.dhb.view.DHBDownloadDialog;
import com.rs.dhb.view.UpdateDialog;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.util.DeviceUtil;
import com.rsung.dhbplugin.util.PageTracker;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import data.dhb.CartDatabase;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.home.activity.MHomeActivity;

/**
 * RequestSender calls back into this activity for every request it sends from here, and the
 * request code given at send time (504, 505 or 608) picks the branch in networkSuccess.
 */
public class LoginActivity extends DHBNewActivity implements View.OnClickListener,
		View.OnLayoutChangeListener, NetworkCallback {

	@BindView(R.id.edt_username)
	EditText edtUsername;
	@BindView(R.id.edt_password)
	EditText edtPassword;
	@BindView(R.id.btn_login)
	Button btnLogin;
	@BindView(R.id.tv_regist)
	TextView tvRegist;
	@BindView(R.id.tv_forget_password)
	TextView tvForgetPassword;
	@BindView(R.id.iv_psd_clear)
	ImageView ivPsdClear;
	@BindView(R.id.iv_shang)
	ImageView ivShang;
	@BindView(R.id.iv_account_clear)
	ImageView ivAccountClear;
	@BindView(R.id.tv_envinorment)
	TextView tvEnvinorment;
	@BindView(R.id.iv_dhb)
	ImageView ivDhb;
	@BindView(R.id.tv_experience)
	TextView tvExperience;
	@BindView(R.id.tips)
	TextView tipsV;
	@BindView(R.id.lay_info)
	RelativeLayout layInfo;
	@BindView(R.id.scroll_container)
	ScrollView scContainer;
	@BindView(R.id.ll_login)
	LinearLayout llLogin;
	@BindView(R.id.tv_company)
	TextView tvCompany;
	/**
	 * Rebuilt each time the arrow is tapped while history exists; it stays null until then and is
	 * set back to null when the last history entry is deleted, so callers check it first.
	 */
	PopupWindow dropdownPopup;
	/**
	 * Built on the first environment click and reused by every later click.
	 */
	AlertDialog envDialog;

	private int bottomOffset;
	/**
	 * Indexed by the environment dialog's choice; switchEnvironment treats index 0 and index 10
	 * specially and builds the H5 address from the index for all the others.
	 */
	private String[] envUrls = { "https://api.orderhub.example/api.php",
			"http://feature-1.orderhub-test.example/api.php", "http://feature-2.orderhub-test.example/api.php",
			"http://feature-3.orderhub-test.example/api.php", "http://feature-4.orderhub-test.example/api.php",
			"http://feature-5.orderhub-test.example/api.php", "http://feature-6.orderhub-test.example/api.php",
			"http://feature-7.orderhub-test.example/api.php", "http://feature-8.orderhub-test.example/api.php",
			"http://api.orderhub-test.example/api.php", "https://yapi.orderhub.example/api.php",
			"http://optimize.orderhub-test.example/api.php" };
	/**
	 * Filled by loadHistoryAccounts with one map per saved name, each holding only a "name" key;
	 * HistoryAdapter holds this same list object.
	 */
	private List<Map<String, Object>> historyList = new ArrayList<Map<String, Object>>();
	/**
	 * Slot values as read at the last loadHistoryAccounts; the 504 success branch compares against
	 * these cached values, not the stored ones, when choosing a slot.
	 */
	private String firstHistoryName, secondHistoryName, thirdHistoryName;
	private String companyUrl = "http://www.orderhub.example";

	/**
	 * 输入用户名（账号）
	 */
	private String accountName;
	/**
	 * Trimmed input captured before ToastUtil.normalizeAccount is applied; this form is written to
	 * history and passed to push tag binding.
	 */
	private String lastAccount;
	private static final String TAG = "LoginActivity";
	/**
	 * Screen height and a third of it; a bottom-edge change larger than keyboardThreshold counts
	 * as the keyboard, e.g. 1920 px gives 640.
	 */
	private int screenHeight = 0;
	/**
	 * On-screen Y of the username field taken on the first touch of either field; 0 means not yet
	 * recorded.
	 */
	private int usernameTopY = 0;
	private int keyboardThreshold = 0;
	/**
	 * Refreshed on every layout change and used as the upper limit of the upward scroll.
	 */
	private int ivDhbHeight = 0;
	private AboutDHBResult.AboutDHBData aboutData;
	/**
	 * Replaced by the package URL from version info when checkForUpdate finds a different version.
	 */
	private String appDownloadUrl = "https://mobile.orderhub.example/app/orderhub.apk";
	private UpdateDialog updateDialog;
	private RelativeLayout.LayoutParams contentParams;
	/**
	 * Reads appDownloadUrl only when invoked, so the address assigned after the update dialog
	 * opens is the one downloaded.
	 */
	private ActionCallback downloadCallback = new ActionCallback() {
		public void callBack(int actionId, Object obj) {
			DHBDownloadDialog downloadDiya = new DHBDownloadDialog(LoginActivity.this, appDownloadUrl, R.style.Translucent_NoTitle);
			downloadDiya.show();

		}
	};
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 matches the registration screen started from tv_regist; a returned
		// "finishReg" name fills the username with the cursor at its end.
		if(resultCode ==RESULT_OK && requestCode ==100 ){
			String finishReg = data.getStringExtra("finishReg");
			if(finishReg != null){
				edtUsername.setText(finishReg);
				edtUsername.setSelection(finishReg.length());
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window flags are applied before the content view is inflated.
		setFullScreenFlag();
		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);
		
		// Order matters: initViews fills the saved login name first, so the two intent-based fills
		// run later and override it, the "finishReg" extra winning if both are present.
		hideExperience();
		AppConfig.initScreenInfo(getWindowManager());
		initViews();
		initListeners();
		loadHistoryAccounts();
		fillUsernameFromLaunchExtra();
		requestAboutDhb();
		fillUsernameFromIntent();
		PushHelper.init();
	}
	
	private void hideExperience(){
		tvExperience.setVisibility(View.INVISIBLE);
	}

	private void setFullScreenFlag() {
		boolean _hasNavigationBar = isNavigationBarShown(this);
		/**
		 * 全面屏处理
		 */
		if (_hasNavigationBar && AppConfig.isTranslucentSupported()) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/*
	 * 清空本地缓存数据
	 */
	private void clearSyncCache() {
		// Clears the cart store and sync markers; the per-account sync time key is the saved
		// login_name plus a suffix, so this must run before submitLogin overwrites login_name.
		CartDatabase.clear();
		PageTracker.putValue(this, "synBaseGoods", null);
		PageTracker.putValue(this, "synBaseGoodsPrice", null);
		PageTracker.putValue(this, "synBaseClient", null);
		PageTracker.putValue(this, "synCommonAddress", null);
		PageTracker.putValue(this, "device_is_checked", null);
		String accountName = PageTracker.getString(this, "login_name");
		if (!StringUtils.isEmpty(accountName))
			PageTracker.putValue(this, accountName
					+ "lastest_synchronized_time", null);
	}

	@SuppressLint("NewApi")
	private static boolean isNavigationBarShown(Context context) {
		boolean result = false;

			Resources res = context.getResources();
			int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
			if (resourceId != 0) {
				result = res.getBoolean(resourceId);
				String navBarOverride = getQemuMainKeys();
				if ("1".equals(navBarOverride)) {
					result = false;
				}else if ("0".equals(navBarOverride)) {
					result = true;
				}
			} else {
					//通过ViewConfiguration获得
					ViewConfiguration vc = ViewConfiguration.get(context);
					result = !vc.hasPermanentMenuKey();
			}
			return result;
	}
	
    /**
     * Reads the property through reflection on android.os.SystemProperties on API 19 and above; it
     * returns null on older versions or on any error, leaving the resource value unchanged.
     */
    private static String getQemuMainKeys() {
        String qemuMainKeys = null;
        try {
            if (Build.VERSION.SDK_INT >= 19) {
                Class<?> mClassType = Class.forName("android.os.SystemProperties");
                Method method = mClassType.getDeclaredMethod("get", String.class);
                method.setAccessible(true);
                qemuMainKeys = (String) method.invoke(null, "qemu.hw.mainkeys");
            }
        } catch (Throwable ignored) {
        }
        return qemuMainKeys;
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When the running activity receives a new intent, a non-empty "phone" extra replaces the
		// username and moves the cursor to its end.
		String phone = intent.getStringExtra("phone");
		if(!StringUtils.isEmpty(phone)){
			edtUsername.setText(phone);
			edtUsername.setSelection(phone.length());
		}
	}
	
	private void fillUsernameFromLaunchExtra() {
		Intent intent = getIntent();
		String appCtxPhoneNumber = intent
				.getStringExtra("msg.launch.appCtx");
		// Only an 11-character extra is used, shown grouped 3-4-4; any other length is ignored.
		if (appCtxPhoneNumber != null && appCtxPhoneNumber.length() == 11) {
			String showNumber = formatPhoneNumber(appCtxPhoneNumber);
			edtUsername.setText(showNumber);
			edtUsername.setSelection(showNumber.length());
		}
	}

	/**
	 * 友盟 统计开始
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG); // 统计页面
		MobclickAgent.onResume(this); // 统计屏幕访问时长
		// Each time the screen is shown, session values are reset and AppConfig.loginInfo is
		// dropped, so returning here leaves no previous session state behind.
		PageTracker.putValue(getApplicationContext(), "trade_id", "");
		PageTracker.putString(getApplicationContext(), "union_id", (String) null);
		PageTracker.putString(getApplicationContext(), "choise.select", (String) null);
		PageTracker.putString(getApplicationContext(), "open_id", (String) null);
		PageTracker.remove(getApplicationContext(), "count");
		PageTracker.remove(getApplicationContext(), "time");
		PageTracker.remove(getApplicationContext(), "brand");
		AppConfig.loginInfo = null;
		PushHelper.resume(this);
	}

	/**
	 * 友盟 统计结束
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initListeners() {
		// When d.a is true, the environment label is wired and clicked at once; that first click
		// builds the dialog and applies index 0 without showing it. Otherwise the label is removed
		// from layout.
		if (d.a) {
			tvEnvinorment.setOnClickListener(this);
			tvEnvinorment.performClick();
		} else {
			tvEnvinorment.setVisibility(View.GONE);
		}
		ivShang.setOnClickListener(this);
		ivAccountClear.setOnClickListener(this);
		updateUsernameClearVisibility();
		ivPsdClear.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		tvRegist.setOnClickListener(this);
		// INVISIBLE hides the register link but keeps its space, so the row layout does not shift.
		if(C.needExtraDeal("143368")){
			tvRegist.setVisibility(View.INVISIBLE);
		}
		tvForgetPassword.setOnClickListener(this);

		// Returns false so the EditText still takes focus and cursor handling; the listener only
		// swaps the focus background, hides the other field's clear icon and records usernameTopY
		// once.
		edtUsername
				.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int action = event.getAction();
						if (action == MotionEvent.ACTION_DOWN) {

							edtUsername.setBackgroundResource(R.drawable.bg_new_input_focus);
							edtPassword.setBackgroundResource(R.color.transparent);
							ivPsdClear.setVisibility(View.INVISIBLE);

							updateUsernameClearVisibility();

							if (usernameTopY == 0) {
								int[] location = new int[2];
								edtUsername.getLocationOnScreen(location);
								usernameTopY = location[1];
							}
						}
						return false;
					}
				});
		edtPassword
				.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int action = event.getAction();
						if (action == MotionEvent.ACTION_DOWN) {
							edtPassword.setBackgroundResource(R.drawable.bg_new_input_focus);
							edtUsername.setBackgroundResource(R.color.transparent);
							ivAccountClear.setVisibility(View.INVISIBLE);
							updatePasswordClearVisibility();
							// Both fields record the username position, because either may be
							// touched first before the keyboard rises and logKeyboardState
							// compares against it.
							if (usernameTopY == 0) {
								int[] location = new int[2];
								edtUsername.getLocationOnScreen(location);
								usernameTopY = location[1];
							}
						}

						return false;
					}
				});

		// Any edit hides the error tip left by a failed login response.
		edtPassword.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				tipsV.setVisibility(View.GONE);
				updatePasswordClearVisibility();
			}
		});

		edtUsername.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				tipsV.setVisibility(View.GONE);
				updateUsernameClearVisibility();

			}

		});

		// The keyboard's Done action runs the same path as tapping the login button.
		edtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					btnLogin.performClick();
					return true;
				}
				return false;
			}
		});
	}

	private void updatePasswordClearVisibility() {
		if (!StringUtils.isEmptyInput(edtPassword)) {
			ivPsdClear.setVisibility(View.VISIBLE);
		} else {
			ivPsdClear.setVisibility(View.INVISIBLE);
		}
	}

	private void updateUsernameClearVisibility() {
		if (!StringUtils.isEmptyInput(edtUsername)) {
			ivAccountClear.setVisibility(View.VISIBLE);
		} else {
			ivAccountClear.setVisibility(View.INVISIBLE);
		}
	}

	private void setTestViewsVisible(boolean isVisible) {
		if (isVisible) {
			tvExperience.setVisibility(View.INVISIBLE);
			tvCompany.setVisibility(View.INVISIBLE);

		}
	}

	/**
	 * Each call builds a fresh adapter and popup sized to the username field's width; with no
	 * history it only toasts and restores the text colour, leaving dropdownPopup as it was.
	 */
	private void showHistoryDropdown() {
		if (historyList != null && historyList.size() != 0) {
			HistoryAdapter mySimpleAdapter = new HistoryAdapter(this,
					historyList, R.layout.login_dropdown_item, new String[] {
							"name", "drawable" }, new int[] { R.id.tv,
							R.id.delete });

			ListView popLv = new ListView(this);
			popLv.setDivider(getResources().getDrawable(R.drawable.login_popup_line_bg));
			popLv.setDividerHeight(1);
			popLv.setAdapter(mySimpleAdapter);
			dropdownPopup = new PopupWindow(popLv, edtUsername.getWidth(),
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			dropdownPopup.setOutsideTouchable(true);
			dropdownPopup.setFocusable(true);
			dropdownPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_transparent));
			// Closing the popup by any route restores the normal text colour that was greyed when
			// it opened.
			dropdownPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@SuppressLint("NewApi")
				@Override
				public void onDismiss() {
					dismissDropdown();

					edtUsername.setTextColor(Color.parseColor("#222222"));
				}

			});
		} else {
			ToastUtil.show(getApplicationContext(), "无历史记录");
			edtUsername.setTextColor(Color.parseColor("#222222"));
		}
	}

	private void initViews() {
		// The company link appears only for that company id.
		if("118615".equals(C.getCurrentCompanyId()))
			tvCompany.setVisibility(View.VISIBLE);
		 else
			 tvCompany.setVisibility(View.GONE);
		// Height in pixels from the default display; the threshold is a third of it.
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		keyboardThreshold = screenHeight / 3;
		layInfo.addOnLayoutChangeListener(this);
		// Prefills the last saved login name; fields filled later in onCreate can replace it.
		String loginName = PageTracker.getValue(this, "login_name");
		if (!StringUtils.isEmpty(loginName)) {
			edtUsername.setText(loginName);
		}
		edtUsername.setTextColor(Color.parseColor("#222222"));
		// Kept so the keyboard-hide branch can reset the bottom margin on the same params object.
		contentParams = (RelativeLayout.LayoutParams) scContainer
				.getLayoutParams();

	}

	
	private void fillUsernameFromIntent() {
		Intent intent = getIntent();
		String finishReg = intent
				.getStringExtra("finishReg");
		if (!StringUtils.isEmpty(finishReg)) {
			edtUsername.setText(finishReg);
			edtUsername.setSelection(finishReg.length());
		}
	}
	/**
	 * 获取账号历史 名称
	 */
	private void loadHistoryAccounts() {
		// Adds slots third, second, first, so after the rotation done on login success the newest
		// account is listed first; empty slots are skipped.
		historyList.clear();
		firstHistoryName = PageTracker.getValue(getApplicationContext(),
				"LoginActivitynameFirst");
		secondHistoryName = PageTracker.getValue(getApplicationContext(),
				"LoginActivitynameSecond");
		thirdHistoryName = PageTracker.getValue(getApplicationContext(),
				"LoginActivitynameThird");
		if (!StringUtils.isEmpty(thirdHistoryName)) {
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("name", thirdHistoryName);
			historyList.add(map1);
		}

		if (!StringUtils.isEmpty(secondHistoryName)) {
			Map<String, Object> map2 = new HashMap<String, Object>();
			map2.put("name", secondHistoryName);
			historyList.add(map2);
		}

		if (!StringUtils.isEmpty(firstHistoryName)) {
			Map<String, Object> map3 = new HashMap<String, Object>();
			map3.put("name", firstHistoryName);
			historyList.add(map3);
		}
	}
	
	/**
	 * 请求版本信息
	 */
	private void requestAboutDhb() {
		// Sends version info with code 608; the parameters travel as JSON in the header map's
		// "val" entry beside the "c" and "a" routing values. Runs on create and after every
		// environment switch.
		String url = C.BaseUrl;

		Map<String, String> params = new HashMap<String, String>();
		params.put("device_type", "Android");
		params.put("current_version", AppConfig.getVersionName());
		params.put("action", "noSkey");
		params.put("company_id", C.getCurrentCompanyId());
		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("c", "DingHuo");
		headMap.put("a", "aboutDHBnoSkey");

		headMap.put("val", JsonUtils.toJson(params));
		RequestSender.sendRequest(this, url, 608,
				headMap);

	}
	
	
	/**
	 * 判断版本更新
	 */
	private void checkForUpdate() {
		// Compares the stored "newversion", or the app version name when none is stored, with the
		// server's new_version; any difference opens the dialog.
		if (aboutData != null) {
			String currentVersion = PageTracker.getValue(this, "newversion");
			if (StringUtils.isEmpty(currentVersion))
				currentVersion = AppConfig.getVersionName();
			if (!StringUtils.isEmpty(aboutData.getNew_version())
					&& !currentVersion.equals(aboutData.getNew_version())) {
				showUpdateDialog();
				appDownloadUrl = aboutData.getPackage_url();
			}
		}
	}

	/**
	 * 弹出更新界面
	 */
	private void showUpdateDialog() {
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("version", aboutData.getNew_version());
		dataMap.put("size", aboutData.getPackage_size());
		dataMap.put("content", aboutData.getUpdate_content());
		dataMap.put("force", aboutData.getIs_force_update());
		// A new dialog is made only when none is showing, so repeated 608 responses after
		// environment switches do not stack dialogs.
		if (updateDialog == null || !updateDialog.isShowing()) {
			updateDialog = new UpdateDialog(this, R.style.Translucent_NoTitle,
					downloadCallback, dataMap);
			updateDialog.setAnimStyle(R.style.dialog_up_anim);
			updateDialog.show();
		}

	}

	private void requestLoginConfig() {
		LoadingDialog.show(this, "加载中...");
		// Picks the mConf endpoint by exact match of C.BaseUrl against the two https API
		// addresses; anything else uses the test passport. Its 505 response supplies the key for
		// submitLogin.
		String url = C.BaseUrl.equals("https://api.orderhub.example/api.php")?
				"https://passport.orderhub.example/login/mConf":C.BaseUrl.equals("https://yapi.orderhub.example/api.php")?
						"https://ypassport.orderhub.example/login/mConf":"http://passport.orderhub-test.example/login/mConf";
		RequestSender.sendSimpleRequest(this, url, 505);
	}

	/**
	 * 登录提交请求
	 */
	private void submitLogin(String key) {

		String savedName = PageTracker.getString(this, "login_name");
		// Caches are cleared only when a saved name exists and differs from the typed one, so
		// switching accounts does not reuse another account's synced data.
		if (!(edtUsername.getText().toString() == null
				|| savedName == null || edtUsername.getText().toString()
				.equals(savedName))) {
			clearSyncCache();
		}
		// Both names are stored before the empty checks below run.
		PageTracker.putString(this, "login_name", edtUsername
				.getText().toString());
		PageTracker.putString(this, "login_account",
				edtUsername.getText().toString());
		accountName = edtUsername.getText().toString().trim();
		lastAccount = accountName;
		accountName = ToastUtil.normalizeAccount(accountName);
		String psw = edtPassword.getText().toString().trim();
		// Validation happens after the key request, so empty input is caught here with a toast and
		// no login request is sent.
		if (StringUtils.isEmpty(accountName)) {
			ToastUtil.show(getApplicationContext(), "请输入账号");
			return;
		}
		if (StringUtils.isEmpty(psw)) {
			ToastUtil.show(getApplicationContext(), "请输入密码");
			return;
		}

		// Only the password encrypted with the server-supplied key is sent.
		String encrypedPsw = EncryptUtils.encrypt(psw, key);

		LoadingDialog.show(this, "加载中...");
		String url = C.BaseUrl;

		Map<String, String> params = new HashMap<String, String>();
		params.put("accounts_name", accountName);
		params.put("accounts_pass", encrypedPsw);
		params.put("action", "noSkey");
		params.put("source_device", "android");
		params.put("mac_device", DeviceUtil.getMacAddress(getApplicationContext()));
		params.put("company_id", C.getCurrentCompanyId());

		Map<String, String> headMap = new HashMap<String, String>();
		headMap.put("c", "DingHuo");
		headMap.put("a", "getSkeyValue");

		headMap.put("val", JsonUtils.toJson(params));
		// Login goes out with code 504 through sendLoginRequest.
		RequestSender.sendLoginRequest(this, url, 504,
				headMap);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_account_clear:
			edtUsername.setText("");
			break;
		case R.id.iv_shang:

			// Text is greyed while the list is open; if the popup is already showing it is closed
			// instead, otherwise it drops below the field and the arrow flips up.
			edtUsername.setTextColor(Color.parseColor("#999999"));
			showHistoryDropdown();
			if (dropdownPopup != null) {
				if (!dropdownPopup.isShowing()) {
					dropdownPopup.showAsDropDown(edtUsername);
					ivShang.setImageDrawable(getResources().getDrawable(
							R.drawable.down_up));
				} else {
					dismissDropdown();
				}
			}
			break;
		case R.id.iv_psd_clear:
			edtPassword.setText("");
			break;
			
		case R.id.btn_login:
			// Login starts with the key request, not with the credentials.
			requestLoginConfig();
			break;
			
		case R.id.tv_regist: {
			Intent loginIntent = new Intent(this, RegistH5Activity.class);
			AppConfig.startActivityForResult(loginIntent, this, 100);

			break;
		}
		case R.id.tv_envinorment: {
			// After the first build, clicks just show the stored dialog; picking an entry applies
			// that environment and re-requests version info.
			if (envDialog != null) {
				envDialog.show();
				return;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("选择环境").setItems(envUrls,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switchEnvironment(which);
							requestAboutDhb();
							dialog.dismiss();
						}
					});
			envDialog = builder.create();
			// The first build applies index 0 immediately without showing the dialog.
			switchEnvironment(0);
			break;
		}

		case R.id.tv_forget_password: {
			Intent loginIntent = new Intent(this, FindPasswordActivity.class);
			AppConfig.startActivity(loginIntent, this);
			break;
		}

		case R.id.tv_experience:
			// The experience path opens trade choice and closes this screen.
			Intent loginIntent = new Intent(this, TradeChoiseActivity.class);
			AppConfig.startActivity(loginIntent, this);
			finish();
			break;

		case R.id.tv_company:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(companyUrl));
			startActivity(intent);
			break;
		}

	}

	private void switchEnvironment(int which) {

		// The current C.url_grey suffix is appended to the chosen address, and the same combined
		// address is persisted under test_base_url.
		C.BaseUrl = envUrls[which] + C.url_grey;

		tvEnvinorment.setText(envUrls[which]);
		
		if(which == 0){
			C.WeChatPayUrl = "https://store.orderhub.example";
		}else if(which == 10){
			C.WeChatPayUrl = "https://ystore.orderhub.example";
			C.H5Url = "https://ymobile.orderhub.example";
		}else{
			C.WeChatPayUrl = "http://store.orderhub-test.example";
			C.H5Url = "http://mobile-feature-" + which+ ".orderhub-test.example";
		}
		PageTracker.putValue(getApplicationContext(),"test_base_url",tvEnvinorment.getText().toString()+C.url_grey);
		PageTracker.putValue(getApplicationContext(),"test_h5_url",C.H5Url);

	}

	private void dismissDropdown() {
		// Expects dropdownPopup to be non-null; also resets the field background and the arrow
		// icon.
		dropdownPopup.dismiss();
		edtUsername.setBackgroundResource(R.color.transparent);
		ivShang.setImageDrawable(getResources().getDrawable(
				R.drawable.down_arrow));
	}
	
	private String formatPhoneNumber(String phoneNumberStr) {
		// Needs at least 7 characters; e.g. "12345678901" becomes "123 4567 8901".
		return phoneNumberStr.substring(0, 3) + " "
				+ phoneNumberStr.substring(3, 7) + " "
				+ phoneNumberStr.substring(7);
	}

	/**
	 * Shares the activity's historyList object, so count and rows always reflect that list.
	 */
	class HistoryAdapter extends SimpleAdapter {

		private List<Map<String, Object>> items;

		public HistoryAdapter(Context context,
				List<Map<String, Object>> data, int resource, String[] from,
				int[] to) {
			super(context, data, resource, from, to);
			items = data;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Rows are reused through the ViewHolder tag, so only new rows inflate and look up
			// their views.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(LoginActivity.this)
						.inflate(R.layout.login_dropdown_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.tv);
				holder.deleteButton = (ImageButton) convertView
						.findViewById(R.id.delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position == items.size() - 1) {
				convertView.setBackgroundResource(R.color.new_normal_bgcolor);
			} else {
				convertView.setBackgroundResource(R.color.new_normal_bgcolor);
			}
			final Map<String, Object> item = items.get(position);
			holder.title.setText(item.get("name").toString());
			// Picking a name fills the field; the cursor moves to the end only for 13-character
			// names, such as a spaced 11-digit number.
			holder.title.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					edtUsername.setText(item.get("name").toString());
					int textLenth = item.get("name").toString().length();

					if(textLenth == 13){
						edtUsername.setSelection(textLenth);
					}
					dismissDropdown();
					edtUsername.setBackgroundResource(R.drawable.bg_new_input_focus);
				}
			});
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {

				// Clears the first slot key whose cached name matches, removes the row, then
				// reloads history from storage; when nothing remains the popup is closed and
				// dropped.
				public void onClick(View v) {
					if (item.get("name").equals(firstHistoryName)) {
						PageTracker.putString(getApplicationContext(),
								"LoginActivitynameFirst", (String) null);
					} else if (item.get("name").equals(secondHistoryName)) {
						PageTracker.putString(getApplicationContext(),
								"LoginActivitynameSecond", (String) null);
					} else if (item.get("name").equals(thirdHistoryName)) {
						PageTracker.putString(getApplicationContext(),
								"LoginActivitynameThird", (String) null);
					}
					items.remove(position);
					notifyDataSetChanged();
					loadHistoryAccounts();
					if (historyList == null || historyList.size() == 0) {
						if (dropdownPopup != null) {
							dismissDropdown();
							dropdownPopup = null;
						}
					}
				}
			});
			return convertView;
		}

	}

	/**
	 * Caches a row's name text and delete button so reused rows skip findViewById.
	 */
	class ViewHolder {
		TextView title;
		ImageButton deleteButton;
	}

	

	private void goToProviderChoice(String skey) {

		// The session key is stored under p_skey and in AppConfig; hometitleimg false tells the
		// next screens that a provider choice is pending.
		PageTracker.putString(getApplicationContext(), "p_skey", skey);
		AppConfig.skey = skey;
		Intent intent = new Intent(this, ChoiseProviderActivity.class);
		PageTracker.putBoolean(this, "hometitleimg", false);
		AppConfig.startActivity(intent, this);
		finish();
	}

	private void handleNormalLogin(JSONObject obj, String skey)
			throws JSONException {
		goToHome(skey);
	}

	private void goToHome(String skey) {
		// Same storage as the provider path, but with hometitleimg set to true.
		PageTracker.putString(getApplicationContext(), "p_skey", skey);
		AppConfig.skey = skey;
		Intent intent = new Intent(this, HomeActivity.class);
		PageTracker.putBoolean(this, "hometitleimg", true);
		AppConfig.startActivity(intent, this);
		finish();

	}

	private void handleLoginResult(JSONObject obj, String skey)
			throws JSONException {
		// Push tags bind the company id with the typed account before navigation; "is_more" equal
		// to "T" routes to provider choice.
		PushHelper.bindTags(C.getCurrentCompanyId(), lastAccount);
		if ("T".equals(obj.getString("is_more"))) {
			goToProviderChoice(skey);
		} else {
			handleNormalLogin(obj, skey);
		}
	}

	/**
	 * 跳转到商家版首页
	 */
	private void goToMerchantHome(JSONObject data, String skey)
			throws JSONException {

		// Merchant sessions keep their key under p_mskey rather than p_skey, and the company_var
		// value is both passed to the next screen and persisted.
		Intent intent = new Intent(this, MHomeActivity.class);
		intent.putExtra("p_mskey", skey);
		String merchameType = data.getString("company_var");
		intent.putExtra("company_var", merchameType);
		startActivity(intent);
		LoginActivity.this.overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
		PageTracker
				.putString(getApplicationContext(), "p_mskey", skey);
		PageTracker.putString(getApplicationContext(), "company_var",
				merchameType);
		LoginActivity.this.finish();
	}

	@Override
	public void networkSuccess(int requestCode, Object params) {
		// A null payload dismisses loading and reports failure for any request code.
		if (params == null) {
			LoadingDialog.dismiss();
			ToastUtil.show(this, "数据获取失败");
			return;
		}
		switch (requestCode) {
		case 504:

			String result = params.toString();
			// Code "100" means success; any other code shows the server message in the tip and
			// stops.
			if (!"100".equals(JsonUtils.getValue(result, "code").toString())) {
				String message = JsonUtils.getValue(result, "message").toString();
				tipsV.setVisibility(View.VISIBLE);
				tipsV.setText(message);
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				// Fills the first empty slot not already holding this account: first, then second,
				// then third. E.g. with first "A" and second empty, logging in as "B" stores "B"
				// as second.
				if (StringUtils.isEmpty(firstHistoryName)) {
					PageTracker.putString(
							getApplicationContext(),
							"LoginActivitynameFirst", lastAccount);
				} else {
					if (StringUtils.isEmpty(secondHistoryName)) {
						if (!lastAccount.equals(firstHistoryName)) {
							PageTracker.putString(
									getApplicationContext(),
									"LoginActivitynameSecond",
									lastAccount);
						}
					} else {
						if (StringUtils.isEmpty(thirdHistoryName)) {
							if (!lastAccount.equals(firstHistoryName)
									&& !lastAccount
											.equals(secondHistoryName)) {
								PageTracker.putString(
										getApplicationContext(),
										"LoginActivitynameThird",
										lastAccount);
							}
						}
					}

				}
				// Uses the cached slot values, so this rotation applies only when all three were
				// already full before this login. E.g. slots A, B, C and login D become B, C, D,
				// dropping A.
				if (!StringUtils.isEmpty(firstHistoryName)) {
					if (!StringUtils.isEmpty(secondHistoryName)) {
						if (!StringUtils.isEmpty(thirdHistoryName)) {
							if (!lastAccount.equals(firstHistoryName)
									&& !lastAccount
											.equals(secondHistoryName)
									&& !lastAccount.equals(thirdHistoryName)) {
									PageTracker.putString(
											getApplicationContext(),
											"LoginActivitynameFirst",
											secondHistoryName);
									PageTracker
											.putString(getApplicationContext(),
													"LoginActivitynameSecond",
													thirdHistoryName);
									PageTracker.putString(
											getApplicationContext(),
											"LoginActivitynameThird",
											lastAccount);
							}
						}
					}
				}

				JSONObject data = jsonObject.getJSONObject("data");
				/**
				 * 灰度地址处理
				 */
				if (C.needExtraDeal("143368")) {
					String grey = data.getString("grey");
					if(grey != null && !"".equals(grey)){
						C.url_grey = "?" + grey;
						PageTracker.putString(getApplicationContext(), "grey", "?" + grey);
					}
					
				}
				
				String skey = data.getString("skey");

				// Type "M" leads to the merchant home, any other type to handleLoginResult; an
				// empty skey leaves the user on this screen.
				if (!StringUtils.isEmpty(skey)) {
					String merTag = data.getString("type");
					if (merTag.equals("M"))

					{
						goToMerchantHome(data, skey);

					} else {
						handleLoginResult(data, skey);
						return;
					}

				}

			} catch (JSONException e) {
				// Malformed JSON is only logged; no message reaches the user.
				e.printStackTrace();
			}
			break;

		case 505:
			// Code "200" passes data.key to submitLogin; any other response toasts a key failure.
			if (JsonUtils.getValue(params.toString(), "code") != null) {

				if ("200".equals(JsonUtils.getValue(params.toString(), "code")
						.toString())) {
					String key = JsonUtils.getNestedValue(params.toString(), "data", "key")
							.toString();
					submitLogin(key);
				} else {
					ToastUtil.show(this, "密钥获取失败");
				}
			} else {
				LoadingDialog.dismiss();
				ToastUtil.show(this, "密钥获取失败");
			}
			break;

		case 608: {
			// Parses version info and runs the update check.
			aboutData = ((AboutDHBResult) JsonUtils.fromJson(params.toString(),
					AboutDHBResult.class)).getData();
			checkForUpdate();
			break;
		}

		}
	}

	@Override
	public void networkFailure(int requestCode, Object params) {
		// Only login and key failures are reported; a failed version request is silent.
		switch (requestCode) {
		case 504:
		case 505:
			ToastUtil.show(this, "数据获取失败");
			break;
		default:
			break;
		}
	}

	private void logKeyboardState(){
		// Stores the logo height for animateScroll, then compares the username field's current Y
		// with the Y recorded on first touch: a smaller value means the field moved up. The result
		// is only logged.
		ivDhbHeight = ivDhb.getHeight();
		int[] location = new int[2];
		edtUsername.getLocationOnScreen(location);

		int notScopeY = 1;
		if (usernameTopY > location[1]) {
			notScopeY = 1;
			d.c("test","键盘弹出");
		}else {
			notScopeY = 0;
			d.c("test","键盘收回");
		}
		boolean _hasNavigationBar = isNavigationBarShown(this);
		
		/**
		 * 全面屏处理
		 */
		if (_hasNavigationBar) {

			/**
			 * 键盘状态
			 */
			if (notScopeY != 0) {
				d.c("test", "hasNavBar键盘弹出");
			}else{
				d.c("test", "hasNavBar键盘收回");
			}
		}
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		logKeyboardState();

		// Zero bottoms, as on the first layout, are ignored. E.g. with a threshold of 640, a
		// bottom moving from 1800 to 1000 shrinks by 800 and counts as the keyboard opening.
		if (oldBottom != 0 && bottom != 0
				&& (oldBottom - bottom > keyboardThreshold)) {
			/** 键盘弹出时 */
			animateScroll(false);

		} else if (oldBottom != 0 && bottom != 0
				&& (bottom - oldBottom > keyboardThreshold)) {
			/** 键盘收回时 */
			contentParams.bottomMargin = 0;
			scContainer.setLayoutParams(contentParams);
			animateScroll(true);
			if (dropdownPopup != null && dropdownPopup.isShowing()) {
				dismissDropdown();
			}
			edtPassword.setBackgroundResource(R.color.transparent);
			edtUsername.setBackgroundResource(R.color.transparent);
		}
	}

	private void animateScroll(boolean backOff) {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int currentPixelsHeight = dm.heightPixels;
		
		// Animates only on screens taller than 1280 pixels; smaller screens never shift.
		if(currentPixelsHeight > 1280){
		if (backOff) {
			// Returns the container to its resting position over 300 ms.
			ObjectAnimator an=ObjectAnimator.ofFloat(scContainer, "translationY", 0f)
					.setDuration(300);
			an.start();
			
			
		} else {
			/**
			 * scroll 的 距离
			 */
			int[] location = new int[2];
			edtUsername.getLocationOnScreen(location);
			Log.e("test", "------>Y:" + location[1]);
			int statusHeight = AppConfig.getStatusBarHeight(this);
			// Shifts up by the field's distance below the status bar, capped at the logo height;
			// e.g. field Y 900 and status bar 60 give 840, capped to a 400-pixel logo.
			int scrollYOffset = location[1] - statusHeight;
			scrollYOffset = scrollYOffset > ivDhbHeight ? ivDhbHeight
					: scrollYOffset;
			// Clears the tip so no stale error shows while the form is raised.
			tipsV.setText("");
			ObjectAnimator animator = ObjectAnimator.ofFloat(scContainer, "translationY", -scrollYOffset)
					.setDuration(300);
			animator.start();
		}
		}
	}
	
	private ValueAnimator.AnimatorUpdateListener layoutAnimListener = new ValueAnimator.AnimatorUpdateListener() {
		
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			/**
			 * 判断yposition 是不是在屏幕内
			 */
			int[] location = new int[2];
			edtUsername.getLocationOnScreen(location);
			if (location[1] <= 0) {
				/**
				 * not in screen
				 */
				contentParams.bottomMargin = -PriceFormatter.getDimen(R.dimen.dimen_250_dip);
				scContainer.setLayoutParams(contentParams);
				scContainer.clearAnimation();
			}
		}
	};

}
