/*
 * Shows a passenger-transfer page in a WebView and, when the network is available, intercepts
 * every link the page follows to open other screens, show a call panel or reload a rebuilt
 * transfer URL. The tempUrl field holds the current transfer page address (action, luggageState,
 * left, right, fromApp). The luggage spinner, the swap link and leftValue/rightValue links each
 * rebuild tempUrl from its parts and reload it. Opening the quick-menu link sets Flag_quickMenu,
 * so onRestart reloads the page on return. A WebChromeClient shows a loading dialog until progress
 * reaches 100.
 */
package com.gk.ticket.webview;

import android.annotation.SuppressLint;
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

/**
 * 乘客中转
 *
 */
public class Zhongzhuang_WebView_Activity extends BaseActivity  implements
		View.OnClickListener {

	private WebView webView;
	private String url;
	private String tUrl;
	private Context context;
	private RelativeLayout relativeLayout;
	private EditText SearchText;
	private ImageButton yuyin, nav_serch;
	private Button SearchBtn;
	private String searcherUrl = ConstantsUtil.SEARCHER_URL;
	/**
	 * True while the search panel is hidden; each tap on nav_serch flips it along with the panel's
	 * visibility.
	 */
	private boolean flag = true;


	private RelativeLayout mRvMainTopbar2;
	
	private RelativeLayout include_call; //显示拨打电话按钮
	private TextView phone_number;
	private Button call_cancal; //拨打电话取消按钮
	private Button call_yes; // 拨打电话确认按钮
	/**
	 * Extra query parameters for BaiduMapUtil.getParameterUrl; filled in onCreate before initMy
	 * reads it, and reused by the traffic-guide link.
	 */
	Map<String, String> parameterMap = new HashMap<String, String>();

	private Spinner spinner;
	/**
	 * Current transfer page URL. The spinner, swap and leftValue/rightValue branches all split it
	 * on "&" and expect the base at index 0, left at 1 and right at 2.
	 */
	private String tempUrl="";
	private boolean firstFlag = false; //第一次链接的标志

	private Dialog dialog; //加载动画
	/**
	 * Set by the last tel: link and dialed by the call_yes button.
	 */
	private String telUri = ""; //记录电话号码
	/**
	 * Non-empty only between opening the quick-menu screen and the next onRestart.
	 */
	private String Flag_quickMenu = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// When offline, only the error layout is set and none of the views or the WebView are
		// initialised, so the listeners and handlers below never exist.
		if (AppUtils.isNetworkAvailable(this.getApplicationContext())) {
			CloseActivityUtil.getInstance().addActivity(this);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_webview_zhongzhuan_activity);
			init();
			// initMy passes context to BaiduMapUtil.getParameterUrl, so this assignment must come
			// before initMy.
			context=this;

			Intent intent = getIntent();
			
			BaiduMapUtil.FLAG_CF_DD_ZZ = "zhongzhuan";
			url = intent.getStringExtra("url");
			String isBack = intent.getStringExtra("isBack");
			
			// Any non-empty isBack extra reveals the second top bar.
			if (GeneralUtil.isNotNull(isBack)) {
				mRvMainTopbar2 = (RelativeLayout) findViewById(R.id.rvMainTopbar2);
				mRvMainTopbar2.setVisibility(View.VISIBLE);
			}
			
			parameterMap.put("fromApp", "true");
			initMy();
			initBtn();
		} else {
			super.onCreate(savedInstanceState);
			setContentView(AppUtils.getLayoutFromInflater(this, R.layout.activity_error));
		}
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		
		// Reloads only after returning from the quick-menu screen: tempUrl if a transfer page was
		// built, otherwise the page already loaded.
		if(GeneralUtil.isNotNull(Flag_quickMenu) ){
			Flag_quickMenu = "";
			if(GeneralUtil.isNull(tempUrl)){
				webView.reload();
			}else{
				webView.loadUrl(tempUrl);
			}
		}
	}

	public void init(){
		spinner = (Spinner) findViewById(R.id.spinner01);
		List<String> list = new ArrayList<String>();
		list.add("有行李托运");
		list.add("无行李托运");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(R.layout.spinner_item);

		spinner.setAdapter(adapter);
		// Position 0 loads the with-luggage action and position 1 the no-luggage action, keeping
		// the left/right pair from tempUrl when it has one, else defaulting both to inner. For
		// example, tempUrl
		// ".../airport_transferNoLuggage.action?luggageState=no&left=outer&right=inner&fromApp=true"
		// with position 0 becomes
		// ".../airport_transferLuggage.action?luggageState=yes&left=outer&right=inner&fromApp=true".
		// The listener uses webView, which initMy assigns later in onCreate.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if(arg2 == 0){
					String baseUrl = ConstantsUtil.BASE_URL+"airport_transferLuggage.action?luggageState=yes";
					// indexOf("left") is a plain substring test; the split indexes assume left and
					// right are the second and third "&" parts.
					if(GeneralUtil.isNotNull(tempUrl) && tempUrl.indexOf("left") != -1){
						String[] urlParts = tempUrl.split("&");
						baseUrl = baseUrl+"&"+urlParts[1]+"&"+urlParts[2];
					}else{
						baseUrl = ConstantsUtil.BASE_URL+"airport_transferLuggage.action?luggageState=yes"
									+"&left=inner&right=inner";
					}
					tempUrl = baseUrl+"&fromApp=true";
					webView.loadUrl(tempUrl);
				}else if(arg2 == 1){
					String baseUrl = ConstantsUtil.BASE_URL+"airport_transferNoLuggage.action?luggageState=no";
					if(GeneralUtil.isNotNull(tempUrl) && tempUrl.indexOf("left") != -1){
						String[] urlParts = tempUrl.split("&");
						baseUrl = baseUrl+"&"+urlParts[1]+"&"+urlParts[2];
					}else{
						baseUrl = ConstantsUtil.BASE_URL+"airport_transferNoLuggage.action?luggageState=no"
								+"&left=inner&right=inner";
					}
					tempUrl = baseUrl+"&fromApp=true";
					webView.loadUrl(tempUrl);
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initMy() {
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("UTF-8");
		
		// Together with LOAD_NO_CACHE below, each start of the activity fetches the page fresh,
		// with no earlier history or form data.
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true); // 支持js
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
	    
	    webSettings.setAllowFileAccess(true);
	    /** 开启 DOM storage localStorage API */
		webSettings.setDomStorageEnabled(true);
 
		// Only .ticket and .action addresses get the extra parameters; for any other url, tUrl
		// stays null and url is loaded unchanged.
		if (url.indexOf(".ticket")!=-1 || url.indexOf(".action")!=-1) {
			tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url,
					context);
		}
		if (tUrl == null || "".equals(tUrl)) {
			webView.loadUrl(url);
		} else {
			webView.loadUrl(tUrl);
		}
		
		firstFlag = true;

		// 重新在当前的webView显示新的URL页面
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (AppUtils.isNetworkAvailable(context)) {
					if (url == null || "".equals(url)) {
						return true;
					}
					// For "tel:12345", split gives ["", "12345"], so val[1] is the number. A bare
					// "tel:" splits into an array with no second element and shows the toast
					// instead.
					if (url.indexOf("tel:") != -1) {
						String val[] = url.split("tel:");
						if (val.length > 1) {
							telUri = "tel:" + val[1];
							
							phone_number.setText(val[1]);  // 在对显示框  加载数据
							include_call.setVisibility(View.VISIBLE); // 显示电话显示框
						} else {
							ToastUtils.show(context, "暂无电话号码!");
						}
					} else if (url.indexOf("hangbanchaxun.airport") != -1) {
						Intent intent = new Intent();
						intent.setClass(Zhongzhuang_WebView_Activity.this, Common_Flight_Searche_Activity.class);
						intent.putExtra("isBack", "yes");
						intent.putExtra("url", url);
						intent.putExtra("title", "航班查询");
						startActivity(intent);
					}else if(url.indexOf("hangbanchaxun.ticket?flag=true") != -1){
						Intent intent = new Intent();
						intent.setClass(Zhongzhuang_WebView_Activity.this, Common_Flight_Searche_Activity.class);
						intent.putExtra("isBack", "yes");
						intent.putExtra("url", url);
						intent.putExtra("title", "航班查询");
						startActivity(intent);
					} else if (url.indexOf("map.baidu.com/mobile/webapp") != -1) {
						webView.loadUrl(url);
					}else if(url.indexOf("baidumap://map") != -1){
						// 百度地图客户端链接不做处理
					}else if (url.indexOf("airportm_myMessage.action") != -1) {
						// A logged-in member goes straight to the message screen. Otherwise the
						// intent goes through LoginActivity with ChuFa_WebViewSub_Activity as the
						// destination.
						String mid = LoginUtil.getMemberId(context);
						if (GeneralUtil.isNotNull(mid)) {
							Bundle b = new Bundle();
							b.putString("title", "消息提醒");
							Intent intent = RedirectUtil.shouldRedirect(
									Zhongzhuang_WebView_Activity.this, url, b);
							startActivity(intent);

						} else {
							Intent intent = BaiduMapUtil.getIntentToNextActivity(
									"消息提醒", url, LoginActivity.class,
									ChuFa_WebViewSub_Activity.class, context);
							startActivity(intent);
						}
					} else if (url.indexOf("bjdj.action") != -1) {
						Intent intent = RedirectUtil.shouldRedirect(
								Zhongzhuang_WebView_Activity.this, url);
						intent.putExtra("btnBack", "btnBack");
						startActivity(intent);
					} else if (url.indexOf("airport_appPersonnalCenter.action") != -1) {
						String mid = LoginUtil.getMemberId(context);
						if (GeneralUtil.isNotNull(mid)) {
							Bundle b = new Bundle();
							b.putString("title", "个人中心");
							Intent intent = RedirectUtil.shouldRedirect(
									Zhongzhuang_WebView_Activity.this, url, b);
							startActivity(intent);

						} else {
							Intent intent = BaiduMapUtil.getIntentToNextActivity(
									"个人中心", url, LoginActivity.class,
									UserActivity.class, context);
							startActivity(intent);
						}
					}else if (url.indexOf("airport.action") != -1) {
						BaiduMapUtil.commonRight(
								Zhongzhuang_WebView_Activity.this,
								HomeActivity.class);
					} else if (url.indexOf("evaluation_listPage.action") != -1) {
						Intent intent = BaiduMapUtil.getIntentToEvalue(
								"评价列表", url, Evaluate_WebView_Activity.class,
								context);
						startActivity(intent);
					} else if(url.indexOf("airport_tongcheng.action") != -1){
						// 交换左右两边的参数
						String transferUrl = tempUrl;
						String[] urlParts = transferUrl.split("&");
						String baseUrl = urlParts[0];
						
						String left = BaiduMapUtil.getUrlParamter(transferUrl, "left");
						String right = BaiduMapUtil.getUrlParamter(transferUrl, "right");
						StringBuffer sb = new StringBuffer(baseUrl);
						sb.append("&");
						sb.append("left").append("=").append(right);
						sb.append("&");
						sb.append("right").append("=").append(left);
						sb.append("&");
						sb.append("fromApp").append("=").append("true");
						
						tempUrl = sb.toString();
						webView.loadUrl(sb.toString());
					}  else if (url.indexOf("rightValue") != -1 && url.indexOf("leftValue") != -1) {
						String myurl = myNeedUrl(url)+"&fromApp=true";
						tempUrl = myurl; 
						webView.loadUrl(myurl);
					} else if (url.indexOf("MapMorePoint") != -1) {
						// Sends the positionAlias from the link to the server and opens
						// LocationActivity with the returned JSON. Failure or an empty response
						// only shows a toast.
						String posAlias = BaiduMapUtil.getUrlParamter(url,
								"positionAlias");

						RequestParams requestParams = new RequestParams();
						requestParams.put("positionAlias", posAlias);
						AsyncHttpClient client = new AsyncHttpClient();
						
						client.post(ConstantsUtil.BASE_URL
										+ "infoPosition_getInfoPositionInterface.action",
								requestParams, new CommonJSONHttpHandler() {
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
											ToastUtils.show(context, "没有查询到多点数据");
										}
									}

									@Override
									public void onFailure(
											String responseString,
											Throwable throwable) {
										ToastUtils.show(context, "无法从服务器获取数据");
									}

								});

					} else if (url.indexOf("airport_daohang") != -1) {
						// With a latitude or longitude parameter, a single-point map opens at that
						// position and floor. Otherwise a multi-point map is searched by the
						// decoded name.
						if (url.indexOf("latitude") != -1
								|| url.indexOf("longitude") != -1) {
							double point[] = BaiduMapUtil.getPoint(url);
							String floorNumber = BaiduMapUtil.getUrlParamter(
									url, "floorNumber");
							String name = BaiduMapUtil.getUrlParamter(url,
									"name");
							try {
								name = URLDecoder.decode(name, "utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							BaiduMapUtil.activityToMapActivity(point,
									floorNumber, name, context);
						} else {
							String name = BaiduMapUtil.getUrlParamter(url,
									"name");
							try {
								name = URLDecoder.decode(name, "utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							BaiduMapUtil.activityToMorePointMapActivity(name,
									context);
						}
					} else if (url.indexOf("flightQuickMenu") != -1) {
						
						// Marks that the quick-menu screen was opened, so onRestart reloads this
						// page afterwards.
						Flag_quickMenu = "quickMenu";
						
						String mid = LoginUtil.getMemberId(context);
						if (GeneralUtil.isNotNull(mid)) {
							// Logged-in members get their member id appended and open the menu
							// directly. Others go to LoginActivity with the menu screen as the
							// destination.
							String urlWithMid = url + "&mid=" + mid;
							Intent intent = getIntentToNextActivity("快捷菜单设置",
									urlWithMid, JourneyQuickManuWebViewActivity.class, null);
							
							startActivity(intent);
						} else {
							Intent intent = getIntentToNextActivity("快捷菜单设置",
									url, LoginActivity.class,
									JourneyQuickManuWebViewActivity.class);
							startActivity(intent);
						}
					}  else if (url.indexOf("airport_trafficGuide") != -1) {
						// A URL that already has a query string gets a trailing "&" before
						// parameters are added. The result overwrites the shared tUrl field.
						if (url.indexOf("?") != -1) {
							url = url + "&";
							tUrl = BaiduMapUtil.getParameterUrl(parameterMap,
									url, context);
						} else {
							tUrl = BaiduMapUtil.getParameterUrl(parameterMap,
									url, context);
						}
						Intent intent = getIntentToNextActivity("交通指南",
								tUrl, JourneyQuickManuWebViewActivity.class, null);
						startActivity(intent);

					}  else if(url.indexOf("airport_restaurant.action") != -1){
						Intent intent = getIntentToNextActivity("餐饮零售",
								url, JourneyQuickManuWebViewActivity.class, null);
						startActivity(intent);
					} else if(url.indexOf("airport_wangshangzhiji") != -1){
						Intent it = new Intent();
						it.putExtra("isMenuOrBack", "BtnBack");
						it.setClass(context,ZJ_Activity.class);
						startActivity(it);
					}  else if(url.indexOf(".airport") != -1){
						Intent intent = getIntentToNextActivity("昆明国际长水机场",
								url, JourneyQuickManuWebViewActivity.class, null);
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(Zhongzhuang_WebView_Activity.this,
								ChuFa_WebView_Activity.class);
						intent.putExtra("title", "昆明长水机场");
						intent.putExtra("url", url);
						intent.putExtra("isBack", "isBack");
						startActivity(intent);
					}
					
				} else {
					// Going offline during use replaces the whole screen with the error layout.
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
			// Any progress below 100 ensures a dialog exists; 100 dismisses it.
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					closeDialog();
				} else {
					openDialog(newProgress);
				}
			}

			// Dismissing also clears the field, so the next page load creates a fresh dialog.
			private void closeDialog() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			}

			private void openDialog(int newProgress) {
				// Creates the dialog only once per load, and skips showing it while the activity
				// is finishing.
				if (dialog == null) {
					dialog = ShowMessageUtil.getLoaddingDialog(context, "正在加载");
					if (Zhongzhuang_WebView_Activity.this.isFinishing()) {
						// activity is not unload
					} else {
						dialog.show();
					}
				}
			}
		});

	}

	private void initBtn(){
		SearchText = (EditText) findViewById(R.id.SearchText);
		yuyin = (ImageButton) findViewById(R.id.yuyin);
		SearchBtn = (Button) findViewById(R.id.SearchBtn);
		nav_serch = (ImageButton) findViewById(R.id.nav_serch);
		relativeLayout = (RelativeLayout) findViewById(R.id.Search_Cont4);
		
		include_call = (RelativeLayout)findViewById(R.id.include_call);
		phone_number = (TextView)findViewById(R.id.phone_number);
		call_cancal = (Button)findViewById(R.id.call_cancal);
		call_yes = (Button)findViewById(R.id.call_yes);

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
			// Toggles the search panel between visible and gone.
			if (flag) {
				relativeLayout.setVisibility(View.VISIBLE);
				flag = false;
			} else {
				relativeLayout.setVisibility(View.GONE);
				flag = true;
			}
			break;
		case R.id.call_cancal: // 拨打电话取消
			include_call.setVisibility(View.GONE);
			break;
		case R.id.call_yes: // 拨打电话确认
			// Dials telUri, which holds the number from the most recent tel: link, then hides the
			// call panel.
			Intent phoneIntent = new Intent();
			phoneIntent.setAction(Intent.ACTION_CALL);
			phoneIntent.setData(Uri.parse(telUri));
			startActivity(phoneIntent);
			include_call.setVisibility(View.GONE);
			break;
		case R.id.yuyin:
			BaiDuVoiceUtil baiDuVoiceUtil = new BaiDuVoiceUtil(this, SearchText);
			// Voice input is written into SearchText through the helper.
			baiDuVoiceUtil.baiDuVioce(null, context, baiDuVoiceUtil);
			break;
		case R.id.SearchBtn:
			// Builds the search URL from the typed text, then hands the value and URL to
			// SubSearch_WebView_Activity.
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
		// Back closes the activity outright instead of stepping back through WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void skipToLeftMenuActivity(View view) {
		Intent intent = new Intent();
		intent.setClass(context, LeftMenuActivity.class);
		startActivity(intent);
	}
	
	public void activityToNextActivity(double point[], String floorNumber, String name) {
		Intent intent = new Intent();
		// point holds longitude at index 0 and latitude at index 1.
		intent.putExtra("longitude", point[0]);
		intent.putExtra("latitude", point[1]);
		intent.putExtra("name", name);
		intent.putExtra("floorNumber", floorNumber);
		intent.setClass(context, LocationActivity.class);
		startActivity(intent);
	}

	
	/**
	 * Packs title, url and a target Class as extras for to_class. destination_activity is null
	 * when to_class is the final screen, and holds the screen to reach after login when to_class
	 * is LoginActivity.
	 */
	public Intent getIntentToNextActivity(String mtitle, String murl,
			Class<?> to_class, Class<?> destination_activity) {
		Intent intent = new Intent();
		intent.setClass(context, to_class);
		intent.putExtra("title", mtitle);
		intent.putExtra("url", murl);
		intent.putExtra("destination_activity", destination_activity);
		return intent;
	}
	
	/**
	 * 根据链接中的 leftValue / rightValue 拼接中转链接
	 */
	public String myNeedUrl(String url) {
		// Stays empty when url is null or has no leftValue, so the caller then loads only
		// "&fromApp=true".
		String myUrl = "";
		if (GeneralUtil.isNotNull(url)
				&& url.indexOf("leftValue") != -1) {

			String leftValue = BaiduMapUtil.getUrlParamter(url, "leftValue"); // 省之间以及省与国际之间
			String rightValue = BaiduMapUtil.getUrlParamter(url, "rightValue");
			try {
				leftValue = URLDecoder.decode(leftValue, "UTF-8");
				rightValue = URLDecoder.decode(rightValue, "UTF-8");

				String lState = "left=inner"; // 默认都是省内
				String rState = "right=inner";

				// Only the exact decoded value "国际" switches a side to outer; any other value
				// keeps inner. For example, leftValue "国际" with another rightValue yields
				// "left=outer&right=inner".
				if ("国际".equals(leftValue)) {
					lState = "left=outer"; // 表示左边为国际
				}
				if ("国际".equals(rightValue)) {
					rState = "right=outer";
				}

				// Keeps only the base action and luggageState part of tempUrl, then replaces its
				// left/right pair.
				String temparr[] = tempUrl.split("&");
				
				myUrl = temparr[0] + "&" + lState + "&" + rState;

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return myUrl;
	}
	
}
