/*
 * Shows a flight detail web page in a WebView and routes the links tapped inside it to native
 * screens or back into the page. onCreate builds the screen only when a network is available, then
 * init() configures the WebView and loads the start URL, and initBtn() wires the search bar, voice
 * input and call-confirmation panel. The WebViewClient checks each intercepted URL against a chain
 * of substring tests and either shows the call panel, starts another activity (through
 * LoginActivity when no member id is stored), posts a request for multi-point data, or loads the
 * URL in place. The chrome client drives a loading dialog and the header title. telUri is written
 * by the URL handler and read by the call button.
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

/**
 * Every button registered in initBtn reports to the single onClick below, which dispatches on the
 * view id.
 */
public class Flight_Number_Detail_WebView_Activity extends BaseActivity implements
		View.OnClickListener {

	private WebView webView;
	/**
	 * Base search address that SearchBtn combines with the typed text.
	 */
	private String searcherUrl = ConstantsUtil.SEARCHER_URL;
	/**
	 * Start URL taken from the "url" extra in onCreate; init() calls indexOf on it, so the
	 * launching intent has to supply it.
	 */
	private String url;
	private TextView commonView;
	private Context context;
	/**
	 * Last title reported by onReceivedTitle, rewritten when progress reaches 100. It starts as ""
	 * so the indexOf checks in onProgressChanged work before any title arrives.
	 */
	private String webTitle = "";
	/**
	 * Header text from the "chineseName" extra. It is the fallback title, and after each finished
	 * load it is overwritten with the title just shown.
	 */
	private String chineseName;
	/**
	 * Loading dialog, null whenever none is showing; openDialog creates one only while it is null,
	 * so repeated progress events show a single dialog.
	 */
	private Dialog dialog;
	private ImageButton nav_serch, yuyin;
	private EditText SearchText;
	private Button  SearchBtn;
	private RelativeLayout relativeLayout;
	/**
	 * True while the search panel is hidden; each nav_serch tap flips it together with the panel
	 * visibility.
	 */
	private boolean flag = true;
	private RelativeLayout include_call;
	private TextView phone_number;
	private Button call_cancal, call_yes;
	/**
	 * Extra query parameters handed to BaiduMapUtil.getParameterUrl. It only ever holds
	 * fromApp=true, which onCreate puts in before init() first uses the map.
	 */
	Map<String, String> parameterMap = new HashMap<String, String>();
	/**
	 * Latest result of getParameterUrl, shared by the start load and several link branches; it
	 * stays null only when the start URL has neither ".ticket" nor ".action".
	 */
	private String tUrl;
	/**
	 * "tel:" URI captured from the last intercepted phone link; it stays empty until such a link
	 * is tapped.
	 */
	private String telUri = "";
	/**
	 * 首次进入时的url，onNewIntent时以此url重新加载
	 */
	private String firstIntoUrl = "";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Offline, only the error layout is shown and init()/initBtn() are skipped, so webView and
		// every button field stay null.
		if (AppUtils.isNetworkAvailable(getApplicationContext())) {
			setContentView(R.layout.activity_webview_fligt_detail_activity);
			super.onCreate(savedInstanceState);

			// setWebContentsDebuggingEnabled exists from API 19, so the version check keeps older
			// devices from calling it, and the flag test limits it to debuggable builds.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
					&& (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) { //调试webView
				WebView.setWebContentsDebuggingEnabled(true);
			}
			context = this;
			Intent intent = getIntent();
			// Sets a static flag shared through BaiduMapUtil before any page loads; its readers
			// are outside this class.
			BaiduMapUtil.FLAG_CF_DD_ZZ = "chufa";
			chineseName = intent.getStringExtra("chineseName");
			url = intent.getStringExtra("url");
			// Kept so onNewIntent can reload the starting page; firstIntoWebViewUrl is not
			// declared in this class and is the link handed to commonShowShare.
			firstIntoUrl = url;
			firstIntoWebViewUrl = url;
			// Has to be in place before init(), which passes parameterMap when it builds the first
			// URL.
			parameterMap.put("fromApp", "true");
			commonView = (TextView) findViewById(R.id.commmonLabel);
			if (GeneralUtil.isNotNull(chineseName)) {
				commonView.setText(chineseName);
			}
			init();
			initBtn();
		} else {
			super.onCreate(savedInstanceState);
			setContentView(AppUtils.getLayoutFromInflater(this,
					R.layout.activity_error));
		}
	}

	/**
	 * Reloads the page whenever the activity comes back to the front, e.g. after a login screen or
	 * child page closes. The null check covers the offline path where webView was never set.
	 */
	protected void onRestart() {
		super.onRestart();
		if (webView != null)
			webView.reload();
	}

	/**
	 * With a non-empty "fromDepart" extra the current page reloads; otherwise the first URL is
	 * reloaded with forFocus added, e.g. "a.action?id=1" becomes "a.action?id=1&forFocus=true".
	 * Appending "&" assumes firstIntoUrl already carries a query string.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		String fromDepart = intent.getStringExtra("fromDepart");
		if (GeneralUtil.isNotNull(fromDepart)) {
			webView.reload();
		} else {
			String tempUrl = firstIntoUrl + "&forFocus=true";
			webView.loadUrl(tempUrl);
		}
	}

	private void init() {
		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setJavaScriptEnabled(true);
		// Cache, history and form data are cleared and LOAD_NO_CACHE is set below, so every page
		// is fetched fresh from the network.
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setUseWideViewPort(true); // pc现实
		settings.setLoadWithOverviewMode(true);
		settings.setAllowFileAccess(true);
		settings.setDomStorageEnabled(true);// 开启DOM storage

		// Only URLs containing ".ticket" or ".action" get the extra parameters; any other start
		// URL is loaded exactly as received.
		if (url.indexOf(".ticket") != -1 || url.indexOf(".action") != -1) {
			tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
		}

		if (tUrl == null || "".equals(tUrl)) {
			webView.loadUrl(url);
		} else {
			webView.loadUrl(tUrl);
		}

		// Handles navigation from inside the page; the returned true means the WebView never
		// navigates on its own, so each branch that wants to stay in the page calls loadUrl
		// itself.
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String memberId = LoginUtil.getMemberId(context);// 得到会员编码
				// Removes every '#', so fragment markers reach neither the matching below nor any
				// loaded URL, e.g. "x.action?#/p" becomes "x.action?/p".
				String newUrl = url.replace("#", "");
				// Phone links skip parameter handling, so the split below sees the number exactly
				// as it was written in the link.
				if (newUrl.indexOf("tel:") == -1) { // 加 & fromApp=true参数
					newUrl = BaiduMapUtil.getParameterUrl(parameterMap, newUrl,
							context);
				}
				// Offline, the whole content view is swapped for the error layout, and true is
				// still returned.
				if (AppUtils.isNetworkAvailable(context)) {
					if (newUrl != null && !"".equals(newUrl)) {
						// The tests run top to bottom and the first match wins. Order matters: for
						// example, any URL containing "location" but not "pay" is caught at the
						// location branch before the later map branches can see it.
						if (newUrl.indexOf("tel:") != -1) {
							// "tel:12345" splits into {"", "12345"}. With nothing after "tel:" the
							// trailing empty string is dropped, leaving a length of 1, and the
							// toast is shown instead of the panel.
							String[] val = newUrl.split("tel:");
							if (val.length > 1) {
								telUri = "tel:" + val[1];
								phone_number.setText(val[1]);
								include_call.setVisibility(View.VISIBLE);
							} else {
								ToastUtils.show(context, "暂无电话号码!");
							}
						} else if (newUrl.indexOf("comomExeShare.action") != -1) {
							// The share title is URL-decoded; if decoding throws, the raw
							// parameter value is used as both title and text.
							String shareTitle = BaiduMapUtil.getUrlParamter(
									newUrl, "title");
							try {
								shareTitle = URLDecoder.decode(shareTitle,
										"utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							BaiduMapUtil.commonShowShare(
									Flight_Number_Detail_WebView_Activity.this,
									shareTitle, shareTitle, firstIntoWebViewUrl);
						} else if (newUrl
								.indexOf("airportm_login.action?flag=focus") != -1) {
							// Goes to LoginActivity with this activity as the follow-up, and the
							// "FlagFocus" extra marks the request as a focus request.
							Intent intent = BaiduMapUtil
									.getIntentToNextActivity("航班关注", newUrl,
											LoginActivity.class,
											Flight_Number_Detail_WebView_Activity.class,
											context);
							intent.putExtra("FlagFocus", "FlagFocus");
							startActivity(intent);
						} else if (newUrl.indexOf("1455874140786.ticket?direct=true") != -1) {
							Intent intent = new Intent();
							intent.setClass(
									Flight_Number_Detail_WebView_Activity.this,
									ChuFa_WebViewSub_Activity.class);
							intent.putExtra("title", "旅游咨询");
							intent.putExtra("url", newUrl);
							startActivity(intent);
						} else if (newUrl
								.indexOf("airportm_journeyHelper.action") != -1
								&& newUrl.indexOf("flightState=depart") != -1) { // 出发页面

							Intent intent = new Intent();
							// With no stored member id the intent goes through LoginActivity with
							// the departure screen as its follow-up; otherwise the departure
							// screen opens directly with the URL.
							if (GeneralUtil.isNull(memberId)) {
								intent = BaiduMapUtil.getIntentToNextActivity(
										"乘机导航", newUrl, LoginActivity.class,
										Journey_Depart_WebView_Activity.class,
										context);
								startActivity(intent);
							} else {
								intent.setClass(
										Flight_Number_Detail_WebView_Activity.this,
										Journey_Depart_WebView_Activity.class);
								intent.putExtra("chineseName", "乘机导航");
								intent.putExtra("url", newUrl);
								startActivity(intent);
							}

						} else if (newUrl
								.indexOf("airportm_journeyHelper.action") != -1
								&& newUrl.indexOf("flightState=arrival") != -1) { // 到达页面
							// Same login-or-direct choice as the departure branch, targeting the
							// arrival screen.
							if (GeneralUtil.isNull(memberId)) {
								Intent intent = BaiduMapUtil
										.getIntentToNextActivity(
												"到达",
												newUrl,
												LoginActivity.class,
												Journey_arrive_WebView_Activity.class,
												context);
								startActivity(intent);
							} else {
								Intent intent = new Intent();
								intent.setClass(
										Flight_Number_Detail_WebView_Activity.this,
										Journey_arrive_WebView_Activity.class);
								intent.putExtra("chineseName", "到达");
								intent.putExtra("url", newUrl);
								startActivity(intent);
							}

						} else if (newUrl
								.indexOf("airportm_journeyHelper.action") != -1
								&& newUrl.indexOf("flightState=transfer") != -1) { // 中转页面
							// Same login-or-direct choice, targeting the transfer screen.
							if (GeneralUtil.isNull(memberId)) {
								Intent intent = BaiduMapUtil
										.getIntentToNextActivity(
												"中转",
												newUrl,
												LoginActivity.class,
												Journey_zhongzhuan_WebView_Activity.class,
												context);
								startActivity(intent);
							} else {
								Intent intent = new Intent();
								intent.setClass(
										Flight_Number_Detail_WebView_Activity.this,
										Journey_zhongzhuan_WebView_Activity.class);
								intent.putExtra("chineseName", "中转");
								intent.putExtra("url", newUrl);
								startActivity(intent);
							}

						} else if (newUrl.indexOf("airport_restaurant.action") != -1) { // 机场商业
							Intent intent = new Intent();
							intent.setClass(
									Flight_Number_Detail_WebView_Activity.this,
									Journey_Flight_business_WebView_Activity.class);
							intent.putExtra("chineseName", "机场商业");
							intent.putExtra("url", newUrl);
							startActivity(intent);
						} else if (newUrl.indexOf("location") != -1
								&& newUrl.indexOf("pay") == -1) { // 带location参数的定位
							// The location parameter is "lat,lng" and is swapped into point as
							// {longitude, latitude}, e.g. "25.1,102.9" becomes {102.9, 25.1}. Both
							// parts must parse as doubles, and the floor is always "F3".
							String location = BaiduMapUtil.getUrlParamter(
									newUrl, "location");
							String[] lalo = location.split(",");
							if (lalo.length > 1) {
								double[] point = new double[2];
								point[0] = Double.valueOf(lalo[1]);// 经度
								point[1] = Double.valueOf(lalo[0]);// 纬度
								String floorNumber = "F3";
								String name = BaiduMapUtil.getUrlParamter(
										newUrl, "title");
								activityToNextActivity(point, floorNumber, name);
							}
						} else if (newUrl.indexOf("map.baidu.com/mobile/webapp") != -1) {
							webView.loadUrl(newUrl);
						} else if (newUrl.indexOf("baidumap://map") != -1) {
							// 百度地图客户端链接不处理
						} else if (newUrl
								.indexOf("airportm_myMessage.action") != -1) { // 消息提醒
							// A logged-in user is sent to the target chosen by RedirectUtil with
							// the title bundle; otherwise LoginActivity opens with
							// ChuFa_WebViewSub_Activity as its follow-up.
							if (GeneralUtil.isNotNull(LoginUtil
									.getMemberId(context))) {
								Bundle params = new Bundle();
								params.putString("title", "消息提醒");
								Intent intent = RedirectUtil.shouldRedirect(
										Flight_Number_Detail_WebView_Activity.this,
										newUrl, params);
								startActivity(intent);
							} else {
								Intent intent = BaiduMapUtil
										.getIntentToNextActivity(
												"消息提醒", newUrl,
												LoginActivity.class,
												ChuFa_WebViewSub_Activity.class,
												context);
								startActivity(intent);
							}
						} else if (newUrl.indexOf("bjdj.action") != -1) {
							Intent intent = RedirectUtil.shouldRedirect(
									Flight_Number_Detail_WebView_Activity.this,
									newUrl);
							// The "btnBack" extra is added to whatever intent RedirectUtil
							// returns.
							intent.putExtra("btnBack", "btnBack");
							startActivity(intent);
						} else if (newUrl
								.indexOf("airport_appPersonnalCenter.action") != -1) { // 个人中心
							// Same login check as the message branch; the follow-up after login
							// here is UserActivity.
							if (GeneralUtil.isNotNull(LoginUtil
									.getMemberId(context))) {
								Bundle params = new Bundle();
								params.putString("title", "个人中心");
								Intent intent = RedirectUtil.shouldRedirect(
										Flight_Number_Detail_WebView_Activity.this,
										newUrl, params);
								startActivity(intent);
							} else {
								Intent intent = BaiduMapUtil
										.getIntentToNextActivity("个人中心",
												newUrl, LoginActivity.class,
												UserActivity.class, context);
								startActivity(intent);
							}
						} else if (newUrl.indexOf("airport.action") != -1) {
							// Hands control to BaiduMapUtil.commonRight together with
							// HomeActivity.class.
							BaiduMapUtil.commonRight(
									Flight_Number_Detail_WebView_Activity.this,
									HomeActivity.class);
						} else if (newUrl
								.indexOf("evaluation_listPage.action") != -1) { // 评价
							Intent intent = BaiduMapUtil.getIntentToEvalue(
									"评价列表",
									newUrl,
									Evaluate_WebView_Activity.class,
									context);
							startActivity(intent);

						} else if (newUrl.indexOf("MapMorePoint") != -1) {
							// Posts positionAlias to the position interface asynchronously; the
							// callbacks run after this method has already returned true.
							String positionAlias = BaiduMapUtil
									.getUrlParamter(newUrl, "positionAlias");
							RequestParams requestParams = new RequestParams();
							requestParams.put("positionAlias", positionAlias);
							AsyncHttpClient client = new AsyncHttpClient();
							client.post(
									ConstantsUtil.BASE_URL
											+ "infoPosition_getInfoPositionInterface.action",
									requestParams,
									new CommonJSONHttpHandler() {
										@Override
										public void onSuccess(JSONObject response) {
											// A non-null response is passed as a JSON string to
											// LocationActivity; a null response or a request
											// failure only shows a toast.
											if (GeneralUtil
													.isNotNull(response)) {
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

											ToastUtils.show(context, "无法从服务器获取数据");
										}
									});
						} else if (newUrl.indexOf("airport_daohang") != -1) {
							// With neither latitude nor longitude in the URL, the decoded name is
							// handed to the multi-point map. Otherwise a single point plus its
							// floor and name go to the map activity.
							if (newUrl.indexOf("latitude") == -1
									&& newUrl.indexOf("longitude") == -1) {
								String name = BaiduMapUtil.getUrlParamter(
										newUrl, "name");
								try {
									name = URLDecoder.decode(name, "utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								BaiduMapUtil.activityToMorePointMapActivity(
										name, context);
							} else {
								double[] point = BaiduMapUtil.getPoint(newUrl);
								String floorNumber = BaiduMapUtil
										.getUrlParamter(newUrl, "floorNumber");
								String name = BaiduMapUtil.getUrlParamter(
										newUrl, "name");
								try {
									name = URLDecoder.decode(name, "utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								BaiduMapUtil.activityToMapActivity(point,
										floorNumber, name, context);
							}
						} else if (newUrl.indexOf("flightQuickMenu") != -1) { // 快捷菜单设置
							// The member id is read again, and a logged-in user gets "&mid=<id>"
							// appended. Without login, QuickManuWebViewActivity is passed as the
							// destination after LoginActivity.
							memberId = LoginUtil.getMemberId(context);
							if (GeneralUtil.isNotNull(memberId)) {
								newUrl += "&mid=" + memberId;
								Intent intent = getIntentToNextActivity(
										"快捷菜单设置", newUrl,
										QuickManuWebViewActivity.class, null);
								startActivity(intent);
							} else {
								Intent intent = getIntentToNextActivity(
										"快捷菜单设置", newUrl,
										LoginActivity.class,
										QuickManuWebViewActivity.class);
								startActivity(intent);
							}
						} else if (newUrl.indexOf("airport_trafficGuide") != -1) {

							// When a query string exists, "&" is appended first, e.g.
							// "airport_trafficGuide?x=1" becomes "...?x=1&" before getParameterUrl
							// runs; the result is kept in tUrl and opened in
							// QuickManuWebViewActivity.
							if (newUrl.indexOf("?") != -1) {
								newUrl = newUrl + "&";
								tUrl = BaiduMapUtil.getParameterUrl(
										parameterMap, newUrl, context);
							} else {
								tUrl = BaiduMapUtil.getParameterUrl(
										parameterMap, newUrl, context);
							}
							Intent intent = getIntentToNextActivity("交通指南",
									tUrl, QuickManuWebViewActivity.class, null);
							startActivity(intent);
						} else if (newUrl
								.indexOf("airport_restaurant.action") != -1) {
							Intent intent = getIntentToNextActivity("餐饮零售",
									newUrl, QuickManuWebViewActivity.class,
									null);
							startActivity(intent);
						} else if (newUrl.indexOf("wangshangzhiji") != -1) {
							Intent intent = new Intent();
							// "BtnBack" in "isMenuOrBack" is the extra ZJ_Activity receives from
							// this entry point.
							intent.putExtra("isMenuOrBack", "BtnBack");
							intent.setClass(
									Flight_Number_Detail_WebView_Activity.this,
									ZJ_Activity.class);
							startActivity(intent);
						} else if (newUrl.indexOf(".airport") != -1) {
							// Any remaining URL containing ".airport" opens in
							// QuickManuWebViewActivity under a fixed title.
							Intent intent = getIntentToNextActivity("昆明国际长水机场",
									newUrl, QuickManuWebViewActivity.class, null);
							startActivity(intent);
						} else {
							// Fallback: app URLs get the extra parameters and load in place, and
							// any other URL loads unchanged. Both inner branches make the same
							// call.
							if (newUrl.indexOf(".ticket") != -1
									|| newUrl.indexOf(".action") != -1) {

								if (newUrl.indexOf("?") != -1) {
									tUrl = BaiduMapUtil.getParameterUrl(
											parameterMap, newUrl, context);
								} else {
									tUrl = BaiduMapUtil.getParameterUrl(
											parameterMap, newUrl, context);
								}
								webView.loadUrl(tUrl);
							} else {
								webView.loadUrl(newUrl);
							}
						}
					}
				} else {
					setContentView(AppUtils.getLayoutFromInflater(context,
							R.layout.activity_error));
				}
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100% the title is settled: image names become "查看图片", and otherwise the
				// airport name is cut out, e.g. "航班详情-昆明长水国际机场" becomes "航班详情-". A Baidu panorama
				// title or an empty title falls back to chineseName.
				if (newProgress == 100) {
					if (webTitle.indexOf("jpg") != -1
							|| webTitle.indexOf("jpeg") != -1
							|| webTitle.indexOf("png") != -1) {
						webTitle = "查看图片";
					} else {
						webTitle = webTitle.replace("昆明长水国际机场", "");
					}
					if (webTitle.indexOf("百度全景") != -1
							|| "".equals(webTitle)) {
						if (GeneralUtil.isNotNull(chineseName)) {
							webTitle = chineseName;
						}
					}
					BaiduMapUtil.setWebViewTitle(commonView, webTitle);
					closeDialog();
					// Saving the shown title makes it the fallback for the next page that ends
					// with an empty or panorama title.
					chineseName = webTitle;
				} else {
					openDialog(newProgress);
				}
			}

			// Resets dialog to null so that the next load can create a new dialog.
			private void closeDialog() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			}

			private void openDialog(int newProgress) {
				if (dialog == null) {
					dialog = ShowMessageUtil.getLoaddingDialog(context, "正在加载");
					// Skips show() while the activity is finishing, so no dialog is attached to a
					// window that is closing.
					if (!isFinishing()) {
						dialog.show();
					}
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Only stored here; the header is updated when progress reaches 100.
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
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.nav_serch:
			// Toggles the search panel between VISIBLE and GONE in step with flag.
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
			// 用intent启动拨打电话
			Intent intent = new Intent(Intent.ACTION_CALL);
			Uri data = Uri.parse(telUri);
			intent.setData(data);
			startActivity(intent);
			include_call.setVisibility(View.GONE);
			break;
		case R.id.yuyin:
			// A new voice helper is created on each tap and writes its result into SearchText.
			BaiDuVoiceUtil baiDuVoiceUtil = new BaiDuVoiceUtil(
					Flight_Number_Detail_WebView_Activity.this, SearchText);
			baiDuVoiceUtil.baiDuVioce(null, context, baiDuVoiceUtil);
			break;
		case R.id.SearchBtn:
			// The typed text and fixed arguments 0 and 10 build the search URL, which opens in
			// SubSearch_WebView_Activity.
			String searcheValue = SearchText.getText().toString();
			String commonSercherUrl = BaiduMapUtil.getCommonSearch(
					searcherUrl, searcheValue, 0, 10);
			BaiduMapUtil.comTitleSearch(searcheValue, commonSercherUrl,
					Flight_Number_Detail_WebView_Activity.this,
					SubSearch_WebView_Activity.class);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the activity instead of stepping through WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void skipToBack(View v) {
		finish();
	}


	public void activityToNextActivity(double[] point, String floorNumber,
			String name) {
		Intent intent = new Intent();
		// point[0] is sent as longitude and point[1] as latitude, matching the order built by the
		// location branch.
		intent.putExtra("longitude", point[0]);
		intent.putExtra("latitude", point[1]);
		intent.putExtra("name", name);
		intent.putExtra("floorNumber", floorNumber);
		intent.setClass(context, LocationActivity.class);
		startActivity(intent);
	}

	/**
	 * Builds an intent carrying the title, url and destination activity
	 * 
	 * @param mtitle
	 */
	public Intent getIntentToNextActivity(String mtitle, String murl,
			Class<?> toClass, Class<?> quickMenu) {
		// quickMenu is stored under "destination_activity" as a Serializable class; callers pass
		// null when the target is opened directly rather than after login.
		Intent intent = new Intent();
		intent.setClass(context, toClass);
		intent.putExtra("title", mtitle);
		intent.putExtra("url", murl);
		intent.putExtra("destination_activity", quickMenu);
		return intent;
	}

}
