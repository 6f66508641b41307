/*
 * Hosts one web page inside a WebView and turns the page's link clicks into app navigation.
 * onCreate reads the "url", "title", "chineseName", "descName" and "isBack" extras, sets the
 * title, then calls init, which configures and loads the WebView, and initBtn, which binds the
 * search bar and the call panel. Each link the page requests passes through
 * shouldOverrideUrlLoading. There, URL substrings pick a dial panel, a share sheet, a native
 * screen, a login flow, a reload in place or a second web view activity. A page's file-input
 * request is held in mUploadMessage until onActivityResult hands back the chosen Uri.
 */
package com.gk.ticket.webview;

import android.app.Activity;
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
import android.webkit.ValueCallback;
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
import com.gk.ticket.activity.LocationActivityMap2;
import com.gk.ticket.activity.LoginActivity;
import com.gk.ticket.activity.QuickManuWebViewActivity;
import com.gk.ticket.activity.R;
import com.gk.ticket.activity.UserActivity;
import com.gk.ticket.activity.ZJ_Activity;
import com.gk.ticket.uitl.AppUtils;
import com.gk.ticket.uitl.BaiDuVoiceUtil;
import com.gk.ticket.uitl.BaiduMapUtil;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.GeneralUtil;
import com.gk.ticket.uitl.IntentUitl;
import com.gk.ticket.uitl.JsonTools;
import com.gk.ticket.uitl.LoginUtil;
import com.gk.ticket.uitl.RedirectUtil;
import com.gk.ticket.uitl.ShowMessageUtil;
import com.gk.ticket.uitl.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umetrip.umesdk.checkin.activity.BoardingCardActivity;
import com.umetrip.umesdk.checkin.activity.CancelCheckActivity;
import com.umetrip.umesdk.data.CkiResultInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Service_hostLine_WebView_Activity extends BaseActivity implements View.OnClickListener {
    private TextView commonView;

    private String title;
    private String chineseName;

    /**
     * Both statics are set in onCreate only when the network is up, so they point at the most
     * recent online instance; the page callbacks and utility calls use context.
     */
    public static Activity instance = null;
    public static Context context;
    private RelativeLayout rvMainTopbar2;

    private Dialog dialog;
    private String url;

    private String tUrl;

    private String descName;

    /**
     * Holds only fromApp=true and is fed to BaiduMapUtil.getParameterUrl whenever a .ticket or
     * .action URL is rebuilt.
     */
    Map<String, String> parameterMap = new HashMap<String, String>();

    /**
     * Keeps the starting URL so the login branch can tell whether the user came from the
     * flight-search page.
     */
    private String preUrl = "";

    /**
     * When offline, only the error layout is set and no field is filled, so webView stays null;
     * onKeyDown checks for that.
     */
    protected void onCreate(Bundle savedInstanceState) {
		if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            setContentView(R.layout.activity_webview_service_hotline_activity);
			super.onCreate(savedInstanceState);
			instance = this;
			context = Service_hostLine_WebView_Activity.this;

			// Remote debugging is switched on only for debuggable builds, and only from KitKat on,
			// where the API exists.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
					&& (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				WebView.setWebContentsDebuggingEnabled(true);
			}
			//动态获取标题
			Intent intent = getIntent();
			descName = intent.getStringExtra("descName");
			BaiduMapUtil.FLAG_CF_DD_ZZ = descName;

			chineseName = intent.getStringExtra("chineseName");
			title = intent.getStringExtra("title");
			url = intent.getStringExtra("url");

			// The share branch passes this starting URL, not the link that was clicked, so shares
			// point at the entry page even after in-page navigation.
			firstIntoWebViewUrl = url;// 用于分享用到的url
			parameterMap.put("fromApp", "true");
			// 显示标题
			commonView = (TextView) this.findViewById(R.id.commmonLabel);
			//顶部导航
			String isBack = intent.getStringExtra("isBack");
			// The second top bar is shown only when GeneralUtil.isNotNull accepts the "isBack"
			// extra; otherwise it keeps its layout visibility.
			if(GeneralUtil.isNotNull(isBack)){
				rvMainTopbar2 = (RelativeLayout) findViewById(R.id.rvMainTopbar2);
				rvMainTopbar2.setVisibility(View.VISIBLE);
			}

			// init loads the page before initBtn binds phone_number and include_call, but the tel:
			// branch runs on a later UI callback, after onCreate has returned.
			setTitle();

			init();

			initBtn();
		} else {
            super.onCreate(savedInstanceState);
            setContentView(AppUtils.getLayoutFromInflater(this, R.layout.activity_error));
		}
	}

	//自定义返回的键值
	public void skipToBack(View v){
		this.finish();
	}

	/**
	 * chineseName wins whenever it is present; title is used only as the fallback.
	 */
	public void setTitle() {
		// 得到动态获取title
		if (GeneralUtil.isNotNull(chineseName)) {
			commonView.setText(chineseName);
		} else {
			commonView.setText(title);
		}
	}

	private WebView webView;

	/**
	 * Base address for the header search; the SearchBtn case builds the query URL from it.
	 */
	private String searcherUrl = ConstantsUtil.SEARCHER_URL;

	/**
	 * Filled by the tel: branch and read by the call_yes click, so a call always dials the number
	 * shown most recently.
	 */
	private String telUri="";//电话号码
	
	private RelativeLayout include_call,relativeLayout;//call（电话布局，searchCont（搜索框和语音按钮布局））
	private Button call_cancal,call_yes,SearchBtn;//电话布局中取消按钮跟呼叫按钮.搜索按钮
	private TextView phone_number;//电话号码
	private ImageButton nav_serch,yuyin;//头部搜索与语音按钮
	private EditText SearchText;//搜索框
	/**
	 * true means the search panel is hidden; each nav_serch click flips it together with the
	 * panel's visibility.
	 */
	private boolean flag=true;//搜索框布局显示与隐藏标签
	/**
	 * Clearing the cache, history and form data and then setting LOAD_NO_CACHE makes every page
	 * come from the network on each visit.
	 */
	private void init() {
		webView = (WebView) findViewById(R.id.webView);
		WebSettings websettings = webView.getSettings();
		// 这个东西的意思就是网页编码显示的，不然网页会出现一堆乱码
		websettings.setDefaultTextEncodingName("UTF-8");
		/*************************** 防止缓存 **************************/
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		/************************ Disbale Cache *************************/
		websettings.setJavaScriptEnabled(true);
		websettings.setAllowFileAccess(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// These setters exist only from Jelly Bean on, so older versions keep their own
			// defaults for script access from file URLs.
			websettings.setAllowFileAccessFromFileURLs(false);
			websettings.setAllowUniversalAccessFromFileURLs(false);
		}
		websettings.setDomStorageEnabled(true);
		websettings.setUseWideViewPort(true);
		websettings.setLoadWithOverviewMode(true);

		// preUrl is copied before url can be rewritten by the map.baidu.com step below.
		preUrl = url;
		// tUrl is built only for .ticket or .action URLs; for any other URL it stays null and the
		// raw url is loaded instead.
		if(url.indexOf(".ticket")!=-1||url.indexOf(".action")!=-1){
			tUrl = BaiduMapUtil.getParameterUrl(parameterMap,url,context);
		}

		// For the personal-centre login URL nothing is loaded. Without a member ID, LoginActivity
		// is started with airport.action and HomeActivity as the next stop. With a member ID,
		// HomeActivity opens and this screen finishes.
		if(url.indexOf("airportm_login.action")!=-1&& url.indexOf("personCenter=true")!=-1){
			String memberId = LoginUtil.getMemberId(this);
			if(GeneralUtil.isNull(memberId)){
				String homeUrl =  ConstantsUtil.BASE_URL+"airport.action";
				Intent intent = BaiduMapUtil.getIntentToNextActivity("登陆",
						homeUrl, LoginActivity.class,
						HomeActivity.class, context);
				startActivity(intent);
			}else{
				Intent intent = new Intent();
				intent.setClass(this, HomeActivity.class);
				intent.putExtra("title", "登陆");
				startActivity(intent);
				finish();
			}
		}else{
			if (tUrl == null || "".equals(tUrl)) {
				if(url.indexOf("map.baidu.com")!=-1){
					String[] strUrl = url.split("http");
					url = "http"+strUrl[strUrl.length-1];
				}
				webView.loadUrl(url);
			} else {
				webView.loadUrl(tUrl);
			}
		}

		// The method returns true on every path, so the WebView never follows a link by itself.
		// Only the hotline and map-webapp branches reload this view. Branches are tested in order
		// and the first substring match wins, so the specific action names must stay ahead of the
		// generic airport.action, daohang and .ticket/.action checks.
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Without a network the whole screen is swapped for the error layout, and the
				// click is still consumed.
				if (AppUtils.isNetworkAvailable(context)) {
					if (url != null && !"".equals(url)) {
						if (url.indexOf("tel:") != -1) {
							// "tel:12345" splits into ["", "12345"], so telUri becomes
							// "tel:12345". A bare "tel:" splits into an empty array and shows the
							// toast.
							String[] val = url.split("tel:");
							if (val.length > 1) {
								telUri = "tel:" + val[1];
								phone_number.setText(val[1]);
								include_call.setVisibility(View.VISIBLE);
							}else{
								ToastUtils.show(context, "暂无电话号码!");
							}
						}
						// 网络分享
						else if (url.indexOf("comomExeShare.action") != -1) {
							// The "title" parameter is URL-decoded; if decoding throws, the raw
							// value is shared instead.
							String shareTitle = BaiduMapUtil.getUrlParamter(url, "title");
							try {
								shareTitle = URLDecoder.decode(shareTitle, "utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							BaiduMapUtil.commonShowShare(context, shareTitle, shareTitle, firstIntoWebViewUrl);
						}else if (url.indexOf("http://www") != -1) {
							Intent intent = IntentUitl.getNomalIntent(Service_hostLine_WebView_Activity.this,
									Three_FightCompany_Activity.class);
							intent.putExtra("url", url);
							intent.putExtra("title", "航空公司");
							startActivity(intent);
						} else if(url.indexOf("morePoint=true") != -1 && url.indexOf("airport_daohang") != -1){
							// The point lookup is an asynchronous GET. LocationActivity opens only
							// when the response's "morePoint" array has at least one entry, and it
							// receives the whole response JSON; SINGLE_TOP reuses an instance
							// already on top.
							String positionAlias = BaiduMapUtil.getUrlParamter(url, "positionAlias");
							RequestParams params = new RequestParams();
							params.put("positionAlias", positionAlias);
							CLIENT.get(ConstantsUtil.AIRLINECOMPANY, params, new JsonHttpResponseHandler(){
								@Override
								public void onSuccess(int statusCode, Header[] headers,
										JSONObject response) {
									JSONArray jsonArray = JsonTools.getJSONArray("morePoint", response);
									if(jsonArray.length()>0){
										Intent intent = BaiduMapUtil.getIntentByMorePoint(true,response.toString(),LocationActivity.class,context);
										intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
										intent.putExtra("airLineCompany", "airLineCompany");
										startActivity(intent);
									}else{
										ToastUtils.show(Service_hostLine_WebView_Activity.this, "暂无点位信息!");
									}
								}

								@Override
								public void onFailure(int statusCode, Header[] headers,
										String responseString, Throwable throwable) {
									ToastUtils.show(Service_hostLine_WebView_Activity.this, "获取点位失败请检查网络或者联系管理员!");
								}
							});
						}else if (url.indexOf("airport_hotLinePhone.action") != -1
								|| url.indexOf("airport_flightCompanyPhone.action") != -1) {
							// The hotline and airline-phone pages stay in this WebView, with the
							// parameterMap values added through getParameterUrl.
							url = BaiduMapUtil.getParameterUrl(parameterMap,url,context);
							webView.loadUrl(url);
						}else if(url.indexOf("airport_queryFlightByCity.action") != -1
								|| url.indexOf("airport_queryByFlightNoAndDate.action") != -1){
							Intent intent = new Intent();
							intent.setClass(Service_hostLine_WebView_Activity.this, Flight_Number_List_WebView_Activity.class);
							intent.putExtra("url", url);
							intent.putExtra("chineseName", "航班查询");
							startActivity(intent);
						} else if (url.indexOf("airportm_login.action") != -1) {
							// If the session began on the flight-search page, the page to open
							// after login becomes the direct flight-search URL; otherwise the
							// clicked login URL is passed on.
							if(preUrl.indexOf("hangbanchaxun.ticket")!=-1){
								url = ConstantsUtil.BASE_URL+"airport/hangbanchaxun.ticket?direct=true";
							}
							Intent intent = BaiduMapUtil.getIntentToNextActivity(
									"航班查询", url, LoginActivity.class,
									Service_hostLine_WebView_Activity.class, context);
							startActivity(intent);
						} else if (url.indexOf("newmap") != -1) {
							// The URL is decoded first and then handed to toLocaltionMap2 with the
							// "wd" key; if decoding throws, the raw URL is used.
							try {
								url = URLDecoder.decode(url, "utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							Intent intent = BaiduMapUtil.toLocaltionMap2(url, "wd",
									true, context, LocationActivityMap2.class);
							startActivity(intent);
						}else if(url.indexOf("airportm_addCheckinInfo.action")!=-1){
							Intent intent = new Intent();
							intent.putExtra("isMenuOrBack", "BtnBack");
							intent.setClass(Service_hostLine_WebView_Activity.this, ZJ_Activity.class);
							startActivity(intent);
						}else if(url.indexOf("airportm_removeCheckinInfo.action")!=-1){
							Intent intent = new Intent();
							// The six query parameters are copied into a CkiResultInfo. It is
							// passed in serialized form under "CkiResult", together with the
							// app_id and app_key extras the check-in SDK screen reads.
							Bundle bundle = new Bundle();
							intent.setClass(Service_hostLine_WebView_Activity.this, CancelCheckActivity.class);
							CkiResultInfo info = new CkiResultInfo();
							String tktNo = BaiduMapUtil.getUrlParamter(url, "tktNo");
							String coupon= BaiduMapUtil.getUrlParamter(url, "coupon");
							String flightNo = BaiduMapUtil.getUrlParamter(url, "flightNo");
							String flightDate = BaiduMapUtil.getUrlParamter(url, "flightDate");
							String deptCode = BaiduMapUtil.getUrlParamter(url, "deptCode");
							String destCode = BaiduMapUtil.getUrlParamter(url, "destCode");
							info.setTktNo(tktNo);
							info.setCoupon(coupon);
							info.setFlightNo(flightNo);
							info.setFlightDate(flightDate);
							info.setDeptAirportCode(deptCode);
							info.setDestAirportCode(destCode);
							bundle.putSerializable("CkiResult", info);
							bundle.putString("app_id", "YOUR_UME_APP_ID");
							bundle.putString("app_key", "YOUR_UME_APP_KEY");
							intent.putExtras(bundle);
							startActivity(intent);
						}else if(url.indexOf("airport_dengjipai.action")!=-1){
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							// A boarding pass needs only the ticket number and coupon, so just
							// those two fields are filled.
							intent.setClass(Service_hostLine_WebView_Activity.this, BoardingCardActivity.class);
							CkiResultInfo info = new CkiResultInfo();
							String tktNo = BaiduMapUtil.getUrlParamter(url, "tktNo");
							String coupon= BaiduMapUtil.getUrlParamter(url, "coupon");
							info.setTktNo(tktNo);
							info.setCoupon(coupon);
							bundle.putSerializable("CkiResult", info);
							bundle.putString("app_id", "YOUR_UME_APP_ID");
							bundle.putString("app_key", "YOUR_UME_APP_KEY");
							intent.putExtras(bundle);
							startActivity(intent);
						}else if(url.indexOf("airport_selectCity")!=-1){
							Intent intent = new Intent();
							intent.setClass(Service_hostLine_WebView_Activity.this, Ticket_webviewSub_Activity.class);
							intent.putExtra("url", url);
							startActivity(intent);
						} else if(url.indexOf("map.baidu.com/mobile/webapp")!=-1){
							webView.loadUrl(url);
						} else if(url.indexOf("baidumap://map")!=-1){
							// 百度地图客户端链接不做处理
						}else if(url.indexOf("airportm_myMessage.action")!=-1){
							// A logged-in user goes wherever RedirectUtil decides, with the page
							// title passed in the bundle. Otherwise login runs first, with
							// ChuFa_WebViewSub_Activity as the next screen.
							if(GeneralUtil.isNotNull(LoginUtil.getMemberId(context))){
								Bundle bundle = new Bundle();
								bundle.putString("title", "消息提醒");
								Intent intent = RedirectUtil.shouldRedirect(Service_hostLine_WebView_Activity.this, url, bundle);
								startActivity(intent);
							}else{
								Intent intent = BaiduMapUtil.getIntentToNextActivity(
										"消息提醒", url, LoginActivity.class,
										ChuFa_WebViewSub_Activity.class, context);
								startActivity(intent);
							}
						}else if((url.indexOf("bjdj.action")!=-1 || url.indexOf("bianjiedengji.ticket")!=-1)){
							//边检登记
							Intent intent = RedirectUtil.shouldRedirect(Service_hostLine_WebView_Activity.this, url);
							// The "btnBack" extra goes on whatever intent RedirectUtil returns for
							// the border-registration URL.
							intent.putExtra("btnBack", "btnBack");
							startActivity(intent);
						}else if(url.indexOf("airport_appPersonnalCenter.action")!=-1){
							if(GeneralUtil.isNotNull(LoginUtil.getMemberId(context))){
								Bundle bundle = new Bundle();
								bundle.putString("title", "个人中心");
								Intent intent = RedirectUtil.shouldRedirect(Service_hostLine_WebView_Activity.this, url, bundle);
								startActivity(intent);
							}else{
								Intent intent = BaiduMapUtil.getIntentToNextActivity(
										"个人中心", url, LoginActivity.class,
										UserActivity.class, context);
								startActivity(intent);
							}
						}else if(url.indexOf("airport.action")!=-1){
							//跳转到首页
							BaiduMapUtil.commonRight(Service_hostLine_WebView_Activity.this, HomeActivity.class);
						}else if(url.indexOf("wangshangzhiji")!=-1||url.indexOf("airport_checkinServiceNotice.action")!=-1){
							//网上值机
							Intent intent = new Intent();
							intent.putExtra("isMenuOrBack", "BtnBack");
							intent.setClass(Service_hostLine_WebView_Activity.this, ZJ_Activity.class);
							startActivity(intent);
						}else if(url.indexOf("evaluation_listPage.action")!=-1){
							Intent intent = BaiduMapUtil.getIntentToEvalue(
									"评价列表", url,
									Evaluate_WebView_Activity.class, context);
							startActivity(intent);
						}else if(url.indexOf("evaluation_evaluatePage")!=-1){
							// A logged-in user gets "mid" merged into the URL. Otherwise the URL
							// is merged with an empty map, login runs first, and this screen
							// finishes.
							String memberId = LoginUtil.getMemberId(context);
							if(GeneralUtil.isNotNull(memberId)){
								Map<String,String> parameters = new HashMap<String, String>();
								parameters.put("mid",memberId);
								String mergedUrl = BaiduMapUtil.commonMergerUrl(url, parameters);
								Intent intent = new Intent();
								intent.setClass(Service_hostLine_WebView_Activity.this, ChuFa_WebViewSub_Activity.class);
								intent.putExtra("title", "我要评价");
								intent.putExtra("url", mergedUrl);
								startActivity(intent);
							}else{
								Map<String,String> parameters = new HashMap<String, String>();
								String mergedUrl = BaiduMapUtil.commonMergerUrl(url, parameters);
								Intent intent = BaiduMapUtil.getIntentToNextActivity(
										"我要评价", mergedUrl,
										LoginActivity.class,
										ChuFa_WebViewSub_Activity.class, context);
								startActivity(intent);
								finish();
							}
						}else if(url.indexOf("airport_daohang")!=-1){
							if(url.indexOf("latitude")!=-1 || url.indexOf("longitude")!=-1){
								try {
									// The whole URL is decoded before its parameters are read, and
									// the name is decoded once more. Navigation goes ahead if
									// both latitude and longitude are non-empty.
									url = URLDecoder.decode(url, "utf-8");
									String la = BaiduMapUtil.getUrlParamter(url,"latitude");
									String lo = BaiduMapUtil.getUrlParamter(url, "longitude");
									if(GeneralUtil.isNotNull(la) && GeneralUtil.isNotNull(lo)) {
										double[] point = BaiduMapUtil.getPoint(url);
										String floor = BaiduMapUtil.getUrlParamter(url, "floorNumber");
										String name = BaiduMapUtil.getUrlParamter(url,"name");
										name = URLDecoder.decode(name, "utf-8");
										Intent intent = BaiduMapUtil.activityToNextActivity(point, floor, name, LocationActivity.class, context);
										startActivity(intent);
									}else{
										ToastUtils.show(Service_hostLine_WebView_Activity.this, "当前的经纬度为空，无法进行导航");
									}
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}else{
								// With neither coordinate in the URL, the location is resolved
								// from the "name" parameter by the second map screen.
								Intent intent = BaiduMapUtil.toLocaltionMap2(url, "name",
										false, context, LocationActivityMap2.class);
								startActivity(intent);
							}
						}else if(url.indexOf("flightQuickMenu")!=-1){
							// "&mid=" is appended directly, so the quick-menu link is expected to
							// carry a query string already. Without a member ID, login runs first
							// and QuickManuWebViewActivity becomes the next screen.
							String mid = LoginUtil.getMemberId(Service_hostLine_WebView_Activity.this);
							if(GeneralUtil.isNotNull(mid)){
								url += "&mid="+mid;
								Intent intent = getIntentToNextActivity("快捷菜单设置", url, QuickManuWebViewActivity.class,null);
								startActivity(intent);
							}else{
								Intent intent = getIntentToNextActivity("快捷菜单设置", url, LoginActivity.class,QuickManuWebViewActivity.class);
								startActivity(intent);
							}
						}else if(url.indexOf("id")!=-1 && url.indexOf("_trafficGuideLine") != -1){
							// When a query string exists, "&" is added before getParameterUrl
							// appends the parameterMap values. The result replaces the tUrl field
							// and opens in the second web view.
							if(url.indexOf("?")!=-1){
								url += "&";
								tUrl = BaiduMapUtil.getParameterUrl(parameterMap,url,context);
							}else{
								tUrl = BaiduMapUtil.getParameterUrl(parameterMap,url,context);
							}
							toSecondIntent(tUrl);
						} else if((url.indexOf(".ticket")!=-1 || url.indexOf(".action")!=-1) ){
							if(url.indexOf("?")!=-1){
								tUrl = BaiduMapUtil.getParameterUrl(parameterMap,url,context);
							}else{
								tUrl = BaiduMapUtil.getParameterUrl(parameterMap,url,context);
							}
							toSecondIntent(tUrl);
						} else {
							toSecondIntent(url);
						}
					}
				} else {
                    setContentView(AppUtils.getLayoutFromInflater(context, R.layout.activity_error));
				}
				return true;
			};

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

		});

		// One loading dialog covers each page load. It is created at the first progress value
		// below 100, reused while it exists, and dismissed and cleared at 100 so the next load
		// builds a new one.
		webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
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

			private void openDialog(int newProgress) {
				if (dialog == null) {

					dialog = ShowMessageUtil.getLoaddingDialog(
							Service_hostLine_WebView_Activity.this, "正在加载");
					// Showing a dialog on a finishing activity would fail, so in that case it is
					// created but not shown.
					if (!isFinishing()) {
						dialog.show();
					}
				}
			}

			// Older WebView versions call these openFileChooser signatures by name. All three lead
			// to the one-argument form, so there is one place that stores the callback.
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
										String acceptType, String capture) {
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
										String acceptType) {
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				Service_hostLine_WebView_Activity.this.startActivityForResult(
						Intent.createChooser(i, "Image Browser"),
						FILECHOOSER_RESULTCODE);
			}
		});
	}

	/**
	 * Holds the page's pending file request from openFileChooser until onActivityResult delivers
	 * the answer; it is null when no request is open.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private static final int FILECHOOSER_RESULTCODE = 1;

    /**
     * A cancelled pick or a missing intent delivers null, so the page's file input is still
     * released. The callback is then cleared, so a later result is ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode,
									Intent intent) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

	/**
	 * 初始化查询控件
	 */
	private void initBtn() {
		// Binds the search bar and the call panel and makes this activity the click listener for
		// all five buttons; the layout must contain every one of these ids.
		SearchText = (EditText) findViewById(R.id.SearchText);
		yuyin = (ImageButton) findViewById(R.id.yuyin);
		SearchBtn = (Button) findViewById(R.id.SearchBtn);
		nav_serch = (ImageButton) findViewById(R.id.nav_serch);
		relativeLayout = (RelativeLayout)findViewById(R.id.Search_Cont);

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
		case R.id.nav_serch://搜索按钮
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
			Intent phoneIntent = new Intent();
			phoneIntent.setAction(Intent.ACTION_CALL);
			// ACTION_CALL dials at once and needs the CALL_PHONE permission. telUri was set by
			// the tel: branch.
			phoneIntent.setData(Uri.parse(telUri));
			startActivity(phoneIntent);
			include_call.setVisibility(View.GONE);
			break;
		case R.id.yuyin:
			//百度语音
			BaiDuVoiceUtil baiDuVoiceUtil = new BaiDuVoiceUtil(Service_hostLine_WebView_Activity.this, SearchText);
			baiDuVoiceUtil.baiDuVioce(null, Service_hostLine_WebView_Activity.this, baiDuVoiceUtil);
			break;
		case R.id.SearchBtn:
			// The typed text, even when empty, is built into a query URL on SEARCHER_URL and
			// opened in SubSearch_WebView_Activity by comTitleSearch.
			String searcheValue = SearchText.getText().toString();
			String commonSercherUrl = BaiduMapUtil.getCommonSearch(searcherUrl, searcheValue,0,10);
			BaiduMapUtil.comTitleSearch(searcheValue, commonSercherUrl, Service_hostLine_WebView_Activity.this,
					SubSearch_WebView_Activity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Back first walks the WebView's history. At the first page, or when the offline layout left
	 * webView null, it finishes the activity; other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null
				&& webView.canGoBack()) {
			webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	//跳转到左菜单
	public void skipToLeftMenuActivity(View v){
		Intent intent = new Intent();
		intent.setClass(Service_hostLine_WebView_Activity.this,
				LeftMenuActivity.class);
		startActivity(intent);
	}

	// 构造跳转意图，quickMenu 作为登录后的目标页面传递
	public Intent getIntentToNextActivity(String mtitle, String murl, Class<?> toClass,Class<?> quickMenu) {
		Intent intent = new Intent();
		intent.setClass(this, toClass);
		intent.putExtra("title", mtitle);
		intent.putExtra("url", murl);
		intent.putExtra("destination_activity",quickMenu);
		return intent;
	}

	/**
	 * Opens the link in ChuFa_WebViewSub_Activity and leaves this page on the back stack, so Back
	 * returns here.
	 */
	public void toSecondIntent(String url){
		Intent intent = new Intent();
		intent.setClass(Service_hostLine_WebView_Activity.this,
				ChuFa_WebViewSub_Activity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

}
