/*
 * Hosts the main ticket-booking WebView. A start URL that names a .ticket or .action page is
 * passed through BaiduMapUtil.getParameterUrl with parameterMap, and link taps are routed by
 * shouldOverrideUrlLoading. Four ticket-order variants stay in this WebView with parameters
 * applied again; member pages go through RedirectUtil or the login screen; any unmatched link
 * opens Ticket_webviewSub_Activity through toSecondIntent. The context field must be set before
 * init, because both the parameter building and the link handler read it. Page progress drives a
 * loading dialog, and a toggled search panel starts searches.
 */
package com.gk.ticket.webview;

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

import com.gk.ticket.activity.BaseActivity;
import com.gk.ticket.activity.HomeActivity;
import com.gk.ticket.activity.LeftMenuActivity;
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

import java.util.HashMap;
import java.util.Map;

public class Ticket_webview_Activity extends BaseActivity implements View.OnClickListener{
	private TextView commonView;
	private String chineseName;
	private WebView webView;
	private String url;
	private Dialog dialog;
	private Context context;
	private ImageButton nav_serch,yuyin;
	private RelativeLayout relativeLayout; 
	private RelativeLayout mRvMainTopbar2;
	private EditText   SearchText;
	private Button SearchBtn;
	/**
	 * Holds the last URL built by getParameterUrl and is shared by init and the link handler. It
	 * stays null when the start URL has neither suffix.
	 */
	private String tUrl;
	private String searcherUrl = ConstantsUtil.SEARCHER_URL;
	private boolean flag = true; 
	/**
	 * Receives fromApp=true in onCreate and is passed to each getParameterUrl call.
	 */
	Map<String,String> parameterMap=new HashMap<String, String>();
	protected void onCreate(Bundle savedInstanceState) {	
	  if(AppUtils.isNetworkAvailable(this.getApplicationContext())){
		this.setContentView(R.layout.activity_webview_ticket_activity);  
		super.onCreate(savedInstanceState);	
		// This must come before init, because getParameterUrl and the link handler both read
		// context.
		context =this;
		//跳转页面时传递的参数
		Intent intent = this.getIntent();  
		chineseName = intent.getStringExtra("chineseName");	
		url = intent.getStringExtra("url");	
		parameterMap.put("fromApp", "true");
		commonView = (TextView)this.findViewById(R.id.commmonLabel);
		commonView.setText("机票预订");
		String isBack = intent.getStringExtra("isBack");
		// Any non-empty isBack extra makes the second top bar visible; without it, the bar keeps
		// the visibility set in the layout.
		if(GeneralUtil.isNotNull(isBack)){
			mRvMainTopbar2 = (RelativeLayout)this.findViewById(R.id.rvMainTopbar2);
			mRvMainTopbar2.setVisibility(View.VISIBLE);
		}
		init();
		initBtn();
	}else{
		super.onCreate(savedInstanceState);
		this.setContentView(AppUtils.getLayoutFromInflater(this, R.layout.activity_error));	
	}
	}
    
