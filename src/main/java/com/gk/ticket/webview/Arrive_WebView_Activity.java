/*
 * Hosts the arrival page in a WebView and routes every link the page follows to a native screen, a
 * dialer prompt or an in-view reload. onCreate checks the network, builds the luggage spinner,
 * reads the "url" extra, loads the page and then wires the search, voice and call buttons. The
 * WebViewClient records each intercepted link in urlEnd and sets firstFlag. The spinner listener
 * reads both of those to swap between the luggage and no-luggage versions of the page.
 * Flag_quickMenu is shared between the quick-menu branch and onRestart, so returning from that
 * menu reloads the page once.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.gk.ticket.activity.BaseActivity;
import com.gk.ticket.activity.HomeActivity;
import com.gk.ticket.activity.LeftMenuActivity;
import com.gk.ticket.activity.LocationActivity;
import com.gk.ticket.activity.LoginActivity;
import com.gk.ticket.activity.R;
import com.gk.ticket.activity.UserActivity;
import com.gk.ticket.activity.ZJ_Activity;
import com.gk.ticket.uitl.AppUtils;
import com.gk.ticket.uitl.BaiDuVoiceUtil;
import com.gk.ticket.uitl.BaiduMapUtil;
import com.gk.ticket.uitl.CloseActivityUtil;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Arrive_WebView_Activity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Assigned in onCreate before initMy runs, because initMy passes it to getParameterUrl and the
	 * WebView callbacks use it later.
	 */
	private Context context;
	private WebView webView;
	/**
	 * Page address from the launching intent; the spinner listener also overwrites it with the
	 * next page to load.
	 */
	private String url;
	/**
	 * Address built by getParameterUrl for ".ticket" and ".action" pages; the traffic-guide branch
	 * also reuses it.
	 */
	private String tUrl;
	private TextView commonView;
	private Spinner spinner;
	private RelativeLayout mRvMainTopbar2;
	private Dialog dialog;

	private EditText SearchText; // 搜索
	private Button SearchBtn; // 搜索内容按钮
	private ImageButton yuyin;
	private ImageButton nav_serch;// 搜索按钮
	private RelativeLayout relativeLayout;// 布局
	private String searcherUrl = ConstantsUtil.SEARCHER_URL;
	/**
	 * True while the search panel is hidden; each tap on nav_serch flips it together with the
	 * panel's visibility.
	 */
	private boolean flag = true;
	/**
	 * Last link the page followed (or the starting url); the spinner matches substrings of it to
	 * choose the other luggage variant.
	 */
	private String urlEnd = "";
	/**
	 * Holds fromApp=true, which is put in before initMy and passed to every getParameterUrl call.
	 */
	Map<String, String> parameterMap = new HashMap<String, String>();
	/**
	 * Stays false until a parameterised start page is loaded or a link is intercepted; the spinner
	 * ignores selections until then.
	 */
	private boolean firstFlag = false;
	// 电话号码显示
	private RelativeLayout include_call;// 显示拨打电话
	private TextView phone_number;// 电话号码
	private Button call_cancal;// 取消
	private Button call_yes;// 确认
	/**
	 * Filled by the tel: branch and read when the user confirms the call.
	 */
	private String telUri = "";
	/**
	 * 出发--到达无法后退 判断从快带菜单界面进入进行后退重新加载
	 * 
	 */
	private String Flag_quickMenu = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Without a network the activity shows only the error layout, and init, initMy and initBtn
		// never run.
		if (AppUtils.isNetworkAvailable(getApplicationContext())) {
			CloseActivityUtil.getInstance().addActivity(this);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_webview_arrive_activity);

			init();
			// Has to come before initMy, which hands context to getParameterUrl and to the WebView
			// callbacks.
			context = this;
			Intent intent = getIntent();

			BaiduMapUtil.FLAG_CF_DD_ZZ = "daoda";

			url = intent.getStringExtra("url");
			String isBack = intent.getStringExtra("isBack");

			// The second top bar is shown only when the caller supplied a non-empty isBack extra.
			if (GeneralUtil.isNotNull(isBack)) {

				mRvMainTopbar2 = ((RelativeLayout) findViewById(R.id.rvMainTopbar2));
				mRvMainTopbar2.setVisibility(View.VISIBLE);
			}

			parameterMap.put("fromApp", "true");
			initMy();
			initBtn();

		} else {
			super.onCreate(savedInstanceState);
			setContentView(AppUtils.getLayoutFromInflater(this,
					R.layout.activity_error));

		}
	}

	// 从快捷菜单返回时重新加载页面
	protected void onRestart() {

		super.onRestart();
		// Only a return from the quick-menu screen sets this marker; it is cleared first so that
		// later restarts do not reload again.
		if (GeneralUtil.isNotNull(Flag_quickMenu)) {
			Flag_quickMenu = "";
			webView.reload();
		}
	}

	public void init() {
		spinner = (Spinner) findViewById(R.id.spinner01);

		// Position 0 is the with-luggage entry and position 1 the no-luggage entry; the listener's
		// arg2 checks depend on this order.
		List<String> tTypeData = new ArrayList<String>();
		tTypeData.add("有行李托运");
		tTypeData.add("无行李托运");
		ArrayAdapter<String> tTypeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, tTypeData);
		tTypeAdapter.setDropDownViewResource(R.layout.spinner_item);
		spinner.setAdapter(tTypeAdapter);

		setupSpinnerListener();

	}

	private void initMy() {
		webView = (WebView) findViewById(R.id.webView);
		WebSettings tWebSettings = webView.getSettings();
		tWebSettings.setDefaultTextEncodingName("UTF-8");
		tWebSettings.setJavaScriptEnabled(true);
		// The history and cache are cleared and caching is turned off, so each visit fetches the
		// page fresh from the server.
		webView.clearCache(true); // 清理缓存
		webView.clearHistory(); // 清除访问历史
		webView.clearFormData(); // 清除表单数据
		tWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		tWebSettings.setUseWideViewPort(true);
		tWebSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		tWebSettings.setAllowFileAccess(true);
		tWebSettings.setDomStorageEnabled(true);

		// Expects the "url" extra to be non-null, since indexOf is called on it directly.
		if (url.indexOf(".ticket") != -1 || url.indexOf(".action") != -1)
		{
			tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
		}
		// A parameterised address sets firstFlag and seeds urlEnd with the raw url, so the spinner
		// can react at once; otherwise the raw url is loaded and the spinner stays inert.
		if (tUrl != null && !"".equals(tUrl)) {
			firstFlag = true;
			urlEnd = url;
			webView.loadUrl(tUrl);
		} else {
			webView.loadUrl(url);
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every path returns true, so the WebView never follows a link by itself; only
				// branches that call webView.loadUrl keep the page in this view.
				if (AppUtils.isNetworkAvailable(context)) {
					urlEnd = url;
					firstFlag = true;
					if (url != null && !"".equals(url)) {

						if (url.indexOf("tel:") != -1) {
							// Example: "tel:12345" splits into "" and "12345", so telUri becomes
							// "tel:12345" and the confirm panel shows 12345; a bare "tel:" leaves
							// fewer than two parts and shows a toast instead.
							String[] tel = url.split("tel:");
							// 弹窗显示电话号码，确认后拨打

							if (tel.length > 1) {
								telUri = "tel:" + tel[1];
								phone_number.setText(tel[1]);
								include_call.setVisibility(View.VISIBLE);

							} else {
								ToastUtils.show(context, "暂无电话号码!");
							}

						} else if (url.indexOf("comomExeShare.action") != -1) // 分享功能
						{
							// The title parameter is URL-decoded before it is used as both share
							// texts.
							String title = BaiduMapUtil.getUrlParamter(url,
									"title");
							try {
								title = java.net.URLDecoder.decode(title,
										"utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							BaiduMapUtil.commonShowShare(Arrive_WebView_Activity.this, title, title, firstIntoWebViewUrl);
						}
						else if (url.indexOf("airport_reachInternational.action") != -1 
								| url.indexOf("daoda.ticket") != -1
								| url.indexOf("airport_reachDomesticNoLuggage.action") != -1 || url
										.indexOf("airport_reachInternationalNoLuggage.action") != -1) {
							// The four arrival page variants stay inside this WebView, so the
							// spinner can keep switching between them through urlEnd.
							webView.loadUrl(url);

						} else if (url.indexOf("hangbanchaxun.airport") != -1) {
							// 航班查询
							Intent intent = new Intent();
							// The branch order matters because later tests match broader
							// substrings: "hangbanchaxun.airport" also contains ".airport" and
							// must be caught here first.
							intent.setClass(Arrive_WebView_Activity.this,
									Common_Flight_Searche_Activity.class);
							intent.putExtra("isBack", "yes");
							intent.putExtra("url", url);
							intent.putExtra("title", "航班查询");
							startActivity(intent);
						} else if (url.indexOf("hangbanchaxun.ticket?flag=true") != -1) {
							Intent intent = new Intent();
							intent.setClass(Arrive_WebView_Activity.this,
									Common_Flight_Searche_Activity.class);
							intent.putExtra("isBack", "yes");
							intent.putExtra("url", url);
							intent.putExtra("title", "航班查询");
							startActivity(intent);
						} else if (url.indexOf("map.baidu.com/mobile/webapp") != -1) {
							webView.loadUrl(url);
						} else if (url.indexOf("baidumap://map") != -1) {
							// 百度地图协议不处理
						} else if (url.indexOf("airportm_myMessage.action") != -1) // 消息提醒
						{
							// A non-empty member id opens the message screen directly; otherwise
							// the login screen opens, carrying the message screen as its next
							// target.
							String mid = LoginUtil.getMemberId(context);
							if (GeneralUtil.isNotNull(mid)) {
								Bundle bundle = new Bundle();
								bundle.putString("title", "消息提醒");
								Intent intent = RedirectUtil.shouldRedirect(
										Arrive_WebView_Activity.this, url, bundle);
								startActivity(intent);
							} else {

								Intent tIntent = BaiduMapUtil
										.getIntentToNextActivity("消息提醒", url,
												LoginActivity.class,
												ChuFa_WebViewSub_Activity.class,
												context);
								startActivity(tIntent);

							}
						} else if (url.indexOf("bjdj.action") != -1) {
							// The btnBack extra is added to whatever intent shouldRedirect
							// returns.
							Intent intent = RedirectUtil.shouldRedirect(
									Arrive_WebView_Activity.this, url);
							intent.putExtra("btnBack", "btnBack");
							startActivity(intent);
						} else if (url.indexOf("airport_appPersonnalCenter."
								+ "action") != -1) {
							// 个人中心
							String mid = LoginUtil.getMemberId(context);
							if (GeneralUtil.isNotNull(mid)) {
								Bundle bundle = new Bundle();
								bundle.putString("title", "个人中心");
								Intent intent = RedirectUtil.shouldRedirect(
										Arrive_WebView_Activity.this, url, bundle);
								startActivity(intent);
							} else {

								Intent tIntent = BaiduMapUtil
										.getIntentToNextActivity("个人中心", url,
												LoginActivity.class,
												UserActivity.class, context);
								startActivity(tIntent);
							}
						} else if (url.indexOf("airport.action") != -1) {
							// The home page link hands control to commonRight with HomeActivity.
							BaiduMapUtil.commonRight(
									Arrive_WebView_Activity.this,
									HomeActivity.class);
						} else if (url.indexOf("evaluation_listPage.action") != -1) {
							// Evaluation lists open in Evaluate_WebView_Activity via
							// getIntentToEvalue.
							Intent tIntent = BaiduMapUtil
									.getIntentToEvalue("评价列表", url,
											Evaluate_WebView_Activity.class,
											context);
							startActivity(tIntent);
						} else if (url.indexOf("MapMorePoint") != -1) {
							// The positionAlias is POSTed to the server; a non-null JSON reply
							// opens LocationActivity with the reply as a string, and a null reply
							// or a failure shows a toast.
							String positionAlias = BaiduMapUtil
									.getUrlParamter(url, "positionAlias");
							RequestParams tRequestParams = new RequestParams();
							tRequestParams.put("positionAlias", positionAlias);
							AsyncHttpClient tAsyncHttpClient = new AsyncHttpClient();
							tAsyncHttpClient.post(
									ConstantsUtil.BASE_URL
											+ "infoPosition_getInfoPositionInterface.action",
									tRequestParams, new CommonJSONHttpHandler() {
										@Override
										public void onSuccess(JSONObject response) {
											if (GeneralUtil.isNotNull(response)) {
												Intent intent = BaiduMapUtil
														.getIntentByMorePoint(
																true,
																response.toString(),
																LocationActivity.class,
																context);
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
											ToastUtils.show(context,
													"无法从服务器获取数据");
										}
									});
						} else if (url.indexOf("airport_daohang") != -1) {

							// A link with latitude or longitude opens a single-point map with
							// floor and decoded name; a link without either opens the multi-point
							// map by decoded name only.
							if (url.indexOf("latitude") != -1
									|| url.indexOf("longitude") != -1) {
								double[] points = BaiduMapUtil.getPoint(url);
								String floorNumber = BaiduMapUtil
										.getUrlParamter(url, "floorNumber");
								String name = BaiduMapUtil.getUrlParamter(url,
										"name");

								try {
									name = java.net.URLDecoder.decode(name,
											"utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}

								BaiduMapUtil.activityToMapActivity(points,
										floorNumber, name, context);
							} else {
								// 多点
								String name = BaiduMapUtil
										.getUrlParamter(url, "name");

								try {
									name = URLDecoder.decode(
											name, "utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								BaiduMapUtil.activityToMorePointMapActivity(
										name, context);
							}

						} else if (url.indexOf("flightQuickMenu") != -1) // 航班快捷菜单
						{
							// Set before leaving, so that onRestart reloads this page when the
							// user comes back from the quick-menu screen.
							Flag_quickMenu = "quickMenu";
							String mid = LoginUtil.getMemberId(context);
							if (GeneralUtil.isNotNull(mid)) {
								// This appends to the callback's url parameter, not the url field,
								// so the spinner logic is unaffected.
								url += "&mid=" + mid;
								Intent intent = getIntentToNextActivity("快捷菜单设置",
										url, JourneyQuickManuWebViewActivity.class,
										null);
								startActivity(intent);
							} else {
								Intent intent = getIntentToNextActivity("快捷菜单设置",
										url, LoginActivity.class,
										JourneyQuickManuWebViewActivity.class);
								startActivity(intent);
							}

						} else if (url.indexOf("airport_trafficGuide") != -1) // 交通指南
						{
							// Example: ".../airport_trafficGuide.action?x=1" becomes "...?x=1&"
							// before getParameterUrl, so more parameters can follow; the result
							// also overwrites the tUrl field.
							if (url.indexOf("?") != -1) {
								url = url + "&";
								tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context); 
							}
							else
							{
								tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
							}
							

							// null as destination_activity means the screen opens directly and
							// does not pass through login.
							Intent tIntent = getIntentToNextActivity("交通指南", tUrl,
									JourneyQuickManuWebViewActivity.class, null);
							startActivity(tIntent);
						} else if (url.indexOf("airport_restaurant.action") != -1) {
							Intent intent = getIntentToNextActivity("餐饮零售", url,
									JourneyQuickManuWebViewActivity.class, null);
							startActivity(intent);
						} else if (url.indexOf("wangshangzhiji") != -1) {

							// isMenuOrBack is set to BtnBack for ZJ_Activity.
							Intent intent = new Intent();
							intent.putExtra("isMenuOrBack", "BtnBack");
							intent.setClass((Arrive_WebView_Activity.this),
									ZJ_Activity.class);
							startActivity(intent);
						} else if (url.indexOf(".airport") != -1)
						{
							// The catch-all for ".airport" links, reached only after every more
							// specific test has failed.
							Intent intent = getIntentToNextActivity("昆明国际长水机场",
									url, JourneyQuickManuWebViewActivity.class, null);
							startActivity(intent);
						} else { // 其他普通页面
							// Any link that no earlier test matched opens in
							// ChuFa_WebView_Activity with isBack set.
							Intent intent = new Intent();
							intent.setClass(Arrive_WebView_Activity.this,
									ChuFa_WebView_Activity.class);
							intent.putExtra("title", "昆明长水机场");
							intent.putExtra("url", url);
							intent.putExtra("isBack", "isBack");
							startActivity(intent);
						}

					}
				} else {
					// With no network, the whole activity is switched to the error layout and the
					// link is still swallowed.
					Arrive_WebView_Activity.this
							.setContentView(AppUtils.getLayoutFromInflater(
									context, R.layout.activity_error));
				}
				// Returning true here also applies to null or empty links and to the ignored map
				// protocol links.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) { // 加载进度

				// The dialog is created once for each load and is dismissed and nulled at 100, so
				// the next load builds a fresh one.
				if (newProgress == 100) {
					closeDialog();
				} else {
					openDialog(newProgress);
				}

			}

			private void closeDialog() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			}

			// Repeated progress updates below 100 do nothing while a dialog already exists.
			private void openDialog(int newProgress) {
				if (dialog == null) {
					dialog = ShowMessageUtil.getLoaddingDialog(context, "正在加载");
					if (!isFinishing()) {

						dialog.show();
					}
				}

			}
		});
	}

	private void setupSpinnerListener() {
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) // 选中时
			{
				// Spinner callbacks that arrive before firstFlag is set, including one at position
				// 0 during startup, are ignored.
				if (firstFlag) {
					// Example: urlEnd contains "daoda.ticket", and picking position 1 loads
					// BASE_URL + "airport_reachDomesticNoLuggage.action?fromApp=true"; if urlEnd
					// matches neither variant, the current url is reloaded unchanged.
					if (arg2 == 1) {
						if (urlEnd.indexOf("airport_reachInternational.action") != -1) {

							url = ConstantsUtil.BASE_URL
									+ "airport_reachInternationalNoLuggage."
									+ "action?fromApp=true";
						} else if (urlEnd.indexOf("daoda.ticket") != -1) {

							url = ConstantsUtil.BASE_URL
									+ "airport_reachDomesticNoLuggage.action?"
									+ "fromApp=true";
						}
						urlEnd = url;
						webView.loadUrl(urlEnd);
					} else if (arg2 == 0) {
						// The reverse mapping: reachDomesticNoLuggage goes back to
						// "airport/daoda.ticket" and reachInternationalNoLuggage goes back to
						// reachInternational.action.
						if (urlEnd
								.indexOf("airport_reachDomesticNoLuggage.action") != -1) {
							url = ConstantsUtil.BASE_URL
									+ "airport/daoda.ticket?fromApp=true";
						} else if (urlEnd
								.indexOf("airport_reachInternationalNoLuggage."
										+ "action") != -1) {
							url = ConstantsUtil.BASE_URL
									+ "airport_reachInternational.action?fromApp=true";
						}
						urlEnd = url;
						// Only this branch appends fromApp, using "&" if the address already has a
						// query and "?" if it has none.
						if (urlEnd.indexOf("fromApp=true") == -1) {
							if (urlEnd.indexOf("?") != -1) {
								urlEnd = urlEnd + "&fromApp=true";
							} else {
								urlEnd = urlEnd + "?fromApp=true";
							}
						}
						webView.loadUrl(urlEnd);

					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * 初始化搜索、语音及拨号按钮
	 */
	private void initBtn() {
		SearchText = (EditText) findViewById(R.id.SearchText);
		yuyin = (ImageButton) findViewById(R.id.yuyin);
		SearchBtn = (Button) findViewById(R.id.SearchBtn);

		nav_serch = (ImageButton) findViewById(R.id.nav_serch);
		relativeLayout = (RelativeLayout) findViewById(R.id.Search_Cont4);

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
		case R.id.nav_serch:
			// One button toggles the search panel, and flag records which state it is in.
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
		case R.id.call_yes:
			// ACTION_CALL places the call at once, using telUri set by the tel: branch; the panel
			// is hidden afterwards.
			Intent phoneIntent = new Intent();
			phoneIntent.setAction(Intent.ACTION_CALL);
			phoneIntent.setData(Uri.parse(telUri));
			startActivity(phoneIntent);
			include_call.setVisibility(View.GONE);

			break;
		case R.id.yuyin:
			// The voice helper is given SearchText, which receives the recognised text.
			BaiDuVoiceUtil tBaiDuVoiceUtil = new BaiDuVoiceUtil(this,
					SearchText);
			tBaiDuVoiceUtil.baiDuVioce(null, context, tBaiDuVoiceUtil);
			break;

		case R.id.SearchBtn:
			// The typed keyword and the values 0 and 10 go to getCommonSearch, and the result
			// opens in SubSearch_WebView_Activity.
			String keyWord = SearchText.getText().toString();
			String url = BaiduMapUtil.getCommonSearch(searcherUrl, keyWord, 0,
					10);
			BaiduMapUtil.comTitleSearch(keyWord, url, this,
					SubSearch_WebView_Activity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity directly and does not step through the WebView's history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 跳到侧边栏页面
	 * 
	 * @param v
	 */
	public void skipToLeftMenuActivity(View v) {
		Intent intent = new Intent();
		intent.setClass(context, LeftMenuActivity.class);
		startActivity(intent);
	}

	/**
	 * When no member id is found, callers pass LoginActivity as toClass and the real screen as
	 * destination_activity; otherwise the screen itself is passed with null.
	 */
	public Intent getIntentToNextActivity(String title, String url,
			Class<?> toClass, Class<?> destination_activity) {
		Intent intent = new Intent();
		intent.setClass(context, toClass);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		// A Class is Serializable, so it goes in as a Serializable extra; null is allowed.
		intent.putExtra("destination_activity", destination_activity);
		return intent;
	}
}
