/*
 * Shows one feedback web page in a WebView and turns links tapped inside it into native screens, a
 * call panel or in-place loads. onCreate reads the "url" and "chineseName" extras, sets the
 * header, then calls init, which loads the page and installs a WebViewClient that routes each link
 * by substring tests, and a WebChromeClient that drives a loading dialog, the header title and
 * image pickers. Picker callbacks wait in fields until onActivityResult hands back the chosen Uri.
 * initBtn then binds the call panel, search bar and voice button to onClick, which the tel: branch
 * and search rely on.
 */
package com.gk.ticket.webview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.gk.ticket.activity.LocationActivity;
import com.gk.ticket.activity.LoginActivity;
import com.gk.ticket.activity.R;
import com.gk.ticket.activity.UserActivity;
import com.gk.ticket.uitl.AppUtils;
import com.gk.ticket.uitl.BaiDuVoiceUtil;
import com.gk.ticket.uitl.BaiduMapUtil;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.GeneralUtil;
import com.gk.ticket.uitl.IntentUitl;
import com.gk.ticket.uitl.LoginUtil;
import com.gk.ticket.uitl.RedirectUtil;
import com.gk.ticket.uitl.ShowMessageUtil;
import com.gk.ticket.uitl.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class Feedback_WebViewSub_Activity extends BaseActivity implements View.OnClickListener{
	/**
	 * Request codes that tell onActivityResult which pending upload callback, single-Uri or
	 * Uri-array, the picked file belongs to.
	 */
	public final static int FILECHOOSER_RESULTCODE = 1;
	public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
	private WebView webView;
	/**
	 * Copy of the starting url; each finished load tests this value, not the current page, for
	 * image extensions.
	 */
	private String picUrl;
	private TextView commonView;
	/**
	 * Set by onReceivedTitle and reshaped when progress reaches 100 before it is shown.
	 */
	private String webTitle;
	private Context context;
	private String chineseName;
	
	private EditText SearchText;
	private ImageButton yuyin;
	private Button SearchBtn;
	private ImageButton nav_serch3;
	private RelativeLayout relativeLayout;
	private Dialog dialog;
	private String searcherUrl = ConstantsUtil.SEARCHER_URL;
	private String url;
	/**
	 * True while the search bar is hidden; nav_serch3 flips it on each tap.
	 */
	private boolean flag = true;
	private RelativeLayout include_call;
	private TextView phone_number;
	private Button call_cancal;
	private Button call_yes;
	/**
	 * Built from the last tapped tel: link and dialled by call_yes.
	 */
	private String telUri;
	/**
	 * Always holds fromApp=true before init uses it to build tUrl.
	 */
	Map<String, String> parameterMap = new HashMap<String, String>();
	/**
	 * Pending upload callbacks; each is cleared once a result is delivered so it is answered only
	 * once.
	 */
	public ValueCallback<Uri> mUploadMessage;
	public ValueCallback<Uri[]> mUploadMessageForAndroid5;
	/**
	 * Stays null unless the start url contains ".ticket" or ".action".
	 */
	private String tUrl;
	/**
	 * Set when a load finishes; makes skipToBack just finish instead of reopening the feedback
	 * list.
	 */
	private boolean picFlag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Offline, only the error layout is set and init and initBtn never run, so webView stays
		// null; onKeyDown checks for that.
		if(AppUtils.isNetworkAvailable(getApplicationContext())){
			setContentView(R.layout.activity_webview_feedback_sub_activity);
			super.onCreate(savedInstanceState);
			context = this;
			Intent intent = getIntent();
			url=intent.getStringExtra("url");
			picUrl = url;
			chineseName = intent.getStringExtra("chineseName");
			parameterMap.put("fromApp", "true");
			commonView = (TextView) findViewById(R.id.commmonLabel);
			// Falls back to a fixed header text when no chineseName extra was passed.
			if(GeneralUtil.isNotNull(chineseName)){
				commonView.setText(chineseName);
			}else{
				commonView.setText("我要评价");
			}
			init();
			initBtn();
		}else{
			super.onCreate(savedInstanceState);
			//加载错误页面
			setContentView(AppUtils.getLayoutFromInflater(this, R.layout.activity_error));
		}
		
	}
	/**
	 * Configures the WebView with no cache and JavaScript on, loads the start page, then attaches
	 * both clients; it reads url, so onCreate must set it first.
	 */
	private void init(){
		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		//清除历史浏览数据
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		//不使用缓存
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
		settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		settings.setAllowFileAccess(true);//设置允许访问文件数据
		settings.setDomStorageEnabled(true);
		// Only ".ticket" or ".action" addresses get the parameter map; any other url loads exactly
		// as passed.
		if(url.indexOf(".ticket")!=-1||url.indexOf(".action")!=-1){
			tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
		}
		// An empty or null result from getParameterUrl falls back to the raw url.
		if(tUrl != null && !"".equals(tUrl)){
			webView.loadUrl(tUrl);
		}else{
			webView.loadUrl(url);
		}
		
		
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Offline taps replace the whole screen with the error layout instead of loading
				// anything.
				if(AppUtils.isNetworkAvailable(context)){
					if(url != null && !"".equals(url)){
						// Tests run in order and the first match wins, e.g. a url containing both
						// "tel:" and "jpg" shows the call panel. For "tel:0871123" the split gives
						// val[1] "0871123", so telUri becomes "tel:0871123" and the panel appears;
						// nothing after "tel:" gives fewer than two parts and the toast.
						if(url.indexOf("tel:") != -1){//判断是否是电话特征
							String[] val = url.split("tel:");
							if(val.length > 1){
								telUri = "tel:" + val[1];
								phone_number.setText(val[1]);
								include_call.setVisibility(View.VISIBLE);
							}else{
								ToastUtils.show(context, "暂无电话号码!");
							}
						}else if(url.indexOf("feedBack_myFeedBack.action") != -1){//判断是否是反馈列表
							//反馈列表
							Intent intent = IntentUitl.getIntentByFlagClearTopUseOlderAcvity(Feedback_WebViewSub_Activity.this,Feedback_WebView_Activity.class);
							intent.setClass(Feedback_WebViewSub_Activity.this, Feedback_WebView_Activity.class);
							intent.putExtra("chineseName", "反馈列表");
							intent.putExtra("url", ConstantsUtil.BASE_URL+"feedBack_myFeedBack.action");
							startActivity(intent);
							Feedback_WebViewSub_Activity.this.finish();
						}else if(url.indexOf("jpg") != -1 || url.indexOf("jpeg") != -1 || url.indexOf("png") != -1){//图片查看
							Intent intent = IntentUitl.getIntentByFlagSINGLETOP(Feedback_WebViewSub_Activity.this, Picture_WebView_Activity.class);
							intent.putExtra("url", url);
							intent.putExtra("chineseName", "图片查看");
							startActivity(intent);
						} else if(url.indexOf("map.baidu.com/mobile/webapp") != -1){//百度地图网页版直接显示
								webView.loadUrl(url);
						}else if(url.indexOf("baidumap://map") != -1){//百度地图链接不做处理
						}else{//如果是机场其他功能
							// Message and personal-centre links need a member id: with one,
							// RedirectUtil builds the intent with a title; without one,
							// BaiduMapUtil builds it from LoginActivity and the target class.
							if(url.indexOf("airportm_myMessage.action") != -1){
								String memberId = LoginUtil.getMemberId(context);
								if (GeneralUtil.isNotNull(memberId)){
									Bundle params = new Bundle();
									params.putString("title", "消息提醒");
									Intent intent = RedirectUtil.shouldRedirect(Feedback_WebViewSub_Activity.this,url,params);
									startActivity(intent);
								}else{
									Intent intent = BaiduMapUtil.getIntentToNextActivity("消息提醒",url,LoginActivity.class,ChuFa_WebViewSub_Activity.class, context);
									startActivity(intent);
								}
							} else if(url.indexOf("bjdj.action") != -1){
								Intent intent = RedirectUtil.shouldRedirect(Feedback_WebViewSub_Activity.this,url);
								startActivity(intent);
							} else if(url.indexOf("airport_appPersonnalCenter.action") != -1){
								String memberId = LoginUtil.getMemberId(context);
								if (GeneralUtil.isNotNull(memberId)){
									Bundle params = new Bundle();
									params.putString("title", "个人中心");
									Intent intent = RedirectUtil.shouldRedirect(Feedback_WebViewSub_Activity.this,url,params);
									startActivity(intent);
								}else{
									Intent intent = BaiduMapUtil.getIntentToNextActivity("个人中心",url,LoginActivity.class,UserActivity.class, context);
									startActivity(intent);
								}
							} else if(url.indexOf("airport.action") != -1){
								//返回首页
								BaiduMapUtil.commonRight(Feedback_WebViewSub_Activity.this, HomeActivity.class);
							} else if(url.indexOf("evaluation_listPage") != -1){
								//评价列表
								Intent intent = IntentUitl.getIntentByFlagClearTopUseOlderAcvity(Feedback_WebViewSub_Activity.this,Evaluate_WebView_Activity.class);
								intent.putExtra("chineseName", "评价列表");
								intent.putExtra("url", url);
								startActivity(intent);
								Feedback_WebViewSub_Activity.this.finish();
							} else{
								// Unmatched addresses load in this WebView.
								webView.loadUrl(url);
							}
						}
					}
				}else{
					setContentView(AppUtils.getLayoutFromInflater(context, R.layout.activity_error));
				}
				// Every url is reported as handled, so the WebView never loads a link by itself;
				// pages appear only through the loadUrl calls above.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
		
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Below 100 only the dialog is opened; at 100 the header title is chosen and the
				// dialog closed.
				if(newProgress == 100){
					//判断是不是图片标记
					if(picUrl.indexOf("JPG") != -1 || picUrl.indexOf("JPEG") != -1 || picUrl.indexOf("PNG") != -1
							|| picUrl.indexOf("jpg") != -1 || picUrl.indexOf("jpeg") != -1 || picUrl.indexOf("png") != -1){
						webTitle = "图片查看";
						picFlag = true;
					}else{
						if(GeneralUtil.isNotNull(webTitle)){
							// Strips the airport name so the header keeps only the page's own part
							// of the title.
							webTitle = webTitle.replace("昆明长水国际机场","");
						}
						picFlag = false;
					}
					//若标题为百度全景,则设置其标题为设置的chineseName
					if(webTitle != null && webTitle.indexOf("百度全景") != -1 && GeneralUtil.isNotNull(chineseName)){
						webTitle = chineseName;
					}
					BaiduMapUtil.setWebViewTitle(commonView,webTitle);
					closeDialog();
				}else{
					openDialog(newProgress);
				}
			}
			// 关闭dialog
			private void closeDialog() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			}
			// 显示dialog
			private void openDialog(int newProgress) {
				// Creates the dialog once per load; later progress updates reuse it, and
				// isFinishing keeps it off a closing activity.
				if (dialog == null) {
					dialog = ShowMessageUtil.getLoaddingDialog(Feedback_WebViewSub_Activity.this,"正在加载");
					if(!isFinishing())
					dialog.show();
				}
			}
			
			//扩展浏览器上传文件  
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {  
			    openFileChooserImpl(uploadMsg);  
			}  
			
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {  
			    openFileChooserImpl(uploadMsg);  
			}  
			
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {  
			    openFileChooserImpl(uploadMsg);  
			}  
			
			// Android 5 and later use this; returning true promises the callback will be answered
			// in onActivityResult.
			@Override      
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg,  
			                   WebChromeClient.FileChooserParams fileChooserParams) {  
			    openFileChooserImplForAndroid5(uploadMsg);  
			    return true;  
			}  
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Only stored here; the header shows it when progress reaches 100.
				webTitle = title;
			}  
		});
	
	}
	/**
	 * Keeps the callback so onActivityResult can answer it, then opens a chooser limited to
	 * openable images.
	 */
	private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {  
	    mUploadMessage = uploadMsg;  
	    Intent i = new Intent(Intent.ACTION_GET_CONTENT);  
	    i.addCategory(Intent.CATEGORY_OPENABLE);  
	    i.setType("image/*");  
	    startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);  
	}  
	  
	private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {  
	    mUploadMessageForAndroid5 = uploadMsg;  
	    Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);  
	    contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);  
	    contentSelectionIntent.setType("image/*");  
	  
	    // Wraps the picker in ACTION_CHOOSER so the user picks the app, with the image filter kept
	    // on the inner intent.
	    Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);  
	    chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);  
	    chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");  
	    startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);  
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    // A cancel or missing data intent sends null, and the field is cleared so a later result
	    // cannot answer it twice.
	    if (requestCode == FILECHOOSER_RESULTCODE) {  
	        if (null == mUploadMessage)  
	            return;  
	        Uri result = intent == null || resultCode != RESULT_OK ? null  
	                : intent.getData();  
	        mUploadMessage.onReceiveValue(result);  
	        mUploadMessage = null;  
	    } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {  
	        if (null == mUploadMessageForAndroid5)  
	            return;  
	        // For this callback a cancel is reported as an empty array rather than null.
	        Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();  
	        if (result != null) {  
	            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});  
	        } else {  
	            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});  
	        }  
	        mUploadMessageForAndroid5 = null;  
	    }  
	} 
	
	/**
	 * Finds the search and call-panel views and routes their clicks to onClick; must run after
	 * setContentView.
	 */
	private void initBtn() {
		SearchText = (EditText) findViewById(R.id.SearchText);
		yuyin = (ImageButton) findViewById(R.id.yuyin);
		SearchBtn = (Button) findViewById(R.id.SearchBtn);
		
		nav_serch3 = (ImageButton) findViewById(R.id.nav_serch3);
		relativeLayout = (RelativeLayout) findViewById(R.id.Search_Cont3);
		include_call = (RelativeLayout) findViewById(R.id.include_call);
		phone_number = (TextView) findViewById(R.id.phone_number);
		call_cancal = (Button) findViewById(R.id.call_cancal);
		call_yes = (Button) findViewById(R.id.call_yes);
		
		yuyin.setOnClickListener(this);
		SearchBtn.setOnClickListener(this);
		nav_serch3.setOnClickListener(this);
		call_cancal.setOnClickListener(this);
		call_yes.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_cancal:
			include_call.setVisibility(View.GONE);
			break;
		case R.id.call_yes:
			Intent phoneIntent = new Intent();
			phoneIntent.setAction(Intent.ACTION_CALL);
			// Dials the number taken from the last tel: link, then hides the panel.
			phoneIntent.setData(Uri.parse(telUri));
			startActivity(phoneIntent);
			include_call.setVisibility(View.GONE);
			break;
		case R.id.nav_serch3://搜索
			// Each tap toggles the search bar, e.g. first tap shows it and sets flag false.
			if(flag){
				relativeLayout.setVisibility(View.VISIBLE);
				flag = false;
			}else{
				relativeLayout.setVisibility(View.GONE);
				flag =true;
			}
			break;
		case R.id.yuyin:
			// A new voice helper is made per tap and given SearchText, where it can place
			// recognised text.
			BaiDuVoiceUtil baiDuVoiceUtil = new BaiDuVoiceUtil(Feedback_WebViewSub_Activity.this, SearchText);
			baiDuVoiceUtil.baiDuVioce(null, Feedback_WebViewSub_Activity.this, baiDuVoiceUtil);
			break;
		case R.id.SearchBtn:
			String searcheValue = SearchText.getText().toString();
			// Builds the search url from searcherUrl, the typed text, 0 and 10, then opens the
			// results screen.
			String commonSercherUrl = BaiduMapUtil.getCommonSearch(searcherUrl, searcheValue, 0, 10);
			BaiduMapUtil.comTitleSearch(searcheValue, commonSercherUrl, Feedback_WebViewSub_Activity.this,SubSearch_WebView_Activity.class);
			break;
		default:
			break;
		}
	}
	

	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsume = true;
     // Back steps through the WebView's history first, and only finishes the screen when there is
     // none; both cases are consumed.
     if(keyCode==KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()){  
  	    webView.goBack(); 
        }else if(keyCode==KeyEvent.KEYCODE_BACK){
      	 finish();
         }else{
            isConsume = super.onKeyDown(keyCode, event); 
         }
       return isConsume;
	}
	
	
	/**
	 * Header back: an image page just closes; otherwise the feedback list is reopened and this
	 * screen finished, as with the feedback-list link.
	 */
	public void skipToBack(View v){
		if(picFlag){
			finish();
		}else{
			Intent intent = IntentUitl.getIntentByFlagClearTopUseOlderAcvity(Feedback_WebViewSub_Activity.this,Feedback_WebView_Activity.class);
			intent.setClass(Feedback_WebViewSub_Activity.this, Feedback_WebView_Activity.class);
			intent.putExtra("chineseName", "反馈列表");
			intent.putExtra("url", ConstantsUtil.BASE_URL+"feedBack_myFeedBack.action");
			startActivity(intent);
			Feedback_WebViewSub_Activity.this.finish();
		}
	}
	
	//打开某个地图并显示以上点
    public void activityToNextActivity(double[] point,String floorNumber,String name){
    	// point must hold at least two values: index 0 is sent as longitude and index 1 as
    	// latitude.
    	Intent intent = new Intent();
    	intent.putExtra("longitude", point[0]);
    	intent.putExtra("latitude", point[1]);
    	intent.putExtra("name", name);
    	intent.putExtra("floorNumber", floorNumber);
    	intent.setClass(this, LocationActivity.class);
    	startActivity(intent);
    }
    
    //获取跳转的Intent
   	public Intent getIntentToNextActivity(String mtitle,String murl,Class<?> toClass,Class<?> quickMenu){
   		// Packs the title, url and the destination class as extras for toClass to read.
   		Intent intent = new Intent();
   		intent.setClass(this, toClass);
   		intent.putExtra("title", mtitle);
   		intent.putExtra("url", murl);
   		intent.putExtra("destination_activity", quickMenu);
   		return intent;
   	}
}
