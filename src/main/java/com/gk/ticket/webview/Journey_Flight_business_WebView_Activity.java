/*
 * Shows a web page named by the intent's "url" and "chineseName" extras and turns link clicks
 * inside it into native screens, calls or further page loads. onCreate checks the network, sets
 * the layout and fills parameterMap. Then init sets up the WebView, loads the start address and
 * installs both clients, and initBtn binds the search bar, voice button and call panel. The
 * WebViewClient tests each clicked url against a fixed series of substrings, and the first match
 * wins. The tel: branch stores telUri for the later call_yes click, and the chrome client shows a
 * loading dialog and sets the title.
 */
package com.gk.ticket.webview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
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

public class Journey_Flight_business_WebView_Activity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	/**
	 * url is the start address from the intent; tUrl is the last address rebuilt by
	 * BaiduMapUtil.getParameterUrl, and it stays null until one is built, which is how init picks
	 * what to load.
	 */
	private String url, webTitle, chineseName, tUrl;
	private TextView commonView;
	private RelativeLayout include_call;
	private Context context;
	/**
	 * Loading dialog for the current page load; closeDialog sets it back to null so the next load
	 * creates a fresh one.
	 */
	private Dialog dialog;
	private ImageButton yuyin;
	private Button SearchBtn;
	private EditText SearchText;
	private ImageButton nav_serch;
	private String searcherUrl = ConstantsUtil.SEARCHER_URL;
	private Button call_cancal;
	private Button call_yes;
	private RelativeLayout relativeLayout;
	/**
	 * true means the search bar is hidden; each nav_serch click flips it.
	 */
	private boolean flag = true;
	/**
	 * Extra query parameters handed to getParameterUrl whenever an address is rebuilt; onCreate
	 * puts fromApp=true into it before init runs.
	 */
	Map<String, String> parameterMap = new HashMap<String, String>();
	private TextView phone_number;
	/**
	 * Written by the tel: branch of the WebViewClient and read when call_yes is clicked; empty
	 * until a phone link is followed.
	 */
	private String telUri = "";

	@Override
	protected void onCreate(Bundle arg0) {
		// With no network only the error layout is shown, so init and initBtn never run and no
		// view fields are bound.
		if (AppUtils.isNetworkAvailable(getApplicationContext())) {
			setContentView(R.layout.activity_webview_flight_business_activity);
			super.onCreate(arg0);
			
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
					&& (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
    			WebView.setWebContentsDebuggingEnabled(true);
    	    }
			
			context = this;
			Intent intent = this.getIntent();
			// Writes a static field of BaiduMapUtil, so the value stays in place for any later
			// reader in the same process.
			BaiduMapUtil.FLAG_CF_DD_ZZ ="chufa";
			chineseName = intent.getStringExtra("chineseName");
			url = intent.getStringExtra("url");
			
			// firstIntoWebViewUrl is not declared in this class, so it is a field inherited from
			// BaseActivity.
			firstIntoWebViewUrl = url;
			parameterMap.put("fromApp", "true");

			commonView = (TextView) this.findViewById(R.id.commmonLabel);
			commonView.setText(chineseName);

			// init reads url and parameterMap, so it has to run after both are set above.
			this.init();
			
			this.initBtn();
		} else {
			super.onCreate(arg0);
			setContentView(AppUtils.getLayoutFromInflater(this,R.layout.activity_error));
		}
	}

	/***
	 * func:为加载url 做一些初始化动作
	 *******************************************************/
	private void init() {
		webView = (WebView) this.findViewById(R.id.webView);
		WebSettings setting = webView.getSettings();
		setting.setDefaultTextEncodingName("UTF-8");
		setting.setJavaScriptEnabled(true);

		// Cache, history and form data are wiped, and with LOAD_NO_CACHE below every page is
		// fetched again from the network.
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();

		setting.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);

		setting.setAllowFileAccess(true);
		setting.setDomStorageEnabled(true);

		// Only ".ticket" or ".action" addresses get parameterMap applied. For example,
		// ".../list.action" is loaded through tUrl, while ".../page.html" leaves tUrl null and
		// loads as given.
		if(url.indexOf(".ticket") != -1 || url.indexOf(".action") != -1){
			tUrl = BaiduMapUtil.getParameterUrl(parameterMap,url,context);
		}

		// Falls back to the raw url when no address was built or getParameterUrl returned null or
		// empty.
		if(tUrl == null || "".equals(tUrl)){
			webView.loadUrl(url);
		}else{
			webView.loadUrl(tUrl);
		}

		/** 添加显示使用其他应用程序跳转 */
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (AppUtils.isNetworkAvailable(context)) {
					if (url != null && !"".equals(url)) {
						if (url.indexOf("tel:") != -1) {
							// For "tel:0871123" the split gives ["", "0871123"], so telUri becomes
							// "tel:0871123", the number shows in the panel and the panel appears.
							// A bare "tel:" leaves no second element, so only the toast shows.
							String[] val = url.split("tel:");
							if (val.length > 1) {
								telUri = "tel:" + val[1];
								phone_number.setText(val[1]);
								include_call.setVisibility(View.VISIBLE);
							} else {
								ToastUtils.show(context,"暂无电话号码!");
							}

						} else if(url.indexOf("location") != -1 && url.indexOf("pay") == -1){

							String location = BaiduMapUtil.getUrlParamter(url,"location");
							// The location parameter is read as "first,second"; the second value
							// goes to point[0] and the first to point[1], which
							// activityToNextActivity sends as longitude and latitude. For example,
							// "25.1,102.9" becomes point {102.9, 25.1}, with the floor fixed at
							// "F3".
							String[] lalo = location.split(",");

							if(lalo.length > 1){
								double[] point = new double[2];
								point[0] = Double.valueOf(lalo[1]);
								point[1] = Double.valueOf(lalo[0]);
								String floorNumber = "F3";
								String name = BaiduMapUtil.getUrlParamter(url,"title");
								activityToNextActivity(point, floorNumber, name);
							}
						} else if(url.indexOf("map.baidu.com/mobile/webapp") != -1){
							// Map web-app links stay inside this WebView.
							webView.loadUrl(url);
						} else if(url.indexOf("baidumap://map") != -1){
							// 百度地图协议链接不做处理
						}else if(url.indexOf("airportm_myMessage.action") != -1){
							// With a stored member id the target opens directly through
							// RedirectUtil. Without one, the intent built by BaiduMapUtil goes to
							// LoginActivity and names ChuFa_WebViewSub_Activity as the next
							// screen.
							String mid = LoginUtil.getMemberId(context);
							if(GeneralUtil.isNotNull(mid)){
								Bundle bundle = new Bundle();
								bundle.putString("title", "消息提醒");
								Intent intent = RedirectUtil.shouldRedirect(
										Journey_Flight_business_WebView_Activity.this,url,bundle);
								Journey_Flight_business_WebView_Activity.this.startActivity(intent);
							} else {
								Intent intent = BaiduMapUtil.getIntentToNextActivity("消息提醒",
										url,LoginActivity.class,
										ChuFa_WebViewSub_Activity.class,context);
								Journey_Flight_business_WebView_Activity.this.startActivity(intent);
							}
						} else if(url.indexOf("bjdj.action") != -1){
							Intent intent = RedirectUtil.shouldRedirect(Journey_Flight_business_WebView_Activity.this, url);
							intent.putExtra("btnBack", "btnBack");
							Journey_Flight_business_WebView_Activity.this.startActivity(intent);
						} else if(url.indexOf("airport_appPersonnalCenter.action") != -1){
							// Same login split as the message branch, with UserActivity as the
							// screen to reach after login.
							String mid = LoginUtil.getMemberId(context);
							if(GeneralUtil.isNotNull(mid)){
								Bundle bundle = new Bundle();
								bundle.putString("title", "个人中心");
								Intent intent = RedirectUtil.shouldRedirect(
										Journey_Flight_business_WebView_Activity.this,url,bundle);
								Journey_Flight_business_WebView_Activity.this.startActivity(intent);
							} else {
								Intent intent = BaiduMapUtil.getIntentToNextActivity("个人中心",
										url,LoginActivity.class,
										UserActivity.class,context);
								Journey_Flight_business_WebView_Activity.this.startActivity(intent);
							}
						} else if(url.indexOf("airport.action") != -1){
							BaiduMapUtil.commonRight(Journey_Flight_business_WebView_Activity.this,HomeActivity.class);
						} else if(url.indexOf("evaluation_listPage.action") != -1) {
							Intent intent = BaiduMapUtil.getIntentToEvalue("评价列表",url,
									Evaluate_WebView_Activity.class,context);
							Journey_Flight_business_WebView_Activity.this.startActivity(intent);
						} else if(url.indexOf("MapMorePoint") != -1){
							// Posts positionAlias to the server and waits for the reply
							// asynchronously. A non-null JSON reply opens LocationActivity with
							// the JSON as text, a null reply shows a toast, and a failed request
							// shows a different toast.
							String positionAlias = BaiduMapUtil.getUrlParamter(url,"positionAlias");
							RequestParams params = new RequestParams();
							params.put("positionAlias", positionAlias);
							AsyncHttpClient client = new AsyncHttpClient();
							client.post(ConstantsUtil.BASE_URL+"infoPosition_getInfoPositionInterface.action",
									params,new CommonJSONHttpHandler(){
								@Override
								public void onSuccess(JSONObject json) {
									if(GeneralUtil.isNotNull(json)){
										Intent intent = BaiduMapUtil.getIntentByMorePoint(true, json.toString(),
												LocationActivity.class,
												context);
										Journey_Flight_business_WebView_Activity.this.startActivity(intent);
									} else {
										ToastUtils.show(context,"没有查询到多点数据");
									}
								}
								@Override
								public void onFailure(String error,
										Throwable throwable) {
									ToastUtils.show(context, "无法从服务器获取数据");
								}
							});
						} else if(url.indexOf("airport_daohang") != -1){
							// If either latitude or longitude appears in the url, one point is
							// shown on the map; otherwise a multi-point map is opened by name. If
							// decoding throws UnsupportedEncodingException, name keeps its encoded
							// form.
							if(url.indexOf("latitude") != -1 || url.indexOf("longitude") != -1){
								/**单点跳转*/
								double[] point = BaiduMapUtil.getPoint(url);
								String floorNumber = BaiduMapUtil.getUrlParamter(url,"floorNumber");
								String name = BaiduMapUtil.getUrlParamter(url,"name");
								try {
									name = URLDecoder.decode(name, "utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								BaiduMapUtil.activityToMapActivity(point,
										floorNumber,name,context);
							} else {
								/**多点跳转*/
								String name = BaiduMapUtil.getUrlParamter(url,"name");
								try {
									name = URLDecoder.decode(name, "utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								BaiduMapUtil.activityToMorePointMapActivity(name, context);
							}

						} else if(url.indexOf("flightQuickMenu") != -1){
							String mid = LoginUtil.getMemberId(context);
							Intent intent = null;
							if(GeneralUtil.isNotNull(mid)){
								// Appends the member id as one more query parameter, so "...?a=1"
								// becomes "...?a=1&mid=42", then opens QuickManuWebViewActivity.
								// Without an id the intent goes to LoginActivity, with
								// QuickManuWebViewActivity carried as destination_activity.
								url += "&mid="+mid;
								intent = getIntentToNextActivity("快捷菜单设置",url,
										QuickManuWebViewActivity.class,null);
								Journey_Flight_business_WebView_Activity.this.startActivity(intent);
							} else {
								intent = getIntentToNextActivity("快捷菜单设置", url,
										LoginActivity.class,
										QuickManuWebViewActivity.class);
								Journey_Flight_business_WebView_Activity.this.startActivity(intent);
							}
						} else if(url.indexOf("airport_trafficGuide") != -1){
							// When the url already has a query, "&" is appended before
							// getParameterUrl rebuilds it. The result opens in a new screen, not
							// in this WebView, but tUrl is still overwritten.
							if(url.indexOf("?") != -1){
								url+="&";
								tUrl = BaiduMapUtil.getParameterUrl(parameterMap,url,
										Journey_Flight_business_WebView_Activity.this.context);
							} else {
								tUrl = BaiduMapUtil.getParameterUrl(parameterMap,url,
										Journey_Flight_business_WebView_Activity.this.context);
							}
							Intent intent = getIntentToNextActivity("交通指南",tUrl,
									QuickManuWebViewActivity.class, null);
							Journey_Flight_business_WebView_Activity.this.startActivity(intent);
						}else if(url.indexOf("airport_restaurant.action") != -1){
							Intent intent = getIntentToNextActivity("餐饮零售", url,
									QuickManuWebViewActivity.class,null);
							Journey_Flight_business_WebView_Activity.this.startActivity(intent);
						} else if(url.indexOf("wangshangzhiji") != -1){
							Intent intent_zj = new Intent();
							intent_zj.putExtra("isMenuOrBack", "BtnBack");
							intent_zj.setClass(Journey_Flight_business_WebView_Activity.this, ZJ_Activity.class);
							Journey_Flight_business_WebView_Activity.this.startActivity(intent_zj);
						}else if(url.indexOf(".airport") != -1){
							Intent in = getIntentToNextActivity("昆明国际长水机场",url,
									QuickManuWebViewActivity.class,null);
							Journey_Flight_business_WebView_Activity.this.startActivity(in);
						}
						else if(url.indexOf(".ticket") != -1 || url.indexOf(".action") != -1){
							if(url.indexOf("?") != -1){
								tUrl = BaiduMapUtil.getParameterUrl(parameterMap,url,context);
							} else {
								tUrl = BaiduMapUtil.getParameterUrl(parameterMap,url,context);
							}

							webView.loadUrl(tUrl);
						} else {
							// Any address that no branch above claims loads in place.
							webView.loadUrl(url);
						}
					}
				} else {
					// Going offline while a link is clicked replaces the whole screen with the
					// error layout.
					setContentView(AppUtils.getLayoutFromInflater(context,R.layout.activity_error));
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				// The title is applied only at 100. A title naming a jpg, jpeg or png file becomes
				// a fixed image label, and a title with the fixed panorama marker becomes
				// chineseName when that is set.
				if (newProgress == 100) {
					
					if (webTitle != null && (webTitle.indexOf("jpg") != -1 || webTitle.indexOf("jpeg") != -1|| webTitle.indexOf("png") != -1)) {
						webTitle = "查看图片";
					}

					if (webTitle != null && webTitle.indexOf("百度全景") != -1) {
						if(GeneralUtil.isNotNull(chineseName)){
							webTitle = chineseName;
						}
					}
					
					BaiduMapUtil.setWebViewTitle(commonView, webTitle);

					closeDialog();
				} else {

					// Runs on every progress tick below 100, but openDialog builds and shows at
					// most one dialog per load.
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
					dialog = ShowMessageUtil.getLoaddingDialog(context,"正在加载");
					// Shows the dialog only while the activity is not finishing, since a dialog
					// can't be shown on a closing window.
					if(!isFinishing()){
						dialog.show();
					}
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The title can arrive before progress reaches 100, so it is stored here and
				// applied in onProgressChanged.
				webTitle = title;
			}

		});
	}

	/**
	 * Binds the search bar and call panel views and sends their clicks to onClick; include_call
	 * and phone_number are the views the tel: branch fills.
	 */
	private void initBtn (){
		SearchText = (EditText) findViewById(R.id.SearchText);
		yuyin = (ImageButton) findViewById(R.id.yuyin);
		SearchBtn = (Button) findViewById(R.id.SearchBtn);
		nav_serch = (ImageButton) findViewById(R.id.nav_serch);
		relativeLayout = (RelativeLayout) findViewById(R.id.Search_Cont);
		include_call	=	(RelativeLayout) findViewById(R.id.include_call);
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
			// 点击出现 搜索框
			if (flag) {
				relativeLayout.setVisibility(View.VISIBLE);
				flag = false;
			} else {
				relativeLayout.setVisibility(View.GONE);
				flag = true;
			}
			break;
		case R.id.call_cancal: // 取消
			include_call.setVisibility(View.GONE); 
			break;
		case R.id.call_yes: // 确定
			// ACTION_CALL starts the call to telUri at once, with no dialer screen in between; the
			// Android platform allows this only with the CALL_PHONE permission.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			Uri telephone = Uri.parse(telUri);
			callIntent.setData(telephone);
			this.startActivity(callIntent);
			include_call.setVisibility(View.GONE);
			break;
		case R.id.yuyin:
			// Passes SearchText and this screen to BaiDuVoiceUtil, then starts voice input through
			// baiDuVioce.
			BaiDuVoiceUtil baidu = new BaiDuVoiceUtil(this,SearchText);
			baidu.baiDuVioce(null,context,baidu);
			break;
		case R.id.SearchBtn:
			String searcheValue = SearchText.getText().toString();
			// Builds the search address from searcherUrl, the typed text, 0 and 10, and opens the
			// results in SubSearch_WebView_Activity.
			String commonSercherUrl = BaiduMapUtil.getCommonSearch(searcherUrl,searcheValue, 0, 10);
			BaiduMapUtil.comTitleSearch(searcheValue, commonSercherUrl,this,
					SubSearch_WebView_Activity.class);
		
			break;

		default:
			break;
		}
	}

	/** 返回键盘监听事件 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes the screen instead of stepping back through WebView history, which init
		// clears anyway.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Public with a View parameter, which is the signature a layout's onClick attribute calls.
	 */
	public void skipToBack(View view) {
		finish();
	}
	/**
	 * Sends point[0] as longitude and point[1] as latitude to LocationActivity, so callers must
	 * pass the pair in that order.
	 */
	public void activityToNextActivity(double[] point,String floorNumber,String name){
		Intent intent = new Intent();
		intent.putExtra("longitude", point[0]);
		intent.putExtra("latitude", point[1]);
		intent.putExtra("name", name);
		intent.putExtra("floorNumber", floorNumber);
		intent.setClass(context, LocationActivity.class);
		startActivity(intent);
	}
	/**
	 * quickMenu is stored as the destination_activity extra and may be null, as in the direct
	 * QuickManuWebViewActivity openings above.
	 */
	public Intent getIntentToNextActivity(String mtitle,String murl,
			Class<?> toClass,Class<?> quickMenu){
		Intent intent = new Intent();
		intent.setClass(context, toClass);
		intent.putExtra("title",mtitle);
		intent.putExtra("url", murl);
		intent.putExtra("destination_activity", quickMenu);
		return intent;
	}

	
}
