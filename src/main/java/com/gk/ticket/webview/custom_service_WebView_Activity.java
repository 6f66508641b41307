/*
 * Shows a web page inside the app and turns the links it follows into native actions. onCreate
 * reads a title and a start URL from the intent, then init sets up the WebView and initBtn wires
 * the search bar and call dialog. Every navigation goes through shouldOverrideUrlLoading. That
 * method checks the URL against a fixed series of substrings: a match loads a page, opens another
 * activity or shows the call dialog, and a URL that matches nothing is loaded in place. Shared
 * fields carry state between the callbacks, such as the last URL followed, the pending phone
 * number and the loading dialog.
 */
package com.gk.ticket.webview;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class custom_service_WebView_Activity extends BaseActivity implements
		View.OnClickListener  {
	private WebView webView;
	private Dialog dialog;
	private String url;
	private String tUrl;
	private Context context;
	private String chineseName;
	private String webTitle;
	private TextView commonView;
	private EditText SearchText;
	private ImageButton yuyin;
	private Button SearchBtn;
	private ImageButton nav_serch;
	private RelativeLayout relativeLayout;
	private RelativeLayout include_call;
	private Button call_cancal;
	private Button call_yes;
	private TextView phone_number;
	/**
	 * Base URL of the search the title-bar search button runs.
	 */
	private String searcherUrl = ConstantsUtil.SEARCHER_URL;
	/**
	 * True while the search panel is hidden; each nav_serch click flips it.
	 */
	private boolean flag = true;

	/**
	 * Extra query parameters for getParameterUrl; onCreate adds fromApp=true before init first
	 * uses the map.
	 */
	Map<String, String> parameterMap = new HashMap<String, String>();
	/**
	 * Set by the tel: branch of shouldOverrideUrlLoading and dialled when call_yes is clicked.
	 */
	private String telUri = "";
	/**
	 * Last URL passed to shouldOverrideUrlLoading; skipToBack uses it to choose where Back goes.
	 */
	private String responseUrl = "";
	private String username = "";
	private String usernumber = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Without a network the activity shows only the error layout, so no view fields are bound
		// and init never runs.
		boolean isNetworkAvailable = AppUtils
				.isNetworkAvailable(getApplicationContext());
		if (isNetworkAvailable) {
			// The layout is set before super.onCreate here, while the offline branch sets it
			// after.
			this.setContentView(R.layout.activity_webview_custome_service_activity);
			super.onCreate(savedInstanceState);
			// Remote WebView debugging is turned on only for debuggable builds on API 19 and up,
			// since the call does not exist on older releases.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
					&& (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				WebView.setWebContentsDebuggingEnabled(true);
			}
			context = this;
			Intent intent = getIntent();
			BaiduMapUtil.FLAG_CF_DD_ZZ = "chufa";
			chineseName = intent.getStringExtra("chineseName");
			// The url extra must be present, because init calls indexOf on it.
			url = intent.getStringExtra("url");
			firstIntoWebViewUrl = url;
			parameterMap.put("fromApp", "true");
			commonView = (TextView) findViewById(R.id.commmonLabel);
			commonView.setText(chineseName);
			init();
			initBtn();
		} else {
			super.onCreate(savedInstanceState);
			this.setContentView(AppUtils.getLayoutFromInflater(this,
					R.layout.activity_error));
		}
	}

	/**
	 * Configures the WebView, loads the start page and installs the navigation and progress
	 * clients. It must run after setContentView and before initBtn.
	 */
	private void init() {
		webView = (WebView) findViewById(R.id.webView);
		WebSettings setting = webView.getSettings();
		setting.setDefaultTextEncodingName("UTF-8");
		setting.setJavaScriptEnabled(true);
		// Cache, history and form data are cleared and caching is turned off, so each launch
		// fetches the page fresh.
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setAllowFileAccess(true);
		setting.setDomStorageEnabled(true);
		// Pages can call window.addressList.getAddressList() to open the contact picker.
		webView.addJavascriptInterface(new AddressList(), "addressList");
		// Only .ticket or .action URLs get the parameters from parameterMap. Any other start URL
		// is loaded unchanged, because tUrl stays null.
		if (url.indexOf(".ticket") != -1 || url.indexOf(".action") != -1) {
			tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
		}
		if (tUrl != null && !"".equals(tUrl)) {
			webView.loadUrl(tUrl);
		} else {
			webView.loadUrl(url);
		}
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Records the URL even when no branch below acts on it.
				responseUrl = url;
				boolean isNetworkAvailable = AppUtils.isNetworkAvailable(context);
				if (isNetworkAvailable) {
					
					// Branches are tried in order and the first match wins. For example, a URL
					// with airport_restaurant.action opens a native screen, because that test
					// comes before the general .action reload.
					if (null != url && !"".equals(url)) {
						/**
						 * 自定义的直接拨打电话功能
						 */
						if (url.indexOf("tel:") != -1) {
							// Everything after "tel:" becomes the number. For example, "tel:10086"
							// shows 10086 in the call dialog and sets telUri to "tel:10086". The
							// call itself waits for call_yes.
							String[] val = url.split("tel:");
							if (val.length > 1) {
								telUri = "tel:" + val[1];
								phone_number.setText(val[1]);
								include_call.setVisibility(View.VISIBLE);
							} else {
								ToastUtils.show(context, "暂无电话号码!");
							}
						}
						/**
						 * 分享
						 */
						else if(url.indexOf("comomExeShare.action") != -1){
							// The share uses the decoded title as both title and text, and the
							// page first opened in this activity as the link.
							String shareTitle = BaiduMapUtil.getUrlParamter(url, "title");
							try {
								shareTitle=URLDecoder.decode(shareTitle,"utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						
							BaiduMapUtil.commonShowShare(custom_service_WebView_Activity.this,shareTitle,shareTitle,firstIntoWebViewUrl);
						}
						/**
						 * 值机及导航地址：关闭当前页面
						 */
						else if (url.indexOf("airportm_SIServiceNoCheckin.action") != -1|| url.indexOf("airportm_SDServiceNoCheckin.action") != -1
								|| url.indexOf("airportm_navigation.action") != -1) {
							finish();
						}
						/**
						 * 带定位参数的地址跳转到定位地图
						 */
						else if (url.indexOf("location") != -1
								&& url.indexOf("pay") == -1) {
							// The location parameter is "lat,lng" and is swapped into point. For
							// "25.1,102.9", point[0]=102.9 is passed as longitude and
							// point[1]=25.1 as latitude. A value without a comma does nothing, and
							// a part that is not a number throws NumberFormatException.
							String location = BaiduMapUtil.getUrlParamter(url, "location");
							String[] lalo = location.split(",");
							if (lalo.length > 1) {
								double[] point = new double[2];
								point[0] = Double.valueOf(lalo[1]);
								point[1] = Double.valueOf(lalo[0]);
								// The floor is fixed to F3 for this kind of link.
								String floorNumber = "F3";
								String name = BaiduMapUtil.getUrlParamter(url, "title");
								activityToNextActivity(point, floorNumber, name);
							}
						}
						/**
						 * 百度地图网页版直接在当前webview中打开
						 */
						else if (url.indexOf("map.baidu.com/mobile/webapp") != -1) {
							webView.loadUrl(url);
						} else if (url.indexOf("baidumap://map") == -1) {
							/**
							 * 模块：消息提醒。 
							 * 判断当前用户是否已经登陆，登陆了就跳转到目标webview(访问url).没登录就跳转到登录界面。
							 */
							if (url.indexOf("airportm_myMessage.action") != -1) {
								// A non-empty member id means the user is logged in. Otherwise the
								// login screen opens, with the message page as its next
								// destination.
								String memberId = LoginUtil.getMemberId(context);
								if (GeneralUtil.isNotNull(memberId)) {
									Bundle params = new Bundle();
									params.putString("title","消息提醒");
									Intent intent = RedirectUtil.shouldRedirect(custom_service_WebView_Activity.this, url, params);
									startActivity(intent);
								} else {
									Intent intent = BaiduMapUtil.getIntentToNextActivity("消息提醒", url, LoginActivity.class, ChuFa_WebViewSub_Activity.class,context);
									startActivity(intent);
								}
							} else if (url.indexOf("bjdj.action") != -1) {
								Intent intent = RedirectUtil.shouldRedirect(custom_service_WebView_Activity.this,url);
								// The extra asks the opened screen for a back button.
								intent.putExtra("btnBack", "btnBack");
								startActivity(intent);
								/**
								 * 模块：个人中心。 描述：
								 * 先判断当前用户是否已经登陆，如果登陆这跳转到目标地址(url).
								 * 如果当前用户没有登陆则跳转到登录界面
								 */
							} else if (url.indexOf("airport_appPersonnalCenter.action") != -1) {
								String memberId = LoginUtil.getMemberId(context);
								if (GeneralUtil.isNotNull(memberId)) {
									Bundle params = new Bundle();
									params.putString("title","个人中心");
									Intent intent = RedirectUtil.shouldRedirect(custom_service_WebView_Activity.this,url, params);
									startActivity(intent);
								} else {
									Intent intent = BaiduMapUtil.getIntentToNextActivity("个人中心", url,LoginActivity.class, UserActivity.class,context);
									startActivity(intent);
								}
							}
							/**
							 * 跳转首页
							 */
							else if (url.indexOf("airport.action") != -1) {
								BaiduMapUtil.commonRight(custom_service_WebView_Activity.this,HomeActivity.class);
								/**
								 * 评价列表
								 */
							} else if (url.indexOf("evaluation_listPage.action") != -1) {
								Intent intent = BaiduMapUtil.getIntentToEvalue("评价列表",url,Evaluate_WebView_Activity.class,context);
								startActivity(intent);
							}
							/**
							 * 多点地图
							 */
							else if (url.indexOf("MapMorePoint") != -1) {
								// Looks up the points for positionAlias on the server. The map
								// opens from the async callback only if the response is not null,
								// and a failed request shows a toast.
								String positionAlias = BaiduMapUtil.getUrlParamter(url, "positionAlias");
								RequestParams requestParams = new RequestParams();
								requestParams.put("positionAlias", positionAlias);
								AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
								String mUrl = ConstantsUtil.BASE_URL+ "infoPosition_getInfoPositionInterface.action";
								asyncHttpClient.post(mUrl, requestParams,
										new CommonJSONHttpHandler() {

											@Override
											public void onSuccess(
													JSONObject response) {
												if (GeneralUtil.isNotNull(response)) {
													Intent intent = BaiduMapUtil.getIntentByMorePoint(true, response.toString(),LocationActivity.class,context);
													startActivity(intent);
												} else {
													ToastUtils.show(context,"没有查询到多点数据");
												}
											}
											@Override
											public void onFailure(String responseString,Throwable throwable) {
												ToastUtils.show(context,"无法从服务器获取数据");
											}

										});
							}
							/**
							 * 列表跳转多点，单点地图
							 */
							else if (url.indexOf("airport_daohang") != -1) {
								// A URL with coordinates opens the single-point map at that floor.
								// Otherwise only the decoded name is passed, and the multi-point
								// map resolves it.
								if (url.indexOf("latitude") != -1|| url.indexOf("longitude") != -1) {
									double[] point = BaiduMapUtil.getPoint(url);
									String floorNumber = BaiduMapUtil.getUrlParamter(url, "floorNumber");
									String name = BaiduMapUtil.getUrlParamter(url, "name");
									try {
										name = URLDecoder.decode(name,"utf-8");
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									BaiduMapUtil.activityToMapActivity(point,floorNumber, name, context);
								} else {
									String name = BaiduMapUtil.getUrlParamter(url, "name");
									try {
										name = URLDecoder.decode(name,"utf-8");
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									BaiduMapUtil.activityToMorePointMapActivity(name, context);
								}
							}
							/**
							 * 自定义快捷菜单模块，已登录时附加mid参数
							 */
							else if (url.indexOf("flightQuickMenu") != -1) {
								String memberId = LoginUtil.getMemberId(context);
								if (GeneralUtil.isNotNull(memberId)) {
									// Assumes the URL already has a query string. For example,
									// "...flightQuickMenu?a=1" becomes
									// "...flightQuickMenu?a=1&mid=42".
									String s = url + "&mid=" + memberId;
									Intent intent = getIntentToNextActivity("快捷菜单设置", s, QuickManuWebViewActivity.class, null);
									startActivity(intent);
								} else {
									Intent intent = getIntentToNextActivity("快捷菜单设置",url, LoginActivity.class,QuickManuWebViewActivity.class);
									// When logged out, the login screen opens and is given
									// QuickManuWebViewActivity as its next destination.
									startActivity(intent);
								}
								/**
								 * 交通指南
								 */
							} else if (url.indexOf("airport_trafficGuide") != -1) {
								if (url.indexOf("?") != -1) {
									// A trailing "&" is appended before getParameterUrl when the
									// URL already has a query.
									String s = url + "&";
									tUrl = BaiduMapUtil.getParameterUrl(parameterMap, s, context);
								} else {
									tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
								}
								Intent intent = getIntentToNextActivity("交通指南", tUrl, QuickManuWebViewActivity.class, null);
								startActivity(intent);
								/**
								 * 餐厅列表
								 */
							} else if (url.indexOf("airport_restaurant.action") != -1) {
								Intent intent = getIntentToNextActivity("餐饮零售", url,QuickManuWebViewActivity.class, null);
								startActivity(intent);
							} else if (url.indexOf("wangshangzhiji") != -1) {
								Intent intent = new Intent();
								intent.putExtra("isMenuOrBack", "BtnBack");
								intent.setClass(
										custom_service_WebView_Activity.this,
										ZJ_Activity.class);
								startActivity(intent);
							}
							/**
							 * 地址中包含.airport
							 */
							else if (url.indexOf(".airport") != -1) {
								Intent intent = getIntentToNextActivity("昆明国际长水机场",url, QuickManuWebViewActivity.class, null);
								startActivity(intent);
							}
							/**
							 * 包含.ticket或.action的地址附加参数后加载
							 */
							else if (url.indexOf(".ticket") != -1|| url.indexOf(".action") != -1) {
								// Both branches make the same call, so the result does not depend
								// on whether the URL has "?".
								if (url.indexOf("?") != -1) {
									tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
								} else {
									tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
								}
								webView.loadUrl(tUrl);
							} else {
								webView.loadUrl(url);
							}
						}
					}
				} else {
					// Losing the network mid-session replaces the whole screen with the error
					// layout.
					custom_service_WebView_Activity.this.setContentView(AppUtils
							.getLayoutFromInflater(context,
									R.layout.activity_error));
				}
				// Always returns true, so the WebView never navigates on its own. Only the loadUrl
				// calls above change the page.
				return true;
			}

			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			};

		});


		webView.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int newProgress) {
				// At 100% the last received title is adjusted and shown, and the loading dialog is
				// closed. Any lower value opens the dialog if it is not already showing.
				if (newProgress == 100) {
					// Titles that look like image file names are shown as "查看图片" (view image).
					if (webTitle != null && (webTitle.indexOf("jpg") != -1
							|| webTitle.indexOf("jpeg") != -1
							|| webTitle.indexOf("png") != -1)) {
						webTitle = "查看图片";
					}
					// A panorama page title is replaced by the screen name from the intent, if one
					// was given.
					if (webTitle != null && webTitle.indexOf("百度全景") != -1
							&& GeneralUtil.isNotNull(chineseName)) {
						webTitle = chineseName;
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
					// Clearing the reference lets openDialog create a fresh dialog for the next
					// page load.
					dialog = null;
				}
			}

			private void openDialog(int newProgress) {
				// The null check means one dialog per load, however many progress events arrive.
				// The dialog is not shown if the activity is finishing, since showing it then
				// would fail.
				if (dialog == null) {
					dialog = ShowMessageUtil.getLoaddingDialog(context,"正在加载");
					if (!custom_service_WebView_Activity.this.isFinishing()) {
						dialog.show();
					}
				}
			}

			public void onReceivedTitle(WebView view, String title) {
				// Stored here and shown only when progress reaches 100.
				webTitle = title;
			}
		});
	}

	/**
	 * Binds the search bar and call-confirmation views and sends their clicks to onClick.
	 * phone_number and include_call must be bound before a tel: link is followed.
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

	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_serch:
			// The first click shows the search panel and the next one hides it.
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
			// ACTION_CALL dials at once without opening the dialer, which needs the CALL_PHONE
			// permission. telUri is empty unless a tel: link set it.
			Intent intent = new Intent(Intent.ACTION_CALL);
			Uri data = Uri.parse(telUri);
			intent.setData(data);
			startActivity(intent);
			include_call.setVisibility(View.GONE);
			break;
		case R.id.yuyin:
			// Voice input writes the recognised text into SearchText.
			BaiDuVoiceUtil baiDuVoiceUtil = new BaiDuVoiceUtil(this, SearchText);
			baiDuVoiceUtil.baiDuVioce(null, context, baiDuVoiceUtil);
			break;
		case R.id.SearchBtn:
			String searcheValue = SearchText.getText().toString();
			// The query text is sent with the fixed arguments 0 and 10 to build the search URL.
			// Results open in SubSearch_WebView_Activity.
			String commonSercherUrl = BaiduMapUtil
					.getCommonSearch(searcherUrl, searcheValue, 0, 10);
			BaiduMapUtil.comTitleSearch(searcheValue, commonSercherUrl, this,SubSearch_WebView_Activity.class);
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware Back key always closes the activity and never walks the WebView history;
		// only skipToBack does that.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回：值机及导航地址回到航班详情界面，否则返回上一页或关闭
	 * 
	 * @param v
	 */
	public void skipToBack(View v) {
		// 值机及导航地址
		if (responseUrl.indexOf("airportm_SIServiceNoCheckin.action") != -1
				|| responseUrl.indexOf("airportm_SDServiceNoCheckin.action") != -1
				|| responseUrl.indexOf("airportm_navigation.action") != -1) {
			// CLEAR_TOP with SINGLE_TOP brings back an existing flight-detail screen, closes
			// everything above it and delivers this intent to it, instead of stacking a new copy.
			Intent intent = new Intent(this,
					Flight_Number_Detail_WebView_Activity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("fromDepart", "yes");
			startActivity(intent);
			finish();
		} else {
			// Only these two pages step back through WebView history, closing the activity once
			// there is no history left.
			if (responseUrl.indexOf("1446030951793.ticket") != -1
					|| responseUrl.indexOf("1446277772496.ticket") != -1) {

				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}

			} else {
				finish();
			}
		}
	}

	/**
	 * 跳转到定位地图
	 * 
	 * @param point
	 * @param floorNumber
	 * @param name
	 */
	public void activityToNextActivity(double[] point, String floorNumber,
			String name) {
		// point[0] is sent as longitude and point[1] as latitude, matching the swap made by the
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
	 * 跳转到下一节面
	 * 
	 * @param mtitle
	 * @param murl
	 * @param toClass
	 * @param quickMenu
	 * @return
	 */
	public Intent getIntentToNextActivity(String mtitle, String murl,
			Class<?> toClass, Class<?> quickMenu) {
		// When toClass is the login screen, quickMenu names the screen to open after login.
		// Otherwise it is null and the extra is stored as null.
		Intent intent = new Intent();
		intent.setClass(context, toClass);
		intent.putExtra("title", mtitle);
		intent.putExtra("url", murl);
		intent.putExtra("destination_activity", quickMenu);
		return intent;
	}

	/**
	 * Exposed to page JavaScript under the name addressList.
	 */
	public class AddressList {
		@JavascriptInterface
		public void getAddressList() {
			// JavaScript interface methods run on a WebView background thread. Posting through the
			// view runs the picker launch on the UI thread, after a 500 ms delay.
			webView.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(Intent.ACTION_PICK,
							ContactsContract.Contacts.CONTENT_URI);
					// Request code 0 is the only request this activity starts, so onActivityResult
					// does not check it.
					startActivityForResult(intent, 0);
				}
			}, 500);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, including a cancelled picker, is ignored. data is only
		// read on success.
		if (resultCode == RESULT_OK) {
			ContentResolver contentResolver = getContentResolver();
			Uri contactData = data.getData();
			@SuppressWarnings("deprecation")
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			cursor.moveToFirst();
			// The picked contact's name and id are read from the first row. The id then selects
			// all of that contact's phone numbers.
			username = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			Cursor phone = contentResolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
					new String[] { String.valueOf(contactId) }, null);

			// The page's showPhoneNumber is called once per number, each time with a one-element
			// array. For example, two numbers cause two calls, and usernumber keeps the last one.
			while (phone.moveToNext()) {
				usernumber = phone.getString(phone
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				JSONArray jsonArray = new JSONArray();
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("phoneNumber", usernumber);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				jsonArray.put(jsonObject);
				// pass the JSON text as a properly escaped JS string literal
				webView.loadUrl("javascript:showPhoneNumber(" + JSONObject.quote(jsonArray.toString()) + ")");
			}
		}
	}
}
