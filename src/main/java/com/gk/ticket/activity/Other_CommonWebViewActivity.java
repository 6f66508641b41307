/*
 * Shows the page given by the url and chineseName extras in a WebView with JavaScript and DOM
 * storage on and no cache. URLs containing ".ticket" or ".action" are rewritten through
 * BaiduMapUtil.getParameterUrl with parameterMap, both on the first load and for links caught by
 * the WebViewClient. The client also turns tel: links into calls and sends one action to
 * ZJ_Activity or to login. A chrome client shows a loading dialog until progress reaches 100, then
 * sets the title. Back steps through WebView history before finishing.
 */
package com.gk.ticket.activity;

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

import com.gk.ticket.uitl.BaiDuVoiceUtil;
import com.gk.ticket.uitl.BaiduMapUtil;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.GeneralUtil;
import com.gk.ticket.uitl.LoginUtil;
import com.gk.ticket.uitl.ShowMessageUtil;

import java.util.HashMap;
import java.util.Map;

public class Other_CommonWebViewActivity extends BaseActivity  implements View.OnClickListener{
	
	private TextView commonView;
	private EditText SearchText;
	private Button SearchBtn;
	/**
	 * Set in onCreate and passed to BaiduMapUtil from the WebView callbacks.
	 */
	private Context context;
	private RelativeLayout relativeLayout;
	private WebView webView;
	private String chineseName;
	private String descName;
	private String webTitle;
	private Dialog dialog;
	private String url;
	/**
	 * Last rewritten URL; while it is null or empty, the raw url is loaded instead.
	 */
	private String tUrl;
	private ImageButton yuyin;
	private ImageButton nav_serch;
	private String searcherUrl=ConstantsUtil.SEARCHER_URL;
	/**
	 * True while the search bar is hidden; each nav_serch tap flips it.
	 */
	private boolean flag=true;
	
