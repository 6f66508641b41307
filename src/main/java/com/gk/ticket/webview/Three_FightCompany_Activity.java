/*
 * Hosts a WebView for an in-app web page and intercepts the links that page opens. Each URL is
 * sent back into the same WebView (often with app parameters added) or out to a native screen:
 * login, check-in, boarding card, map, image viewer or a call-confirm panel. onCreate checks the
 * network first; only when it is up does it bind views through initBtn and set up the WebView
 * through init, otherwise it shows an error layout and webView stays null. The URL router and
 * onClick share telUri: the tel: branch fills it before the panel's confirm button dials it. A
 * chrome client shows a loading dialog until progress hits 100 and hands file-chooser results back
 * through onActivityResult.
 */
package com.gk.ticket.webview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Spinner;
import android.widget.TextView;

import com.gk.ticket.activity.BJDJ_OrderActivity;
import com.gk.ticket.activity.BaseActivity;
import com.gk.ticket.activity.HomeActivity;
import com.gk.ticket.activity.LocationActivity;
import com.gk.ticket.activity.LoginActivity;
import com.gk.ticket.activity.OrderConfirmationActivity;
import com.gk.ticket.activity.QuickManuWebViewActivity;
import com.gk.ticket.activity.R;
import com.gk.ticket.activity.UserActivity;
import com.gk.ticket.activity.ZJ_Activity;
import com.gk.ticket.uitl.AppUtils;
import com.gk.ticket.uitl.BaiDuVoiceUtil;
import com.gk.ticket.uitl.BaiduMapUtil;
import com.gk.ticket.uitl.CloseActivityUtil;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.GeneralUtil;
import com.gk.ticket.uitl.LoginUtil;
import com.gk.ticket.uitl.RedirectUtil;
import com.gk.ticket.uitl.ShowMessageUtil;
import com.gk.ticket.uitl.ToastUtils;
import com.umetrip.umesdk.checkin.activity.BoardingCardActivity;
import com.umetrip.umesdk.checkin.activity.CancelCheckActivity;
import com.umetrip.umesdk.data.CkiResultInfo;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * class:机场内部页面其他路径调转的APP页面
 */
