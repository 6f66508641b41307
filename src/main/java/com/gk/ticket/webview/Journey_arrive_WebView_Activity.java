/*
 * Shows an arrival-journey web page in a WebView and turns every link the page follows into a
 * native screen, a call prompt, a map or another web activity, chosen by substring matches on the
 * URL. When the network is up, onCreate reads the "chineseName" and "url" extras, then init() sets
 * up and loads the WebView and installs its clients, initBtn() wires the search and call buttons,
 * and initSpinner() adds a baggage selector that reloads the page. Shared state connects the
 * callbacks: telUri links a tel: link to the call button, Flag_quickMenu links the quick-menu
 * branch to onRestart, and dialog is shared by the progress callbacks.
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

/**
 * One onClick handles all five buttons wired in initBtn by switching on the view id.
 */
public class Journey_arrive_WebView_Activity extends BaseActivity implements View.OnClickListener{
	
	/** 目的地跳转搜索URL */
	private String url;
	
	/**标题*/
	private String webTitle;
	
	/** 上下文 */
	private Context context;
	
	/** 转圈 */
	private Dialog dialog;
	
	/** 搜索路由 */
	private String searcherUrl = ConstantsUtil.SEARCHER_URL;
	
	/** 加载WebView */
	private WebView webView;
	
	private Button SearchBtn;
	private ImageButton nav_serch;
	private RelativeLayout relativeLayout;
	private RelativeLayout include_call;
	private EditText SearchText;
	private ImageButton yuyin;
	private Button call_cancal;
	private Button call_yes;
	private TextView phone_number;
	/**
	 * Holds the last "tel:" link seen by the WebView client and is dialed by call_yes; it stays
	 * empty until such a link arrives, and the call panel is only shown after it is set.
	 */
	private String telUri = "";
	private Spinner spinner;
	
	/** 用来拼接URL */
	Map<String, String> parameterMap = new HashMap<String, String>();
	
	/** URL */
	private String tUrl;
	/**
	 * True while the search bar is hidden; nav_serch flips it on each tap.
	 */
	private boolean flag = true;
	
	private String chineseName;
	

	/**
	 * A non-empty value means the quick-menu screen was started from here, so onRestart reloads
	 * the page once and then clears it.
	 */
	private String Flag_quickMenu = "";
	
	/**
	 * Copy of the incoming url that the spinner appends "&fromApp=true&flag=..." to, so it is
	 * expected to already contain a query string.
	 */
	private String url_dao_zhongzhuan;
	/**
	 * Lets the first spinner callback pass without a reload; Spinner fires one when its adapter is
	 * set, and init() has already loaded the page at that point.
	 */
	private boolean firstSelection = true;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// When offline, only the error layout is set, and none of the views or the WebView are
		// initialised.
		if (AppUtils.isNetworkAvailable(getApplicationContext())) {
			setContentView(R.layout.activity_webview_journey_arrive_activity);
			super.onCreate(savedInstanceState);
			
			// WebView.setWebContentsDebuggingEnabled exists from API 19, and remote debugging is
			// switched on only for debuggable builds.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				WebView.setWebContentsDebuggingEnabled(true);
			}

			context = this;

			/** 获取传入的目的地名字和URL */
			Intent intent = getIntent();
			
			// Sets a static mode value on BaiduMapUtil before any of its helpers are called from
			// this screen.
			BaiduMapUtil.FLAG_CF_DD_ZZ = "chufa";
			
			chineseName = intent.getStringExtra("chineseName");
			url = intent.getStringExtra("url");
			
			url_dao_zhongzhuan = url;
			
			//方便统计的参数
			parameterMap.put("fromApp", "true");

			// init() reads url and parameterMap, so the extras and the fromApp entry must be set
			// first; initSpinner's listener calls webView, so it runs after init().
			init();
			initBtn();	
			
