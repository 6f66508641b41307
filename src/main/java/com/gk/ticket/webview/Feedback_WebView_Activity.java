/*
 * Shows the web page named by the launching intent's "url" extra in a WebView and sorts the links
 * that page follows by substring matching: some reload in place, some open a phone-call panel, and
 * others start separate activities, sending the user to login first when no member id is stored.
 * onCreate builds the views with initBtn and then loads the page with init. Some state is shared
 * across callbacks: the call panel fills telUri and the call button reads it, the chrome client
 * stores the page title in webTitle and shows it once loading completes, and one loading dialog is
 * kept in the dialog field. A header bar offers a toggled search box, voice input, back and menu
 * buttons.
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
import com.gk.ticket.activity.LocationActivity;
import com.gk.ticket.activity.LoginActivity;
import com.gk.ticket.activity.R;
import com.gk.ticket.activity.UserActivity;
import com.gk.ticket.uitl.AppUtils;
import com.gk.ticket.uitl.BaiDuVoiceUtil;
import com.gk.ticket.uitl.BaiduMapUtil;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.GeneralUtil;
import com.gk.ticket.uitl.LoginUtil;
import com.gk.ticket.uitl.RedirectUtil;
import com.gk.ticket.uitl.ShowMessageUtil;
import com.gk.ticket.uitl.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class Feedback_WebView_Activity extends BaseActivity implements View.OnClickListener{
	private String url;
	private String tUrl;
	private WebView webView;
	private TextView commonView;
	private String webTitle;
	private String chineseName;
	private EditText SearchText;
	private Button SearchBtn;
	private RelativeLayout relativeLayout; 
	private ImageButton yuyin,nav_serch3;
	private RelativeLayout include_call;
	private Button call_yes,call_cancal;
	/**
	 * Set by the WebViewClient when a page follows a "tel:" link, and read by the call_yes button
	 * to dial.
	 */
	private String telUri;
	private TextView phone_number;
	private String searcherUrl = ConstantsUtil.SEARCHER_URL;
	/**
	 * The loading dialog currently shown; null means none is open, which lets openDialog create at
	 * most one per load.
	 */
	private Dialog dialog;
	private Context context;
	/**
	 * True while the search bar is hidden; each tap on nav_serch3 flips it together with the bar's
	 * visibility.
	 */
	private boolean flag = true;
	/**
	 * Extra query parameters that init merges into ".ticket" and ".action" URLs; "fromApp" is
	 * added in onCreate before init reads it.
	 */
	Map<String, String> parameterMap = new HashMap<String, String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Without a network the error layout is shown instead, and none of the views, the URL or
		// the WebView are set up.
		if(AppUtils.isNetworkAvailable(getApplicationContext())){
			setContentView(R.layout.activity_webview_feedback_activity);
			super.onCreate(savedInstanceState);
			context = this;
			// initBtn comes after setContentView because it looks up views in that layout, and
			// before init so the call panel views exist before any link is handled.
			initBtn();
			Intent intent = getIntent();
			url = intent.getStringExtra("url");
			chineseName = intent.getStringExtra("chineseName");
			parameterMap.put("fromApp", "true");
			commonView=(TextView)findViewById(R.id.commmonLabel);
			commonView.setText(chineseName);
			// Runs after parameterMap and chineseName are filled, because init merges the map into
			// the URL and the title callback falls back to chineseName.
			init();
		}else{
			setContentView(AppUtils.getLayoutFromInflater(this, R.layout.activity_error));
			super.onCreate(savedInstanceState);
		}
	}
	@SuppressWarnings("deprecation")
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        webView.reload();
    }
	public void skipToLeftMenuActivity(View v) {
		Intent intent = new Intent();
		intent.setClass(this, LeftMenuActivity.class);
		startActivity(intent);
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		webView=(WebView)findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		webView.clearCache(true);// 每次都清缓存
		webView.clearHistory();
		webView.clearFormData();
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
		settings.setJavaScriptEnabled(true); // 设置 WebView 属性,能够执行Javascript脚本
		settings.setUseWideViewPort(true);//使用宽视口
		settings.setLoadWithOverviewMode(true);//自适应屏幕
		settings.setAllowFileAccess(true); // 允许访问文件
		settings.setDomStorageEnabled(true);// 开启DOM存储
		// The url extra must be present here, since indexOf is called on it; only addresses
		// containing ".ticket" or ".action" get parameterMap merged in.
		if (url.indexOf(".ticket")!=-1||url.indexOf(".action")!=-1) {
			tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
		} 
		// Loads the merged address when there is one, and otherwise the raw url; tUrl stays null
		// for any other address.
		if(null!=tUrl&&!"".equals(tUrl)){
			webView.loadUrl(tUrl); 
		}else {
			 webView.loadUrl(url);
		}
		webView.setWebViewClient(new WebViewClient() { 
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (AppUtils.isNetworkAvailable(context)) {
				if(url!=null&&!"".equals(url)){
					if (url.indexOf("tel:")!=-1){
						// For "tel:12345", split gives ["", "12345"], so telUri becomes
						// "tel:12345" and the panel shows 12345; for a bare "tel:", split drops
						// the empty trailing part, the length is 1, and a toast is shown.
						String [] val = url.split("tel:");
						if (val.length >1) {
							telUri = "tel:"+val[1];
							phone_number.setText(val[1]);
							include_call.setVisibility(View.VISIBLE);
						} else {
							ToastUtils.show(context, "暂无电话号码!");
						}
					} else if (url.indexOf("feedBack_goToFeedBack.action")!=-1) {
						String memberId = LoginUtil.getMemberId(context);
						Map<String, String> parameters = new HashMap<String, String>();
						parameters.put("mid", memberId);
						String mergedUrl = BaiduMapUtil.commonMergerUrl(url, parameters);
						Intent intent = new Intent();
						intent.setClass(Feedback_WebView_Activity.this,Feedback_WebViewSub_Activity.class);
						intent.putExtra("chineseName","我要反馈");
						intent.putExtra("url", mergedUrl); 
						startActivity(intent); 
					} else if ((url.indexOf("JPG") !=-1)||(url.indexOf("JPEG") !=-1)
							||(url.indexOf("PNG") !=-1)||(url.indexOf("jpg") !=-1)||(url.indexOf("jpeg") !=-1)
							||(url.indexOf("png") !=-1)) {
						Intent intent = new Intent();
						intent.setClass(Feedback_WebView_Activity.this,Evaluate_WebViewSub_Activity.class);
						intent.putExtra("chineseName","查看图片");
						intent.putExtra("url", url); 
						startActivity(intent); 
					} else if (url.indexOf("map.baidu.com/mobile/webapp")!=-1) { 
						webView.loadUrl(url);
					}  else if (url.indexOf("baidumap://map")!=-1) {
						// 百度地图客户端链接不做处理
					}  else if (url.indexOf("airportm_myMessage.action")!=-1){
						String memberId = LoginUtil.getMemberId(context);
						// With a stored member id the message page opens through RedirectUtil with
						// a title; without one the intent leads through LoginActivity, with
						// ChuFa_WebViewSub_Activity named as the next screen.
						if (GeneralUtil.isNotNull(memberId)) {
							Bundle params = new Bundle();
							params.putString("title", "消息提醒");
							Intent intent = RedirectUtil.shouldRedirect(Feedback_WebView_Activity.this, url, params);
							startActivity(intent);
						} else {
							Intent intent = BaiduMapUtil.getIntentToNextActivity("消息提醒", url, LoginActivity.class, ChuFa_WebViewSub_Activity.class, context); 
							startActivity(intent);
						}
					} else if (url.indexOf("bjdj.action")!=-1) {
						Intent intent = RedirectUtil.shouldRedirect(Feedback_WebView_Activity.this, url);
						startActivity(intent);
					}  else if(url.indexOf("airport_appPersonnalCenter.action")!=-1){
						String memberId = LoginUtil.getMemberId(context);
						if (GeneralUtil.isNotNull(memberId)) {
							Bundle params = new Bundle();
							params.putString("title", "个人中心");
							Intent intent = RedirectUtil.shouldRedirect(Feedback_WebView_Activity.this, url,params);
							startActivity(intent);
						} else {
							Intent intent = BaiduMapUtil.getIntentToNextActivity("个人中心", url, LoginActivity.class, UserActivity.class, context); 
							startActivity(intent);
						}
					}  else if(url.indexOf("airport.action")!=-1){
						BaiduMapUtil.commonRight(Feedback_WebView_Activity.this, HomeActivity.class);
					} else if (url.indexOf("evaluation_evaluatePage.action")!=-1) {
						// Logged-in users get "mid" added to the evaluation URL; otherwise the URL
						// is merged with an empty map and the login screen is shown first.
						String memberId = LoginUtil.getMemberId(context);
						if (GeneralUtil.isNotNull(memberId)) {
							Map<String, String> parameters = new HashMap<String, String>();
							parameters.put("mid", memberId);
							String mergedUrl = BaiduMapUtil.commonMergerUrl(url, parameters);
							Intent intent = new Intent();
							intent.setClass(Feedback_WebView_Activity.this,Evaluate_WebViewSub_Activity.class);
							intent.putExtra("chineseName","我要评价");
							intent.putExtra("url", mergedUrl); 
							startActivity(intent); 
						} else {
							Map<String, String> parameters = new HashMap<String, String>();
							String mergedUrl = BaiduMapUtil.commonMergerUrl(url, parameters);
							Intent intent = BaiduMapUtil.getIntentToNextActivity("我要评价", mergedUrl, LoginActivity.class, Evaluate_WebViewSub_Activity.class, context); 
							startActivity(intent);
						}
					} else {
						webView.loadUrl(url);
					}
					
				}
				} else {
					// Going offline while the page is open replaces the whole screen with the
					// error layout.
					setContentView(AppUtils.getLayoutFromInflater(context, R.layout.activity_error));
				}
			return true; 
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the title is cleaned and shown and the dialog closed; any lower value
				// opens the dialog if none is open, so it appears once per load rather than once
				// per progress step.
				if (newProgress == 100) {
					if (GeneralUtil.isNotNull(webTitle)) {
						webTitle = webTitle.replace("昆明长水国际机场","");
					}
					// A panorama page's title is replaced by the name passed in, as long as that
					// name is not empty.
					if (webTitle != null && webTitle.indexOf("百度全景")!=-1) {
						if (GeneralUtil.isNotNull(chineseName)) {
							webTitle = chineseName;
						}
					}
					BaiduMapUtil.setWebViewTitle(commonView, webTitle);
					closeDialog();
				} else {
					openDialog(newProgress);
				}
			}
			
			@SuppressWarnings("deprecation")
			private void closeDialog() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			}

			@SuppressWarnings("deprecation")
			private void openDialog(int newProgress) {
				if (dialog == null) {
					dialog = ShowMessageUtil.getLoaddingDialog(Feedback_WebView_Activity.this, "正在加载");
					// The dialog is created even when the activity is finishing, but it is shown
					// only while the activity is still active.
					if(!Feedback_WebView_Activity.this.isFinishing()){
						dialog.show();
					}
				} 
			}
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Only stores the title here; it is displayed once progress reaches 100.
				webTitle = title;
			}
		});
	}
	private void initBtn() {
		SearchText = (EditText)findViewById(R.id.SearchText);
		yuyin = (ImageButton)findViewById(R.id.yuyin);
		SearchBtn = (Button)findViewById(R.id.SearchBtn);
		nav_serch3 = (ImageButton)findViewById(R.id.nav_serch3);
		relativeLayout = (RelativeLayout)findViewById(R.id.Search_Cont3);
		include_call = (RelativeLayout)findViewById(R.id.include_call);
		phone_number = (TextView)findViewById(R.id.phone_number);
		call_cancal = (Button)findViewById(R.id.call_cancal);
		call_yes = (Button)findViewById(R.id.call_yes);
		
		yuyin.setOnClickListener(this);
		SearchBtn.setOnClickListener(this);
		nav_serch3.setOnClickListener(this);
		call_cancal.setOnClickListener(this);
		call_yes.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.call_cancal:
			include_call.setVisibility(View.GONE);
			break;
		case R.id.call_yes:
			//直接拨打指定号码  
			Intent phoneIntent = new Intent();  
			phoneIntent.setAction(Intent.ACTION_CALL);  
			// Dials the number taken from the last "tel:" link; the panel is only made visible
			// after telUri is set, which gives this button a number to use.
			phoneIntent.setData(Uri.parse(telUri));  
			startActivity(phoneIntent);
			include_call.setVisibility(View.GONE);
			break;
		case R.id.nav_serch3:
			if(flag){
				relativeLayout.setVisibility(View.VISIBLE);
				flag=false;
			}else {
				relativeLayout.setVisibility(View.GONE);
				flag=true;
			}
			break;
		case R.id.yuyin:
			BaiDuVoiceUtil baiDuVoiceUtil = new BaiDuVoiceUtil(this,SearchText);
			baiDuVoiceUtil.baiDuVioce(null, this,baiDuVoiceUtil);
			break;
		case R.id.SearchBtn:
			String searcheValue = SearchText.getText().toString();
			// Builds the search address from searcherUrl and the typed text, with the fixed
			// arguments 0 and 10, and hands both to comTitleSearch, which targets
			// SubSearch_WebView_Activity.
			String commonSercherUrl = BaiduMapUtil
			.getCommonSearch(searcherUrl, searcheValue, 0,
					10);
			BaiduMapUtil.comTitleSearch(searcheValue,
					commonSercherUrl, this,
					SubSearch_WebView_Activity.class);
			break;
	
		}
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView's history first and closes the activity only when there
		// is nothing left to go back to; webView is null when onCreate took the offline branch.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {     
			webView.goBack();     
			return true;     
		} else if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 跳到上一界面
	 * @param view
	 */
	public void skipToBack(View view) {
		finish();
	}
	
	/**
	 * point must hold at least two values, longitude at index 0 and latitude at index 1; they are
	 * passed to LocationActivity along with the floor and name.
	 */
	public void activityToNextActivity(double[] point,String floorNumber,String name) {
		Intent intent = new Intent();
		intent.putExtra("longitude", point[0]);
		intent.putExtra("latitude", point[1]);
		intent.putExtra("name", name);
		intent.putExtra("floorNumber", floorNumber);
		intent.setClass(this, LocationActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Packs a title, URL and destination class into an intent aimed at toClass; the Class object
	 * is passed as a serializable extra under "destination_activity".
	 */
	public Intent getIntentToNextActivity(String mtitle,String murl,Class<?> toClass,Class<?>quickMenu) {
		Intent intent = new Intent();
		intent.setClass(this,toClass);
		intent.putExtra("title",mtitle);
		intent.putExtra("url",murl);
		intent.putExtra("destination_activity", quickMenu);
		return intent;
	}
	
	
}
