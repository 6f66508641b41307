/*
 * Shows a secondary web page in a WebView whose URL and title arrive as intent extras, and routes
 * every link tap through shouldOverrideUrlLoading instead of letting the WebView navigate by
 * itself. Ticket-order links go back to Ticket_webview_Activity and flight-query links go to
 * ChuFa_WebView_Activity, and this screen finishes in both cases; member pages go through the
 * login screen when no member id is stored, and other links reload in place. onCreate must call
 * initBtn before init, because init shows or hides the top bar that initBtn looks up. Page
 * progress drives a loading dialog, and a search panel in the top bar toggles open and closed.
 */
package com.gk.ticket.webview;

import android.app.Dialog;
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

import java.util.HashMap;
import java.util.Map;

public class Ticket_webviewSub_Activity extends BaseActivity implements View.OnClickListener{
	private TextView commonView;
	private String chineseName;
	private WebView webView;
	private String url;
	private Dialog dialog;
	private ImageButton nav_serch,yuyin;
	private RelativeLayout relativeLayout;
	private EditText  SearchText;
	private Button SearchBtn,btnBack;
	private RelativeLayout rvMainTopbar;
	private String searcherUrl = ConstantsUtil.SEARCHER_URL;
	/**
	 * Search panel state: true means the panel is hidden, so the next tap on the search icon shows
	 * it.
	 */
	private boolean flag = true; 
	Map<String,String> parameterMap=new HashMap<String, String>();
	protected void onCreate(Bundle savedInstanceState) {	
		// Without a network only the error layout is set, and none of the views or the WebView are
		// looked up, so those fields stay null; this is why onKeyDown checks webView for null.
		if(AppUtils.isNetworkAvailable(this.getApplicationContext())){
			this.setContentView(R.layout.activity_webview_ticket_sub_activity);  
			super.onCreate(savedInstanceState);			
			//跳转页面时传递的参数
			Intent intent = this.getIntent();  
			chineseName = intent.getStringExtra("chineseName");	
			url = intent.getStringExtra("url");	
			parameterMap.put("fromApp", "true");
			commonView = (TextView)this.findViewById(R.id.commmonLabel);
			commonView.setText(chineseName);	
			// initBtn runs first so rvMainTopbar is already found when init sets its visibility;
			// swapping these two calls would leave it null there.
			initBtn();
			init();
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
        // Only URLs from the host matched here keep the top bar and get a fixed result title;
        // every other URL hides the bar. Both branches load the same URL.
        if(url.indexOf("m.ctrip.com")!=-1){
			rvMainTopbar.setVisibility(View.VISIBLE);
        	commonView.setText("查询结果");
			webView.loadUrl(url);
		}else{
	        rvMainTopbar.setVisibility(View.GONE);
	        webView.loadUrl(url);
		}
		//重载WebViewClient方法
        webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {			
				// The handler returns true on every path, so the WebView never follows a link by
				// itself. Each branch either loads the URL explicitly, starts another screen, or
				// drops the navigation, as the map-app scheme branch and a null or empty URL do.
				if(AppUtils.isNetworkAvailable(context)){
					if(url != null && !"".equals(url)){
			           // This is a literal substring test, so only the plain ticketOrder.action
			           // page goes back to the booking screen. This screen then finishes so it
			           // does not stay underneath.
			           if(url.indexOf("ticketOrder.action")!=-1){
							Intent intent = new Intent();
							intent.setClass(Ticket_webviewSub_Activity.this, Ticket_webview_Activity.class);
							intent.putExtra("url", url);	
							intent.putExtra("chineseName","机票预定");
							Ticket_webviewSub_Activity.this.startActivity(intent);	
							Ticket_webviewSub_Activity.this.finish();
						}else if(url.indexOf("hangbanchaxun.ticket")!=-1){
							// A running ChuFa_WebView_Activity is closed through its static
							// instance before a new one starts, so only one copy stays open.
							if(ChuFa_WebView_Activity.instance!=null){
								ChuFa_WebView_Activity.instance.finish();
							}
							Intent intent = new Intent();
							intent.setClass(Ticket_webviewSub_Activity.this, ChuFa_WebView_Activity.class);
							intent.putExtra("url", url);	
							intent.putExtra("chineseName","航班查询");
							Ticket_webviewSub_Activity.this.startActivity(intent);	
							Ticket_webviewSub_Activity.this.finish();
						}else if(url.indexOf("map.baidu.com/mobile/webapp")!=-1){
							webView.loadUrl(url);
						}else if(url.indexOf("baidumap://map")!=-1){
							//百度地图客户端链接不处理
						}else if(url.indexOf("airportm_myMessage.action")!=-1){
							// A non-empty member id counts as logged in, and the page opens
							// through RedirectUtil with a title. Otherwise the intent targets
							// LoginActivity and passes ChuFa_WebViewSub_Activity along with it.
							String memberId = LoginUtil.getMemberId(context);
							if(GeneralUtil.isNotNull(memberId)){//登录
								Bundle bundle = new Bundle();
								bundle.putString("title","消息提醒");
								Intent intent = RedirectUtil.shouldRedirect(Ticket_webviewSub_Activity.this, url, bundle);
								startActivity(intent);
							}else{//未登录
								Intent intent = BaiduMapUtil.getIntentToNextActivity("消息提醒", url, LoginActivity.class,ChuFa_WebViewSub_Activity.class ,context);
								startActivity(intent);
							}
						
						}else if(url.indexOf("bjdj.action")!=-1){
							Intent intent = RedirectUtil.shouldRedirect(Ticket_webviewSub_Activity.this, url);
							startActivity(intent);							
						}else if(url.indexOf("airport_appPersonnalCenter.action")!=-1){
							String memberId = LoginUtil.getMemberId(context);
							if(GeneralUtil.isNotNull(memberId)){//登录
								Bundle bundle = new Bundle();
								bundle.putString("title", "个人中心");
								Intent intent = RedirectUtil.shouldRedirect(Ticket_webviewSub_Activity.this, url, bundle);
								startActivity(intent);
							}else{//未登录
								Intent intent = BaiduMapUtil.getIntentToNextActivity("个人中心", url, LoginActivity.class, UserActivity.class, context);
								startActivity(intent);
							}
						}else if(url.indexOf("airport.action")!=-1){
							BaiduMapUtil.commonRight(Ticket_webviewSub_Activity.this, HomeActivity.class);
						}else{					
							webView.loadUrl(url);  
						}
					}
				}else{
					// Offline at tap time: the whole screen is replaced by the error layout, and
					// the link is still consumed by the return true below.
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
                // Example: progress 10 creates and shows the dialog, progress 60 finds it non-null
                // and does nothing, and progress 100 dismisses it and clears the field so the next
                // page load builds a new one.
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
                    dialog=ShowMessageUtil.getLoaddingDialog(Ticket_webviewSub_Activity.this, "正在加载");                    
                    // On a finishing activity show() is skipped but the dialog stays in the field.
                    // closeDialog then leaves it there, because it only clears a dialog that is
                    // showing.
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
		this.rvMainTopbar = (RelativeLayout)this.findViewById(R.id.rvMainTopbar);
		SearchText = (EditText)findViewById(R.id.SearchText);
		yuyin = (ImageButton)this.findViewById(R.id.yuyin);
		SearchBtn = (Button)findViewById(R.id.SearchBtn);
		nav_serch = (ImageButton)findViewById(R.id.nav_serch3);
		relativeLayout = (RelativeLayout)this.findViewById(R.id.Search_Cont3);
		btnBack = (Button)findViewById(R.id.btnBack);
		yuyin.setOnClickListener(this);
		SearchBtn.setOnClickListener(this);
		nav_serch.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_serch3:
			// The first tap shows the panel and sets flag to false; the next tap hides it and sets
			// flag back to true.
			if(flag){
				relativeLayout.setVisibility(View.VISIBLE);
				flag=false;
			}else{
				relativeLayout.setVisibility(View.GONE);
				flag = true;
			}
			break;
			
		case R.id.btnBack:
			finish();
			break;
		case R.id.yuyin:
			BaiDuVoiceUtil baiDuVoiceUtil = new BaiDuVoiceUtil(this, SearchText);
			baiDuVoiceUtil.baiDuVioce(null, this, baiDuVoiceUtil);
			break;
		case R.id.SearchBtn:
			String searcheValue = SearchText.getText().toString();
			// The query URL is built from SEARCHER_URL and the typed text, passed on even when
			// empty, then handed to comTitleSearch with SubSearch_WebView_Activity as the target
			// screen.
			String commonSercherUrl = BaiduMapUtil.getCommonSearch(searcherUrl, searcheValue, 0, 10);
			BaiduMapUtil.comTitleSearch(searcheValue, commonSercherUrl, this,SubSearch_WebView_Activity.class);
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
	
	/**
	 * point must hold at least two values: index 0 is sent as longitude and index 1 as latitude to
	 * LocationActivity, together with the floor number and name.
	 */
	public void activityToNextActivity(double[] point, String floorNumber,String name){
		Intent intent = new Intent();
		intent.putExtra("longitude", point[0]);
		intent.putExtra("latitude", point[1]); 
		intent.putExtra("name", name);  
		intent.putExtra("floorNumber", floorNumber);
		intent.setClass(this, LocationActivity.class);
		this.startActivity(intent); 
	}
	
	/**
	 * 封装一个Intent
	 * @param mtitle  要传递的值
	 * @param murl  要传递的值
	 * @param toClass  目标类
	 * @param quickMenu  最终要跳转的类
	 * @return 封装好的Intent
	 */
	public Intent getIntentToNextActivity(String mtitle,String murl,Class<?> toClass,Class<?> quickMenu) {
		  // destination_activity stores the Class object itself, which goes into the Intent as a
		  // Serializable extra.
		  Intent intent = new Intent();
		  intent.setClass(this, toClass);
		  intent.putExtra("title", mtitle);
		  intent.putExtra("url", murl);
		  intent.putExtra("destination_activity", quickMenu);
		  return intent;
	}
	public void toSecondIntent(String url) {
		// Only the URL is passed here, with no chineseName extra.
		Intent intent = new Intent();
		intent.setClass(this, ChuFa_WebViewSub_Activity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}
}
