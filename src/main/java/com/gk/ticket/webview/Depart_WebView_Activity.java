/*
 * Hosts a departure-information web page in a WebView and turns taps on links inside it into app
 * navigation instead of in-page browsing. onCreate loads the layout and reads the title and URL
 * extras, then calls init and initBtn; with no network it shows an error layout and skips both.
 * init sets up the WebView and installs a client that matches each tapped URL against substrings
 * and opens phone, flight-search, login, map, menu or sub-page screens. Fields link the pieces:
 * telUri carries a tapped phone number to the call button, and Flag_quickMenu makes onRestart
 * reload the page once after the quick-menu screen.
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
import com.gk.ticket.activity.LeftMenuActivity;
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

public class Depart_WebView_Activity extends BaseActivity implements
		View.OnClickListener {
	private WebView webView;
	private TextView commonView;
	private Context context;
	private String chineseName;
	private RelativeLayout relativeLayout;
	private ImageButton nav_serch;
	private EditText SearchText;
	private ImageButton yuyin;
	private Button SearchBtn;
	/**
	 * Base search URL that the SearchBtn click passes to BaiduMapUtil.getCommonSearch along with
	 * the typed text.
	 */
	private String searcherUrl = ConstantsUtil.SEARCHER_URL;
	/**
	 * Toggle state for the search bar: true means the next nav_serch tap shows Search_Cont, false
	 * means it hides it.
	 */
	private boolean flag = true;
	private Dialog dialog;
	/**
	 * Extra query parameters merged into .ticket/.action URLs by BaiduMapUtil.getParameterUrl;
	 * onCreate puts fromApp=true before init runs.
	 */
	Map<String, String> parameterMap = new HashMap<String, String>();
	private String webTitle;
	private RelativeLayout include_call;// 打电话布局
	private TextView phone_number;// 电话号码

	private Button call_cancal;
	private Button call_yes;
	private String url;
	/**
	 * Rewritten URL; when init does not set it, it stays null and the raw url is loaded. The
	 * traffic-guide link handler also overwrites it.
	 */
	private String tUrl;
	/**
	 * Set only by a tel: link and read by the call_yes button, so confirming a call always dials
	 * the most recently tapped number.
	 */
	private String telUri = "";
	private RelativeLayout mRvMainTopbar2;
	/**
	 * Non-empty only after a quick-menu link was opened; onRestart clears it and reloads the page,
	 * so the reload happens once per visit to that menu.
	 */
	private String Flag_quickMenu = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Without a network the activity shows only the error layout, so webView and the buttons
		// stay unassigned.
		if (AppUtils.isNetworkAvailable(getApplicationContext())) {
			setContentView(R.layout.activity_webview_depart_activity);
			super.onCreate(savedInstanceState);
			// Remote WebView debugging is switched on only for debuggable builds on KitKat or
			// later, where the API exists.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
					&& (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				WebView.setWebContentsDebuggingEnabled(true);
			}
			context = this;
			Intent intent = this.getIntent();
			// Writes a shared static on BaiduMapUtil, so other screens that read FLAG_CF_DD_ZZ
			// will see "chufa" once this activity starts.
			BaiduMapUtil.FLAG_CF_DD_ZZ = "chufa";
			chineseName = intent.getStringExtra("chineseName");
			url = intent.getStringExtra("url");
			parameterMap.put("fromApp", "true");
			commonView = (TextView) findViewById(R.id.commmonLabel);
			commonView.setText(chineseName);

			// The second top bar is shown whenever the caller passed any isBack value that
			// GeneralUtil.isNotNull accepts.
			String isBack = intent.getStringExtra("isBack");
			if (GeneralUtil.isNotNull(isBack)) {
				mRvMainTopbar2 = (RelativeLayout) findViewById(R.id.rvMainTopbar2);
				mRvMainTopbar2.setVisibility(View.VISIBLE);
			}
			// init must run before initBtn only for the WebView. The link handler in init uses
			// phone_number and include_call, which initBtn assigns, and that handler runs only
			// after the user taps a link.
			init();
			initBtn();
		} else {
			super.onCreate(savedInstanceState);
			setContentView(AppUtils.getLayoutFromInflater(this,
					R.layout.activity_error));
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (GeneralUtil.isNotNull(Flag_quickMenu)) {
			Flag_quickMenu = "";
			webView.reload();
		}
	}

	private void init() {
		webView = (WebView) this.findViewById(R.id.webView);
		WebSettings ws = webView.getSettings();
		ws.setDefaultTextEncodingName("UTF-8");
		ws.setJavaScriptEnabled(true);
		// Cache, history and form data are cleared and caching is turned off, so each opening
		// fetches the page fresh from the server.
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);// 是否缓存
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setAllowFileAccess(false);
		ws.setDomStorageEnabled(true);

		// Only URLs containing ".ticket" or ".action" get the parameterMap values added; any other
		// URL is loaded as passed in.
		if (url.indexOf(".ticket") != -1 || url.indexOf(".action") != -1) {
			tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
		}
		if (tUrl == null || "".equals(tUrl)) {
			webView.loadUrl(url);
		} else {
			webView.loadUrl(tUrl);
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (AppUtils.isNetworkAvailable(context)) {
					if (url == null || "".equals(url)) {
						return true;
					} else {
						// Example: "tel:123" splits into ["", "123"], so telUri becomes "tel:123"
						// and the confirm panel shows 123. A bare "tel:" splits into one element,
						// because trailing empty strings are dropped, and a toast is shown
						// instead.
						if (url.indexOf("tel:") != -1) {
							String[] val = url.split("tel:");
							if (val.length > 1) {
								telUri = "tel:" + val[1];
								phone_number.setText(val[1]);
								include_call.setVisibility(View.VISIBLE);
							} else {
								ToastUtils.show(context, "暂无电话号码!");
							}
						} else if (url
								.indexOf("airport_setoutFromInternational.action") != -1
								|| url.indexOf("chufa.ticket") != -1) {
							webView.loadUrl(url);
						} else if (url.indexOf("hangbanchaxun.airport") != -1) {
							Intent intent = new Intent();
							intent.setClass(Depart_WebView_Activity.this,
									Common_Flight_Searche_Activity.class);
							intent.putExtra("isBack", "yes");
							intent.putExtra("url", url);
							intent.putExtra("title", "航班查询");
							startActivity(intent);
						} else if (url.indexOf("hangbanchaxun.ticket?flag=true") != -1) {
							Intent intent = new Intent();
							intent.setClass(Depart_WebView_Activity.this,
									Common_Flight_Searche_Activity.class);
							intent.putExtra("isBack", "yes");
							intent.putExtra("url", url);
							intent.putExtra("title", "航班查询");
							startActivity(intent);
						} else if (url.indexOf("airportm_myMessage.action") != -1) {// 消息提示
							// A logged-in user goes straight to the page through RedirectUtil.
							// Otherwise the intent opens LoginActivity and carries the class of
							// the screen to show after login.
							String memberId = LoginUtil.getMemberId(context); // 是否登陆了系统
							if (GeneralUtil.isNotNull(memberId)) {
								Bundle bundle = new Bundle();
								bundle.putString("title", "消息提醒");
								Intent intent = RedirectUtil.shouldRedirect(
										Depart_WebView_Activity.this, url,
										bundle);
								startActivity(intent);
							} else {
								Intent it = BaiduMapUtil
										.getIntentToNextActivity("消息提醒", url,
												LoginActivity.class,
												ChuFa_WebViewSub_Activity.class,
												context);
								startActivity(it);
							}
						} else if (url.indexOf("bjdj.action") != -1) {
							Intent intent = RedirectUtil.shouldRedirect(
									Depart_WebView_Activity.this, url);
							intent.putExtra("btnBack", "btnBack");
							startActivity(intent);
						} else if (url
								.indexOf("airport_appPersonnalCenter.action") != -1) {
							String memberId = LoginUtil.getMemberId(context); // 是否登陆了系统
							if (GeneralUtil.isNotNull(memberId)) {
								Bundle bundle = new Bundle();
								bundle.putString("title", "个人中心");
								Intent intent = RedirectUtil.shouldRedirect(
										Depart_WebView_Activity.this, url,
										bundle);
								startActivity(intent);
							} else {
								Intent it = BaiduMapUtil
										.getIntentToNextActivity("个人中心", url,
												LoginActivity.class,
												UserActivity.class, context);
								startActivity(it);
							}
						} else if (url.indexOf("airport.action") != -1) {
							BaiduMapUtil.commonRight(
									Depart_WebView_Activity.this,
									HomeActivity.class);
						} else if (url.indexOf("evaluation_listPage.action") != -1) {
							Intent intent = BaiduMapUtil
									.getIntentToEvalue("评价列表", url,
											Evaluate_WebView_Activity.class,
											context);
							startActivity(intent);
						} else if (url.indexOf("MapMorePoint") != -1) {
							// Looks up the points for positionAlias on the server with an async
							// POST. The callbacks run later, so this branch returns true before
							// any map screen opens.
							String positionAlias = BaiduMapUtil
									.getUrlParamter(url, "positionAlias");
							RequestParams params = new RequestParams();
							params.put("positionAlias", positionAlias);
							AsyncHttpClient client = new AsyncHttpClient();
							client.post(ConstantsUtil.BASE_URL
									+ "infoPosition_getInfoPositionInterface.action",
									params, new CommonJSONHttpHandler() {

										@Override
										public void onSuccess(
												JSONObject jsonObject) {
											// A null JSON result counts as "no multi-point data"
											// and only shows a toast.
											if (GeneralUtil
													.isNotNull(jsonObject)) {
												Intent intent = BaiduMapUtil
														.getIntentByMorePoint(
																true,
																jsonObject
																		.toString(),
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
							// A URL with either coordinate opens a single-point map with its floor
							// number. Otherwise the map opens with the points matching the decoded
							// name.
							if (url.indexOf("latitude") != -1
									|| url.indexOf("longitude") != -1) {
								double[] point = BaiduMapUtil.getPoint(url);
								String floorNumber = BaiduMapUtil.getUrlParamter(url,
										"floorNumber");
								String name = BaiduMapUtil.getUrlParamter(url,
										"name");
								// UTF-8 is a charset every Java platform must support, so this
								// catch is not reached in practice.
								try {
									/* 解码 */
									name = URLDecoder.decode(name, "utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								BaiduMapUtil.activityToMapActivity(point, floorNumber,
										name, context);
							} else {
								String name = BaiduMapUtil.getUrlParamter(url,
										"name");
								try {
									/* 解码 */
									name = URLDecoder.decode(name, "utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								BaiduMapUtil.activityToMorePointMapActivity(
										name, context);
							}

						} else if (url.indexOf("flightQuickMenu") != -1) {// 快捷菜单
							// Set before launching so that onRestart reloads this page once the
							// user comes back.
							Flag_quickMenu = "quickMenu";
							String memberId = LoginUtil.getMemberId(context); // 是否登陆了系统
							if (GeneralUtil.isNotNull(memberId)) {

								// The member id is appended to the URL as a mid query parameter so
								// the menu page opens for that member.
								String s = url + "&mid=" + memberId;
								Intent it = getIntentToNextActivity("快捷菜单设置",
										s, JourneyQuickManuWebViewActivity.class,
										null);
								startActivity(it);
							} else {
								Intent it = getIntentToNextActivity("快捷菜单设置",
										url, LoginActivity.class,
										JourneyQuickManuWebViewActivity.class);
								startActivity(it);
							}

						} else if (url.indexOf("airport_trafficGuide") != -1) {// 交通指南

							// When the link already has a query, a trailing & is added before
							// getParameterUrl builds the final URL. Otherwise the link is passed
							// unchanged.
							if (url.indexOf("?") != -1) {
								String s = url + "&";
								tUrl = BaiduMapUtil.getParameterUrl(
										parameterMap, s, context);
							} else {
								tUrl = BaiduMapUtil.getParameterUrl(
										parameterMap, url, context);
							}
							Intent it = getIntentToNextActivity("交通指南", tUrl,
									JourneyQuickManuWebViewActivity.class, null);
							startActivity(it);
						} else if (url.indexOf("airport_restaurant.action") != -1) {// 餐饮零售
							Intent it = getIntentToNextActivity("餐饮零售", url,
									JourneyQuickManuWebViewActivity.class, null);
							startActivity(it);
						} else if (url.indexOf("wangshangzhiji") != -1) {
							Intent intent = new Intent();
							intent.putExtra("isMenuOrBack", "BtnBack");
							intent.setClass(Depart_WebView_Activity.this,
									ZJ_Activity.class);
							startActivity(intent);
						} else if (url.indexOf(".airport") != -1) {
							Intent it = getIntentToNextActivity("昆明国际长水机场",
									url, JourneyQuickManuWebViewActivity.class,
									null);
							startActivity(it);
						} else if (url.indexOf("map.baidu.com/mobile/webapp") != -1) {
							webView.loadUrl(url);
						} else if (url.indexOf("baidumap://map") != -1) {

						} else {
							// Any URL not matched above opens in a new ChuFa_WebView_Activity with
							// a back button.
							Intent intent = new Intent();
							intent.setClass(Depart_WebView_Activity.this,
									ChuFa_WebView_Activity.class);
							intent.putExtra("title", "昆明长水机场");
							intent.putExtra("url", url);
							intent.putExtra("isBack", "isBack");
							startActivity(intent);
						}
					}
				} else {
					// Losing the network mid-session swaps the whole screen for the error layout.
					setContentView(AppUtils.getLayoutFromInflater(context,
							R.layout.activity_error));
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

		});

		webView.setWebChromeClient(new WebChromeClient() {
			// 设置进度
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the title stored by onReceivedTitle is applied, with the airport name
				// removed. A panorama page title is replaced by the caller's chineseName, and the
				// loading dialog closes.
				if (newProgress == 100) {
					if (GeneralUtil.isNotNull(webTitle)) {
						webTitle = webTitle.replace("昆明长水国际机场", "");
					}
					if (webTitle != null && webTitle.indexOf("百度全景") != -1
							&& GeneralUtil.isNotNull(chineseName)) {
						webTitle = chineseName;
					}
					BaiduMapUtil.setWebViewTitle(commonView, webTitle);
					closeDialog();
				} else {
					// 如果没加载完成，打开dialog
					openDialog(newProgress);
				}
			}

			// 关闭dialog
			private void closeDialog() {
				// Nulling the dialog after dismissing it lets openDialog create a new one for the
				// next page load.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			}

			private void openDialog(int newProgress) {
				// Progress is reported several times per load; the null check keeps it to one
				// dialog. The isFinishing check avoids showing it on an activity that is closing.
				if (dialog == null) {
					dialog = ShowMessageUtil.getLoaddingDialog(context,
							"正在加载");
					if (!isFinishing())
						dialog.show();
				}
			}

			/**
			 * 获得当前网页的Title
			 */
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Only stored here; the label is updated when progress reaches 100, so the title
				// shows only after loading finishes.
				webTitle = title;
			}
		});
	}

	/**
	 * 绑定按钮
	 */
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
		// All five buttons share this activity's onClick, which tells them apart by view id.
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
			// Dials the number saved from the last tel: link and then hides the call panel.
			Intent intent = new Intent(Intent.ACTION_CALL);
			Uri data = Uri.parse(telUri);
			intent.setData(data);
			startActivity(intent);
			include_call.setVisibility(View.GONE);
			break;
		case R.id.yuyin:// 语音搜索功能
			// Voice input is written into SearchText through the BaiDuVoiceUtil instance made for
			// it.
			BaiDuVoiceUtil baiDuVoiceUtil = new BaiDuVoiceUtil(this, SearchText);
			baiDuVoiceUtil.baiDuVioce(null, context, baiDuVoiceUtil);
			break;
		case R.id.SearchBtn:// 点击搜索功能
			// The typed text and searcherUrl go through BaiduMapUtil.getCommonSearch.
			// comTitleSearch then opens SubSearch_WebView_Activity with that search.
			String searcheValue = SearchText.getText().toString();
			String commonSercherUrl = BaiduMapUtil.getCommonSearch(searcherUrl,
					searcheValue, 0, 10);
			BaiduMapUtil.comTitleSearch(searcheValue, commonSercherUrl, this,
					SubSearch_WebView_Activity.class);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back always closes the activity instead of stepping back through the WebView's history;
		// init clears that history when it sets up the view.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Opens LeftMenuActivity; the View argument is not used.
	 */
	public void skipToLeftMenuActivity(View v) {
		Intent intent = new Intent();
		intent.setClass(context, LeftMenuActivity.class);
		startActivity(intent);
	}

	/**
	 * The point array must hold at least two values: index 0 is sent as longitude and index 1 as
	 * latitude.
	 */
	public void activityToNextActivity(double[] point, String floorNumber,
			String name) {
		Intent mIntent = new Intent();
		mIntent.putExtra("longitude", point[0]);
		mIntent.putExtra("latitude", point[1]);
		mIntent.putExtra("name", name);
		mIntent.putExtra("floorNumber", floorNumber);
		mIntent.setClass(context, LocationActivity.class);// 从一个页面到另外一个页面
		startActivity(mIntent);
	}

	/**
	 * @param mtitle
	 *            标题
	 * @param murl
	 *            路径
	 * @param toClass
	 *            跳到的目标Acitivity
	 * @param quickMenu
	 *            快捷菜单Activity
	 * @return 跳转Intent
	 */
	public Intent getIntentToNextActivity(String mtitle, String murl,
			Class<?> toClass, Class<?> quickMenu) {
		// Class objects are Serializable, so quickMenu travels as the destination_activity extra
		// and may be null. The login branches pass LoginActivity as toClass and the real target
		// here.
		Intent intent = new Intent();
		intent.setClass(context, toClass);
		intent.putExtra("title", mtitle);
		intent.putExtra("url", murl);
		intent.putExtra("destination_activity", quickMenu);
		return intent;
	}
}
