/*
 * Shows a web page in a WebView from the "title" and "url" intent extras, and steers every link
 * the page follows through one handler. That handler reloads the link in the WebView, opens a
 * native screen, or shows a call panel. The call panel and the search bar are wired in initBtn.
 * Shared fields carry state between callbacks: telUri goes from the link handler to the call
 * button, webTitle from onReceivedTitle to the progress callback, and dialog between the open and
 * close helpers. onCreate runs init, initBtn and then setQuickMenu, so a matching quick-menu name
 * overwrites the intent title.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gk.ticket.activity.BaseActivity;
import com.gk.ticket.activity.HomeActivity;
import com.gk.ticket.activity.LeftMenuActivity;
import com.gk.ticket.activity.LoginActivity;
import com.gk.ticket.activity.R;
import com.gk.ticket.activity.UserActivity;
import com.gk.ticket.activity.ZJ_Activity;
import com.gk.ticket.uitl.BaiDuVoiceUtil;
import com.gk.ticket.uitl.BaiduMapUtil;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.GeneralUtil;
import com.gk.ticket.uitl.JsonTools;
import com.gk.ticket.uitl.LoginUtil;
import com.gk.ticket.uitl.MenuUtil;
import com.gk.ticket.uitl.RedirectUtil;
import com.gk.ticket.uitl.ShowMessageUtil;
import com.gk.ticket.uitl.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JourneyQuickManuWebViewActivity  extends BaseActivity implements View.OnClickListener{
	private Context context;
	private String url; 
	private String tUrl;
	private String title;
	
	private WebView webView;
	private String webTitle;
	private TextView commonView;
	private Dialog dialog;
	
	private EditText SearchText;  
    private ImageButton yuyin;
    private Button SearchBtn;
    
    private ImageButton nav_serch;
    private RelativeLayout relativeLayout;
    private RelativeLayout include_call;
    private TextView phone_number;
    private Button call_cancal,call_yes;
    /**
     * True while the search panel is hidden; each tap on nav_serch3 shows or hides the panel and
     * flips this value.
     */
    private boolean flag = true;
	
	/**
	 * Extra query parameters handed to BaiduMapUtil.getParameterUrl; onCreate puts
	 * "fromApp"="true" here before any page loads.
	 */
	Map<String, String> parameterMap = new HashMap<String, String>();
	/**
	 * Stays empty until a "tel:" link is intercepted; the call_yes button dials whatever was
	 * stored last.
	 */
	private String telUri = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_webview_quickmanu_activity);
		super.onCreate(savedInstanceState);
		
		context = this;
		
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
			
		parameterMap.put("fromApp", "true");
		
		commonView = (TextView) findViewById(R.id.userCommmonLabel);
		commonView.setText(title); 
		init();
		
		initBtn();
		
		// Runs after init, so a matching quick-menu name replaces the intent title already set on
		// commonView.
		setQuickMenu(url);
	}
 
	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		
		settings.setAllowFileAccess(false);
		settings.setDomStorageEnabled(true);
		
		// Only URLs containing ".ticket", ".action" or ".airport" are rewritten with parameterMap;
		// any other URL is loaded exactly as given.
		if(url.indexOf(".ticket") != -1 || url.indexOf(".action") != -1 || url.indexOf(".airport") != -1){
    		tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
    	}
		
		// Falls back to the raw url when no rewrite happened or the rewrite returned null or an
		// empty string.
		if(tUrl != null && !"".equals(tUrl)){
			webView.loadUrl(tUrl);
    	}else{
    		webView.loadUrl(url);
    	}
		
		// The first branch whose substring matches wins. So specific pages such as
		// "airport_appPersonnalCenter.action" must stay above the generic ".ticket"/".action"
		// branch, or they would just be reloaded inline.
		webView.setWebViewClient(new WebViewClient() {
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    	if(url != null && !"".equals(url)){
		    		if(url.indexOf("airport_daohang") != -1){
						// Taken only when neither "latitude" nor "longitude" appears. If only one
						// appears, the else branch runs, its null check fails and the toast is
						// shown.
						if (url.indexOf("latitude") == -1 && url.indexOf("longitude")== -1) {
							String name = BaiduMapUtil.getUrlParamter(url, "name");
							try {
								name = URLDecoder.decode(name,"utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							BaiduMapUtil.activityToMorePointMapActivity(name, context);
						} else {
							//经度维度不为空
							String latitude = BaiduMapUtil.getUrlParamter(url, "latitude");
							String longitude = BaiduMapUtil.getUrlParamter(url, "longitude");
							if(GeneralUtil.isNotNull(latitude) && GeneralUtil.isNotNull(longitude)){
								double[] point = BaiduMapUtil.getPoint(url);
								String floorNumber = BaiduMapUtil.getUrlParamter(url, "floorNumber");
								String name = BaiduMapUtil.getUrlParamter(url, "name");
								try {
									name = URLDecoder.decode(name,"utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								BaiduMapUtil.activityToMapActivity(point, floorNumber, name, context);
							}else{
								ToastUtils.show(context, "当前的经纬度为空，无法进行导航");
							}
						}
		    		}else if(url.indexOf("tel:") != -1){
		    			// For "tel:12345", split gives ["", "12345"], so telUri becomes
		    			// "tel:12345". A bare "tel:" gives a one-element array because the
		    			// trailing empty string is dropped, and the toast runs instead.
		    			String[] val = url.split("tel:");
		    			if(val.length>1){
		    				telUri = "tel:"+val[1];
		    				phone_number.setText(val[1]);
		    	    		// Only shows the confirmation panel; dialing waits for the call_yes
		    	    		// button in onClick.
		    	    		include_call.setVisibility(View.VISIBLE);
		        		}else{
		        			ToastUtils.show(context, "暂无电话号码!");
		        		}
		    		}else if(url.indexOf("map.baidu.com/mobile/webapp") != -1){
						// Baidu's mobile map web app is kept inside this WebView instead of
						// opening a native map.
						webView.loadUrl(url);
					}else if(url.indexOf("baidumap://map") != -1){
						// 百度地图客户端链接不做处理
					} else if (url.indexOf("airportm_myMessage.action") != -1) {
						// 跳转消息提醒
						String memberId = LoginUtil.getMemberId(context);
						// A non-empty member id counts as logged in. Otherwise
						// getIntentToNextActivity receives LoginActivity together with the target
						// class for after login.
						if (GeneralUtil.isNotNull(memberId)) {
							Bundle params = new Bundle();
							params.putString("title", "消息提醒");
							Intent intent = RedirectUtil.shouldRedirect(JourneyQuickManuWebViewActivity.this, url, params);
							startActivity(intent);
						} else {
							Intent intent = BaiduMapUtil.getIntentToNextActivity("消息提醒", url,LoginActivity.class,ChuFa_WebViewSub_Activity.class,context);
							startActivity(intent);
						}
					} else if (url.indexOf("bjdj.action") != -1 || url.indexOf("bianjiedengji.ticket") != -1) {
						//调转 边界登记
						Intent intent = RedirectUtil.shouldRedirect(JourneyQuickManuWebViewActivity.this,url);
						// Marks the opened screen to show a back button.
						intent.putExtra("btnBack", "btnBack");
						startActivity(intent);
					} else if (url.indexOf("airport_appPersonnalCenter.action") != -1) {
						// 个人中心
						String memberId = LoginUtil.getMemberId(context);
						if (GeneralUtil.isNotNull(memberId)) {
							Bundle params = new Bundle();
							params.putString("title", "个人中心");
							Intent intent = RedirectUtil.shouldRedirect(JourneyQuickManuWebViewActivity.this, url, params);
							startActivity(intent);
						} else {
							Intent intent = BaiduMapUtil.getIntentToNextActivity("个人中心", url,LoginActivity.class,UserActivity.class,context);
							startActivity(intent);
						}
					} else if (url.indexOf("airport.action") != -1) {
						// 调转大首页
						BaiduMapUtil.commonRight(JourneyQuickManuWebViewActivity.this, HomeActivity.class);
					} else if (url.indexOf("wangshangzhiji") != -1 || url.indexOf("airport_checkinServiceNotice.action") != -1) {
						Intent intent = new Intent();
						intent.setClass(JourneyQuickManuWebViewActivity.this,ZJ_Activity.class);
						intent.putExtra("isMenuOrBack", "BtnBack");
						startActivity(intent);
					} else if (url.indexOf("evaluation_listPage.action") != -1) {
						// 调转评价跳转/
						Intent intent = BaiduMapUtil.getIntentToEvalue("评价列表", url, Evaluate_WebView_Activity.class,context);
						startActivity(intent);
					} else if (url.indexOf("evaluation_evaluatePage") != -1) {
						//我的评价
						String memberId = LoginUtil.getMemberId(context);
						// The logged-in path appends the member id as "mid" through
						// commonMergerUrl. The other path merges an empty map and goes through the
						// login intent.
						if (GeneralUtil.isNotNull(memberId)) {
							Map<String,String> parameters = new HashMap<String, String>();
							parameters.put("mid", memberId);
							String mergedUrl = BaiduMapUtil.commonMergerUrl(url, parameters);
							Intent intent = new Intent();
							intent.setClass(JourneyQuickManuWebViewActivity.this, ChuFa_WebViewSub_Activity.class);
							intent.putExtra("title", "我要评价");
							intent.putExtra("url", mergedUrl);
							startActivity(intent);
						} else {
							Map<String,String> parameters = new HashMap<String, String>();
							String mergedUrl = BaiduMapUtil.commonMergerUrl(url, parameters);
							Intent intent = BaiduMapUtil.getIntentToNextActivity("我要评价", mergedUrl,LoginActivity.class,ChuFa_WebViewSub_Activity.class,context);
							startActivity(intent);
							finish();
						}
					} else if (url.indexOf(".ticket") != -1 || url.indexOf(".action") != -1) {
						// A URL that already has a query gets "&" appended before the rewrite. For
						// example, "a.action?x=1" becomes "a.action?x=1&". This reassigns the
						// callback's own url parameter, not the url field.
						if(url.indexOf("?") != -1){
							url = url+"&";
							tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
						}else{
							tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
						}
						webView.loadUrl(tUrl);
					} else {
						webView.loadUrl(url);
		    		}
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
				// Progress 100 applies the stored page title and closes the loading dialog; any
				// lower value opens the dialog if none exists.
				if(newProgress == 100 ){
					if(GeneralUtil.isNotNull(webTitle)){
						if(GeneralUtil.isNotNull(webTitle)){
							// Removes a fixed site name from the page title; the result may be an
							// empty string, which is still set on the header.
							webTitle = webTitle.replace("昆明长水国际机场", "");	
						}
						// A title containing the panorama marker text is replaced by the intent
						// title, if one was given.
						if(webTitle.indexOf("百度全景") != -1 && GeneralUtil.isNotNull(title)){
							webTitle = title;
						}
						commonView.setText(webTitle);	
					}
					closeDialog();
				}else{
					openDialog(newProgress);
				}
			}
			/**  
             * 退出dialog  
             */  
            private void closeDialog() {  
                if (dialog != null && dialog.isShowing()) {  
                    dialog.dismiss();  
                    // Cleared so that the next page load creates a new dialog in openDialog.
                    dialog = null;  
                }  
            }  
            /**
             * 打开dialog 
             * @param newProgress
             */
            private void openDialog(int newProgress) {  
                if (dialog == null) {  
                    dialog = ShowMessageUtil.getLoaddingDialog(JourneyQuickManuWebViewActivity.this,"正在加载");
                    // When the activity is finishing, the dialog is created but not shown. The
                    // field stays set, so later calls do not create another one.
                    if(!isFinishing()){
                    	dialog.show(); 	
                    }
                }  
            }
            @Override
            public void onReceivedTitle(WebView view,String title) {
            	super.onReceivedTitle(view, title);
            	// Only stored here; it reaches the header in onProgressChanged once loading hits
            	// 100.
            	webTitle = title;
            }
		});
		
	}
	
	
	
	//初始化按钮
		private void initBtn(){
			SearchText = (EditText)findViewById(R.id.SearchText);
	        yuyin = (ImageButton)findViewById(R.id.yuyin);
	        SearchBtn = (Button)findViewById(R.id.SearchBtn);
	        nav_serch = (ImageButton)findViewById(R.id.nav_serch3);
	        relativeLayout = (RelativeLayout)findViewById(R.id.Search_Cont3);
	        // The tel: branch of the link handler uses include_call and phone_number, so they must
	        // be bound before links are clicked.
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
					//拨打电话
				case R.id.call_cancal:
					// 拨打电话界面取消按钮
					include_call.setVisibility(View.GONE);
					break;
				case R.id.call_yes:
					// 拨打电话界面确定按钮
					Intent intent = new Intent(Intent.ACTION_CALL);
					// Parses the URI stored by the last tel: link; ACTION_CALL places the call at
					// once instead of opening the dialer.
					Uri data = Uri.parse(telUri);
					intent.setData(data);
					startActivity(intent);
					include_call.setVisibility(View.GONE);
					break;
				case R.id.nav_serch3:
					if(flag){
						relativeLayout.setVisibility(View.VISIBLE);
						flag = false;
					}else {
						relativeLayout.setVisibility(View.GONE);
						flag = true;
					}
					break;
				case R.id.yuyin:
					// The voice helper is given SearchText, which it is tied to when it is
					// created.
					BaiDuVoiceUtil baiDuVoiceUtil  = new BaiDuVoiceUtil(this, SearchText);
					baiDuVoiceUtil.baiDuVioce(null,context,baiDuVoiceUtil);
					break;
				case R.id.SearchBtn:
					String searcheValue = SearchText.getText().toString();
					// Builds the search URL from ConstantsUtil.SEARCHER_URL and the typed text,
					// then comTitleSearch opens SubSearch_WebView_Activity with it.
					String commonSercherUrl = BaiduMapUtil.getCommonSearch(ConstantsUtil.SEARCHER_URL, searcheValue, 0, 10);
					BaiduMapUtil.comTitleSearch(searcheValue, commonSercherUrl, this, SubSearch_WebView_Activity.class);
					break;
			}
		}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // The back key first walks back through the WebView history and finishes the activity
		 // only when there is none. Other keys go to the superclass; back always returns true.
		 if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {  
			 webView.goBack();  
	     } else if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	 finish();
	     } else{
	    	 return super.onKeyDown(keyCode, event);
	     }
         return true;  
	}
	//跳转主页面
	public void skipToLeftMenuActivity(View v){
		Intent intent = new Intent();
		intent.setClass(this, LeftMenuActivity.class);
		startActivity(intent);
	}
	//返回上一页面
	public void skipToPreActivity(View v){
		// Same rule as the back key, for the header's back button: WebView history first, then
		// finish.
		if (webView != null && webView.canGoBack()) {  
			webView.goBack();  
	    }else {
	    	finish();
	    }
	}
	
	/**
	 * Walks MenuUtil.menuTreeQuick three levels deep through each node's "array" member. Any leaf
	 * whose "url" equals the given url exactly sets its "name" as the header, and the last match
	 * wins. Nothing happens when the tree is null.
	 */
	public void setQuickMenu(String url){
		if(MenuUtil.menuTreeQuick!=null){
			JSONArray MenuQuickJsonArray = MenuUtil.menuTreeQuick;
			for (int i = 0; i < MenuQuickJsonArray.length(); i++) {
				JSONObject JsonObjectI = JsonTools.getJsonObjeect(MenuQuickJsonArray, i);
				JSONArray jsonArrayI = JsonTools.getJSONArray("array", JsonObjectI);
				for (int j = 0; j < jsonArrayI.length(); j++) {
					JSONObject JsonObjectJ = JsonTools.getOneJsonObject(j, jsonArrayI);
					JSONArray jsonArrayJ = JsonTools.getJSONArray("array", JsonObjectJ);
					for (int k = 0; k < jsonArrayJ.length(); k++) {
						JSONObject JsonObjectk = JsonTools.getJsonObjeect(jsonArrayJ, k);
						String commonUrl = JsonTools.getStrFromJsonObject("url", JsonObjectk.toString());
						//如果是当前页面则显示菜单的名称
						if(url.equals(commonUrl)){
							String commonTitle = JsonTools.getStrFromJsonObject("name", JsonObjectk.toString());
							commonView.setText(commonTitle);
						}
					}
				}
			 }
		}
	}
	
	
	/**
	 * Returns the text before the first dot in the last path segment. "a/b/airport_foo.action"
	 * gives "airport_foo"; null, empty or dot-less input gives "".
	 */
	public String getMenuKey(String value) {
		String temp = "";
		if(GeneralUtil.isNotNull(value)){
			// With "a/b/", split drops the trailing empty string, so the last segment is "b"; it
			// has no dot, and "" is returned.
			String[] first = value.split("/");
			if (first.length > 0){
				String second = first[(first.length - 1)];
				if (second.indexOf(".") != -1){
				  temp = second.split("\\.")[0];
				}
			}
		}
		return temp;
	}
}