			initSpinner();
			
		} else {
			super.onCreate(savedInstanceState);
			setContentView(AppUtils.getLayoutFromInflater(this, R.layout.activity_error));
		}

	}
	

	@Override
	protected void onRestart() {
		super.onRestart();
		
		// A restart alone does not reload the page; only a return from the quick-menu screen does,
		// and clearing the marker first stops later restarts from reloading again.
		if (GeneralUtil.isNotNull(Flag_quickMenu)) {
			Flag_quickMenu = "";
			webView.reload();
		}
		
	}


	/**
	 * Position 0 means "with baggage" (flag=yes) and position 1 means "without baggage" (flag=no).
	 */
	public  void initSpinner(){
		spinner=(Spinner)findViewById(R.id.spinner01);
		List<String> items=new ArrayList<String>();
		
        items.add("有行李托运");
        items.add("无行李托运");
     
          //设置下拉选项
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,items);
        //定义spinner样式
       adapter.setDropDownViewResource(R.layout.spinner_item);
       //应用样式
        spinner.setAdapter(adapter);
        //setOnItemSelectedListener选择监听器
        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
        	
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
          
        	String tempUrl = "";
    		if (position == 1) {
    			tempUrl = url_dao_zhongzhuan + "&fromApp=true&flag=no";
    		}else{
    			// 首次进入时的默认选中不重新加载
    			if (firstSelection) {
					firstSelection = false;
				}else {
					tempUrl = url_dao_zhongzhuan + "&fromApp=true&flag=yes";
				}
    		}
    		// An empty tempUrl means the first default selection, so nothing is loaded.
    		if (GeneralUtil.isNotNull(tempUrl)) {
				webView.loadUrl(tempUrl);
			}
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
          
        }
      });
	}
	/**
	 * 初始化工具类
	 */
	private void init() {
		
		webView = (WebView) findViewById(R.id.webView);
		
		//设置编码
		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		//设置支持javascript脚本
		settings.setJavaScriptEnabled(true);
		//清理缓存
		webView.clearCache(true);
		//清理历史记录
		webView.clearHistory();
		webView.clearFormData(); 
		
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 此方法可以让webView支持屏幕缩放
		settings.setUseWideViewPort(true);
		// 此方法让webView以概览模式载入页面，即缩放模式
		settings.setLoadWithOverviewMode(true);
		
		// 设置可以访问文件  
        settings.setAllowFileAccess(true);    
        // 设置支持DomStorage  
        settings.setDomStorageEnabled(true);  
	
		// The url extra must be present, because indexOf is called on it directly. Only addresses
		// containing ".ticket" or ".action" go through getParameterUrl; for any other address tUrl
		// stays null.
		if (url.indexOf(".ticket") != -1 || url.indexOf(".action") != -1) {
			tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
		}
		// Loads the raw url when the helper was skipped or returned null or an empty string.
		if (tUrl == null || "".equals(tUrl)) {
			webView.loadUrl(url);
		} else {
			webView.loadUrl(tUrl);
		}
		
		webView.setWebViewClient(new WebViewClient() {
			// The branches are tested top to bottom, and the first substring found anywhere in the
			// URL wins, so order matters: a URL containing "location" but not "pay" goes to the
			// map even if it also contains "airport.action". The method returns true for every
			// URL, so the WebView never follows a link itself; only the map.baidu.com branch loads
			// the link into this same view.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				boolean isNetworkAvailable = AppUtils.isNetworkAvailable(context);

				// Without a network, the whole screen is replaced by the error layout and the link
				// is dropped.
				if (isNetworkAvailable) {
					if (url != null && !"".equals(url)) {
						
						//电话跳转
						if (url.indexOf("tel:") != -1) {

							// Example: "tel:12345" splits into ["", "12345"], so telUri becomes
							// "tel:12345" and the panel shows "12345"; a bare "tel:" gives one
							// element and shows a toast instead.
							String[] val = url.split("tel:");
							if (val.length > 1) {
								telUri = "tel:" + val[1];
								//用layout（这里是include）标签的方法直接加在当前布局中
								phone_number.setText(val[1]);
								include_call.setVisibility(View.VISIBLE);
							} else {
								ToastUtils.show(context, "暂无电话号码!");
							}

						} 
						//地图显示
						else if (url.indexOf("location") != -1 && url.indexOf("pay") == -1){
							String location = BaiduMapUtil.getUrlParamter(url, "location");
							// The location parameter is read as "latitude,longitude": for
							// "25.1,102.9", point[0] is 102.9 (longitude) and point[1] is 25.1
							// (latitude). Text that is not numeric makes Double.valueOf throw
							// NumberFormatException, and the floor is always "F3".
							String []lalo = location.split(",");
							if (lalo.length > 1) {
								double[] point = new double[2];
								point[0] = Double.valueOf(lalo[1]);
								point[1] = Double.valueOf(lalo[0]);
								String floorNumber = "F3";
								String name = BaiduMapUtil.getUrlParamter(url, "title");
								activityToNextActivity(point, floorNumber, name);
							}
						} 
						//地图多点
						else if (url.indexOf("map.baidu.com/mobile/webapp") != -1){
							webView.loadUrl(url);
						}

						//百度地图链接不做处理
						else if (url.indexOf("baidumap://map") != -1){
						}
						
						
						// 消息推送
						else if (url.indexOf("airportm_myMessage.action") != -1) {
							// A logged-in member goes straight to the redirect target titled
							// "消息提醒"; otherwise LoginActivity and ChuFa_WebViewSub_Activity are
							// handed to BaiduMapUtil.getIntentToNextActivity.
							String memberId = LoginUtil.getMemberId(context);
							if (GeneralUtil.isNotNull(memberId)) {
								Bundle params = new Bundle();
								params.putString("title", "消息提醒");
								
								Intent intent = RedirectUtil.shouldRedirect(
										Journey_arrive_WebView_Activity.this, url, params);
								startActivity(intent);
							}else{
								Intent intent = BaiduMapUtil.getIntentToNextActivity("消息提醒", 
										url, LoginActivity.class, ChuFa_WebViewSub_Activity.class,context);
								startActivity(intent);
							}
						} 
						//便捷安检
						else if (url.indexOf("bjdj.action") != -1) {
				            // Adds a "btnBack" extra to the intent from RedirectUtil before
				            // starting it.
				            Intent intent = RedirectUtil.shouldRedirect(Journey_arrive_WebView_Activity.this, url);
				            intent.putExtra("btnBack", "btnBack");
				            startActivity(intent);
						}
						//个人中心
						else if (url.indexOf("airport_appPersonnalCenter.action") != -1) {
							 String memberId = LoginUtil.getMemberId(context);
								if (GeneralUtil.isNotNull(memberId)) {
									Bundle params = new Bundle();
									params.putString("title", "个人中心");
									
									Intent intent = RedirectUtil.shouldRedirect(
											Journey_arrive_WebView_Activity.this, url, params);
									startActivity(intent);
								}else{
									Intent intent = BaiduMapUtil.getIntentToNextActivity("个人中心", 
											url, LoginActivity.class, UserActivity.class,context);
									startActivity(intent);
								}
						}
						//回到主页
						else if (url.indexOf("airport.action") != -1) {
							BaiduMapUtil.commonRight(Journey_arrive_WebView_Activity.this, HomeActivity.class);
							
						} 
						//评价列表listPage
						else if (url.indexOf("evaluation_listPage.action") != -1) {
							Intent intent = BaiduMapUtil.getIntentToEvalue("评价列表", 
									url, Evaluate_WebView_Activity.class, context);
							startActivity(intent);
						}
						
						else if(url.indexOf("MapMorePoint")!=-1){
							// The POST is asynchronous, so this method returns before the reply
							// arrives. On success, a non-null JSON object opens LocationActivity
							// with isAuto true and the JSON text; otherwise a toast is shown.
							String positionAlias=BaiduMapUtil.getUrlParamter(url, "positionAlias");
							RequestParams params=new RequestParams();
							params.put("positionAlias", positionAlias);
							AsyncHttpClient client=new AsyncHttpClient();
							client.post(ConstantsUtil.BASE_URL+"infoPosition_getInfoPositionInterface.action", params,new CommonJSONHttpHandler(){
								
								@Override
								public void onSuccess(JSONObject response) {
									if(GeneralUtil.isNotNull(response)){
										boolean isAuto=true;
										Intent intent=BaiduMapUtil.getIntentByMorePoint(isAuto, response.toString(),LocationActivity.class, context);
										startActivity(intent);
									}else{
										ToastUtils.show(context, "没有查询到多点数据");
									}
								}
								@Override
								public void onFailure(String responseString,
										Throwable throwable) {
									ToastUtils.show(context, "无法从服务器获取数据");
								}
							});
						}
						
						
						
						// 导航搜索
						else if (url.indexOf("airport_daohang") != -1) {
							//有经纬度
							if (url.indexOf("latitude") != -1 || url.indexOf("longitude") != -1) {
								double[] point = BaiduMapUtil.getPoint(url);
								String floorNumber = BaiduMapUtil.getUrlParamter(url, "floorNumber");
								String name = BaiduMapUtil.getUrlParamter(url, "name");
								try {
									name = URLDecoder.decode(name,"utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								BaiduMapUtil.activityToMapActivity(point,floorNumber,name, context);
							}else {
								//没有经纬度
								String name = BaiduMapUtil.getUrlParamter(url, "name");
								try {
									name = URLDecoder.decode(name,"utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								BaiduMapUtil.activityToMorePointMapActivity(name, context);
							}
						} 

						//快捷菜单 
						else if (url.indexOf("flightQuickMenu") != -1) {
							String memberId = LoginUtil.getMemberId(context);
							if (GeneralUtil.isNotNull(memberId)) {
								// The marker is set in both branches so onRestart reloads the page
								// after the user comes back; a logged-in member's id is appended
								// as "&mid=".
								Flag_quickMenu = "quickMenu";
								String tempUrl = url + "&mid=" + memberId;
								// This is the class's own getIntentToNextActivity: the fourth
								// argument becomes the "destination_activity" extra, which is null
								// when going straight to the quick menu and
								// JourneyQuickManuWebViewActivity when login comes first.
								Intent intent = getIntentToNextActivity("快捷菜单设置", 
										tempUrl, JourneyQuickManuWebViewActivity.class, null);
								startActivity(intent);
							}else{
								Flag_quickMenu = "quickMenu";
								Intent intent = getIntentToNextActivity("快捷菜单设置", 
										url, LoginActivity.class, JourneyQuickManuWebViewActivity.class);
								startActivity(intent);
							}
						} 
						
						
						//交通指南
						else if (url.indexOf("airport_trafficGuide") != -1) {
							// When the URL already has a query, a trailing "&" is added before
							// getParameterUrl is called. The result overwrites the tUrl field.
							if (url.indexOf("?") != -1) {
								String tempUrl =  url + "&";
								tUrl = BaiduMapUtil.getParameterUrl(parameterMap, tempUrl, context);
							}else {
								tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
							}
							
							Intent intent = getIntentToNextActivity("交通指南", tUrl, JourneyQuickManuWebViewActivity.class, null);
							startActivity(intent);
						} 
						//餐饮零售
						else if (url.indexOf("airport_restaurant.action") != -1) {
							Intent intent = getIntentToNextActivity("餐饮零售", url, JourneyQuickManuWebViewActivity.class, null);
							startActivity(intent);
						} 
						
						
						//网上值机
						else if (url.indexOf("wangshangzhiji") != -1) {
							Intent intent = new Intent();
							intent.putExtra("isMenuOrBack", "BtnBack");
							intent.setClass(Journey_arrive_WebView_Activity.this, ZJ_Activity.class);
							startActivity(intent);
						}
						//其他
						else if (url.indexOf(".airport") != -1) {
							Intent intent = getIntentToNextActivity("昆明国际长水机场", url, JourneyQuickManuWebViewActivity.class, null);
							startActivity(intent);
						} 
						
						//跳转
						else {
							// Everything else opens in ChuFa_WebView_Activity with a fixed title
							// and an "isBack" extra.
							Intent intent = new Intent();
							intent.setClass(Journey_arrive_WebView_Activity.this,ChuFa_WebView_Activity.class);
							intent.putExtra("title", "昆明长水机场");
							intent.putExtra("url", url);
							intent.putExtra("isBack", "isBack");
							startActivity(intent);
						}

					}
				} else {
					//有没有网络
					setContentView(AppUtils.getLayoutFromInflater(context,	R.layout.activity_error));
				}
				return true;

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

		});

		// 装备进度条
		webView.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int newProgress) {
				// The dialog is created the first time progress is below 100 and reused until
				// progress hits 100; it is then dismissed and set to null, so the next page load
				// makes a new one. It is not shown while the activity is finishing.
				if (newProgress == 100) {
					closeDialog();
				} else {
					openDialog(newProgress);
				}
			}

			// 关闭进度条
			private void closeDialog() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			}

			// 开始进入页面时动画
			private void openDialog(int newProgress) {
				if (dialog == null) {

					dialog = ShowMessageUtil.getLoaddingDialog(context,"正在加载");
					if (!Journey_arrive_WebView_Activity.this.isFinishing()) {
						dialog.show();
					}
				}
			}

			// 获得标题
			@Override
			public void onReceivedTitle(WebView view, String title) {
				webTitle = title;
			}
		});

	}
	
	/**
	 * Must run before any tel: link is handled, because that branch uses phone_number and
	 * include_call.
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
		
		call_cancal.setOnClickListener(this);
		call_yes.setOnClickListener(this);
		yuyin.setOnClickListener(this);
		SearchBtn.setOnClickListener(this);
		nav_serch.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 显示/隐藏搜索栏
		case R.id.nav_serch:
			// The first tap shows the search bar and the next tap hides it.
			if(flag){
				relativeLayout.setVisibility(View.VISIBLE);
				flag = false;
			}else{
				relativeLayout.setVisibility(View.GONE);
				flag = true;
			}
			
			break;
		
		case R.id.call_cancal:
			include_call.setVisibility(View.GONE);
			break;
			
		case R.id.call_yes:
			// ACTION_CALL places the call without the dialer screen, which needs the CALL_PHONE
			// permission, then hides the panel.
			Intent intent = new Intent(Intent.ACTION_CALL);
			Uri data = Uri.parse(telUri);
			intent.setData(data);
			startActivity(intent);
			include_call.setVisibility(View.GONE);
			break;

		// 语音搜索
		case R.id.yuyin:
			// A new BaiDuVoiceUtil is built for each tap and given the search field.
			BaiDuVoiceUtil baiDuVoiceUtil = new BaiDuVoiceUtil(this, SearchText);
			baiDuVoiceUtil.baiDuVioce(null, context, baiDuVoiceUtil);
			break;

		// 普通搜索
		case R.id.SearchBtn:

			String searcheValue = SearchText.getText().toString();
			
			// The typed text goes into the common search address, with 0 and 10 passed as given,
			// and the results open in SubSearch_WebView_Activity.
			String commonSercherUrl = BaiduMapUtil.getCommonSearch(searcherUrl, searcheValue, 0, 10);
			BaiduMapUtil.comTitleSearch(searcheValue, commonSercherUrl, this, SubSearch_WebView_Activity.class);
			
			break;
		default:
			break;
		}
	}
	
	/** 返回事件 当按下返回键时执行 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;

		// Back always closes the activity rather than stepping back through WebView history, and
		// it consumes the key event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			result = true;
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
	
	/**
	 * Has the View-argument signature that layout android:onClick handlers need.
	 */
	public void skipToBack(View v) {
		finish();
	}
	
	/**
	 * point[0] is sent as longitude and point[1] as latitude, matching the swap made in the
	 * location branch.
	 */
	public void activityToNextActivity(double[] point, String floorNumber, String name) {

		Intent intent = new Intent();
		intent.putExtra("longitude", point[0]);
		intent.putExtra("latitude", point[1]);
		intent.putExtra("name", name);
		intent.putExtra("floorNumber", floorNumber);
		intent.setClass(context, LocationActivity.class);
		startActivity(intent);
		
	}
	/**
	 * The Class argument is Serializable, so it travels as an extra; null is allowed.
	 */
	public Intent getIntentToNextActivity(String mtitle, String murl, Class<?> toClass,Class<?> quickMenu) {
		
		Intent intent = new Intent();
		intent.setClass(context, toClass);
		intent.putExtra("title", mtitle);
		intent.putExtra("url", murl);
		intent.putExtra("destination_activity", quickMenu);
		
		return intent;
	}
	

}
