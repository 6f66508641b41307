/*
 * Shows a web page in a WebView, loading the "url" extra and titling the header with the
 * "chineseName" extra; a URL containing ".ticket" or ".action" is first passed through
 * BaiduMapUtil.getParameterUrl with a map holding fromApp=true. Link clicks go to a WebViewClient
 * that checks the network, then matches the URL against an ordered chain of substrings to show a
 * call panel, load the page in place, fetch point data over HTTP, or start another activity. A
 * WebChromeClient keeps the page title and, at full progress, cleans it and writes it to the
 * header while opening or closing one loading dialog. onClick drives the search bar, voice input,
 * search and the call panel, which shares telUri with the link handler.
 */
package com.gk.ticket.webview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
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
import com.gk.ticket.activity.LocationActivity;
import com.gk.ticket.activity.LoginActivity;
import com.gk.ticket.activity.QuickManuWebViewActivity;
import com.gk.ticket.activity.R;
import com.gk.ticket.activity.UserActivity;
import com.gk.ticket.activity.ZJ_Activity;
import com.gk.ticket.uitl.AppUtils;
import com.gk.ticket.uitl.BaiDuVoiceUtil;
import com.gk.ticket.uitl.BaiduMapUtil;
import com.gk.ticket.uitl.CommonJSONHttpHandler;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.GeneralUtil;
import com.gk.ticket.uitl.LoginUtil;
import com.gk.ticket.uitl.RedirectUtil;
import com.gk.ticket.uitl.ShowMessageUtil;
import com.gk.ticket.uitl.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Picture_WebView_Activity extends BaseActivity implements
		View.OnClickListener {
	private WebView webView;
	/**
	 * url keeps the "url" extra; tUrl keeps the most recent parameterized URL and is overwritten
	 * by the link handler.
	 */
	private String url;
	private String tUrl;
	private String webTitle;
	private TextView commonView;
	private Dialog dialog;
	private Context context;
	private ImageButton nav_serch, yuyin; // 顶部搜索
	private Button SearchBtn; // 搜索按钮
	private EditText SearchText; // 搜索内容
	private RelativeLayout relativeLayout;
	private RelativeLayout include_call; // 引入布局
	private TextView phone_number; // 电话号码
	private Button call_cancal, call_yes;
	private String searcherUrl = ConstantsUtil.SEARCHER_URL;
	/**
	 * True while the search panel is hidden; each nav_serch click flips it.
	 */
	private boolean flag = true;
	/**
	 * Holds only fromApp=true, and is passed to getParameterUrl on every call.
	 */
	Map<String, String> parameterMap = new HashMap<String, String>();

	private String chineseName;
	/**
	 * Set by the link handler when a tel: link is clicked and read by the call_yes button; it
	 * stays empty until then.
	 */
	private String telUri="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Without a network only the error layout is set, so init and initBtn never run and the
		// view fields stay null.
		if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
			super.onCreate(savedInstanceState);
			setContentView(AppUtils.getLayoutFromInflater(this,
					R.layout.activity_error));
		} else {
			setContentView(R.layout.activity_webview_picture_activity);
			super.onCreate(savedInstanceState);

			// Remote WebView debugging is enabled only on API 19 and above, and only when the app
			// is built debuggable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
					&& (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				WebView.setWebContentsDebuggingEnabled(true);
			}

			context = Picture_WebView_Activity.this;

			Intent intent = getIntent();
			// Writes a static field on BaiduMapUtil, so the value holds for the whole process once
			// this screen is created.
			BaiduMapUtil.FLAG_CF_DD_ZZ = "chufa";
			chineseName = intent.getStringExtra("chineseName");
			url = intent.getStringExtra("url");
			// Filled before init runs, because init passes this map to getParameterUrl.
			parameterMap.put("fromApp", "true");

			commonView = (TextView) findViewById(R.id.commmonLabel);
			commonView.setText(chineseName);
			init();
			initBtn();

		}

	}

	private void init() {
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setJavaScriptEnabled(true); // 设置是否允许执行Js
		// Cache, history and form data are cleared and caching is turned off, so each open fetches
		// the page again.
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭webview中缓存
		
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// File access stays on, but from API 16 pages loaded from file URLs can reach neither
		// other files nor other origins.
		webSettings.setAllowFileAccess(true); // 设置可以访问文件
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}
		webSettings.setDomStorageEnabled(true); // 设置是否开启本地DOM存储
		// Only matching URLs are parameterized; for example ".../list.action" goes through
		// getParameterUrl, while ".../page.html" leaves tUrl null.
		if(url.indexOf(".ticket")!=-1 || url.indexOf(".action")!=-1){
			tUrl=BaiduMapUtil.getParameterUrl(parameterMap, url, context);
		}
		
		// Falls back to the raw url when tUrl is null or empty.
		if(tUrl!=null && !"".equals(tUrl)){
			webView.loadUrl(tUrl); // 加载url
		} else{
			webView.loadUrl(url); // 加载url
		}
		
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (AppUtils.isNetworkAvailable(context)) {
					
					// A null or empty URL is swallowed.
					if (url == null || "".equals(url)) {
						return true;
					}
					
					if (url.indexOf("tel:") != -1){
						// "tel:12345" splits into "" and "12345", so the number is "12345". Bare
						// "tel:" yields fewer than two parts and shows the toast. Anything after a
						// second "tel:" is dropped.
						String [] val = url.split("tel:");
						if (val.length > 1) {
							telUri ="tel:"+val[1];
							phone_number.setText(val[1]);
							include_call.setVisibility(View.VISIBLE);
						} else {
							ToastUtils.show(context, "暂无电话号码!");
						}
						
					}else if(url.indexOf("map.baidu.com/mobile/webapp")!=-1){
						// Baidu mobile map pages load inside this WebView.
						webView.loadUrl(url); // 加载url
					}else if (url.indexOf("baidumap://map") != -1) {
						// baidumap:// 链接不做处理
					} else if (url.indexOf("airportm_myMessage.action") != -1) {
						//消息提醒---
						
						String memberId=LoginUtil.getMemberId(context);
						// With a member id, RedirectUtil builds the intent with the title bundle;
						// otherwise BaiduMapUtil builds one from LoginActivity and
						// ChuFa_WebViewSub_Activity.
						if(GeneralUtil.isNotNull(memberId)){
							//已经登录
							Bundle ticketBundle = new Bundle();
							ticketBundle.putString("title", "消息提醒");
							Intent intent=RedirectUtil.shouldRedirect(Picture_WebView_Activity.this, url,ticketBundle);
							startActivity(intent);
						}else{
							Intent intent=BaiduMapUtil.getIntentToNextActivity("消息提醒",url, LoginActivity.class,ChuFa_WebViewSub_Activity.class,context);
							startActivity(intent);
						}
						
					}else if(url.indexOf("bjdj.action")!=-1){
						Intent intent = RedirectUtil.shouldRedirect(Picture_WebView_Activity.this, url);
						// Adds the btnBack extra to whatever intent RedirectUtil returns.
						intent.putExtra("btnBack", "btnBack");
						startActivity(intent);
					}else if (url.indexOf("airport_appPersonnalCenter.action") != -1) { // 个人中心
						String memberId=LoginUtil.getMemberId(context);
						if(GeneralUtil.isNotNull(memberId)){
							//已经登录
							Bundle ticketBundle = new Bundle();
							ticketBundle.putString("title", "个人中心");
							Intent intent=RedirectUtil.shouldRedirect(Picture_WebView_Activity.this, url,ticketBundle);
							startActivity(intent);
						}else{
							Intent intent=BaiduMapUtil.getIntentToNextActivity("个人中心",url, LoginActivity.class,UserActivity.class,context);
							startActivity(intent);
						}
					} else if (url.indexOf("airport.action") != -1) { // 首页
						// Hands the home link to BaiduMapUtil.commonRight with HomeActivity.
						BaiduMapUtil.commonRight(Picture_WebView_Activity.this,HomeActivity.class);
					} else if (url.indexOf("evaluation_listPage.action") != -1) { // 评论
						Intent intent = BaiduMapUtil.getIntentToEvalue("评价列表",url,
								Evaluate_WebView_Activity.class, context);
						startActivity(intent);
					} else if (url.indexOf("MapMorePoint") != -1) { // 百度地图多点
						// positionAlias is posted to the info-position interface. The callback
						// runs after this handler has already returned true; a non-null response
						// starts LocationActivity, and a null response or a failure shows a toast.
						String positionAlias = BaiduMapUtil.getUrlParamter(
								url, "positionAlias");

						RequestParams requestParams = new RequestParams();
						requestParams.put("positionAlias", positionAlias);
						AsyncHttpClient client = new AsyncHttpClient();
						client.post(ConstantsUtil.BASE_URL
								+ "infoPosition_getInfoPositionInterface.action",
								requestParams, new CommonJSONHttpHandler() {
									@Override
									public void onSuccess(JSONObject response) {
										if (GeneralUtil.isNotNull(response)) {
											Intent intent = BaiduMapUtil.getIntentByMorePoint(true, response.toString(), LocationActivity.class, context);
											startActivity(intent);
										} else {
											ToastUtils.show(context,
													"没有查询到多点数据");
										}
									}

									@Override
									public void onFailure(
											String responseString,
											Throwable throwable) {
										ToastUtils.show(context, "无法从服务器获取数据");
									}
								});
					} else if (url.indexOf("airport_daohang") != -1) { // 百度地图单点
						// Either coordinate in the URL selects the single-point map; otherwise
						// only the name is used and the multi-point map opens.
						if (url.indexOf("latitude") != -1
								|| url.indexOf("longitude") != -1) {

							double point[] = BaiduMapUtil.getPoint(url);
							String floorNumber = BaiduMapUtil.getUrlParamter(
									url, "floorNumber");
							String name = BaiduMapUtil.getUrlParamter(url,
									"name");
							try {
								// The name arrives URL-encoded; with "utf-8" the catch only prints
								// the trace.
								name = URLDecoder.decode(name, "utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							BaiduMapUtil.activityToMapActivity(point,
									floorNumber, name, context);// 百度地图单点
						} else {
							String name = BaiduMapUtil.getUrlParamter(url,
									"name");
							try {
								name = URLDecoder.decode(name, "utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							BaiduMapUtil.activityToMorePointMapActivity(name,
									context);// 百度地图多点
						}
					} else if (url.indexOf("flightQuickMenu") != -1) { // 快捷菜单设置
						String memberId=LoginUtil.getMemberId(context);
						if(GeneralUtil.isNotNull(memberId)){
							// For example, member id 42 turns "...flightQuickMenu?x=1" into
							// "...flightQuickMenu?x=1&mid=42".
							String urlWithMid=url+"&mid="+memberId;
							Intent intent=getIntentToNextActivity("快捷菜单设置", urlWithMid, QuickManuWebViewActivity.class, null);
							startActivity(intent);
						}else{
							// When not logged in, LoginActivity is started with
							// QuickManuWebViewActivity as the destination_activity extra.
							Intent intent=getIntentToNextActivity("快捷菜单设置", url, LoginActivity.class, QuickManuWebViewActivity.class);
							startActivity(intent);
						}
					} else if (url.indexOf("airport_trafficGuide") != -1) { // 交通指南webMap
						// When a query exists, "&" is appended before parameterizing, so "a?b=1"
						// becomes "a?b=1&". This reassigns the parameter, not the field, but it
						// overwrites the shared tUrl.
						if (url.indexOf("?") != -1) {// 串联webMap
							url+="&";
							tUrl=BaiduMapUtil.getParameterUrl(parameterMap, url,context);
						} else {
							tUrl=BaiduMapUtil.getParameterUrl(parameterMap, url,context);
						}
							Intent intent=getIntentToNextActivity("交通指南", tUrl, QuickManuWebViewActivity.class, null);
							startActivity(intent);
					} else if(url.indexOf("airport_restaurant.action")!=-1){//餐饮零售
						Intent intent=getIntentToNextActivity("餐饮零售", url, QuickManuWebViewActivity.class, null);
						startActivity(intent);
					}else if(url.indexOf("wangshangzhiji")!=-1){//网上值机
						// ZJ_Activity is started with isMenuOrBack set to "BtnBack".
						Intent intent=new Intent();
						intent.putExtra("isMenuOrBack", "BtnBack");
						intent.setClass(Picture_WebView_Activity.this, ZJ_Activity.class);
						startActivity(intent);
					} else if(url.indexOf(".airport")!=-1){//更多服务
						Intent intent=getIntentToNextActivity("昆明国际长水机场", url, QuickManuWebViewActivity.class,null);
						startActivity(intent);
					}else if (url.indexOf(".ticket") != -1||url.indexOf(".action") != -1) { // 其他webView
						if (url.indexOf("?") != -1) {
							tUrl=BaiduMapUtil.getParameterUrl(parameterMap, url,context);
						} else {
							tUrl=BaiduMapUtil.getParameterUrl(parameterMap, url,context);
						}

						webView.loadUrl(tUrl); // 加载url
					} else {
						webView.loadUrl(url); // 加载url
					}
				} else {
					// When offline, the whole content view is replaced by the error layout.
					setContentView(AppUtils.getLayoutFromInflater(context,
							R.layout.activity_error));
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url,
					android.graphics.Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At full progress the title is cleaned in order: a title naming a jpg, jpeg or
				// png becomes "查看图片", for example "photo.png"; otherwise a fixed place name is
				// removed. A title containing "百度全景" is then replaced by chineseName when that is
				// set.
				if (newProgress == 100) { // 加载完毕
					if (webTitle != null && (webTitle.indexOf("jpg") != -1
							|| webTitle.indexOf("jpeg") != -1
							|| webTitle.indexOf("png") != -1)) {
						webTitle = "查看图片";
					}else{
						if(GeneralUtil.isNotNull(webTitle)){
							webTitle=webTitle.replace("昆明长水国际机场", "");
						}
					}
					
					if(webTitle != null && webTitle.indexOf("百度全景")!=-1){
						if(GeneralUtil.isNotNull(chineseName)){
							webTitle=chineseName;
						}
					}
					
					BaiduMapUtil.setWebViewTitle(commonView, webTitle);
					closeDialog();
				} else {
					// Progress below 100 may arrive many times, but openDialog builds a dialog
					// only when none exists, so one dialog serves the whole load.
					openDialog(newProgress);
				}
			}

			private void closeDialog() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					// Clearing the reference lets the next load create a fresh dialog.
					dialog = null;
				}
			}

			private void openDialog(int newProgress) { // 在加载过程中添加加载的进度动画
				if (dialog == null) {
					dialog = ShowMessageUtil.getLoaddingDialog(context, "正在加载");
					// Skips showing the dialog while the activity is finishing.
					if (!isFinishing())
						dialog.show();
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) { // 获取标题
				// Stored only here and applied when progress reaches 100.
				webTitle = title;
			}
		});
	}

	private void initBtn() {
		SearchText = (EditText) findViewById(R.id.SearchText);
		yuyin = (ImageButton) findViewById(R.id.yuyin);
		SearchBtn = (Button) findViewById(R.id.SearchBtn);
		nav_serch = (ImageButton) findViewById(R.id.nav_serch);
		relativeLayout = (RelativeLayout) findViewById(R.id.Search_Cont);

		include_call = (RelativeLayout) findViewById(R.id.include_call);// 拨打电话
																		// 指示器
		phone_number = (TextView) findViewById(R.id.phone_number);

		call_cancal = (Button) findViewById(R.id.call_cancal);
		call_yes = (Button) findViewById(R.id.call_yes);
		call_cancal.setOnClickListener(this);
		call_yes.setOnClickListener(this);
		yuyin.setOnClickListener(this); // 语音
		SearchBtn.setOnClickListener(this); // 搜索
		nav_serch.setOnClickListener(this); // 顶部
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_serch: // 顶部搜索导航按钮
			// Toggles the search panel between visible and gone.
			if (flag) {
				relativeLayout.setVisibility(View.VISIBLE);
				flag = false;
			} else {
				relativeLayout.setVisibility(View.GONE);
				flag = true;
			}
			break;
		case R.id.call_cancal:
			include_call.setVisibility(View.GONE);
			break;
		case R.id.call_yes: // 拨打电话
			// Dials telUri directly, then hides the call panel.
			Intent intent = new Intent(Intent.ACTION_CALL);
			Uri data = Uri.parse(telUri);
			intent.setData(data);
			startActivity(intent);
			include_call.setVisibility(View.GONE);
			break;
		case R.id.yuyin: // 点击语音
			// The voice helper receives SearchText as its target field.
			BaiDuVoiceUtil baiDuVoiceUtil=new BaiDuVoiceUtil(this,SearchText);
			baiDuVoiceUtil.baiDuVioce(null,context,baiDuVoiceUtil);
			break;
		case R.id.SearchBtn: // 点击搜索
			String searcheValue = SearchText.getText().toString();
			// Builds a search URL from ConstantsUtil.SEARCHER_URL and the typed text;
			// comTitleSearch then opens SubSearch_WebView_Activity with it.
			String commonSercherUrl = BaiduMapUtil.getCommonSearch(
					searcherUrl, searcheValue, 0, 10);
			BaiduMapUtil.comTitleSearch(searcheValue, commonSercherUrl, this,
					SubSearch_WebView_Activity.class);
			break;
		default:
			break;
		}

	}

	// 对后退按钮进行监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes the activity at once instead of stepping back through WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 布局中后退按钮监听时间
	public void skipToBack(View view) {
		// Bound from the layout's back button and closes the screen.
		finish();
	}

	/**
	 * 由webView 文件跳转到 百度地图文件
	 * 
	 * @param point
	 * @param floorNumber
	 * @param name
	 */
	public void activityToNextActivity(double point[], String floorNumber,
			String name) {
		Intent intent = new Intent();
		// point must hold at least two values: index 0 is longitude and index 1 is latitude.
		intent.putExtra("longitude", point[0]); // 经度
		intent.putExtra("latitude", point[1]); // 纬度
		intent.putExtra("name", name); // 点名
		intent.putExtra("floorNumber", floorNumber); // 楼层
		intent.setClass(context, LocationActivity.class);
		startActivity(intent);
	}

	public Intent getIntentToNextActivity(String mtitle, String murl,
			Class<?> toClass, Class<?> quickMenu) {
		Intent intent = new Intent();
		intent.setClass(context, toClass);
		intent.putExtra("title", mtitle);
		intent.putExtra("url", murl);
		// quickMenu may be null; the Class is stored as a Serializable extra naming where to go
		// after the target activity.
		intent.putExtra("destination_activity", quickMenu);
		return intent;
	}
}