public class Three_FightCompany_Activity extends BaseActivity implements View.OnClickListener{
	/**
	 * Start URL from the "url" extra; init tests it for ".ticket" or ".action" before the first
	 * load. Inside shouldOverrideUrlLoading a parameter of the same name hides this field.
	 */
	private String url;
	private String title;
	private Context context;
	private Button SearchBtn;
	private EditText SearchText;
	private RelativeLayout relativeLayout;
	/**
	 * True while the search panel is hidden; showVioceSearchePanel flips it on each tap.
	 */
	private boolean flag = true;
	private ImageButton yuyin;
	private ImageButton nav_serch3;
	private TextView mtv_title;
	private WebView webView;
	private TextView commonView;
	/**
	 * Loading dialog, or null when none is up; openDialog only builds one when null, and
	 * closeDialog sets it back to null so the next page load builds a new one.
	 */
	private Dialog dialog;
	/**
	 * URL after BaiduMapUtil.getParameterUrl has added parameterMap; the first load prefers it
	 * over url when it is non-empty.
	 */
	private String tUrl;
	private String searcherUrl = ConstantsUtil.SEARCHER_URL;
	/**
	 * Holds fromApp=true; filled in onCreate before init so every getParameterUrl call made later
	 * carries it.
	 */
	Map<String,String> parameterMap = new HashMap<String,String>();
	private String memberId;
	private RelativeLayout include_call;
	private Button call_cancal;       // 取消按钮
	private Button call_yes;          //确定按钮
	/**
	 * Set by the tel: branch of the URL router and read only when call_yes is tapped.
	 */
	private String telUri;
	private TextView phone_number;
	private RelativeLayout rvMainTopbar;
	/**
	 * Last URL seen, with '#' removed: set from the start URL in onCreate and then on each
	 * intercepted link.
	 */
	private String preUrl = "";
	private Spinner spinner;
	private String flag_daoda_zhongzhuan;
	private String url_dao_zhongzhuan;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registered before the network check, so the error-screen path is tracked as well.
		CloseActivityUtil.getInstance().addActivity(this);// 加入监听
		boolean netFlag = AppUtils.isNetworkAvailable(getApplicationContext());
		if(netFlag){
			setContentView(R.layout.activity_webview_flight_company);
			super.onCreate(savedInstanceState);
			context = this;
			memberId = LoginUtil.getMemberId(context);
			Intent intent = getIntent();
			url = intent.getStringExtra("url");
			preUrl=url;

			// Kept as the link that the share branch passes on, whatever page the WebView is
			// showing later.
			firstIntoWebViewUrl = url;
			title = intent.getStringExtra("title");
			// Must be in the map before init runs, because init may parameterise the start URL at
			// once.
			parameterMap.put("fromApp", "true");
			commonView = (TextView) findViewById(R.id.commmonLabel);
			// Binds the call panel views (phone_number, include_call) that the tel: branch writes
			// to, and registers the click listeners.
			initBtn();
			init();
			if(GeneralUtil.isNotNull(title)){
				commonView.setText(title);
			}
		}else{
			// Offline path: the WebView is never set up, so webView stays null; onKeyDown, onPause
			// and onResume check for that.
			super.onCreate(savedInstanceState);
			setContentView(AppUtils.getLayoutFromInflater(this,R.layout.activity_error));
		}
		
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reloads the current page; the new intent's extras are not read and url is left as it
		// was.
		webView.reload();
	}
	private  void init() {
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);// 设置 脚本是否执行
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setDomStorageEnabled(true); // 设置支持Dom Storage
		webView.getSettings().setPluginState(WebSettings.PluginState.OFF);// 关闭插件
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);// 设定支持viewport
		
		// Fixed user agent string sent with every request from this WebView.
		webView.getSettings().setUserAgentString("Android Mozilla/5.0 AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
		// 实现音频playing的时候，不需要用户执行事件，就可以直接播放
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
		if(url.indexOf(".ticket")!=-1||url.indexOf(".action")!=-1){
			tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
		}
		if(tUrl!=null&&!"".equals(tUrl))
			webView.loadUrl(tUrl);
		else
			webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Removes every '#' from the link before any matching, so each test below and
				// preUrl see the stripped form.
				url = url.replace("#", "");
				preUrl = url;
				// A link followed while offline swaps the whole screen for the error layout
				// instead of loading anything.
				boolean netFlag = AppUtils.isNetworkAvailable(context);
				if(netFlag){
					// The branches are tested in order and the first substring match wins, so
					// broad tests such as "location", "airport.action" or ".action" must stay
					// below the specific ".action" names above them.
					if(url!=null&&!"".equals(url)){
						if(url.indexOf("tel:")!=-1){   //registerTelLink（电话号码）
							try {
								// Decodes, then splits on "tel:"; e.g. "tel:12345" gives parts
								// ["", "12345"], so telUri becomes "tel:12345" and the number is
								// shown in the call panel. Nothing is dialled until call_yes is
								// tapped.
								String[] telParts = URLDecoder.decode(url,"utf-8").split("tel:");
								if(telParts.length>1){
									telUri = "tel:"+telParts[1];
									phone_number.setText(telParts[1]);
									include_call.setVisibility(View.VISIBLE);
								}else{
									ToastUtils.show(context, "暂无电话号码!");
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}else if(url.indexOf("comomExeShare.action")!=-1){   //分享的链接
							// The decoded "title" parameter is used as both share title and text,
							// and the link shared is firstIntoWebViewUrl, not this URL.
							String title = BaiduMapUtil.getUrlParamter(url, "title");
							try {
								title = URLDecoder.decode(title,"utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							BaiduMapUtil.commonShowShare(context,title,title,firstIntoWebViewUrl);
						}else if(url.indexOf("jpg")!=-1||url.indexOf("jpeg")!=-1||url.indexOf("png")!=-1){
							Intent intents = new Intent();
							intents.setClass(Three_FightCompany_Activity.this,Picture_WebView_Activity.class);
							intents.putExtra("chineseName","查看图片");
							intents.putExtra("url",url);
							startActivity(intents);
						}else if(url.indexOf("airportm_login.action?flag=focus")!=-1){
							// Opens login with this activity as the next screen; the FlagFocus
							// extra marks the request as coming from flight focus.
							Intent intent_focus = BaiduMapUtil.getIntentToNextActivity("航班关注", url, LoginActivity.class, Three_FightCompany_Activity.class,context);
							intent_focus.putExtra("FlagFocus", "FlagFocus");
							startActivity(intent_focus);
						}else if(url.indexOf("airportm_journeyHelper.action")!=-1&&url.indexOf("flightState=depart")!=-1){ 
							// 航班出发WebView
							Intent departIntent = BaiduMapUtil.getIntentToNextActivity("出发", url, LoginActivity.class, Three_FightCompany_Activity.class,context);
							startActivity(departIntent);
						}else if(url.indexOf("airportm_addCheckinInfo.action")!=-1){
							Intent intentZJ = new Intent();
					    	intentZJ.putExtra("isMenuOrBack", "BtnBack");
					    	intentZJ.setClass(Three_FightCompany_Activity.this, ZJ_Activity.class);
					    	startActivity(intentZJ);
						}else if(url.indexOf("airportm_removeCheckinInfo.action")!=-1){
							// Cancel check-in: six URL parameters are copied into a CkiResultInfo,
							// which goes under "CkiResult" along with app_id and app_key to
							// CancelCheckActivity.
							Intent intentQY = new Intent();
							Bundle bundle = new Bundle();
							intentQY.setClass(Three_FightCompany_Activity.this, CancelCheckActivity.class);
							CkiResultInfo info = new CkiResultInfo();
							String tktNo = BaiduMapUtil.getUrlParamter(url, "tktNo");
							String coupon = BaiduMapUtil.getUrlParamter(url, "coupon");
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
							bundle.putSerializable("CkiResult",info);
							bundle.putString("app_id","YOUR_UMETRIP_APP_ID");
							bundle.putString("app_key","YOUR_UMETRIP_APP_KEY");
							intentQY.putExtras(bundle);
							startActivity(intentQY);
						}else if(url.indexOf("airport_dengjipai.action")!=-1){
							// Boarding card: only the ticket number and coupon are taken from the
							// URL before opening BoardingCardActivity.
							Intent intentBOA = new Intent();
							Bundle bundle = new Bundle();
							intentBOA.setClass(Three_FightCompany_Activity.this, BoardingCardActivity.class);
							CkiResultInfo info = new CkiResultInfo();
							String tktNo = BaiduMapUtil.getUrlParamter(url, "tktNo");
							String coupon = BaiduMapUtil.getUrlParamter(url, "coupon");
							info.setTktNo(tktNo);
							info.setCoupon(coupon);
							bundle.putSerializable("CkiResult",info);
							bundle.putString("app_id","YOUR_UMETRIP_APP_ID");
							bundle.putString("app_key","YOUR_UMETRIP_APP_KEY");
							intentBOA.putExtras(bundle);
							startActivity(intentBOA);
						}
						else if(url.indexOf("evaluation_listPage.action")!=-1){       //评论列表
							// Any running ChuFa_WebView_Activity is finished before a new one
							// opens with the list URL, and this activity finishes too.
							if(ChuFa_WebView_Activity.instance!=null){
								ChuFa_WebView_Activity.instance.finish();
							}
							Intent intent = new Intent();
							intent.setClass(Three_FightCompany_Activity.this,ChuFa_WebView_Activity.class);
							intent.putExtra("chineseName","评价列表");
							intent.putExtra("url",url);
							startActivity(intent);
							finish();
						}
						else if(url.indexOf("map.baidu.com/mobile/webapp")!=-1){       //百度地图
							// The map web app is loaded in this WebView.
							webView.loadUrl(url);
						}
						else if(url.indexOf("baidumap://map")!=-1){
							// 不处理
						}
						else if(url.indexOf("airportm_myMessage.action")!=-1){   // 消息
							// With a member id, RedirectUtil picks the screen, titled "消息提醒";
							// without one, login opens first and this activity is the screen that
							// follows.
							String memberId = LoginUtil.getMemberId(context);
							if(GeneralUtil.isNotNull(memberId)){
								Bundle param = new Bundle();
								param.putString("title", "消息提醒");
								Intent intent = RedirectUtil.shouldRedirect(Three_FightCompany_Activity.this, url, param);
								startActivity(intent);
							}else{
								Intent intent = BaiduMapUtil.getIntentToNextActivity("消息提醒", url, LoginActivity.class, Three_FightCompany_Activity.class,context);
								startActivity(intent);
							}
						}else if(url.indexOf("bjdj.action")!=-1){
							Intent intent = RedirectUtil.shouldRedirect(Three_FightCompany_Activity.this, url);
							startActivity(intent);
						}
						else if(url.indexOf("airport_appPersonnalCenter.action")!=-1){	// 个人中心
							// Same login check as the message branch, but without a member id
							// login leads on to UserActivity instead of back here.
							String memberId = LoginUtil.getMemberId(context);
							if(GeneralUtil.isNotNull(memberId)){
								Bundle param = new Bundle();
								param.putString("title", "个人中心");
								Intent intents = RedirectUtil.shouldRedirect(Three_FightCompany_Activity.this, url, param);
								startActivity(intents);
							}else{
								Intent intent = BaiduMapUtil.getIntentToNextActivity("个人中心", url, LoginActivity.class, UserActivity.class,context);
								startActivity(intent);
							}
						}
						else if(url.indexOf("airport.action")!=-1){  // 机场主圆
							// Airport home link: returns to HomeActivity through commonRight
							// instead of loading the page.
							BaiduMapUtil.commonRight(Three_FightCompany_Activity.this, HomeActivity.class);
						}
						else if(url.indexOf("airportm_focusFlight.action")!=-1){
							String memberId = LoginUtil.getMemberId(context);
							if(GeneralUtil.isNotNull(memberId)){
								// Logged in: the page is parameterised and loaded in place.
								// Otherwise login opens and this activity finishes.
								tUrl = BaiduMapUtil.getParameterUrl(parameterMap,url,context);
								webView.loadUrl(tUrl);
							}else{
								Intent intent = BaiduMapUtil.getIntentToNextActivity("航班关注", url, LoginActivity.class, Three_FightCompany_Activity.class, context);
								startActivity(intent);
								finish();
							}
						}
						else if(url.indexOf("location")!=-1&&url.indexOf("pay")==-1){ //导航（内部导航）
							// Links with "pay" anywhere are excluded. The value is read
							// latitude-first: "25.1,102.9" gives point {102.9, 25.1}, which
							// activityToNextActivity sends as longitude 102.9, latitude 25.1. The
							// floor is always "F3".
							String location = BaiduMapUtil.getUrlParamter(url, "location");
							String[] lalo = location.split(",");
							if(lalo.length > 1){
								double[] point = new double[]{Double.valueOf(lalo[1]),Double.valueOf(lalo[0])};
								String floorNumber="F3";
								String name = BaiduMapUtil.getUrlParamter(url, "title");
								activityToNextActivity(point, floorNumber, name);
							}
						}
						else if(url.indexOf("airport_daohang")!=-1){   // 导航（室内导航）
							// Both coordinates non-empty opens the map screen at the parsed point;
							// otherwise LocationActivity opens with point {0,0}, an empty floor
							// and a fixed name.
							if(url.indexOf("latitude")!=-1||url.indexOf("longitude")!=-1){
								String la = BaiduMapUtil.getUrlParamter(url, "latitude");
								String lo = BaiduMapUtil.getUrlParamter(url, "longitude");
								if(GeneralUtil.isNotNull(la)&&GeneralUtil.isNotNull(lo)){
									double[] point = BaiduMapUtil.getPoint(url);
									String floorNumber = BaiduMapUtil.getUrlParamter(url, "floorNumber");
									String name = BaiduMapUtil.getUrlParamter(url, "name");
									try {
										name = URLDecoder.decode(name,"utf-8");
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									BaiduMapUtil.activityToMapActivity(point, floorNumber, name,context);
								}else{
									double[] point=new double[]{0,0};
									String floorNumber = "";
									String name = "昆明国际长水机场";
									activityToNextActivity(point, floorNumber, name);
								}
							}else{
								// With no coordinate parameters, the decoded name alone opens the
								// multi-point map.
								String name = BaiduMapUtil.getUrlParamter(url, "name");
								try {
									name = URLDecoder.decode(name,"utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								BaiduMapUtil.activityToMorePointMapActivity(name,context);
							}
						}
						else if(url.indexOf("flightQuickMenu")!=-1){   // 快捷菜单
							String memberId = LoginUtil.getMemberId(Three_FightCompany_Activity.this);
							if(GeneralUtil.isNotNull(memberId)){
								// The member id is added as "mid" before QuickManuWebViewActivity
								// opens; without it, login opens first with
								// QuickManuWebViewActivity as the destination.
								url += "&mid="+memberId;
								Intent intent = getIntentToNextActivity("快捷菜单设置", url, QuickManuWebViewActivity.class, null);
								startActivity(intent);
							}else{
								Intent intent = getIntentToNextActivity("快捷菜单设置", url, LoginActivity.class, QuickManuWebViewActivity.class);
								startActivity(intent);
							}
						}else if(url.indexOf("airport_wangshangzhiji")!=-1||url.indexOf("wangshangzhiji")!=-1){
							 //网上值机
							 Intent intent = new Intent();
						    	intent.putExtra("isMenuOrBack", "BtnBack");
						    	intent.setClass(Three_FightCompany_Activity.this, ZJ_Activity.class);
						    	startActivity(intent);
						}
						else if (url.indexOf("id") != -1&&url.indexOf("_trafficGuideLine")!=-1) {
							// When a query exists a trailing "&" is added before parameterising;
							// e.g. "g_trafficGuideLine.action?id=3" is passed on as
							// "g_trafficGuideLine.action?id=3&".
							if (url.indexOf("?") != -1) {
								String url_temp = url+"&";
								tUrl = BaiduMapUtil.getParameterUrl(parameterMap,url_temp,context);
							} else {
								tUrl = BaiduMapUtil.getParameterUrl(parameterMap,url,context);
							}
							webView.loadUrl(tUrl);
						}
						else if (url.indexOf(".ticket") != -1
								|| url.indexOf(".action") != -1) {
							if (url.indexOf("?") != -1) {
								tUrl = BaiduMapUtil.getParameterUrl(parameterMap,url,context);
							} else {
								tUrl = BaiduMapUtil.getParameterUrl(parameterMap,url,context);
							}
							// Any other ".ticket" or ".action" page gets the app parameters and
							// loads in place.
							webView.loadUrl(tUrl);
						}else if(url.indexOf("https://zhifu.baidu.com/pay/return/baifubao")!=-1){   // 百度钱包的返回信息
							// Payment return: any order screens still open are finished, then the
							// return page loads here.
							if(GeneralUtil.isNotNull(BJDJ_OrderActivity.instanceBJDJ_OrderActivity)){
								BJDJ_OrderActivity.instanceBJDJ_OrderActivity.finish();
							}
							if(GeneralUtil.isNotNull(OrderConfirmationActivity.instanceOrderConfirmationActivity)){
								OrderConfirmationActivity.instanceOrderConfirmationActivity.finish();
							}
							webView.loadUrl(url); 
						}
						else {
							// Any link not matched above loads in this WebView unchanged.
							webView.loadUrl(url);
						}
						
					}
				}else{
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
		        // Every value below 100 calls openDialog, but it only builds a dialog when none
		        // exists; 100 dismisses it.
		        if (newProgress == 100) {  
		            // 网页加载完成  
		            closeDialog();  
		        } else {  
		            // 加载中  
		            openDialog(newProgress);
		        }
		    }   
		    // Clears dialog only after a dismiss; a dialog that was built but never shown stays
		    // referenced and is not rebuilt.
		    private void closeDialog() {  
		        if (dialog != null && dialog.isShowing()) {  
		            dialog.dismiss();  
		            dialog = null;  
		        }  
		    }  
		    /** 
		     * 第一次打开时，创建并显示dialog 
		     */ 
		    private void openDialog(int newProgress) {  
		        if (dialog == null) {  
		        	dialog = ShowMessageUtil.getLoaddingDialog(Three_FightCompany_Activity.this, "正在加载");
		        	// Skips show() when the activity is finishing, but the dialog is still kept,
		        	// so later progress calls do not build another.
		        	if (!isFinishing()){
		        		dialog.show();  
		        	}
		        }  
		    }
		   
		    @Override
			public void onReceivedTitle(WebView view, String title) {
			}
		    
			// None of the three openFileChooser methods is marked @Override; the two longer forms
			// ignore the accept type and capture arguments and pass on to the single-argument one.
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			    openFileChooser(uploadMsg);
			}
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			    openFileChooser(uploadMsg);
			}
			
			    
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {         
				
				 // The callback is kept on the activity so onActivityResult can deliver the picked
				 // file.
				 Three_FightCompany_Activity.this.mUploadMessage = uploadMsg;  
		          Intent i = new Intent(Intent.ACTION_GET_CONTENT);  
		          i.addCategory(Intent.CATEGORY_OPENABLE);  
		          i.setType("*/*");  
		          // Opens a system chooser for any openable content; the reply comes back under
		          // FILECHOOSER_RESULTCODE.
		          startActivityForResult(Intent.createChooser(i,"Image Browser"), FILECHOOSER_RESULTCODE);  
				
			}
		});
	}
	private ValueCallback<Uri> mUploadMessage;
	 private final static int FILECHOOSER_RESULTCODE=1;  
	    @Override  
	    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {  
	        if(requestCode==FILECHOOSER_RESULTCODE)  
	        {  
	            // No pending callback means nothing to answer. A cancelled pick or a missing
	            // intent sends null, and the callback is cleared so each request is answered once.
	            if (null == mUploadMessage) return;  
	            Uri result = intent == null || resultCode != RESULT_OK ? null   
	                    : intent.getData();  
	            mUploadMessage.onReceiveValue(result);  
	            mUploadMessage = null;  
	        }  
	    }  
	/**
	 * Binds the search bar, title and call-panel views and sets this activity as the click
	 * listener for five of them; must run before any of them is used.
	 */
	private void initBtn() {
		SearchText = (EditText) findViewById(R.id.SearchText);
		yuyin = (ImageButton) findViewById(R.id.yuyin);
		SearchBtn = (Button) findViewById(R.id.SearchBtn);
		nav_serch3 = (ImageButton) findViewById(R.id.nav_serch3);
		relativeLayout = (RelativeLayout) findViewById(R.id.Search_Cont3);
		mtv_title = (TextView) findViewById(R.id.tv_title);
		include_call = (RelativeLayout) findViewById(R.id.include_call);
		phone_number = (TextView) findViewById(R.id.phone_number);
		call_cancal = (Button) findViewById(R.id.call_cancal);
		call_yes = (Button) findViewById(R.id.call_yes);
		rvMainTopbar = (RelativeLayout) findViewById(R.id.rvMainTopbar);
		yuyin.setOnClickListener(this);
		SearchBtn.setOnClickListener(this);
		nav_serch3.setOnClickListener(this);
		call_cancal.setOnClickListener(this);
		call_yes.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_cancal:
			include_call.setVisibility(View.GONE);
			break;
		// Dials telUri with ACTION_CALL, which needs the tel: branch to have run first, then hides
		// the panel.
		case R.id.call_yes:
			Intent intents = new Intent();
			intents.setAction(Intent.ACTION_CALL);
			intents.setData(Uri.parse(telUri));
	        startActivity(intents);
			include_call.setVisibility(View.GONE);
			break;
		case R.id.nav_serch3:
			showVioceSearchePanel();
			break;
		case R.id.yuyin:
			// A new voice helper is built per tap, writing its result into SearchText.
			BaiDuVoiceUtil baiDuVoiceUtil = new BaiDuVoiceUtil(Three_FightCompany_Activity.this,SearchText);
			baiDuVoiceUtil.baiDuVioce(null, this, baiDuVoiceUtil);
			break;
			
		case R.id.SearchBtn:
			String searcheValue = SearchText.getText().toString();
			// Builds the search URL from the typed text with 0 and 10, then comTitleSearch opens
			// it in SubSearch_WebView_Activity.
			String commonSercherUrl = BaiduMapUtil.getCommonSearch(searcherUrl,searcheValue,0,10);
			BaiduMapUtil.comTitleSearch(searcheValue, commonSercherUrl, this, SubSearch_WebView_Activity.class);
			break;
		}
	}

	/**
	 * Toggles the search panel; flag tracks the current state, not the view.
	 */
	private void showVioceSearchePanel() {
		if (flag) {
			relativeLayout.setVisibility(View.VISIBLE);
			flag = false;
		} else {
			relativeLayout.setVisibility(View.GONE);
			flag = true;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history first. With none left, or with no WebView, it
		// finishes, so BACK never reaches super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}else if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Takes a View so a layout click handler can call it; it only finishes the activity.
	 */
	public void skipToBack(View view) {
		this.finish();
	}
	
	  @Override
      protected void onPause() {
          super.onPause();
          // Calls WebView.onPause by reflection and prints any of the four reflective failures
          // instead of throwing; skipped when offline left webView null.
          try {
              if (webView != null)
                  webView.getClass().getMethod("onPause").invoke(webView, (Object[])null);
          } catch (IllegalAccessException e) {
              e.printStackTrace();
          } catch (IllegalArgumentException e) {
              e.printStackTrace();
          } catch (InvocationTargetException e) {
              e.printStackTrace();
          } catch (NoSuchMethodException e) {
              e.printStackTrace();
          }
      }

      @Override
      protected void onResume() {
          super.onResume();
          // Mirror of onPause, resuming the WebView by reflection with the same failure handling.
          try {
              if (webView != null)
                  webView.getClass().getMethod("onResume").invoke(webView, (Object[])null);
          } catch (IllegalAccessException e) {
              e.printStackTrace();
          } catch (IllegalArgumentException e) {
              e.printStackTrace();
          } catch (InvocationTargetException e) {
              e.printStackTrace();
          } catch (NoSuchMethodException e) {
              e.printStackTrace();
          }
      }
      /**
       * 导航时跳转到定位页面
       * @param point
       * @param floorNumber
       * @param name
       */
      public void activityToNextActivity(double[] point,String floorNumber,String name){
    	// Expects point as {longitude, latitude}: index 0 is sent as longitude and index 1 as
    	// latitude to LocationActivity.
    	Intent intent = new Intent();
		intent.putExtra("longitude", point[0]);
		intent.putExtra("latitude", point[1]);
		intent.putExtra("name", name);
		intent.putExtra("floorNumber", floorNumber);
		intent.setClass(Three_FightCompany_Activity.this, LocationActivity.class);
		startActivity(intent);
      }
      /**
       * 构建跳转到下一页面的Intent
       * @param mtitle
       * @param murl
       * @param toClass
       * @param quickMenu
       * @return
       */
      public Intent getIntentToNextActivity(String mtitle,String murl,Class<?> toClass,Class<?> quickMenu){
  		// Builds a plain intent to toClass with title and url extras.
  		Intent intent = new Intent();
  		intent.setClass(Three_FightCompany_Activity.this, toClass);
  		intent.putExtra("title", mtitle);
  		intent.putExtra("url", murl);
  		// quickMenu goes under "destination_activity" and may be null, as in the logged-in
  		// quick-menu branch.
  		intent.putExtra("destination_activity", quickMenu);
  		return intent;
  	}
     
}