	/**
	 * Extra parameters for getParameterUrl; it is filled in onCreate with fromApp=true only.
	 */
	Map<String,String> parameterMap = new HashMap<String,String>();
	
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_other_webviewactivity);
		super.onCreate(savedInstanceState);
		context=this;
		Intent intent=getIntent();
		descName=intent.getStringExtra("descName");
		chineseName=intent.getStringExtra("chineseName");
		url=intent.getStringExtra("url");
		// Filled before init(), which first uses the map when rewriting the start URL.
		parameterMap.put("fromApp", "true");
		commonView=(TextView)findViewById(R.id.commmonLabel);
		commonView.setText(chineseName);
		init();
		initBtn();
	}
	private void init(){
		webView=(WebView)findViewById(R.id.webView);
		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        
		// The url extra must be present, since indexOf on null throws. For example,
		// ".../list.action" matches and is rewritten.
		if(url.indexOf(".ticket")!=-1 ||  url.indexOf(".action")!=-1){
			tUrl=BaiduMapUtil.getParameterUrl(parameterMap, url, context);
		}
		if(tUrl!=null && !"".equals(tUrl)){
			webView.loadUrl(tUrl);
		}else{
			webView.loadUrl(url);
		}
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// Returning true for every URL means the WebView never navigates on its own; each
				// branch below decides what loads.
				if(url!=null && !"".equals(url)){
					if(url.indexOf("tel:")!=-1){
						// ACTION_CALL dials without a confirmation screen and needs the CALL_PHONE
						// permission.
						Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse(url));  
						startActivity(phoneIntent);
				    } else if(url.indexOf("airport_wangshangzhiji.action")!=-1){
						// A logged-in member goes straight to ZJ_Activity; otherwise login opens
						// with ZJ_Activity as destination_activity.
						String memberId = LoginUtil.getMemberId(Other_CommonWebViewActivity.this);
						if(GeneralUtil.isNotNull(memberId)){
							Intent intent= new Intent();
							intent.setClass(Other_CommonWebViewActivity.this, ZJ_Activity.class);
							startActivity(intent);
						}else{
							Intent intent= new Intent();
							intent.setClass(Other_CommonWebViewActivity.this, LoginActivity.class);
							intent.putExtra("destination_activity",  ZJ_Activity.class);
							startActivity(intent);
						}
						
						
				    } else {
				    	if(url.indexOf(".ticket")!=-1 ||  url.indexOf(".action")!=-1){
				    		if(url.indexOf("?")!=-1){
				    			tUrl=BaiduMapUtil.getParameterUrl(parameterMap, url, context);
				    		}else{
				    			tUrl=BaiduMapUtil.getParameterUrl(parameterMap, url, context);
				    		}
				    		webView.loadUrl(tUrl);
				    	}else{
				    		webView.loadUrl(url);
				    	}
					}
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
				// The title captured by onReceivedTitle is applied only at 100. Earlier progress
				// values reuse one dialog, because openDialog creates one only when none exists.
				if (newProgress == 100) {
					BaiduMapUtil.setWebViewTitle(commonView, webTitle);
					closeDialog();
				} else {
					openDialog(newProgress);
				}
			}

			private void closeDialog() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					// Clearing the field lets the next page load create a fresh dialog.
					dialog = null;
				}
			}

			private void openDialog(int newProgress) {
				if (dialog == null) {
					dialog = ShowMessageUtil.getLoaddingDialog(Other_CommonWebViewActivity.this,"正在加载");
					dialog.show();
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				webTitle = title;
			}
		});
	}
	
	private void initBtn() {
		SearchText=(EditText)findViewById(R.id.SearchText);
		yuyin=(ImageButton)findViewById(R.id.yuyin);
		SearchBtn=(Button)findViewById(R.id.SearchBtn);
		nav_serch=(ImageButton)findViewById(R.id.nav_serch);
		relativeLayout=(RelativeLayout)findViewById(R.id.Search_Cont);
		yuyin.setOnClickListener(this);
		SearchBtn.setOnClickListener(this);
		nav_serch.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		String searcheValue;
		switch (v.getId()) {
		case R.id.nav_serch:
			if(flag){
				relativeLayout.setVisibility(View.VISIBLE);
				flag=false;
			}else{
				relativeLayout.setVisibility(View.GONE);
				flag=true;
			}
			break;
		case R.id.yuyin:
			// Voice input writes into SearchText.
			BaiDuVoiceUtil   baiDuVoiceUtil =new BaiDuVoiceUtil(this, SearchText);
			baiDuVoiceUtil.baiDuVioce(null, this, baiDuVoiceUtil);
			break;
		case R.id.SearchBtn:
			searcheValue=SearchText.getText().toString();
			// Loads the search URL built from searcherUrl and the typed text.
			String s=BaiduMapUtil.getCommonSearch(searcherUrl, searcheValue, 0, 10);
			commonView.setText("搜索结果");
			webView.loadUrl(s);
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Back always counts as handled: it goes back in WebView history while possible, and
			// otherwise closes the screen.
			if ((webView != null) && webView.canGoBack()) { 
				webView.goBack();
				return true; 
			 }else{
				 finish();
				 return true; 
			 }
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}  
	
	public void skipToLeftMenuActivity(View view){
		Intent  intent = new Intent();
		intent.setClass(this, LeftMenuActivity.class);
		startActivity(intent);
	}
	
	
	/**
	 * point must hold at least two values: index 0 is the longitude and index 1 the latitude.
	 */
	public void activityToNextActivity(double[] point, String floorNumber, String name){
			Intent intent = new Intent();
			intent.putExtra("longitude", point[0]);
			intent.putExtra("latitude", point[1]);
			intent.putExtra("name", name);
			intent.putExtra("floorNumber", floorNumber);
			intent.setClass(Other_CommonWebViewActivity.this, LocationActivity.class);
			startActivity(intent);
	}
	
	/**
	 * Only builds the Intent; the caller decides when to start it.
	 */
	public Intent getIntentToNextActivity(String mtitle,String murl, Class<?> toClass,Class<?> quickMenu){
		Intent i = new Intent();
		i.setClass(Other_CommonWebViewActivity.this, toClass);
		i.putExtra("title", mtitle);
		i.putExtra("url",murl);
		i.putExtra("destination_activity", quickMenu);
		return i;
	}
	
}
