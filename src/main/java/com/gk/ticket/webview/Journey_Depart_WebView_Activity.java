/*
 * Shows a departure-journey web page in a WebView and turns taps on links inside it into native
 * screens. onCreate sets up the page only when the network is available: init configures the
 * WebView and loads the address, and initBtn wires the search bar and the call panel. The
 * WebViewClient tests each clicked URL against a chain of substring checks in a fixed order, and
 * the first match wins. A tel: link stores its number in telUri and opens the call panel, whose
 * confirm button in onClick dials that number. Flag_quickMenu is set before some child screens
 * open, and onRestart then reloads the page once when the user returns.
 */
package com.gk.ticket.webview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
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

/**
 * 出发页面的webView
 */
public class Journey_Depart_WebView_Activity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds this activity, set in onCreate, so the anonymous WebView clients and the helper calls
	 * can use it as their Context.
	 */
	private Context context;
	private String chineseName; // 首页点击的title名称
	private String url;// 当前需要访问的页面地址
	/**
	 * The address after the URL parameters are added. init loads it in place of url when it is
	 * non-empty, and the traffic-guide branch reuses the field.
	 */
	private String tUrl;// 链接转换的地址
	/**
	 * Written by onReceivedTitle and applied to the header only when loading reaches 100%.
	 */
	private String webTitle; // 页面加载出的标题
	private WebView webView;

	private String searcherUrl = ConstantsUtil.SEARCHER_URL;

	/**
	 * The loading dialog; null means none is open. openDialog creates one only when this is null,
	 * so repeated progress callbacks never stack dialogs.
	 */
	private Dialog dialog;

	private TextView commonView;
	// ///////////////////头部控件
	private EditText SearchText;
	private ImageButton yuyin;
	private Button SearchBtn;
	private RelativeLayout relativeLayout;// 弹出框布局
	private ImageButton nav_serch;// 搜索按钮
	/**
	 * True while the search panel is hidden; each nav_serch click flips it.
	 */
	private boolean flag = true;

	/******************************** 设置URL中传递的键值对 *****************************/
	Map<String, String> parameterMap = new HashMap<String, String>();

	/******************************* 底部拨打电话布局 *************************/
	private RelativeLayout include_call;
	private TextView phone_number;
	private Button call_cancal, call_yes;

	/**
	 * Holds "tel:" plus the number from the last tel link; it stays empty until such a link is
	 * tapped.
	 */
	private String telUri = "";

	/**
	 * Any non-empty value, "custom" or "quickMenu", means a reload is pending for onRestart; only
	 * emptiness is checked.
	 */
	private String Flag_quickMenu = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//判断网络是否有效
		if(AppUtils.isNetworkAvailable(getApplicationContext())){
			// Both branches set a layout before calling super.onCreate. The offline branch leaves
			// webView and every other view field unset.
			setContentView(R.layout.activity_webview_journey_depart_activity); // 加载布局
			super.onCreate(savedInstanceState);
			//开启webView调试
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){
			WebView.setWebContentsDebuggingEnabled(true);
			}

			// 设置上下文
			context = this;
			// 获取上个页面传递过来的意图对象信息
			Intent intent = getIntent();
			// This is a static field, so it holds the last value any screen wrote to it.
			BaiduMapUtil.FLAG_CF_DD_ZZ = "chufa";// 出发
			// 获取主界面传递过来的名称,赋值到标题上
			chineseName = intent.getStringExtra("chineseName");
			// 获取URL地址
			url = intent.getStringExtra("url");
			// 设置页面参数值
			parameterMap.put("fromApp", "true");

			// 创建TextView控件（标题控件）
			commonView = (TextView) findViewById(R.id.commmonLabel);
			commonView.setText(chineseName); // 设置文本标题

			// init starts loading before initBtn binds phone_number and include_call. This works
			// because shouldOverrideUrlLoading runs on later user taps, after onCreate has
			// returned.
			init();
			initBtn(); // 初始化控件
		}else{
			setContentView(AppUtils.getLayoutFromInflater(this, R.layout.activity_error));
			super.onCreate(savedInstanceState);
		}
	}

	/**
	 * 从其他页面返回时，若有标记则刷新页面
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// The flag is cleared before the reload, so each flag set causes only one refresh.
		if(GeneralUtil.isNotNull(Flag_quickMenu)){
			Flag_quickMenu = "";
			webView.reload();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An incoming intent reloads the current page only when it carries a non-empty
		// "fromDepart" extra.
		String fromDepart = intent.getStringExtra("fromDepart");
		if(GeneralUtil.isNotNull(fromDepart)){
			webView.reload();
		}
	}

	/**
	 * 初始化WebView
	 */
	private void init() {

		// 获取WebView控件
		webView = (WebView) findViewById(R.id.webView);

		// Cache, history and form data are wiped on each creation, and LOAD_NO_CACHE then sends
		// every load to the network.
		WebSettings webSettings = webView.getSettings(); // WebSettings是一个类所充当的administrator接口的访问一个webview的设置，可以配置不同的应用程序的需求
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setJavaScriptEnabled(true); // 可用的JavaScript
		// 清除缓存
		webView.clearCache(true);

		webView.clearHistory();
		webView.clearFormData();

		// 不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// A wide viewport combined with overview mode fits the page's width to the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAllowFileAccess(true);
		// setDomStorageEnabled(true)允许html5 5有交互
		webSettings.setDomStorageEnabled(true);

		// Only addresses containing ".ticket" or ".action" get parameterMap (fromApp=true) added.
		// For example, "…/a.action" goes through getParameterUrl, while "…/page.html" leaves tUrl
		// null and loads url as it is.
		if (url.indexOf(".ticket") != -1 || url.indexOf(".action") != -1) {
			// 解析URL地址，给URL设置参数值
			tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
		}
		if (tUrl != null && !"".equals(tUrl)) {
			webView.loadUrl(tUrl); // 加载WebView
		} else {
			webView.loadUrl(url); // 加载WebView
		}

		// 最常用的两个类Webkit的WebChromeClient和WebViewClient
		webView.setWebViewClient(new WebViewClient() {
			// 重写override方法，网页在webview中载入，不会出现系统浏览器
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// tel links skip the parameter rewrite so the phone number stays intact.
				if (url.indexOf("tel:") == -1) {
					// 给新的URL地址设置参数值
					url = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
				}

				// When offline, the whole content view is swapped for the error layout, and true
				// is still returned so the WebView does not navigate.
				if (AppUtils.isNetworkAvailable(context)) {
					// An empty or null result from the rewrite swallows the tap.
					if (url == null || "".equals(url)) {
						return true;
					} else { // 判断加载URL地址的包名以及路径名
						// Only the part after the first "tel:" is used. "tel:123" splits into ["",
						// "123"], giving telUri "tel:123". A bare "tel:" leaves fewer than two
						// parts and shows the toast instead.
						if (url.indexOf("tel:") != -1) { // 判断是否有电话号码
							String[] val = url.split("tel:");
							if (val.length > 1) { // 判断有几个电话号码,未限定
								telUri = "tel:" + val[1];
								phone_number.setText(val[1]);
								include_call.setVisibility(View.VISIBLE);
							} else {
								ToastUtils.show(context, "暂无电话号码!");
							}
						} else if (url.indexOf("airportm_customizedService.action") != -1
								|| url.indexOf("airportm_editFocus.action") != -1) { // 判断是否包含定制业务以及修改关注信息
							// Set so that returning from the customization screen reloads this
							// page.
							Flag_quickMenu = "custom";

							Intent intent = new Intent();
							intent.setClass(Journey_Depart_WebView_Activity.this, custom_service_WebView_Activity.class);
							if (url.indexOf("airportm_customizedService.action") != -1) {
								intent.putExtra("chineseName", "旅程指南");
							} else {
								intent.putExtra("chineseName", "修改关注信息");
							}
							// Adds addressFlag=android with "&" when a query string already exists
							// and with "?" otherwise.
							if (url.indexOf("?") != -1) { // 如果存在查询条件则使用&隔开
								url = url+"&addressFlag=android";
							} else {
								url = url+"?addressFlag=android";
							}
							intent.putExtra("url",url);
							startActivity(intent);
						} else if (url.indexOf("location") != -1 && url.indexOf("pay") == -1) {
							String location = BaiduMapUtil.getUrlParamter(url, "location");
							String[] lalo = location.split(",");
							if (lalo.length > 1) {
								double[] point = new double[2];
								point[0] = Double.valueOf(lalo[1]);
								point[1] = Double.valueOf(lalo[0]);
								String floorNumber = "F3";
								String name = BaiduMapUtil.getUrlParamter(url, "title");
								activityToNextActivity(point, floorNumber, name);
							}
						} else if (url.indexOf("map.baidu.com/mobile/webapp") != -1) {
							// Map web-app links are the one case loaded inside this WebView rather
							// than in a new screen.
							webView.loadUrl(url);
						} else if (url.indexOf("baidumap://map") != -1) {
							// 百度地图协议不做处理
						} else if (url.indexOf("airportm_myMessage.action") != -1) { // 消息提醒
							// A non-empty member id is taken as logged in. Otherwise the intent
							// comes from BaiduMapUtil with LoginActivity and the sub-page class.
							String memberId = LoginUtil.getMemberId(context);
							if(GeneralUtil.isNotNull(memberId)){
								Bundle bundle = new Bundle();
								bundle.putString("title", "消息提醒");
								Intent intent = RedirectUtil.shouldRedirect(Journey_Depart_WebView_Activity.this, url, bundle);
								startActivity(intent);
							}else{
								Intent intent = BaiduMapUtil.getIntentToNextActivity("消息提醒", url, LoginActivity.class, ChuFa_WebViewSub_Activity.class, context);
								startActivity(intent);
							}
						} else if (url.indexOf("bjdj.action") != -1) {
							Intent intent = RedirectUtil.shouldRedirect(Journey_Depart_WebView_Activity.this, url);
							intent.putExtra("btnBack", "btnBack");
							startActivity(intent);
						} else if (url.indexOf("airport_appPersonnalCenter.action") != -1) { // 个人中心
							String memberId = LoginUtil.getMemberId(context);
							if(GeneralUtil.isNotNull(memberId)){
								Bundle bundle = new Bundle();
								bundle.putString("title", "个人中心");
								Intent intent = RedirectUtil.shouldRedirect(Journey_Depart_WebView_Activity.this, url, bundle);
								startActivity(intent);
							}else{
								Intent intent = BaiduMapUtil.getIntentToNextActivity("个人中心", url, LoginActivity.class, UserActivity.class, context);
								startActivity(intent);
							}
						} else if (url.indexOf("airport.action") != -1) { // 跳转到首页
							BaiduMapUtil.commonRight(Journey_Depart_WebView_Activity.this, HomeActivity.class);
						} else if (url.indexOf("evaluation_listPage.action") != -1) {
							Intent intent = BaiduMapUtil.getIntentToEvalue("评价列表", url, Evaluate_WebView_Activity.class, context);
							startActivity(intent);
						} else if (url.indexOf("MapMorePoint") != -1) {
							String positionAlias = BaiduMapUtil.getUrlParamter(url, "positionAlias");
							RequestParams params = new RequestParams();
							params.put("positionAlias", positionAlias);
							AsyncHttpClient httpClient = new AsyncHttpClient();
							// Posts positionAlias to the server. The reply arrives after this
							// method has already returned true: a non-null JSON opens
							// LocationActivity, while a null JSON or a failure shows a toast.
							httpClient.post(ConstantsUtil.BASE_URL + "infoPosition_getInfoPositionInterface.action", params, new CommonJSONHttpHandler() {
								@Override
								public void onSuccess(JSONObject jsonObject) {
									if (GeneralUtil.isNotNull(jsonObject)) {
										Intent intent = BaiduMapUtil.getIntentByMorePoint(true, jsonObject.toString(), LocationActivity.class, context);
										startActivity(intent);
									} else {
										ToastUtils.show(context, "没有查询到多点数据");
									}
								}

								@Override
								public void onFailure(String string, Throwable throwable) {
									ToastUtils.show(context, "无法从服务器获取数据");
								}
							});

						} else if (url.indexOf("airport_daohang") != -1) {
							// A latitude or longitude parameter picks the single-point map;
							// otherwise the multi-point map opens by name alone.
							if (url.indexOf("latitude") != -1 || url.indexOf("longitude") != -1) {// 跳转本地地图
								double[] point = BaiduMapUtil.getPoint(url);
								String floorNumber = BaiduMapUtil.getUrlParamter(url, "floorNumber");
								String name = BaiduMapUtil.getUrlParamter(url, "name");
								try {
									// If decoding throws, the exception is only printed and the
									// raw name is kept.
									name = URLDecoder.decode(name, "utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								BaiduMapUtil.activityToMapActivity(point, floorNumber, name, context);
							} else { // 跳转多点的地图
								String name = BaiduMapUtil.getUrlParamter(url, "name");
								try {
									name = URLDecoder.decode(name, "utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								BaiduMapUtil.activityToMorePointMapActivity(name, context);
							}
						}else if(url.indexOf("flightQuickMenu") != -1){
							String memberId = LoginUtil.getMemberId(context);  //获取会员Id
							if(GeneralUtil.isNotNull(memberId)){
								// Appends the member id as mid with "&" and opens the quick-menu
								// page directly.
								url = url+"&mid="+memberId;
								Intent intent = getIntentToNextActivity("快捷菜单设置", url, JourneyQuickManuWebViewActivity.class, null);
								startActivity(intent);
								Flag_quickMenu = "quickMenu";
							}else{
								// Not logged in: the local helper targets LoginActivity and stores
								// the quick-menu class as the destination_activity extra.
								Intent intent = getIntentToNextActivity("快捷菜单设置", url, LoginActivity.class, JourneyQuickManuWebViewActivity.class);
								startActivity(intent);
								Flag_quickMenu = "quickMenu";
							}
						}else if(url.indexOf("airport_trafficGuide") != -1){
							// When a query exists, "&" is appended before getParameterUrl builds
							// tUrl.
							if(url.indexOf("?") != -1){ // 如果存在查询条件则使用&隔开
								url = url+"&";
								// 解析URL地址，给URL设置参数值
								tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
							}else{
								// 解析URL地址，给URL设置参数值
								tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
							}
							Intent intent = getIntentToNextActivity("交通指南", tUrl, JourneyQuickManuWebViewActivity.class, null);
							startActivity(intent);
						}else if(url.indexOf("airport_restaurant.action") != -1){
							Intent intent = getIntentToNextActivity("餐饮零售", url, JourneyQuickManuWebViewActivity.class, null);
							startActivity(intent);
						}else if(url.indexOf("wangshangzhiji")!= -1){
							//跳转到在线值机页面
							Intent intent = new Intent();
							intent.putExtra("isMenuOrBack", "BtnBack");
							intent.setClass(Journey_Depart_WebView_Activity.this, ZJ_Activity.class);
							startActivity(intent);
						}else if (url.indexOf(".airport") != -1) {
							Intent intent = getIntentToNextActivity("昆明国际长水机场", url, JourneyQuickManuWebViewActivity.class, null);
							startActivity(intent);
						} else {
							Intent intent = new Intent();
							intent.setClass(Journey_Depart_WebView_Activity.this, ChuFa_WebView_Activity.class);
							intent.putExtra("title", "昆明长水机场");
							intent.putExtra("url", url);
							intent.putExtra("isBack", "isBack");
							startActivity(intent);
						}
					}
				} else {
					setContentView(AppUtils.getLayoutFromInflater(context, R.layout.activity_error));
				}
				// Every path returns true, so the WebView never follows a link by itself; the map
				// branch loads its URL explicitly.
				return true;

			}

			// 载入页面调用 ,2,载入其他的页面时，需要调用
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});

		// 监听页面的加载进度和标题
		webView.setWebChromeClient(new WebChromeClient() {// 获得webpage的加载进度,返回现在的进度是多少.
			// 传入正在加载的webview和正在加载的百分比。
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Once loading is complete, image-file titles become "查看图片" and panorama titles
				// are replaced by chineseName when it is present.
				if (newProgress == 100) {
					if (webTitle != null && (webTitle.indexOf("jpg") != -1 || webTitle.indexOf("jpeg") != -1 || webTitle.indexOf("png") != -1)) {
						webTitle = "查看图片";
					}
					if (webTitle != null && webTitle.indexOf("百度全景") != -1) {
						if (GeneralUtil.isNotNull(chineseName)) {
							webTitle = chineseName;
						}
					}
					BaiduMapUtil.setWebViewTitle(commonView, webTitle);
					closeDialog();
				} else {
					openDialog(newProgress);
				}
			}

			private void closeDialog() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					// Set back to null so the next page load creates a fresh dialog.
					dialog = null;
				}
			}

			private void openDialog(int newProgress) {
				if (dialog == null) {
					dialog = ShowMessageUtil.getLoaddingDialog(context, "正在加载");
					// While the activity is finishing, the dialog is kept but not shown.
					if (!isFinishing()) {
						dialog.show();
					}
				}
			}

			// title得到页面的title
			@Override
			public void onReceivedTitle(WebView view, String title) {
				webTitle = title;
			}

		});

	}


	/**
	 * 加载搜索框，以及拨打电话布局的控件
	 */
	private void initBtn() {
		// 头部控件
		SearchText = (EditText) this.findViewById(R.id.SearchText);
		yuyin = (ImageButton) this.findViewById(R.id.yuyin);
		SearchBtn = (Button) findViewById(R.id.SearchBtn);
		nav_serch = (ImageButton) this.findViewById(R.id.nav_serch);
		relativeLayout = (RelativeLayout) findViewById(R.id.Search_Cont);

		// 底部
		include_call = (RelativeLayout) findViewById(R.id.include_call);
		phone_number = (TextView) findViewById(R.id.phone_number);
		call_cancal = (Button) findViewById(R.id.call_cancal);
		call_yes = (Button) findViewById(R.id.call_yes);
		call_cancal.setOnClickListener(this);
		call_yes.setOnClickListener(this);

		yuyin.setOnClickListener(this);
		SearchBtn.setOnClickListener(this);
		nav_serch.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.nav_serch: // 点击搜索
				// Toggles the search panel using flag as its state.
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
			// 拨打电话
			case R.id.call_yes:
				// ACTION_CALL dials telUri at once without showing the dialer; Android requires
				// the CALL_PHONE permission for it.
				Intent intent = new Intent(Intent.ACTION_CALL);// 传递给拨号
				Uri data = Uri.parse(telUri);
				intent.setData(data);
				startActivity(intent);
				include_call.setVisibility(View.GONE);
				break;

			case R.id.yuyin: // 点击语音搜索
				// The voice helper is given SearchText so that recognised speech can fill the
				// search box.
				BaiDuVoiceUtil baiDuVoiceUtil = new BaiDuVoiceUtil(this, SearchText);
				baiDuVoiceUtil.baiDuVioce(null, context, baiDuVoiceUtil);
				break;

			case R.id.SearchBtn: // 跳转到搜索页面
				String searcheValue = SearchText.getText().toString();
				//拼接请求地址
				String commonSercherUrl = BaiduMapUtil.getCommonSearch(searcherUrl, searcheValue, 0, 10);

				BaiduMapUtil.comTitleSearch(searcheValue, commonSercherUrl, Journey_Depart_WebView_Activity.this, SubSearch_WebView_Activity.class);
				break;
		}
	}

	/**
	 * 重写onKeyDown函数，监听返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen instead of stepping back through WebView history, which init
		// cleared anyway.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish(); // 结束当前Activity
			return true; // 返回true,设定返回事件不受其他控制

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 当点击按钮时,返回上个页面
	 *
	 * @param view
	 */
	public void skipToBack(View view) {
		// Takes a View so it matches the signature of click handlers declared in layouts.
		finish();
	}

	/**
	 * 地图定位的点的信息
	 *
	 * @param point
	 *            经纬度
	 * @param floorNumber
	 * @param name
	 */

	public void activityToNextActivity(double[] point, String floorNumber, String name) {
		// point[0] is sent as longitude and point[1] as latitude, matching the swap done in the
		// location branch.
		Intent intent = new Intent();
		intent.putExtra("longitude", point[0]);
		intent.putExtra("latitude", point[1]);
		intent.putExtra("name", name);
		intent.putExtra("floorNumber", floorNumber);
		intent.setClass(context, LocationActivity.class);
		startActivity(intent);
	}

	/**
	 * 跳转到下一个页面的intent
	 *
	 * @return
	 */
	public Intent getIntentToNextActivity(String mtitle, String murl, Class<?> toClass, Class<?> quickMenu) {
		// The quickMenu class, which may be null, goes into the destination_activity extra as a
		// Serializable.
		Intent intent = new Intent();
		intent.setClass(context, toClass);
		intent.putExtra("title", mtitle);
		intent.putExtra("url", murl);
		intent.putExtra("destination_activity", quickMenu);
		return intent;
	}
}
