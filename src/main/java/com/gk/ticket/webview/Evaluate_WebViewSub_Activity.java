/*
 * Hosts a web page in a WebView for the evaluation pages and routes the links tapped in it to
 * native screens. On a network connection, onCreate builds the title, then init() loads the start
 * URL and installs the clients, and initBtn() wires the search and call panels. The WebViewClient
 * decides per link whether to load it in place, open a picture viewer, show the call prompt or
 * start another activity. The WebChromeClient drives the loading dialog and the title, and hands
 * file-upload callbacks to the chooser methods. onActivityResult returns the picked image to the
 * page.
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

public class Evaluate_WebViewSub_Activity extends BaseActivity implements View.OnClickListener{
	/**
	 * Stays null when onCreate finds no network, because init() is never run; onKeyDown checks for
	 * this.
	 */
	private WebView webView;
	private String url;
	/**
	 * URL with parameters added. Set only when url contains ".ticket" or ".action"; otherwise it
	 * stays null and init() loads url unchanged.
	 */
	private String tUrl;
	private String chineseName;
	private String telUri;
	/**
	 * Label in the header; set from chineseName at start and replaced by the page title whenever a
	 * load reaches 100%.
	 */
	private TextView commonView;
	/**
	 * Loading dialog shared by openDialog and closeDialog; null means none is shown, so each page
	 * load creates at most one.
	 */
	private Dialog dialog;
	private Context context;
	private String webTitle;
	
	//语音搜索与搜索框
	private EditText SearchText;		//输入框
	private ImageButton yuyin;			//语音图片
	private Button SearchBtn;			//搜索按钮
	private ImageButton nav_serch3;		//点击搜索小按钮显示搜索输入框
	private RelativeLayout relativeLayout;				//输入搜索框
	private String searcherUrl=ConstantsUtil.SEARCHER_URL;//搜索服务的URL
	/**
	 * true means the search panel is hidden, so the next tap on nav_serch3 shows it.
	 */
	private boolean flag=true;	//搜索框显示与隐藏	
	
	//拨打电话提示框
	private RelativeLayout include_call;
	private TextView phone_number;
	private Button call_cancal;
	private Button call_yes;
	/**
	 * Copy of the start URL. It is never reassigned, so the picture check in onProgressChanged
	 * always tests the first page, not the current one.
	 */
	private String picUrl;
	
	/**
	 * Extra query parameters for tUrl; fromApp=true is added in onCreate before init() reads the
	 * map.
	 */
	Map<String, String> parameterMap=new HashMap<String, String>();
	/**
	 * Set when the start URL is an image; skipToBack then just closes instead of opening the
	 * evaluation list.
	 */
	private boolean picFlag=false;
	public static final int FILECHOOSER_RESULTCODE = 1;
	/**
	 * Pending upload callback for the single-Uri chooser; onActivityResult answers it once and
	 * clears it.
	 */
	public ValueCallback<Uri> mUploadMessage;
	public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
	public ValueCallback<Uri[]> mUploadMessageForAndroid5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The network check comes first: offline, only the error layout is shown and no WebView or
		// button is set up.
		if(AppUtils.isNetworkAvailable(getApplicationContext())){
			setContentView(R.layout.activity_webview_evaluate_sub_activity);
			super.onCreate(savedInstanceState);
			context=this;
			Intent intent=getIntent();
			url=intent.getStringExtra("url");
			picUrl=url;
			chineseName=intent.getStringExtra("chineseName");
			
			// Must be in the map before init() builds tUrl from it.
			parameterMap.put("fromApp", "true");
			commonView=(TextView)findViewById(R.id.commmonLabel);
			//放 title提示文字
			if(GeneralUtil.isNotNull(chineseName)){
				commonView.setText(chineseName);
			}else{
				commonView.setText("我要评价");
			}
			init();
			initBtn();
		}else{
			super.onCreate(savedInstanceState);
			setContentView(AppUtils.getLayoutFromInflater(this, R.layout.activity_error));
		}
	}
	private void init() {
		webView = (WebView)findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		// Clearing cache, history and form data before any load, together with LOAD_NO_CACHE,
		// makes every page come from the network.
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 与js交互
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setAllowFileAccess(true);
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
		// 启用DOM storage API功能
		settings.setDomStorageEnabled(true);
		// Only URLs with these markers get parameters from parameterMap; for example a URL
		// containing "evaluation_listPage.action" is rewritten, while a plain page is loaded as
		// given.
		if(url.indexOf(".ticket")!=-1||url.indexOf(".action")!=-1){
			tUrl=BaiduMapUtil.getParameterUrl(parameterMap, url, context);
		}
		if(tUrl!=null&&!"".equals(tUrl)){
			webView.loadUrl(tUrl);
		}else{
			webView.loadUrl(url);
		}
		webView.setWebViewClient(new WebViewClient() { // 不调用系统浏览器
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) { // 页面转向（包含百度搜索）
				// Always returns true, so the WebView never follows a link itself; branches that
				// stay in the page call loadUrl explicitly. Branches are tested in order and the
				// first match wins, so a URL holding both "tel:" and "jpg" is handled as a call.
				if(AppUtils.isNetworkAvailable(context)){
					if(url!=null&&!"".equals(url)){
						if(url.indexOf("tel:")!=-1) {
							// For "tel:010123", split gives ["", "010123"], so telUri becomes
							// "tel:010123" and the prompt shows "010123"; a bare "tel:" leaves
							// fewer than two parts and shows a toast.
							String val[]=url.split("tel:");
							if(val.length>1){
								telUri="tel:"+val[1];
								phone_number.setText(val[1]);
								include_call.setVisibility(RelativeLayout.VISIBLE);
							}else{
								ToastUtils.show(context, "暂无电话号码!");
							}
						}else if(url.indexOf("jpg")!=-1||url.indexOf("jpeg")!=-1||url.indexOf("png")!=-1){
							 Intent intent_right = IntentUitl.getIntentByFlagSINGLETOP(Evaluate_WebViewSub_Activity.this, Picture_WebView_Activity.class);
								intent_right.putExtra("url",url);
								intent_right.putExtra("chineseName","图片查看");
								startActivity(intent_right);
						}else if(url.indexOf("map.baidu.com/mobile/webapp")!=-1){
							//百度地图
							webView.loadUrl(url);
						}else if(url.indexOf("baidumap://map")!=-1){
							// baidumap 链接不做处理
						}else if(url.indexOf("airportm_myMessage.action")!=-1){
							String memberId=LoginUtil.getMemberId(context);
							// With a stored member id the target opens directly; without one the
							// intent goes through LoginActivity first.
							if(GeneralUtil.isNotNull(memberId)){
								Bundle bundle_right=new Bundle();
								bundle_right.putString("title", "消息提醒");
								Intent intent=RedirectUtil.shouldRedirect(Evaluate_WebViewSub_Activity.this, url, bundle_right);
								startActivity(intent);
							}else{
								Intent intent=BaiduMapUtil.getIntentToNextActivity("消息提醒",url, LoginActivity.class,ChuFa_WebViewSub_Activity.class, context);
								startActivity(intent);
							}
						}else if(url.indexOf("bjdj.action")!=-1) {
							Intent intent=RedirectUtil.shouldRedirect(Evaluate_WebViewSub_Activity.this,url);
							startActivity(intent);
						}else if(url.indexOf("airport_appPersonnalCenter.action")!=-1){
							String memberId=LoginUtil.getMemberId(context);
							if(GeneralUtil.isNotNull(memberId)){
								Bundle bundle_right=new Bundle();
								bundle_right.putString("title", "个人中心");
								Intent intent=RedirectUtil.shouldRedirect(Evaluate_WebViewSub_Activity.this, url, bundle_right);
								startActivity(intent);
							}else{
								Intent intent=BaiduMapUtil.getIntentToNextActivity("个人中心",url, LoginActivity.class,UserActivity.class, context);
								startActivity(intent);
							}
						}else if(url.indexOf("airport.action")!=-1){
							BaiduMapUtil.commonRight(Evaluate_WebViewSub_Activity.this, HomeActivity.class);
						}else if(url.indexOf("evaluation_listPage")!=-1){
							Intent intent=IntentUitl.getIntentByFlagClearTopUseOlderAcvity(Evaluate_WebViewSub_Activity.this, Evaluate_WebView_Activity.class);
							intent.putExtra("chineseName", "评价列表");
							intent.putExtra("url", url);
							startActivity(intent);
							// finish() makes the list replace this screen instead of stacking on
							// top of it.
							finish();
						}else{
							webView.loadUrl(url);	
						}
					}
				}else{
					// Offline, the whole layout is replaced by the error view and the link is
					// dropped, since true is still returned.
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
				// 当进度达到100,关闭对话框
				if (newProgress == 100) {
					// Checks picUrl in upper and lower case; an image start URL forces a fixed
					// title and sets picFlag.
					if(picUrl.indexOf("JPG")!=-1||picUrl.indexOf("JPEG")!=-1||picUrl.indexOf("PNG")!=-1||picUrl.indexOf("jpg")!=-1||picUrl.indexOf("jpeg")!=-1||picUrl.indexOf("png")!=-1){
						webTitle="图片查看";
						picFlag=true;
					}else{
						if(GeneralUtil.isNotNull(webTitle)){
							webTitle=webTitle.replace("示例航空港", "");
						}
						picFlag=false;
					}
					// If the page title contains this fixed marker and a name came with the
					// intent, the intent's name is shown instead.
					if(webTitle!=null&&webTitle.indexOf("百度全景")!=-1&&GeneralUtil.isNotNull(chineseName)){
						webTitle=chineseName;
					}
					BaiduMapUtil.setWebViewTitle(commonView, webTitle);
					closeDialog();
				} else {
					openDialog(newProgress);
				}
			}

			private void closeDialog() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					// Nulling the dialog lets openDialog build a new one on the next load.
					dialog = null;
				}
			}

			private void openDialog(int newProgress) {
				if (dialog == null) {
					dialog = ShowMessageUtil.getLoaddingDialog(Evaluate_WebViewSub_Activity.this,"正在加载");
					// Showing a dialog on a finishing activity is skipped; the dialog is still
					// kept, so closeDialog will find it not showing.
					if (!isFinishing()) {
						dialog.show();
					}
				}
			}
			//网页中选择图片上传
			 public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType)  
			    {  
			        // These overloads carry no @Override; each ignores acceptType and capture and
			        // always asks for images.
			        openFileChooserImpl(uploadMsg);  
			    }  
			  
			    public void openFileChooser(ValueCallback<Uri> uploadMsg)  
			    {  
			    	openFileChooserImpl(uploadMsg);  
			    }  
			  
			    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)  
			    {  
			    	openFileChooserImpl(uploadMsg);  
			    }  
			  
			    // For Android 5.0+  
			    public boolean onShowFileChooser(  
			        WebView webView, ValueCallback<Uri[]> filePathCallback,  
			        WebChromeClient.FileChooserParams fileChooserParams)  
			    {  
			    	openFileChooserImplForAndroid5(filePathCallback);  
			        // Returning true means this app takes over the callback, which
			        // onActivityResult must answer.
			        return true;  
			    }  		
			@Override  
			public void onReceivedTitle(WebView view, String title) {
				// Only stored here; onProgressChanged applies it when the load reaches 100%.
				webTitle=title;
			}
			
		});

	}
	
	private void openFileChooserImpl(ValueCallback<Uri> uploadMsg)  
	    {  
	        // The callback is kept until onActivityResult, where it must be answered once so the
	        // page can request another upload.
	        mUploadMessage = uploadMsg;  
	        Intent i = new Intent(Intent.ACTION_GET_CONTENT);  
	        i.addCategory(Intent.CATEGORY_OPENABLE);  
	        i.setType("image/*");  
	        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);  
	    }  
	private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> filePathCallback)  
	    {  
	    	mUploadMessageForAndroid5 = filePathCallback;  
	  
	        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);  
	        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);  
	        contentSelectionIntent.setType("image/*");  
	  
	        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);  
	        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);  
	        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");  
	  
	        // The two request codes keep the single-Uri and array callbacks apart in
	        // onActivityResult.
	        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);  
	    }  
	    @Override  
	    protected void onActivityResult(int requestCode, int resultCode, Intent intent)  
	    {  
	        if (requestCode == FILECHOOSER_RESULTCODE)  
	        {  
	            if (null == mUploadMessage)  
	                return;  
	            // A cancelled pick or missing data gives null, which is still passed on so the
	            // page stops waiting.
	            Uri result = intent == null || resultCode != RESULT_OK ? null  
	                : intent.getData();  
	            mUploadMessage.onReceiveValue(result);  
	            mUploadMessage = null;  
	  
	        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5)  
	        {  
	            if (null == mUploadMessageForAndroid5)  
	                return;  
	            Uri result = intent == null || resultCode != RESULT_OK ? null  
	                : intent.getData();  
	            if (result != null)  
	            {  
	            	mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});  
	            } else  
	            {  
	            	// For the array callback a cancel is reported as an empty array rather than
	            	// null.
	            	mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});  
	            }  
	            mUploadMessageForAndroid5 = null;  
	        }  
	    }  
	/**
	 * 加载搜索框
	 */
	private void initBtn(){
		SearchText=(EditText)findViewById(R.id.SearchText);
		yuyin=(ImageButton)findViewById(R.id.yuyin);
		SearchBtn=(Button)findViewById(R.id.SearchBtn);
		nav_serch3=(ImageButton)findViewById(R.id.nav_serch3);
		relativeLayout=(RelativeLayout)findViewById(R.id.Search_Cont3);
		// include_call is the call prompt that shouldOverrideUrlLoading fills and shows for tel:
		// links.
		include_call=(RelativeLayout)findViewById(R.id.include_call);
		phone_number=(TextView)findViewById(R.id.phone_number);
		call_cancal=(Button)findViewById(R.id.call_cancal);
		call_yes=(Button)findViewById(R.id.call_yes);
		//点击按钮
		yuyin.setOnClickListener(this);
		SearchBtn.setOnClickListener(this);
		nav_serch3.setOnClickListener(this);
		call_cancal.setOnClickListener(this);
		call_yes.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.call_cancal:
				include_call.setVisibility(RelativeLayout.GONE);
				break;
			case R.id.call_yes:
				// Uses telUri from the last tel: link; the prompt is only shown after that field
				// has been set.
				Intent phoneIntent = new Intent();
				phoneIntent.setAction(Intent.ACTION_CALL);
				// telUri holds the number from the last tel: link. ACTION_CALL dials without a
				// confirmation screen and needs the CALL_PHONE permission.
				phoneIntent.setData(Uri.parse(telUri));
				startActivity(phoneIntent);
				include_call.setVisibility(RelativeLayout.GONE);
				break;
			case R.id.nav_serch3://点击搜索按钮,弹出搜索框
				if(flag){
					relativeLayout.setVisibility(RelativeLayout.VISIBLE);
					flag=false;
				}else{
					relativeLayout.setVisibility(RelativeLayout.GONE);
					flag=true;
				}
				break;
			case R.id.yuyin://语音搜索
				BaiDuVoiceUtil baiDuVoiceUtil = new BaiDuVoiceUtil(this, SearchText);
				baiDuVoiceUtil.baiDuVioce(null, this, baiDuVoiceUtil);
				break;
			case R.id.SearchBtn://跳转到搜索列表
				String searcheValue=SearchText.getText().toString();
				// Asks the search service for results from offset 0, 10 at a time, and opens them
				// in the search list screen.
				String commonSercherUrl=BaiduMapUtil.getCommonSearch(searcherUrl, searcheValue, 0, 10);
				BaiduMapUtil.comTitleSearch(searcheValue, commonSercherUrl, this, SubSearch_WebView_Activity.class);
				break;
		}
	}
	/**
	 * 网页回退,无法回退时关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This local flag shadows the field of the same name and only carries the return value.
		boolean flag = true;
		// Back first steps through the WebView's history; only when there is none, or the WebView
		// was never built, does it close the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
		} else if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	/**
	 * 左上角返回按钮
	 * @param view
	 */
	public void skipToBack(View view) {
		if(picFlag){
			finish();
		}else{
			// setClass repeats the target already given to the helper; the intent always points at
			// the list page built from BASE_URL.
			Intent intent = IntentUitl.getIntentByFlagClearTopUseOlderAcvity(Evaluate_WebViewSub_Activity.this, Evaluate_WebView_Activity.class);
			intent.setClass(this, Evaluate_WebView_Activity.class);
			intent.putExtra("chineseName", "评价列表");
			intent.putExtra("url",ConstantsUtil.BASE_URL+"airport/evaluation_listPage.action");//评价列表的URL
			startActivity(intent);
			finish();
		}
	}
	/**
	 * 传递坐标跳转到定位页面
	 * @param point
	 * @param floorNumber
	 * @param name
	 */
	public void activityToNextActivity(double point[], String floorNumber, String name){
		Intent intent=new Intent();
		// point must hold at least two values: index 0 is longitude and index 1 is latitude.
		intent.putExtra("longitude", point[0]);
		intent.putExtra("latitude", point[1]);
		intent.putExtra("name", name);
		intent.putExtra("floorNumber", floorNumber);
		intent.setClass(this, LocationActivity.class);
		startActivity(intent);
	}
	/**
	 * 通过url跳转到新的webview上面
	 * @param mtitle		标题
	 * @param murl			链接
	 * @param toClass		需要跳转到的activity
	 * @param quickMenu		快捷菜单的activity
	 * @return				Intent
	 */
	public Intent getIntentToNextActivity(String mtitle,String murl,Class<?> toClass ,Class<?> quickMenu){
		Intent intent=new Intent();
		intent.setClass(this, toClass);
		intent.putExtra("title", mtitle);
		intent.putExtra("url",murl);
		// The Class object is passed as a Serializable extra so the next screen knows which
		// activity its quick menu targets.
		intent.putExtra("destination_activity", quickMenu);
		return intent;
	}
}
