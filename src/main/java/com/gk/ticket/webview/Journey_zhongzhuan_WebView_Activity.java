/*
 * Shows a web page in a WebView and turns the links the page follows into native actions instead
 * of loading them in place. When the network is up, onCreate reads the start url from the Intent.
 * It then calls init, which sets up the WebView and its clients; initBtn, which wires the search
 * panel and call-confirmation buttons; and initSpinner, whose baggage choice reloads the page with
 * a flag parameter. The WebViewClient checks each link against a fixed series of substrings and
 * then starts another activity, shows the dial confirmation or posts a map-point request. The
 * callbacks share state with the click handler through the fields telUri, Flag_quickMenu, tUrl and
 * dialog.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Journey_zhongzhuan_WebView_Activity extends BaseActivity implements View.OnClickListener {
	/**
	 * 上下文
	 */
	private Context context;
	// 搜索面板显示切换
	// flag = true 表出当时搜索面板隐藏状态，单击后显示
	// flag = false 表出当时搜索面板显示状态，单击后隐藏
	private boolean flag = true;
	// 搜索框
	private EditText SearchText;
	// 语音
	private ImageButton yuyin;
	// 搜索
	private Button SearchBtn;
	// 搜索面板的View层
	private RelativeLayout relativeLayout;

	/**
	 * Read from the Intent extra "chineseName"; nothing else in this class reads it.
	 */
	private String chineseName;
	// 搜索面板开关
	private ImageButton nav_serch;

	// url
	private String url_dao_zhongzhuan;
	
	// 无行李托运，有行李托运
	private Spinner spinner;
	/**
	 * 拨打电话确认层
	 */	
	private RelativeLayout include_call;
	
	/**
	 * Call-confirmation buttons and the number label, bound in initBtn; the WebViewClient fills
	 * phone_number before it shows include_call.
	 */
	private Button call_cancal;
	private Button call_yes;
	private TextView phone_number;
	
	private WebView webView;
	private String url;
	/**
	 * Url with extra parameters built by BaiduMapUtil.getParameterUrl; it is set in init and
	 * overwritten by the traffic-guide branch of the link handler.
	 */
	private String tUrl;
	private String webTitle;
	private String searcherUrl = ConstantsUtil.SEARCHER_URL;
	Map<String, String> parameterMap = new HashMap<String, String>();
	/**
	 * Last "tel:" link seen by the page; the call_yes button dials it.
	 */
	private String telUri = "";
	/**
	 * Non-empty only after the quick-menu link was opened; onRestart uses it to reload once and
	 * then clears it.
	 */
	private String Flag_quickMenu = "";
	// 加载进度对话框
	private Dialog dialog;
	private boolean firstSelection = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Without a network the error layout is shown and none of the views or the WebView are
		// initialised, so later callbacks must not assume they exist.
		if(AppUtils.isNetworkAvailable(getApplicationContext())){
			setContentView(R.layout.activity_webview_journey_zhongzhuan_activity);
			super.onCreate(savedInstanceState);
			// Remote WebView debugging is switched on only for debuggable builds on API 19 and
			// above.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				  WebView.setWebContentsDebuggingEnabled(true);
				}
			context = this;
			Intent intent = getIntent();
			// 出发到达变量
			BaiduMapUtil.FLAG_CF_DD_ZZ = "chufa";

			chineseName = intent.getStringExtra("chineseName");
			// url
			url = intent.getStringExtra("url");
			
			url_dao_zhongzhuan = url;
			// Every parameterised url built through getParameterUrl gets fromApp=true from this
			// map.
			parameterMap.put("fromApp", "true");
			
			// Order matters: init must run before initSpinner, because the spinner listener calls
			// webView.loadUrl.
			init();
			initBtn();
			initSpinner();
		}else{
			super.onCreate(savedInstanceState);
			setContentView(AppUtils.getLayoutFromInflater(this, R.layout.activity_error));
		}		
	}

	
	// 从快捷菜单返回后刷新页面
	@Override
	protected void onRestart() {
		super.onRestart();
		// The flag is cleared before reload so that later restarts, such as returning from other
		// screens, do not reload again.
		if (GeneralUtil.isNotNull(Flag_quickMenu)) {
			Flag_quickMenu = "";
			webView.reload();
		}
	}

	// 有行李及托运的切换
	public void initSpinner() {
	    spinner = (Spinner) findViewById(R.id.spinner01);
	    //将可选内容与ArrayAdapter连接起来
	    List<String> list = new ArrayList<String>();
	    // Position 0 is the "with baggage" item and position 1 is "without"; the listener maps
	    // them to flag=yes and flag=no.
	    list.add("有行李托运");
		list.add("无行李托运");
		
		ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		//设置下拉列表的风格  	 
		listAdapter.setDropDownViewResource(R.layout.spinner_item);      	
		//将adapter 添加到spinner中
		spinner.setAdapter(listAdapter);
		//添加Spinner事件监听            	
		spinner.setOnItemSelectedListener(new SpinnerOnSelectedListener());
	}
	
	//行李托运选择监听，切换后重新加载页面
    class SpinnerOnSelectedListener implements AdapterView.OnItemSelectedListener{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {

			String tempUrl = "";
			// The spinner also reports its initial selection, so the page is reloaded once with
			// flag=yes after the load started in init. The suffix begins with "&", so the base url
			// must already hold a query: "a.action?id=1" becomes
			// "a.action?id=1&fromApp=true&flag=no".
			if(position == 1){
				tempUrl = url_dao_zhongzhuan + "&fromApp=true&flag=no";
			}else{
				tempUrl = url_dao_zhongzhuan + "&fromApp=true&flag=yes";
			}
			//加载数据到webview
			if(GeneralUtil.isNotNull(tempUrl)){
				webView.loadUrl(tempUrl);
			}
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
    	
    }
	
	private void init() {
		// webView初始化
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setJavaScriptEnabled(true);
		// Cache, history and form data are cleared and caching is disabled, so each load fetches
		// fresh content.
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		// 禁用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// 支持文件读取
		webSettings.setAllowFileAccess(true);
		// 支持DOM存储
		webSettings.setDomStorageEnabled(true);
		// Parameters are added only to urls containing ".ticket" or ".action"; if getParameterUrl
		// gives null or empty, the raw url is loaded instead.
		if (url.indexOf(".ticket") != -1 || url.indexOf(".action") != -1){
			// 给url附加参数
			tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);			
		}
		if(tUrl == null || "".equals(tUrl)){
			// 加载页面
			webView.loadUrl(url);
		}else{
			webView.loadUrl(tUrl);
		}
		// 页面监听
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, String url) {
				// Without a network the whole activity content is replaced by the error layout and
				// the link is swallowed.
				if(!AppUtils.isNetworkAvailable(context)){
					// 如果网络没有连接
					setContentView(AppUtils.getLayoutFromInflater(context, R.layout.activity_error));
					return true;
				}
				// Every branch ends in return true, so the WebView never follows a link by itself;
				// only the map webapp branch loads a link into this view, and it does so
				// explicitly. The first matching substring wins, so the order of the checks
				// decides which handler runs.
				if (url == null || "".equals(url)) {
					return true;
				}
				if (url.indexOf("tel:") != -1) {
					// For "tel:0871000" the split gives ["", "0871000"], so val[1] is the number.
					// The number is only shown here, and dialing waits for call_yes. A bare "tel:"
					// splits into at most one element and leads to the toast.
					String[] val = url.split("tel:");
					if(val.length > 1){
						telUri = "tel:" + val[1];
						phone_number.setText(val[1]);
						include_call.setVisibility(View.VISIBLE);												
					}else{
						ToastUtils.show(context, "暂无电话号码!");
					}
					
				}
				// 其它页面跳转到地图定位
				else if (url.indexOf("location") != -1 && url.indexOf("pay") == -1) {
					String location = BaiduMapUtil.getUrlParamter(url,
							"location");
					String[] lalo = location.split(",");
					if (lalo.length > 1) {
						double[] point = new double[2];
						// The location parameter is read as latitude first: "25.1,102.9" gives
						// point[0]=102.9, sent as longitude, and point[1]=25.1, sent as latitude.
						// The floor is fixed to "F3".
						point[0] = Double.valueOf(lalo[1]);
						point[1] = Double.valueOf(lalo[0]);
						String floor = "F3";
						String name = BaiduMapUtil.getUrlParamter(url, "title");
						activityToNextActivity(point, floor, name);
					}
				}
				// 百度地图
				else if (url.indexOf("map.baidu.com/mobile/webapp") != -1) {
					webView.loadUrl(url);
				}
				// 百度地图客户端链接不处理
				else if (url.indexOf("baidumap://map") != -1) {
				}								
				// 个人中心消息提醒
				else if (url.indexOf("airportm_myMessage.action") != -1) {
					// When a member id is stored, the message page opens directly. Otherwise the
					// intent goes to LoginActivity with ChuFa_WebViewSub_Activity as the next
					// screen.
					String memberId = LoginUtil.getMemberId(context);
					// 登录
					if(GeneralUtil.isNotNull(memberId)){
						Bundle params = new Bundle();
						params.putString("title", "消息提醒");
						Intent intent = RedirectUtil.shouldRedirect(Journey_zhongzhuan_WebView_Activity.this, url, params);
						startActivity(intent);
					}else{
						Intent intent = BaiduMapUtil.getIntentToNextActivity(
								"消息提醒", url, LoginActivity.class, ChuFa_WebViewSub_Activity.class, context);
						startActivity(intent);
					}	
				}
				// 便捷登机url
				else if (url.indexOf("bjdj.action") != -1) {
					Intent intent = RedirectUtil.shouldRedirect(Journey_zhongzhuan_WebView_Activity.this,url);
					// This extra is added to whatever intent RedirectUtil returns.
					intent.putExtra("btnBack", "btnBack");
					startActivity(intent);
				}	
				// 个人中心url
				else if (url.indexOf("airport_appPersonnalCenter.action") != -1) {
					String memberId = LoginUtil.getMemberId(context);
					
					// 登录
					if(GeneralUtil.isNotNull(memberId)){
						Bundle params = new Bundle();
						params.putString("title", "个人中心");
						Intent intent = RedirectUtil.shouldRedirect(Journey_zhongzhuan_WebView_Activity.this, url, params);
						startActivity(intent);
					}else{
						Intent intent = BaiduMapUtil.getIntentToNextActivity(
								"个人中心", url, LoginActivity.class, UserActivity.class,context);
						startActivity(intent);
					}	
				}
				// 点击首页
				else if (url.indexOf("airport.action") != -1) {									
					BaiduMapUtil.commonRight(Journey_zhongzhuan_WebView_Activity.this, HomeActivity.class);
				}else if(url.indexOf("evaluation_listPage.action") != -1){
					// 跳转到 服务评价列表页面
					Intent intent = BaiduMapUtil.getIntentToEvalue("评价列表", url, Evaluate_WebView_Activity.class, context);
					startActivity(intent);
				}
				// 地图多点标注
				else if (url.indexOf("MapMorePoint") != -1) {
					String positionAlias = BaiduMapUtil.getUrlParamter(url,"positionAlias");
					RequestParams requestParams = new RequestParams();
					requestParams.put("positionAlias", positionAlias);
					
					AsyncHttpClient client = new AsyncHttpClient();
					// The POST runs asynchronously; the LocationActivity is started from the
					// callback after shouldOverrideUrlLoading has already returned true.
					client.post(ConstantsUtil.BASE_URL + "infoPosition_getInfoPositionInterface.action", requestParams,
							new CommonJSONHttpHandler() {
								@Override
								public void onSuccess(JSONObject response) {
									if (GeneralUtil.isNotNull(response)) {
										Intent intent = BaiduMapUtil.getIntentByMorePoint(true,
												response.toString(), LocationActivity.class,Journey_zhongzhuan_WebView_Activity.this.context);
										startActivity(intent);
									} else {
										ToastUtils.show(Journey_zhongzhuan_WebView_Activity.this.context, "没有查询到多点数据");
									}
								}

								@Override
								public void onFailure(String content, Throwable error) {
									ToastUtils.show(Journey_zhongzhuan_WebView_Activity.this.context, "无法从服务器获取数据");
								}
							});
				}				
				// 百度导航过滤
				else if (url.indexOf("airport_daohang") != -1) {
					// 切换到百度导航
					if (url.indexOf("latitude") != -1 || url.indexOf("longitude") != -1){
						double[] point = BaiduMapUtil.getPoint(url);
						String floor = BaiduMapUtil.getUrlParamter(url,"floorNumber");
						String name = BaiduMapUtil.getUrlParamter(url, "name");
						try {
							// The name arrives URL-encoded and is decoded as UTF-8 before being
							// passed to the map activity. If decoding fails, the encoded name is
							// used.
							name = URLDecoder.decode(name,"utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						BaiduMapUtil.activityToMapActivity(point, floor, name, context);
					} else {			    
						String name = BaiduMapUtil.getUrlParamter(url, "name");
						try {
							name = URLDecoder.decode(name,"utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						BaiduMapUtil.activityToMorePointMapActivity(name,
								context);
					}
				}
				 else if(url.indexOf("flightQuickMenu") != -1){
					 // 快捷菜单
						Flag_quickMenu = "quickMenu";
						String memberId = LoginUtil.getMemberId(context);
						if(GeneralUtil.isNotNull(memberId)){
							// 登录
							 String s_url = url + "&mid=" + memberId;
							 Intent intent = getIntentToNextActivity("快捷菜单设置", s_url, JourneyQuickManuWebViewActivity.class, null);
							 startActivity(intent);
						}else{
							Intent intent = getIntentToNextActivity("快捷菜单设置", url, LoginActivity.class, JourneyQuickManuWebViewActivity.class);
							startActivity(intent);							
						}
						
			    }
			    // 交通指南
			    else if(url.indexOf("airport_trafficGuide") != -1){
			    	if(url.indexOf("?") != -1){
			    		// Only the local url parameter gets the trailing "&"; the result replaces
			    		// the tUrl field that init set.
			    		url += "&";
				    	tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
			    	}else{
				    	tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
			    	}
				    Intent intent = getIntentToNextActivity("交通指南", tUrl, JourneyQuickManuWebViewActivity.class, null);
					startActivity(intent);
			    }
			    // 餐饮零售
			    else if(url.indexOf("airport_restaurant.action") != -1){
					Intent intent = getIntentToNextActivity("餐饮零售", url, JourneyQuickManuWebViewActivity.class, null);
					startActivity(intent);
			    }
			    // 网上值机
			    else if(url.indexOf("wangshangzhiji") != -1){
					Intent intent = new Intent();
					intent.putExtra("isMenuOrBack", "BtnBack");
					intent.setClass(Journey_zhongzhuan_WebView_Activity.this, ZJ_Activity.class);
					startActivity(intent);			    
		    	} 
			    else if(url.indexOf(".airport") != -1){
					// Links containing ".airport" that none of the earlier checks matched open in
					// JourneyQuickManuWebViewActivity; anything else goes to
					// ChuFa_WebView_Activity with the isBack extra.
					Intent intent = getIntentToNextActivity("昆明国际长水机场", url, JourneyQuickManuWebViewActivity.class, null);
					startActivity(intent);
			    }
			    else{
			    	Intent intent = new Intent();
					intent.setClass(Journey_zhongzhuan_WebView_Activity.this, ChuFa_WebView_Activity.class);
					intent.putExtra("title", "昆明长水机场");
					intent.putExtra("url", url);
					intent.putExtra("isBack", "isBack");
					startActivity(intent);
			    }
				return true;				
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});	
		// 页面加载进度提示
		webView.setWebChromeClient(new WebChromeClient() {
			/**
			 * 页面经常刷新，控制dialog
			 */
			@Override
			public void onProgressChanged(WebView view, int newProgress) {	   			
				// Progress below 100 only creates a dialog when none exists, so repeated progress
				// events during one load keep a single dialog on screen.
				if(newProgress == 100){
					closeDialog();
				}else{
					openDialog(newProgress);
				}
			}
			private void closeDialog(){
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			}
			private void openDialog(int newProgress){
				if(dialog == null){
					dialog = ShowMessageUtil.getLoaddingDialog(context, "正在加载");
					// The dialog is not shown while the activity is finishing, because a progress
					// event can arrive after finish().
					if(!isFinishing()){
						dialog.show();
					}					
				}
			}
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Stores the latest page title reported by the WebView.
				webTitle = title;
			}
		});
	}
	
	/**
	 * 初始化按钮和搜索框获取语音对象
	 */

	private void initBtn() {
		SearchText = (EditText) findViewById(R.id.SearchText);
		yuyin = (ImageButton) findViewById(R.id.yuyin);
		SearchBtn = (Button) findViewById(R.id.SearchBtn);
		// 搜索面板开关
		nav_serch = (ImageButton) findViewById(R.id.nav_serch);
		// 搜索面板
		relativeLayout = (RelativeLayout) findViewById(R.id.Search_Cont);
		include_call = (RelativeLayout) findViewById(R.id.include_call); 
		
		phone_number = (TextView) findViewById(R.id.phone_number);
		
		call_cancal = (Button) findViewById(R.id.call_cancal);
		call_yes = (Button) findViewById(R.id.call_yes);
	
		// All five buttons share this activity as listener, and onClick tells them apart by view
		// id.
		call_cancal.setOnClickListener(this);
		call_yes.setOnClickListener(this);
		yuyin.setOnClickListener(this);
		SearchBtn.setOnClickListener(this);
		nav_serch.setOnClickListener(this);
	}

	/**
	 * 实现点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 搜索面板开关
		case R.id.nav_serch:
			if (flag) {
				// 点击后显示
				relativeLayout.setVisibility(View.VISIBLE);
				flag = false;
			} else {
				// 点击后隐藏
				relativeLayout.setVisibility(View.GONE);
				flag = true;
			}
			break;
		// 取消拨打电话
		case R.id.call_cancal:			
			include_call.setVisibility(View.GONE);
			break;
		// 拨打电话
		case R.id.call_yes:
			// ACTION_CALL dials at once and needs the CALL_PHONE permission; telUri is the value
			// the tel: branch stored.
			Intent intent = new Intent(Intent.ACTION_CALL);
			Uri data = Uri.parse(telUri);
			intent.setData(data);
			startActivity(intent);
			include_call.setVisibility(View.GONE);
			break;
		// 语音
		case R.id.yuyin:
			BaiDuVoiceUtil baiDuVoiceUtil=new BaiDuVoiceUtil(this, SearchText);
			baiDuVoiceUtil.baiDuVioce(null, context,baiDuVoiceUtil);
			break;
		// 搜索
		case R.id.SearchBtn:
			// The typed text and the configured search url are combined by BaiduMapUtil, and the
			// results open in SubSearch_WebView_Activity.
			String searcheValue = SearchText.getText().toString();
			String commonSercherUrl = BaiduMapUtil.getCommonSearch(searcherUrl,
					searcheValue, 0, 10);
			BaiduMapUtil.comTitleSearch(searcheValue, commonSercherUrl, this,
					SubSearch_WebView_Activity.class);
			break;
		}
	}

	/**
	 * 返回键特殊处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// 返回键直接关闭页面
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Back closes the activity whatever the WebView history holds, since in-page links
				// are mostly handled by other activities.
				finish();
				return true;
			}
		// 其它按键交给父类处理
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 页面返回按钮
	 */
	public void skipToBack(View v) {
		finish();
	}

	// 点开地图传递的参数
	public void activityToNextActivity(double[] point, String floorNumber,
			String name) {
		// point[0] is sent as longitude and point[1] as latitude, matching the order built in the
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
	 * 生成跳转到目标界面的Intent
	 * @param mtitle 标题
	 * @param murl 页面地址
	 * @param toClass 目标Activity
	 * @param quickMenu 之后要去的Activity
	 * @return Intent
	 */
	public Intent getIntentToNextActivity(String mtitle, String murl, Class<?> toClass, Class<?> quickMenu){
		Intent intent = new Intent();
		// 去目标界面
		intent.setClass(context, toClass);
		intent.putExtra("title", mtitle);
		intent.putExtra("url", murl);
		
		// Class is Serializable, so it travels as an extra; null means no onward screen, as in the
		// logged-in quick-menu and traffic-guide paths.
		intent.putExtra("destination_activity", quickMenu);
		return intent;
	}	
	
}