	private void init(){
		webView = (WebView)this.findViewById(R.id.webView);
		//设置WebView属性，能够执行Javascript脚本
		
		
		/**设置地址'UTF-8'编码。防止中文乱码**/
		WebSettings setting = this.webView.getSettings();
		setting.setDefaultTextEncodingName("UTF-8"); 
		
		//清除缓存
		this.webView.clearCache(true);
		//清除历史记录
		this.webView.clearHistory();
		//清除表单数据
		this.webView.clearFormData();
		
		//禁用缓存
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setJavaScriptEnabled(true);//启用JavaScript  
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        setting.setAllowFileAccess(true); // 允许访问文件    
        setting.setDomStorageEnabled(true);
        	// Example: for a start URL containing .action, tUrl comes from getParameterUrl. If
        	// that result is null or empty, or the URL has neither suffix, the raw url is loaded
        	// instead.
        	if(url.indexOf(".ticket")!= - 1||url.indexOf(".action")!=-1) {
				tUrl =  BaiduMapUtil.getParameterUrl(parameterMap,url,context);
			}
			if(tUrl!=null&&!"".equals(tUrl)){
				webView.loadUrl(tUrl);
			}else{
				webView.loadUrl(url);
			}
		//重载WebViewClient方法
        webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {			
				// Every path returns true, so the WebView never navigates by itself. Unlike the
				// sub screen, links that match no rule leave this screen for
				// Ticket_webviewSub_Activity instead of loading here.
				if(AppUtils.isNetworkAvailable(context)){
					if(url != null && !"".equals(url)){
			           // All four order variants are listed because the tests are literal
			           // substrings; ticketOrder_goAndBack.action, for instance, does not contain
			           // ticketOrder.action. Each one is rebuilt with parameterMap and loaded in
			           // place, which overwrites tUrl.
			           if(url.indexOf("ticketOrder.action")!=-1||url.indexOf("ticketOrder_international.action")!=-1
							   ||url.indexOf("ticketOrder_goAndBack.action")!=-1||url.indexOf("ticketOrder_internationalGoAndBack.action")!=-1){
						   tUrl = BaiduMapUtil.getParameterUrl(parameterMap,url,context);
						   webView.loadUrl(tUrl);
						}else if(url.indexOf("map.baidu.com/mobile/webapp")!=-1){
							webView.loadUrl(url);
						}else if(url.indexOf("baidumap://map")!=-1){
							//百度地图客户端链接不处理
						}else if(url.indexOf("airportm_myMessage.action")!=-1){
							// A non-empty member id counts as logged in, and the page opens
							// through RedirectUtil with a title. Otherwise the intent targets
							// LoginActivity and passes the follow-up screen class along with it.
							String memberId = LoginUtil.getMemberId(context);
							if(GeneralUtil.isNotNull(memberId)){//登录
								Bundle bundle = new Bundle();
								bundle.putString("title", "消息提醒");
								Intent intent = RedirectUtil.shouldRedirect(Ticket_webview_Activity.this, url, bundle);
								startActivity(intent);
							}else{//未登录
								Intent intent = BaiduMapUtil.getIntentToNextActivity("消息提醒", url, LoginActivity.class,ChuFa_WebViewSub_Activity.class,context);
								startActivity(intent);
							}	
						}else if(url.indexOf("bjdj.action")!=-1){
							Intent intent = RedirectUtil.shouldRedirect(Ticket_webview_Activity.this, url);
							startActivity(intent);
						}else if(url.indexOf("airport_appPersonnalCenter.action")!=-1){
							String memberId = LoginUtil.getMemberId(context);
							if(GeneralUtil.isNotNull(memberId)){//登录
								Bundle bundle = new Bundle();
								bundle.putString("title", "个人中心");
								Intent intent = RedirectUtil.shouldRedirect(Ticket_webview_Activity.this, url, bundle);
								startActivity(intent);
							}else{//未登录
								Intent intent = BaiduMapUtil.getIntentToNextActivity("个人中心", url, LoginActivity.class, UserActivity.class, context);
								startActivity(intent);
							}
						}else if(url.indexOf("airport.action")!=-1){
							BaiduMapUtil.commonRight(Ticket_webview_Activity.this, HomeActivity.class);
						}else if(url.indexOf("evaluation_listPage.action")!=-1){
							Intent intent = BaiduMapUtil.getIntentToEvalue("评价列表",url ,Evaluate_WebView_Activity.class,context);
							startActivity(intent);
					}else{
							toSecondIntent(url);
						}
					}
				}else{
					// Offline at tap time: the error layout replaces the whole screen, and the
					// link is still consumed.
					setContentView(AppUtils.getLayoutFromInflater(context, R.layout.activity_error));
				}
				return true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url,
			        Bitmap favicon) {
			    super.onPageStarted(view, url, favicon);
			}
		});
		
        //根据加载进度显示或关闭加载框
       webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Example: progress 30 creates and shows the dialog once, later values below 100
                // reuse it, and 100 dismisses it and nulls the field so the next load starts
                // fresh.
                if(newProgress == 100){
                    closeDialog();
                }else{
                    openDialog(newProgress);
                }
            }
            private void closeDialog(){
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                    dialog=null;
                }
            }
            private void openDialog(int newProgress){
                if(dialog==null){
                    dialog=ShowMessageUtil.getLoaddingDialog(Ticket_webview_Activity.this, "正在加载");                    
                    // When the activity is finishing, the dialog is kept unshown, and closeDialog
                    // will not clear it because it is not showing.
                    if (!isFinishing()) {
        		          dialog.show();
        			}
                }
            }
          
            @Override
            public void onReceivedTitle(WebView view, String title) {               
            }
        });
	}
    
	private void initBtn() {
		SearchText = (EditText)findViewById(R.id.SearchText);
		yuyin = (ImageButton)this.findViewById(R.id.yuyin);
		SearchBtn = (Button)findViewById(R.id.SearchBtn);
		nav_serch = (ImageButton)findViewById(R.id.nav_serch);
		relativeLayout = (RelativeLayout)this.findViewById(R.id.Search_Cont);
		yuyin.setOnClickListener(this);
		SearchBtn.setOnClickListener(this);
		nav_serch.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_serch:
			// flag starts true: the first tap shows the search panel and the second tap hides it.
			if(flag){
				relativeLayout.setVisibility(View.VISIBLE);
				flag=false;
			}else{
				relativeLayout.setVisibility(View.GONE);
				flag = true;
			}
			break;
		case R.id.yuyin:
			BaiDuVoiceUtil baiDuVoiceUtil = new BaiDuVoiceUtil(this, SearchText);
			baiDuVoiceUtil.baiDuVioce(null, this, baiDuVoiceUtil);
			break;
		case R.id.SearchBtn:
			String searcheValue = SearchText.getText().toString();
			// The search URL combines SEARCHER_URL with the typed text, and comTitleSearch opens
			// it in SubSearch_WebView_Activity.
			String commonSercherUrl = BaiduMapUtil.getCommonSearch(searcherUrl, searcheValue, 0, 10);
			BaiduMapUtil.comTitleSearch(searcheValue, commonSercherUrl, this, SubSearch_WebView_Activity.class);
			break;
		default:
			break;
		}
	}
	
	//重载onKeyDown方法进行回退操作
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		//返回键：网页能后退则后退，否则关闭页面
		if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView != null && this.webView.canGoBack()) {
				webView.goBack(); 
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * 跳转到leftmenuActivit页面
	 */
	public void skipToLeftMenuActivity(View view) {
		Intent intent = new Intent();  
		intent.setClass(this, LeftMenuActivity.class);
		this.startActivity(intent);
	}	
	
	public void toSecondIntent(String url) {
		// Only the URL is sent. The sub screen sends plain ticketOrder.action links back here and
		// finishes itself.
		Intent intent = new Intent();
		intent.setClass(this, Ticket_webviewSub_Activity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}
}
