/*
 * Logs a member in with a login name and password sent by POST, then routes to the screen the
 * caller asked for; it also starts QQ, Weibo and WeChat logins and toggles a search bar. On
 * success the member id and phone are saved, push is registered with the id, and the Class in the
 * destination_activity extra decides where to go. With FlagFocus set, that class is reopened at
 * the top; any other non-null target gets the H5 url with mid appended; with no target the user
 * goes home and CloseActivityUtil's exit() runs. needUrl, title, FlagFocus and the WeChat fields
 * are public statics shared process-wide, and init_paramter fills them in onCreate before any
 * button handler reads them.
 */
package com.gk.ticket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.gk.ticket.pojo.Member;
import com.gk.ticket.uitl.AppUtils;
import com.gk.ticket.uitl.BaiDuVoiceUtil;
import com.gk.ticket.uitl.BaiduMapUtil;
import com.gk.ticket.uitl.CloseActivityUtil;
import com.gk.ticket.uitl.CommonTextHttpHandler;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.GeneralUtil;
import com.gk.ticket.uitl.JSONResult;
import com.gk.ticket.uitl.LoginUtil;
import com.gk.ticket.uitl.ServerLinkUtil;
import com.gk.ticket.uitl.ToastUtils;
import com.gk.ticket.webview.SubSearch_WebView_Activity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Extra key whose value is the Class to open after login; the third-party login screens
	 * receive it too.
	 */
	public static final String DESTINATION_ACTIVITY = "destination_activity";
	
	public static final String loginName = "loginName";
	public static final String loginPwd = "loginPwd";
	/**
	 * Set to the live instance in onCreate; as a public static it can be reached from outside this
	 * activity.
	 */
	public static Activity loginInstance = null;
	public static Class<?> weixinLoginActivity=null;
	public static String needUrl = "";
	public static String title = "";
	public static String FlagFocus = "";
	/**
	 * Set when the WeChat request is sent, along with weixinLoginActivity, which holds the
	 * post-login target for that flow.
	 */
	public static boolean weixinLoginFlag = false;
	public static boolean qqLoginFlag = false;

	private RelativeLayout relativeLayout;// 搜索框
	private EditText SearchText;// 搜索框输入
	private ImageButton yuyin;// 语音
	private Button SearchBtn;// 搜索
	private ImageButton nav_serch;// 关闭搜索

	public String searchCenterPerson;

	/** 第三方登录成功之后跳转的activity **/
	public Class<?> destination_third = null;

	private EditText loginId = null;
	private EditText password = null;
	private Button loginBtn = null;

	private Context context;
	private IWXAPI api;// 微信登录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CloseActivityUtil.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		context = this;
		loginInstance = this;
		initialData();// 登录初使化
		initBtn();
		init_paramter();
	}

	public void qqLogin(View v) {
		// The target is read fresh from the intent on each tap; a non-empty loginOutKey extra,
		// which marks arrival from a logout, drops it, so null is passed on.
		destination_third = (Class<?>) (getIntent().getSerializableExtra(DESTINATION_ACTIVITY));
		// 手机退出跳转过来
		if (GeneralUtil.isNotNull(loginOutValue)) {
			destination_third = null;
		}
		Intent intent = new Intent();
		intent.setClass(this, QQActivity_sharesdk_login.class);
		intent.putExtra(DESTINATION_ACTIVITY, destination_third);
		// Forwards the H5 url and title read in init_paramter.
		intent.putExtra("url", needUrl);
		intent.putExtra("title", title);
		intent.putExtra("searchGo", "searchGo");
		startActivity(intent);
		ToastUtils.show(LoginActivity.this, "正在调起...");
	}

	public void weiboLogin(View v) {
		destination_third = (Class<?>) (getIntent().getSerializableExtra(DESTINATION_ACTIVITY));
		// 手机退出跳转过来
		if (GeneralUtil.isNotNull(loginOutValue)) {
			destination_third = null;
		}
		Intent intent = new Intent();
		intent.setClass(this, WeiBoActivity_sharesdk_login.class);
		intent.putExtra(DESTINATION_ACTIVITY, destination_third);
		intent.putExtra("url", needUrl);
		intent.putExtra("title", title);
		intent.putExtra("searchGo", "searchGo");
		startActivity(intent);
		ToastUtils.show(LoginActivity.this, "正在调起...");
	}

	public void weixinLogin(View v) {
		weixinLoginFlag = true;
		weixinLoginActivity = (Class<?>) (getIntent().getSerializableExtra(DESTINATION_ACTIVITY));
		// 手机退出跳转过来
		if (GeneralUtil.isNotNull(loginOutValue)) {
			weixinLoginActivity = null;
		}
		if (api == null) {
			// The API object is created on the first tap and then reused; registerApp is repeated
			// on every tap.
			api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		}
		api.registerApp("YOUR_WECHAT_APP_ID");
		SendAuth.Req req = new SendAuth.Req();
		// snsapi_userinfo asks for access to the user's profile; WeChat echoes the state string
		// back with its response.
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		ToastUtils.show(LoginActivity.this, "正在调起微信请稍等");
		api.sendReq(req);
	}

	public void init_paramter() {
		Intent intent = getIntent();
		needUrl = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		FlagFocus = intent.getStringExtra("FlagFocus");
		// loginOutKey marks arrival from a logout; the three third-party login methods read
		// loginOutValue to clear their target.
		loginOutValue = intent.getStringExtra("loginOutKey");
		searchCenterPerson = intent.getStringExtra("searchCenterPerson");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void registerUser(View view) {
		String url = ConstantsUtil.BASE_URL +"airportm_register.action";
		String title = "注册";
		Intent intent = BaiduMapUtil.reGisterOrResetPassWordOrCommonJump(url, title, context,UserCommonWebUpdateViewActivity.class);
		startActivity(intent);
	}

	public void getMyUsePassWord(View view) {
		String url = ConstantsUtil.BASE_URL+"airportm_toResetPassword.action";
		String title = "密码重置";
		Intent intent = BaiduMapUtil.reGisterOrResetPassWordOrCommonJump(url, title, context,UserCommonWebUpdateViewActivity.class);
		startActivity(intent);
	}

	private View.OnClickListener loginListener = new View.OnClickListener() {

		public void onClick(View v) {
			// 验证输入的是否合法
			if (validateLoginInfo()) {
				Map<String, String> param = new HashMap<String, String>();
				// loginName and loginPwd are the form field names sent to the server; the values
				// are sent untrimmed.
				param.put(loginName, loginId.getText().toString());
				param.put(loginPwd, password.getText().toString());
				// 发送登录请求（POST，密码不进地址）
				CLIENT.post(ServerLinkUtil.MEMBER_LOGIN_URL, new RequestParams(param),
						new CommonTextHttpHandler() {

							@Override
							public void onFailure(String arg0, Throwable arg1) {
								// Any network or HTTP failure shows the same generic error through
								// the application context.
								ToastUtils.showShort(AppUtils.CONTEXT, getString(R.string.error_message));
							}

							@Override
							public void onSuccess(String arg0) {// 请求成功
								Gson gson = new Gson();
								JSONResult jsonResult = null;

								try {
									// A body that cannot be parsed leaves jsonResult null, which
									// falls into the generic error branch below.
									jsonResult = gson.fromJson(arg0,
											JSONResult.class);
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								}

								// Only status "y" counts as success; any other status shows the
								// server's info text as the error.
								if (jsonResult != null
										&& jsonResult.getStatus() != null
										&& "y".equals(jsonResult.getStatus())) {

								
									ToastUtils.show(LoginActivity.this, getString(R.string.login_success));

									// On success the info field is parsed a second time, into a
									// Member.
									Member member = gson.fromJson(
											jsonResult.getInfo(), Member.class);
									// 需要存储的属性
									LoginUtil.setMemberId(LoginActivity.this,
											member.getIds());
									LoginUtil.setMemberPhone(
											LoginActivity.this,
											member.getPhone());
									// 注册极光推送
									BaiduMapUtil.registerJiGuang(
											LoginActivity.this, member.getIds());

									// 登录成功后跳转的Activity
									Intent intent = new Intent();

									Class<?> destination = (Class<?>) getIntent()
											.getSerializableExtra(
													DESTINATION_ACTIVITY);
									// The FlagFocus branch reopens the target with CLEAR_TOP and
									// SINGLE_TOP, so an existing instance below is brought forward
									// rather than recreated; no url or order type is passed.
									if ("FlagFocus".equals(FlagFocus)) {
										Intent intent_one = new Intent();
										intent_one
												.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent_one
												.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
										intent_one.setClass(LoginActivity.this,
												destination);
										startActivity(intent_one);
										LoginActivity.this.finish();
										return;
									}
									if (null != destination) {
										if (GeneralUtil
												.isNotNull(needUrl)) {
											// 附加会员id后跳转到H5页面
											if (needUrl.indexOf("?")!= -1) {
												needUrl +="&mid="+ member.getIds() ;
											} else {
												needUrl += "?mid="+member.getIds() ;
											}
											intent.putExtra("url", needUrl);
											intent.putExtra("title", title);
											intent.putExtra("chineseName",
													title);
											if (GeneralUtil
													.isNotNull(searchCenterPerson)) {
												intent.putExtra("searchGo",
														"searchGo");
											}
										}
										// 订单类型（电瓶车/便捷登机）随登录传回订单页
										intent.putExtra("orderType", getIntent()
												.getSerializableExtra("orderType"));
										intent.setClass(LoginActivity.this,
												destination);
										commonSetFlagAndStartActivity(intent);
									} else {
										// Without a target the user lands on the home screen.
										intent.setClass(LoginActivity.this,
												HomeActivity.class);
										commonSetFlagAndStartActivity(intent);
										CloseActivityUtil.getInstance().exit();
									}

								} else if (jsonResult != null) {
									// 登录不成功，提示返回信息
									ToastUtils.show(LoginActivity.this,
											jsonResult.getInfo());
								} else {
									ToastUtils.show(LoginActivity.this,
											getString(R.string.error_message));
								}

							}
						});
			}
		}
	};

	/**
	 * CLEAR_TOP removes any activities above an existing instance of the target, and finish takes
	 * the login screen off the back stack.
	 */
	public void commonSetFlagAndStartActivity(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	private void initialData() {

		loginId = (EditText) this.findViewById(R.id.edtPhone);
		password = (EditText) this.findViewById(R.id.edtPassword);
		loginBtn = (Button) this.findViewById(R.id.btnSubmit);
		loginBtn.setOnClickListener(loginListener);
	}

	public boolean validateLoginInfo() {
		boolean valid = false;

		// Checks in order, stops at the first empty field and focuses it; returns true only when
		// GeneralUtil finds both fields non-empty.
		if (GeneralUtil.isNull(loginId.getText().toString())) {
			ToastUtils.showShort(context, "请输入登录名~");
			loginId.requestFocus();
		} else if (GeneralUtil.isNull(password.getText().toString())) {
			ToastUtils.showShort(context, "请输入登陆密码~");
			password.requestFocus();
		} else {
			valid = true;
		}

		return valid;

	}

	/**
	 * Toggle for the search bar: while it is true, the next nav_serch4 tap shows the bar; while
	 * false, the next tap hides it.
	 */
	private boolean flag = true;
	/**
	 * Non-empty only when the screen was opened with loginOutKey; qqLogin, weiboLogin and
	 * weixinLogin read it.
	 */
	private String loginOutValue = "";

	private void initBtn() {
		SearchText = (EditText) findViewById(R.id.SearchText);

		yuyin = (ImageButton) findViewById(R.id.yuyin);
		SearchBtn = (Button) findViewById(R.id.SearchBtn);
		nav_serch = (ImageButton) findViewById(R.id.nav_serch4);

		relativeLayout = (RelativeLayout) findViewById(R.id.Search_Cont4);

		yuyin.setOnClickListener(this);
		SearchBtn.setOnClickListener(this);
		nav_serch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String searcheValue;
		String h5Url;
		switch (v.getId()) {
		case R.id.nav_serch4:
			if (flag) {
				relativeLayout.setVisibility(View.VISIBLE);
				flag = false;
			} else {
				relativeLayout.setVisibility(View.GONE);
				flag = true;
			}
			break;
		case R.id.yuyin:
			/* 语音搜索 */
			BaiDuVoiceUtil baiDuVoiceUtil = new BaiDuVoiceUtil(this, SearchText);
			baiDuVoiceUtil.baiDuVioce(null, this, baiDuVoiceUtil);
			break;
		case R.id.SearchBtn:// 搜索按钮事件对象
			searcheValue = SearchText.getText().toString();
			// Builds the search page URL for the typed text, then opens it in
			// SubSearch_WebView_Activity with that text.
			h5Url = BaiduMapUtil.getCommonSearch(ConstantsUtil.SEARCHER_URL,
					searcheValue, 0, 10);
			BaiduMapUtil.comTitleSearch(searcheValue, h5Url, this,
					SubSearch_WebView_Activity.class);
			break;
		default:
			break;
		}
	}

}
