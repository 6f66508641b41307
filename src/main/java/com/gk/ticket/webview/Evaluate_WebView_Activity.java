/*
 * Shows a web page inside the app and decides where each link the page follows should go. onCreate
 * reads the url, chineseName and isMenu extras, then init loads the page, adding parameters to
 * .ticket and .action URLs. Its WebViewClient handles each navigation by URL substring: it opens
 * the call panel, an image viewer or another activity, or loads the URL in place. Its
 * WebChromeClient shows a loading dialog until progress hits 100, then sets the title label. The
 * telUri, webTitle and dialog fields carry state between these callbacks and the click handler.
 */
package com.gk.ticket.webview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gk.ticket.activity.BaseActivity;
import com.gk.ticket.activity.HomeActivity;
import com.gk.ticket.activity.LeftMenuActivity;
import com.gk.ticket.activity.LocationActivity;
import com.gk.ticket.activity.LoginActivity;
import com.gk.ticket.activity.R;
import com.gk.ticket.activity.UserActivity;
import com.gk.ticket.uitl.AppUtils;
import com.gk.ticket.uitl.BaiDuVoiceUtil;
import com.gk.ticket.uitl.BaiduMapUtil;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.GeneralUtil;
import com.gk.ticket.uitl.LoginUtil;
import com.gk.ticket.uitl.RedirectUtil;
import com.gk.ticket.uitl.ShowMessageUtil;
import com.gk.ticket.uitl.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class Evaluate_WebView_Activity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	/**
	 * Base search address; the SearchBtn branch of onClick combines it with the typed text.
	 */
	private String searcherUrl = ConstantsUtil.SEARCHER_URL;
	private Button SearchBtn;
	private EditText SearchText;
	private Context context;
	/**
	 * url comes from the launching intent; tUrl is set only for .ticket or .action URLs and
	 * otherwise stays null.
	 */
	private String url, tUrl;
	private TextView commonView;
	private ImageButton yuyin, nav_serch3;
	private RelativeLayout relativeLayout;
	// 全屏查询Title
	private RelativeLayout rvMainTopbar2;
	// 判断点击事件
	private boolean flag = true;
	//拨打电话
	private RelativeLayout include_call;
	private TextView phone_number;
	private Button call_cancal, call_yes;
	/**
	 * Written by the tel: branch of shouldOverrideUrlLoading before the call panel is shown, and
	 * read when call_yes is clicked.
	 */
	private String telUri;
	private String chineseName;
	/**
	 * Set by onReceivedTitle and applied to the title label only when progress reaches 100.
	 */
	private String webTitle;
	/**
	 * At most one loading dialog at a time: openDialog creates it only while this is null, and
	 * closeDialog resets it.
	 */
	private Dialog dialog;
	/**
	 * Holds fromApp=true, which init passes to getParameterUrl.
	 */
	Map<String, String> parameterMap = new HashMap<String, String>();

	/**
	 * With no network, only the error layout is set, so webView and the other view fields stay
	 * null.
	 */
	protected void onCreate(Bundle savedInstanceState) {

		if (AppUtils.isNetworkAvailable(getApplicationContext())) {
			setContentView(R.layout.activity_webview_evaluate_activity);
			super.onCreate(savedInstanceState);
			context = this;
			// initBtn looks views up in the layout just set, so it must run after setContentView.
			initBtn();
			Intent intent = getIntent();
			this.url = intent.getStringExtra("url");
			this.chineseName = intent.getStringExtra("chineseName");
			String isMenu = intent.getStringExtra("isMenu");
			// Any non-empty isMenu extra reveals the full-screen search title bar.
			if (GeneralUtil.isNotNull(isMenu)) {
				rvMainTopbar2.setVisibility(View.VISIBLE);
			}
			parameterMap.put("fromApp", "true");
			commonView = (TextView) findViewById(R.id.commmonLabel);
			commonView.setText(chineseName);
			// init calls url.indexOf, so the launching intent must supply a url extra;
			// parameterMap and commonView are filled first because init and its callbacks read
			// them.
			init();
		} else {
			super.onCreate(savedInstanceState);
			setContentView(AppUtils.getLayoutFromInflater(this, R.layout.activity_error));
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 在这里刷新WebView
		webView.reload();
	}

	


	/**
	 * Takes a View so the layout can bind it as a click handler.
	 */
	public void skipToLeftMenuActivity(View v) {
		Intent intent = new Intent();
		intent.setClass(Evaluate_WebView_Activity.this, LeftMenuActivity.class);
		startActivity(intent);
	}

	private void init() {
		webView = (WebView) findViewById(R.id.webView);
		
		WebSettings Settings = webView.getSettings();  
		Settings.setDefaultTextEncodingName("UTF-8");
		// Cache, history and form data are cleared and caching is turned off, so each load fetches
		// the page again.
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		Settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
		
		// 支持javascript  
        Settings.setJavaScriptEnabled(true);  
        // 使用宽视口  
        Settings.setUseWideViewPort(true);  
        // 页面缩放至适应屏幕  
        Settings.setLoadWithOverviewMode(true);
		
		Settings.setAllowFileAccess(true);// 开启文件读取
		Settings.setDomStorageEnabled(true);// 开启本地DOM存储

		
		// Only URLs containing ".ticket" or ".action" get the parameters merged in; others load
		// unchanged because tUrl stays null.
		if (url.indexOf(".ticket") != -1 || url.indexOf(".action") != -1) {
			//获取url
			tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url,context);
		}
		if (tUrl != null && !"".equals(tUrl)) {
			webView.loadUrl(tUrl);
		} else {
			webView.loadUrl(url);
		}
	webView.setWebViewClient(new WebViewClient() {
			
			// Always returns true, so the WebView never navigates on its own; every in-place load
			// goes through an explicit webView.loadUrl. The url parameter hides the field of the
			// same name.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (AppUtils.isNetworkAvailable(context)) {
					// 如果url为空则不执行
					if (url != null && !"".equals(url)) {
						if (url.indexOf("tel:") != -1) {
							// Splitting "tel:12345" gives ["", "12345"], so val[1] is the number.
							// telUri keeps the "tel:" prefix so that Uri.parse in the call_yes
							// branch yields a tel URI.
							String[] val = url.split("tel:");
							// A bare "tel:" leaves no element after the prefix, so the toast is
							// shown instead of the panel.
							if (val.length > 1) {
								telUri = "tel:" + val[1];
								phone_number.setText(val[1]);
								include_call.setVisibility(View.VISIBLE);
							} else {
								ToastUtils.show(context, "暂无电话号码!");
							}
						} else if (url.indexOf("JPG") != -1 || url.indexOf("JPEG") != -1 || url.indexOf("PNG") != -1 
								|| url.indexOf("jpg") != -1 || url.indexOf("jpeg") != -1 || url.indexOf("png") != -1) {
							Intent intent = new Intent();
							intent.setClass(Evaluate_WebView_Activity.this, Evaluate_WebViewSub_Activity.class);
							intent.putExtra("chineseName", "查看图片");
							intent.putExtra("url", url);
							startActivity(intent);
						} else if (url.indexOf("map.baidu.com/mobile/webapp") != -1) {
							webView.loadUrl(url);
						} else if (url.indexOf("baidumap://map") != -1) {
							// 百度地图客户端链接不做处理
						} else {
							// Branches are tested in order and the first substring match wins;
							// URLs matching none load in this WebView.
							if (url.indexOf("airportm_myMessage.action") != -1) {//消息列表
								// A member id means the user is logged in and the page opens
								// directly; without one, BaiduMapUtil builds an intent that goes
								// to LoginActivity and names the destination class.
								String memberId = LoginUtil.getMemberId(Evaluate_WebView_Activity.this.context);
								if (GeneralUtil.isNotNull(memberId)) {
									Bundle params = new Bundle();
							        params.putString("title", "消息提醒");
							        Intent intent = RedirectUtil.shouldRedirect(Evaluate_WebView_Activity.this, url, params);
									startActivity(intent);
								} else {
									Intent intent = BaiduMapUtil.getIntentToNextActivity("消息提醒", url, LoginActivity.class, ChuFa_WebViewSub_Activity.class,Evaluate_WebView_Activity.this.context);
									startActivity(intent);
								}
							} else if (url.indexOf("bjdj.action") != -1) {
								Intent intent = RedirectUtil.shouldRedirect(Evaluate_WebView_Activity.this, url);
								startActivity(intent);
							} else if (url.indexOf("airport_appPersonnalCenter.action") != -1) {//个人中心
								String memberId = LoginUtil.getMemberId(Evaluate_WebView_Activity.this.context);
								if (GeneralUtil.isNotNull(memberId)) {
									Bundle params = new Bundle();
									params.putString("title", "个人中心");
									Intent intent = RedirectUtil.shouldRedirect(Evaluate_WebView_Activity.this, url, params);
									startActivity(intent);
								} else {
									Intent intent = BaiduMapUtil.getIntentToNextActivity("个人中心", url, LoginActivity.class, UserActivity.class,Evaluate_WebView_Activity.this.context);
									startActivity(intent);
								}
							} else if (url.indexOf("airport.action") != -1) {// 地图等首页功能点击都跳转到Homepage
								BaiduMapUtil.commonRight(Evaluate_WebView_Activity.this, HomeActivity.class);
							} else if (url.indexOf("evaluation_evaluatePage.action") != -1) {// 用户评价
								String memberId = LoginUtil.getMemberId(Evaluate_WebView_Activity.this.context);
								if (GeneralUtil.isNotNull(memberId)) {
									// The member id is appended as mid; the logged-out branch
									// merges an empty map, so the URL passes through
									// commonMergerUrl either way.
									Map<String, String> parameters = new HashMap<String, String>();
									parameters.put("mid", memberId);
									String mergedUrl = BaiduMapUtil.commonMergerUrl(url, parameters);
									Intent intent = new Intent();
									intent.setClass(Evaluate_WebView_Activity.this, Evaluate_WebViewSub_Activity.class);
									intent.putExtra("chineseName", "我要评价");
									intent.putExtra("url", mergedUrl);
									startActivity(intent);
								} else {
									Map<String, String> parameters = new HashMap<String, String>();
									String mergedUrl = BaiduMapUtil.commonMergerUrl(url, parameters);
									Intent intent = BaiduMapUtil.getIntentToNextActivity("我要评价", mergedUrl, LoginActivity.class, Evaluate_WebViewSub_Activity.class,Evaluate_WebView_Activity.this.context);
									startActivity(intent);
								}
							} else if (url.indexOf("feedBack_myFeedBack.action") != -1) {//反馈列表
								// 如果用户没有登录获取不到用户信息就会跳转到登录页面
								String memberId = LoginUtil.getMemberId(Evaluate_WebView_Activity.this.context);
								if (GeneralUtil.isNotNull(memberId)) {
									Map<String, String> parameters = new HashMap<String, String>();
									parameters.put("mid", memberId);
									String mergedUrl = BaiduMapUtil.commonMergerUrl(url, parameters);
									Intent intent = new Intent();
									intent.setClass(Evaluate_WebView_Activity.this, Feedback_WebView_Activity.class);
									intent.putExtra("chineseName", "反馈列表");
									intent.putExtra("url", mergedUrl);
									startActivity(intent);
								} else {
									Map<String, String> parameters = new HashMap<String, String>();
									String mergedUrl = BaiduMapUtil.commonMergerUrl(url, parameters);
									Intent intent = BaiduMapUtil.getIntentToNextActivity("反馈列表", mergedUrl, LoginActivity.class, Feedback_WebView_Activity.class,Evaluate_WebView_Activity.this.context);
									startActivity(intent);
								}
							} else {
								webView.loadUrl(url);
							}
						}
					}
				} else {
					// Losing the network mid-session replaces the whole screen with the error
					// layout, detaching the WebView.
					setContentView(AppUtils.getLayoutFromInflater(context, R.layout.activity_error));
				}
				return true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
	webView.setWebChromeClient(new WebChromeClient(){
			
			
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the text "样例空港" is stripped from the title, and a panorama title is
				// replaced by chineseName. For example, a title containing "百度全景" with chineseName
				// set shows chineseName on the label.
				if(newProgress == 100){
					if (GeneralUtil.isNotNull(webTitle)) {
						webTitle = webTitle.replace("样例空港","");
					}
					if (webTitle != null && webTitle.indexOf("百度全景") != -1 && GeneralUtil.isNotNull(chineseName)) {
						webTitle = chineseName;
					}
					BaiduMapUtil.setWebViewTitle(commonView,webTitle);
					closeDialog();
				}else{
					 // Called for every progress step below 100, but openDialog only creates a
					 // dialog when none exists, so one dialog covers the whole load.
					 openDialog(newProgress);
				}	
			}
			
			
			private void closeDialog() {
				if(dialog!=null && dialog.isShowing()){
					dialog.dismiss();
					// Cleared so the next page load creates a fresh dialog.
					dialog=null;
				}
			}
			
			private void openDialog(int newProgress ) {
				if(dialog==null){
					dialog = ShowMessageUtil.getLoaddingDialog(Evaluate_WebView_Activity.this, "正在加载");
					// The dialog is created and stored even when the activity is finishing, but it
					// is shown only while the activity is alive.
					if(!isFinishing()){
						dialog.show();
					}
				}
				
			}
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				webTitle = title;
			}
			
		});
		

	}

	
	
	/**
	 * Wires the search bar, voice button and call-panel buttons to onClick.
	 */
	private void initBtn() {
		SearchText = (EditText) findViewById(R.id.SearchText);
		yuyin =  (ImageButton) findViewById(R.id.yuyin);

		SearchBtn = (Button) findViewById(R.id.SearchBtn);
		nav_serch3 = (ImageButton) findViewById(R.id.nav_serch3);

		relativeLayout = (RelativeLayout) findViewById(R.id.Search_Cont3);
		rvMainTopbar2 = (RelativeLayout) findViewById(R.id.rvMainTopbar2);

		include_call = (RelativeLayout)findViewById(R.id.include_call);
		phone_number = (TextView)findViewById(R.id.phone_number);
		call_cancal = (Button)findViewById(R.id.call_cancal);
		call_yes = (Button)findViewById(R.id.call_yes);

		yuyin.setOnClickListener(this);
		SearchBtn.setOnClickListener(this);
		nav_serch3.setOnClickListener(this);

		call_cancal.setOnClickListener(this);
		call_yes.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.call_cancal:
			include_call.setVisibility(View.GONE);
			break;
		case R.id.call_yes:
			Intent phoneIntent = new Intent();
			phoneIntent.setAction(Intent.ACTION_CALL);
			// telUri already carries the "tel:" prefix, so the parsed Uri is a tel URI;
			// ACTION_CALL dials directly rather than opening the dialer.
			phoneIntent.setData(Uri.parse(telUri));
			startActivity(phoneIntent);
			include_call.setVisibility(View.GONE);
			break;
		case R.id.nav_serch3:// 点击搜索
			// Toggles the search container; flag records which state the next click produces.
			if (flag) {
				relativeLayout.setVisibility(View.VISIBLE);
				flag = false;
			} else {
				relativeLayout.setVisibility(View.GONE);
				flag = true;
			}
			break;
		case R.id.yuyin:// 百度语音
			// The voice helper is built with SearchText and a fresh instance is created on each
			// click.
			BaiDuVoiceUtil baiDuVoiceUtil = new BaiDuVoiceUtil(Evaluate_WebView_Activity.this,SearchText);
			baiDuVoiceUtil.baiDuVioce(null,Evaluate_WebView_Activity.this,baiDuVoiceUtil);
			break;
			
		case R.id.SearchBtn:// 点击搜索
			String searcheValue = SearchText.getText().toString();
			// Builds the search URL from searcherUrl and the typed text, then hands both to
			// comTitleSearch to open SubSearch_WebView_Activity.
			String commonSercherUrl = BaiduMapUtil.getCommonSearch(searcherUrl,searcheValue, 0, 10);
			BaiduMapUtil.comTitleSearch(searcheValue,commonSercherUrl,Evaluate_WebView_Activity.this,SubSearch_WebView_Activity.class);
			break;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first steps through the WebView history; with no history, or when the error layout
		// left webView null, it finishes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {

			webView.goBack();

			return true;

		} else if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();

			return true;

		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Takes a View so the layout can bind it as a click handler.
	 */
	public void skipToBack(View v) {

		finish();

	}

	public void activityToNextActivity(double[] point, String floorNumber,String name) {

		Intent intent = new Intent();
		// point must hold at least two values: index 0 is sent as longitude and index 1 as
		// latitude.
		intent.putExtra("longitude", point[0]);
		intent.putExtra("latitude", point[1]);
		intent.putExtra("name", name);
		intent.putExtra("floorNumber", floorNumber);
		intent.setClass(Evaluate_WebView_Activity.this, LocationActivity.class);
		startActivity(intent);

	}

	// 获取跳转路径
	public Intent getIntentToNextActivity(String mtitle, String murl,
			Class<?> toClass, Class<?> quickMenu) {

		// Builds an intent to toClass with title and url extras, plus the quickMenu class under
		// destination_activity; the WebViewClient uses BaiduMapUtil's variant, which also takes a
		// context.
		Intent intent = new Intent();
		intent.setClass(this, toClass);
		intent.putExtra("title", mtitle); // 传入标题
		intent.putExtra("url", murl); // 传入地址
		intent.putExtra("destination_activity", quickMenu);
		return intent;
	}
}
