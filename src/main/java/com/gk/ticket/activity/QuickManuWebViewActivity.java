/*
 * Shows a web page given by the "url" and "title" extras and decides where each link inside it
 * goes. The title label starts as the extra, and setQuickMenu replaces it with the name of a
 * quick-menu entry whose url matches. init configures the WebView and adds the shared parameterMap
 * to server URLs through BaiduMapUtil.getParameterUrl. It also intercepts every navigation:
 * airport_daohang links open a map activity, .ticket and .action links get the parameters added,
 * and other links load unchanged. A progress dialog covers loading, a search bar with voice input
 * can be toggled, and skipToPreActivity uses static values in BaiduMapUtil to choose the page to
 * go back to.
 */
package com.gk.ticket.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.gk.ticket.uitl.BaiDuVoiceUtil;
import com.gk.ticket.uitl.BaiduMapUtil;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.GeneralUtil;
import com.gk.ticket.uitl.JsonTools;
import com.gk.ticket.uitl.MenuUtil;
import com.gk.ticket.uitl.ShowMessageUtil;
import com.gk.ticket.uitl.ToastUtils;
import com.gk.ticket.webview.Arrive_WebView_Activity;
import com.gk.ticket.webview.Depart_WebView_Activity;
import com.gk.ticket.webview.SubSearch_WebView_Activity;
import com.gk.ticket.webview.Zhongzhuang_WebView_Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickManuWebViewActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	private Dialog dialog;
	/**
	 * True while the search bar is hidden; onClick flips it each time nav_serch3 is tapped.
	 */
	private boolean flag = true;
	private RelativeLayout relativeLayout;
	private ImageButton nav_serch,yuyin;
	private Button SearchBtn;
	private EditText SearchText;
	private TextView commonView;
	private Context context;
	private String url;
	private String title;
	/**
	 * Parameters added to server URLs; its only entry is fromApp=true.
	 */
	Map<String, String> parameterMap = new HashMap<String, String>();// 公共的参数
																		// 传值给服务器
	private String tUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_quickmanu_activity);
		super.onCreate(savedInstanceState);
		context = this;
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		parameterMap.put("fromApp", "true");
		commonView = (TextView) this.findViewById(R.id.userCommmonLabel);
		// Initial title, which setQuickMenu may overwrite once the views exist.
		commonView.setText(title);
		init();
		initBtn();
		setQuickMenu(url);
	}

	private void init() {
		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// 不使用缓存，总是从网络加载
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 自适应屏幕
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setAllowFileAccess(true);
		settings.setDomStorageEnabled(true);
		

		 // Only URLs containing .ticket, .action or .airport are parameterized. For example
		 // "x/list.ticket" loads tUrl, while a plain page loads as given. A null or empty tUrl
		 // also falls back to url.
		 if (url.indexOf(".ticket") != -1
					|| url.indexOf(".action") != -1
					|| url.indexOf(".airport") != -1) {
				tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
			}
			if (tUrl != null&&!"".equals(tUrl)) {
				webView.loadUrl(tUrl);
			} else {
				webView.loadUrl(url);
			}
	
		// Every branch of shouldOverrideUrlLoading returns true, so the WebView never follows a
		// link itself; this client decides what to load or start.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url!=null&&!"".equals(url)) {
					// 当为地图导航的链接时
					if (url.indexOf("airport_daohang")!= -1) {
						// With neither latitude nor longitude, only the place name is sent to
						// LocationActivityMap2. If just one of them is present, the else branch
						// runs and its null check shows the toast.
						if(url.indexOf("latitude")==-1&&url.indexOf("longitude")==-1){
            				String name = BaiduMapUtil.getUrlParamter(url, "name");
            				try {
								// The name arrives URL-encoded in the link; if decoding throws,
								// the stack trace is printed and the encoded name is used.
								name = URLDecoder.decode(name, "utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
            				Intent intent = new Intent();
            				intent.putExtra("name",name);
            				intent.setClass(context, LocationActivityMap2.class);
            				startActivity(intent);
            			}else{
            				// 本机设备当前经纬度为空
            				 String la = BaiduMapUtil.getUrlParamter(url,"latitude");
            				 String lo = BaiduMapUtil.getUrlParamter(url,"longitude");
            				 // Navigation needs both coordinates; if either is missing, only a
            				 // toast is shown.
            				 if (!GeneralUtil.isNotNull(la) || !GeneralUtil.isNotNull(lo)) {
            					 ToastUtils.show(context, "当前的经纬度为空，无法进行导航");	 
            				 }else{
            					// 目的地的经纬度数据回调地址
            					 double[] point = BaiduMapUtil.getPoint(url); 
            					 String floorNumber= BaiduMapUtil.getUrlParamter(url, "floorNumber");
            					 String name = BaiduMapUtil.getUrlParamter(url, "name");
            					 try {
     								name = URLDecoder.decode(name, "utf-8");
     							} catch (UnsupportedEncodingException e) {
     								e.printStackTrace();
     							}
            					 // The destination point, floor number and decoded name go to
            					 // LocationActivity through the intent that activityToNextActivity
            					 // builds.
            					 Intent intent = BaiduMapUtil.activityToNextActivity(point, floorNumber, name, LocationActivity.class, context);
            					 startActivity(intent);
            				 }
            			}	
					}else {
                           // Unlike the first load in init, .airport links are not parameterized
                           // here and load as plain URLs.
                           if (url.indexOf(".ticket") != -1
                   					|| url.indexOf(".action") != -1) {
                	    	// A URL that already has a query gets a trailing "&" before the shared
                	    	// parameters are added, so "a.ticket?x=1" is passed as
                	    	// "a.ticket?x=1&".
                	    	if(url.indexOf("?")!=-1){
                	    		String s = url+"&";
                	    		tUrl = BaiduMapUtil.getParameterUrl(parameterMap, s, context);
                	    	}else{
                	    		tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
                	    	}
               				
               				webView.loadUrl(tUrl);
               				return true;
               				// 当做为正常的网络链接
               			} else {
               				webView.loadUrl(url);
               				return true;
               			}
					}
				} else {
					// A null or empty URL is consumed and nothing is loaded.
					return true;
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
				// The dialog shows while progress is below 100 and closes at 100. closeDialog
				// resets it to null, so the next page load creates a fresh one.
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
				if (dialog == null ) {
					dialog = ShowMessageUtil.getLoaddingDialog(
							QuickManuWebViewActivity.this,
							"正在加载");
					// A dialog cannot be shown on a finishing activity, so it is created but left
					// hidden in that case.
					if(!isFinishing()){
						dialog.show();
					}
				}
			}

		});
	}

	private void initBtn() {
		SearchText = (EditText) findViewById(R.id.SearchText);
		yuyin = (ImageButton) findViewById(R.id.yuyin);
		SearchBtn = (Button) findViewById(R.id.SearchBtn);
		nav_serch = (ImageButton) findViewById(R.id.nav_serch3);
		relativeLayout = (RelativeLayout) findViewById(R.id.Search_Cont3);
		yuyin.setOnClickListener(this);
		SearchBtn.setOnClickListener(this);
		nav_serch.setOnClickListener(this);
	}

	/**
	 *点击事件的控制
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_serch3:
			if (flag) {
				relativeLayout.setVisibility(View.VISIBLE);
				flag = false;
			} else {
				relativeLayout.setVisibility(View.GONE);
				flag = true;
			}
			break;
		case R.id.yuyin:
			// The voice helper gets SearchText, the field it works with.
			BaiDuVoiceUtil baiDuVoiceUtil = new BaiDuVoiceUtil(this, SearchText);
			baiDuVoiceUtil.baiDuVioce(null, this,baiDuVoiceUtil);
			break;
		case R.id.SearchBtn:
			String searcheValue = SearchText.getText().toString();
			// Builds the search URL from the typed text; comTitleSearch then opens it in
			// SubSearch_WebView_Activity.
			String commonSercherUrl = BaiduMapUtil.getCommonSearch(ConstantsUtil.SEARCHER_URL, searcheValue, 0, 10);
			BaiduMapUtil.comTitleSearch(searcheValue, commonSercherUrl, this, SubSearch_WebView_Activity.class);
			break;

		}
	}
	
	
	/**
	 * 点击了返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity at once; it does not step back through the WebView history or
		// use the routing in skipToPreActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 点击事件 跳转到左侧菜单
	 * @param view
	 */
	public void skipToLeftMenuActivity(View view){
		Intent intent = new Intent(); 
		intent.setClass(this,LeftMenuActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 点击返回的的按钮
	 * @param view
	 */
	public void skipToPreActivity(View view){
		  // A non-null FLAG_CF_DD_ZZ picks the page by substring; for example, a value containing
		  // "daoda" opens Arrive_WebView_Activity with URL_CF_DD_ZZ_PRE + "daoda.ticket".
		  // Otherwise a non-null LCZN_QJCD opens LCZN_URl.
		  if (GeneralUtil.isNotNull(BaiduMapUtil.FLAG_CF_DD_ZZ)) {
			  Intent in = null;
			 String flag = BaiduMapUtil.FLAG_CF_DD_ZZ;
			 if (flag.indexOf("chufa")!=-1) {
				 in = getToActivityIntent(BaiduMapUtil.URL_CF_DD_ZZ_PRE+"chufa.ticket", "出发", "chufa");
			}else if (flag.indexOf("daoda")!=-1) {
				in =  getToActivityIntent(BaiduMapUtil.URL_CF_DD_ZZ_PRE+"daoda.ticket", "到达", "daoda"); 
				
			}else if (flag.indexOf("zhongzhuan")!=-1) {
				in =getToActivityIntent(BaiduMapUtil.URL_CF_DD_ZZ_PRE+"zhongzhuan.ticket", "中转", "zhongzhuan");
			}
			  // If the flag contains none of the three names, in stays null and nothing starts,
			  // but the activity still finishes below.
			  if (in != null) {
			  in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			  startActivity(in);
			  }
		  }else if (GeneralUtil.isNotNull(BaiduMapUtil.LCZN_QJCD)) {
			  Intent in = getToActivityIntent(BaiduMapUtil.LCZN_URl, "国内出发", "guoneichufa");
			  startActivity(in);
		  }
		  finish();	
	}
	
	/**
	 * 获取出发，到达，中转的页面跳转回调意图
	 */
	public Intent getToActivityIntent(String url,String chineseName,String descName){
		Intent intent = new Intent(); 
		// descName selects the target class; any other name, such as "guoneichufa", falls through
		// to UserCommonSubWebViewActivity.
		if (descName.equals("chufa")) {
			intent.setClass(this,Depart_WebView_Activity.class);
		}else if (descName.equals("daoda")) {
			intent.setClass(this,Arrive_WebView_Activity.class);
		}else if (descName.equals("zhongzhuan")) {
			intent.setClass(this,Zhongzhuang_WebView_Activity.class);
		}else {
			intent.setClass(this,UserCommonSubWebViewActivity.class);
		}
		intent.putExtra("url", url);
		intent.putExtra("chineseName", chineseName);
		return intent;
	}
	
	/**
	 * 设置快捷菜单信息
	 * @param url
	 */
	public void setQuickMenu(String url){
		// Walks three levels: top items, their "array", and the "array" of each of those. Every
		// leaf whose "url" equals the page URL sets the title, so the last match wins.
		if (MenuUtil.menuTreeQuick != null) {
			JSONArray quickMenu = MenuUtil.menuTreeQuick;
			for (int i = 0; i < quickMenu.length(); i++) {
				JSONObject jsonObject = JsonTools.getJsonObjeect(quickMenu, i);
				JSONArray jsonArray = JsonTools.getJSONArray("array", jsonObject);
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject jsonObject2 = JsonTools.getOneJsonObject(j, jsonArray);
					JSONArray jsonArray2 = JsonTools.getJSONArray("array",jsonObject2);
					for (int k = 0; k < jsonArray2.length(); k++) {
						JSONObject jsonObject3 = JsonTools.getJsonObjeect(jsonArray2, k);
						String quickUrl = JsonTools.getStrFromJsonObject("url",jsonObject3.toString());
						if(url.equals(quickUrl)){
							String textValue = JsonTools.getStrFromJsonObject("name",jsonObject3.toString());
							commonView.setText(textValue);
						
						}
					}
				}
			}
		}
	}
	
	/*
	 * 获取链接最后一段中点号前的菜单键名
	 */
	public String getMenuKey(String value) {
		// For "h/a/menu.ticket" the last segment "menu.ticket" gives "menu"; a null or empty
		// value, or a last segment without a dot, gives "".
		String temp = "";
		if (GeneralUtil.isNotNull(value)) {
			String[] first = value.split("/");
			if (first.length > 0) {
				String second = first[first.length - 1];
				if (second.indexOf(".") != -1) {
					temp = second.split("\\.")[0];
				}
			}
		}
		return temp;
	}
	
}
