/*
 * Shows a flight-list page in a WebView and routes every link the page follows either back into
 * the WebView or to another screen. onCreate checks the network and reads the "chineseName" and
 * "url" extras. init then configures and loads the WebView, and initBtn wires the search bar and
 * the call panel. The WebViewClient tests the URL against substrings in a fixed order, so the
 * first match wins. The WebChromeClient shows a loading dialog until progress reaches 100, then
 * sets the header title. The fields telUri, webTitle, chineseName, tUrl and dialog are shared
 * between these callbacks and the click handler.
 */
package com.gk.ticket.webview;

import android.annotation.SuppressLint;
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
import android.webkit.CookieManager;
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
import com.gk.ticket.activity.QuickManuWebViewActivity;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 航班列表
 *
 */
public class Flight_Number_List_WebView_Activity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	
	/**
	 * Set to this activity in onCreate and used by the WebView callbacks and helper calls; it
	 * stays null when onCreate takes the no-network path.
	 */
	private  Context context;
	
	/**
	 * Launch URL from the "url" extra; init calls indexOf on it, so the extra must be present.
	 */
	private  String url;

	/**
	 * Starts as the header text from the extra, is then overwritten with each finished page's
	 * title, and serves as the fallback when a page title is empty.
	 */
	private  String chineseName;
	
	private  TextView commonView;

	
 	/**
 	 * Last URL returned by BaiduMapUtil.getParameterUrl; init loads it instead of url when it is
 	 * non-empty, and the traffic-guide and default branches reuse it.
 	 */
 	private String tUrl;
	
	/**
	 * Loading dialog; it is null whenever none is showing, so openDialog builds at most one per
	 * page load.
	 */
	private Dialog dialog;
	
	/**
	 * Latest title from onReceivedTitle, rewritten in onProgressChanged before display; it starts
	 * empty so the chineseName fallback applies if no title arrives.
	 */
	private String webTitle = "";
	
	
	private ImageButton nav_serch;
	private EditText SearchText;
	private ImageButton yuyin;
	private Button SearchBtn ;
	
	//呼叫电话
	private RelativeLayout include_call;
	private TextView phone_number;
 	private Button call_cancal;
 	private Button call_yes;
	//搜索栏
	private RelativeLayout relativeLayout;
	
	private   String searcherUrl=ConstantsUtil.SEARCHER_URL;
	
	/**
	 * True while the search bar is hidden; each nav_serch tap flips it.
	 */
	private boolean flag=true;

	/**
	 * Extra parameters handed to BaiduMapUtil.getParameterUrl; onCreate adds fromApp=true before
	 * any URL is built.
	 */
	Map<String,String> parameterMap=new HashMap<String,String>();
	
	/**
	 * Full tel: URI of the number shown in the call panel, read when call_yes is tapped.
	 */
	private String telUri="";
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		 
		// Without a network only the error layout is set and init and initBtn never run, so
		// webView and the button fields stay null.
		if (AppUtils.isNetworkAvailable(getApplicationContext())) {
			setContentView(R.layout.activity_webview_fligt_list_activity);
			super.onCreate(savedInstanceState);
			// Remote WebView debugging is enabled only on API 19 and above, where this static
			// method exists, and only for debuggable builds.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
					&& (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
		        WebView.setWebContentsDebuggingEnabled(true);
		    }
			this.context=Flight_Number_List_WebView_Activity.this;
			
			Intent intent=getIntent();
			
	         /**
	          * 百度地图导航参数说明
	          */
	         BaiduMapUtil.FLAG_CF_DD_ZZ="chufa";
			 
			 chineseName=intent.getStringExtra("chineseName");
		     url=intent.getStringExtra("url");	
		    
		     // The launch URL is kept so the share branch can pass it as the shared link, whatever
		     // page is showing.
		     firstIntoWebViewUrl=url;
			 parameterMap.put("fromApp", "true");
		   
		     commonView=(TextView) findViewById(R.id.commmonLabel);  
		     commonView.setText(chineseName); 

 			// initBtn binds phone_number and include_call, which the tel: branch of the
 			// WebViewClient writes to when a call link is tapped.
 			init(); 
  			initBtn();
		}else {
			super.onCreate(savedInstanceState);
			setContentView(AppUtils.getLayoutFromInflater(this,	R.layout.activity_error)); 
		}

 	}

	/**
	 * 初始化参数！！！
	* @return void
	 */
	@SuppressLint("NewApi")
	private void init(){
		
		 webView=(WebView) findViewById(R.id.webView);
		 
		 // JavaScript and DOM storage are on, caching is off so every load goes to the network,
		 // and file access is off; wide viewport plus overview mode fits wide pages to the screen.
		 WebSettings settings=webView.getSettings();
		 settings.setDefaultTextEncodingName("UTF-8");
		 settings.setJavaScriptEnabled(true);
		 settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		 settings.setUseWideViewPort(true);//关键点   
		 settings.setLoadWithOverviewMode(true); 
		 settings.setAllowFileAccess(false);
		 settings.setDomStorageEnabled(true);
		 //加载用户当前需要的网页	
		 if(url.indexOf(".ticket")!=-1||url.indexOf(".action")!=-1){
 			// Only URLs containing .ticket or .action get the app parameters; any other launch URL
 			// loads unchanged.
 			tUrl=BaiduMapUtil.getParameterUrl(parameterMap,url,context);	
		 }
		 if(tUrl!=null&&!"".equals(tUrl)){
			 webView.loadUrl(tUrl);
		 }else{
			 webView.loadUrl(url);
		 }
		
		 // Every path of shouldOverrideUrlLoading returns true, so the WebView never follows a
		 // link itself; each URL is either loaded here with loadUrl or handed to another activity.
		 webView.setWebViewClient(new WebViewClient(){
			
	          @Override  
	          public boolean shouldOverrideUrlLoading(WebView view,String url){
	        	   // tel: links skip parameter rewriting so the number stays intact; every other
	        	   // URL is rewritten before any of the checks below.
	        	   if(url.indexOf("tel:")==-1){
						url=BaiduMapUtil.getParameterUrl(parameterMap,url,context);	
					}
	        	  //判断网络是否可用
	        	   if(AppUtils.isNetworkAvailable(context)){ 	
		        	  if(url!=null&&!"".equals(url)){
	  		       		//拨打电话
		  		 		if(url.indexOf("tel:")!=-1){
	
		  		 			// For "tel:12345" the split gives ["", "12345"]. The number shown is
		  		 			// index 1, while telUri keeps the scheme so call_yes can parse it as
		  		 			// a Uri.
		  		 			String val[]=url.split("tel:");
		  		 			// When nothing follows tel:, val has fewer than two entries, so a
		  		 			// toast is shown instead of the call panel.
		  		 			if(val.length>1){
		  		 			telUri="tel:"+val[1];
 		  		 				phone_number.setText(val[1]);
 		  		 			include_call.setVisibility(View.VISIBLE);
 		  		 		}else{
 		  		 		ToastUtils.show(context, "暂无电话号码!");
 		  		 		}
		  		 			
	  		 		}
	  		 		//分享
	  					else if(url.indexOf("comomExeShare.action")!=-1){
	  						
	  						// The title parameter is URL-decoded first; if decoding fails, the raw
	  						// value is still shared.
	  						String shareTitle=BaiduMapUtil.getUrlParamter(url, "title");
	  						try {
								shareTitle=URLDecoder.decode(shareTitle,"utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
  							BaiduMapUtil.commonShowShare(context,shareTitle,shareTitle,firstIntoWebViewUrl);
	  						
	  					}
                         else if (url.indexOf("airportm_login.action?flag=focus") != -1) {	
	                			 
		                	  CookieManager cm=CookieManager.getInstance();
		                	  cm.setAcceptCookie(true); 		  
		                	  // Picks the "preUrl" cookie, URL-decodes it and prefixes BASE_URL.
		                	  // For example, preUrl=%2Fa.action becomes BASE_URL + "/a.action".
		                	  // With no such cookie, preUrl stays "".
		                	  String cookies= cm.getCookie(url);		
		            		  // A null cookie string becomes an empty array, so the loop is
		            		  // skipped.
		            		  String   splitCookies[]=cookies==null?new String[0]:cookies.split(";");
		            		  String preUrl="";
		            		  for (String string : splitCookies) {
 		            			  // Any cookie whose trimmed text contains preUrl matches, and the
 		            			  // text between its first and second '=' is taken; if several
 		            			  // cookies match, the last one wins.
 		            			  if(string.trim().indexOf("preUrl")!=-1){   
  		            				  preUrl=string.split("=")[1];
		            				  try {
		            					  preUrl=ConstantsUtil.BASE_URL+URLDecoder.decode(preUrl,"utf-8");
		            				  } catch (UnsupportedEncodingException e) {
		            					  e.printStackTrace();
		            				  }		            					
		            			}
							}
		            		
	                		Intent intent=BaiduMapUtil.getIntentToNextActivity("航班详情", preUrl,
		                 			LoginActivity.class,Flight_Number_Detail_WebView_Activity.class ,context);
		                	startActivity(intent);
		                   return true;
		                 
		                 }
	  					else if(url.indexOf("airport_queryByFlightNoAndDate.action")!=-1){
	  						//在当前页面加载
	  						webView.loadUrl(url);
 	  						
	  					}	       				
	  		 			//打开航班详情
	  		 			else if(url.indexOf("airport_query")!=-1){
 	  		 		
	  		 		     // Reached only for airport_query URLs that are not
	  		 		     // airport_queryByFlightNoAndDate, because that earlier branch keeps those
	  		 		     // in this WebView; the detail screen receives the already rewritten url.
	  		 		     Intent intent=new Intent();
	 	  		 		intent.setClass(Flight_Number_List_WebView_Activity.this, Flight_Number_Detail_WebView_Activity.class);
	   	  		 		intent.putExtra("chineseName", "航班详情");
	  		 			intent.putExtra("url", url);
	  		 			startActivity(intent);
	  		 			
	  		 		}
	  		 		//展示地图
 	  		 		else if(url.indexOf("map.baidu.com/mobile/webapp")!=-1){
	  		 			webView.loadUrl(url);
	  		 		}
	  		 		//百度地图协议不做处理
	  		 		else if(url.indexOf("baidumap://map")!=-1){
	  		 		}
	  		 		else if(url.indexOf("airportm_myMessage.action")!=-1){
	  		 			// When LoginUtil returns a member id that GeneralUtil.isNotNull accepts,
	  		 			// the page opens through RedirectUtil with a title; otherwise the intent
	  		 			// is built with LoginActivity and ChuFa_WebViewSub_Activity.
	  		 			String memberId=LoginUtil.getMemberId(context);	  	
	            		if(GeneralUtil.isNotNull(memberId)){
	            			Bundle params=new Bundle();
		  		 			params.putString("title", "消息提醒");
		  		 			Intent intent=RedirectUtil.shouldRedirect(Flight_Number_List_WebView_Activity.this,url,params); 			 
		  		 			startActivity(intent); 
	            		}else{
	            			Intent intent=BaiduMapUtil.getIntentToNextActivity("消息提醒", url,
			                 			LoginActivity.class,ChuFa_WebViewSub_Activity.class ,context);
			                startActivity(intent);
	            		}
	  		 		}
	  		 		else if(url.indexOf("bjdj.action")!=-1){
  	  		 			Intent intent=RedirectUtil.shouldRedirect(Flight_Number_List_WebView_Activity.this,url); 
  	  		 			intent.putExtra("btnBack", "btnBack");
  	  		 			startActivity(intent);	    
	  		 		}
	  		 		else if(url.indexOf("airport_appPersonnalCenter.action")!=-1){
	  		 			// Same member-id split as the message branch, with UserActivity used when
	  		 			// no member id is found.
	  		 			String memberId=LoginUtil.getMemberId(context);	  	
	            		if(GeneralUtil.isNotNull(memberId)){          			   
		  		 			Bundle params=new Bundle(); 	
		  		 			params.putString("title", "个人中心");
		  		 			Intent intent=RedirectUtil.shouldRedirect(Flight_Number_List_WebView_Activity.this,url,params); 
		  		 			startActivity(intent); 
	            		}else{
	            			Intent intent=BaiduMapUtil.getIntentToNextActivity("个人中心", url,
			                 			LoginActivity.class,UserActivity.class ,context);
			                startActivity(intent);
	            		}
 	  		 			
	  		 		}
	  		 		else if(url.indexOf("airport.action")!=-1){
		  		 		BaiduMapUtil.commonRight(Flight_Number_List_WebView_Activity.this, HomeActivity.class);	
	  		 		}
	  		 		//评价列表
	  		 		else if(url.indexOf("evaluation_listPage.action")!=-1){	  		 			
	  		 			Intent intent=BaiduMapUtil.getIntentToEvalue("评价列表", url, Evaluate_WebView_Activity.class,Flight_Number_List_WebView_Activity.this.context);
	  		 			startActivity(intent);
	  		 		}
	  		 		else if(url.indexOf("MapMorePoint")!=-1){
	  		 			// The positionAlias parameter is posted to the server. The callbacks run
	  		 			// after this method has returned: a response accepted by
	  		 			// GeneralUtil.isNotNull opens LocationActivity with the JSON text, and any
	  		 			// other outcome shows a toast.
	  		 			String positionAlias=BaiduMapUtil.getUrlParamter(url, "positionAlias");
	  		 			RequestParams requestParams=new RequestParams();
	  		 			requestParams.put("positionAlias", positionAlias);
	  		 			AsyncHttpClient client=new AsyncHttpClient();
	  		 			client.post(ConstantsUtil.BASE_URL+"infoPosition_getInfoPositionInterface.action", requestParams, new CommonJSONHttpHandler(){

							@Override
							public void onSuccess(JSONObject response) {
 			 						if(GeneralUtil.isNotNull(response)){
										Intent intent=BaiduMapUtil.getIntentByMorePoint(true,response.toString(),LocationActivity.class,Flight_Number_List_WebView_Activity.this.context);
										startActivity(intent);	
	 			 					}else{
			 							ToastUtils.show(Flight_Number_List_WebView_Activity.this.context, "没有查询到多点数据");
	 			 					}
							}

							@Override
							public void onFailure(String responseString, Throwable throwable) {
		 							ToastUtils.show(Flight_Number_List_WebView_Activity.this.context, "无法从服务器获取数据");
								}	  		 				
	  		 			});	  		 			
	  		 		}

 					else if(url.indexOf("airport_daohang")!=-1){
						
 						// Only when neither latitude nor longitude appears is the decoded name
 						// passed to the multi-point map; a URL with either one reads coordinates
 						// through BaiduMapUtil.getPoint, together with floorNumber and name.
 						if(url.indexOf("latitude")==-1&&url.indexOf("longitude")==-1){
 							String name=BaiduMapUtil.getUrlParamter(url, "name");							
 							 try {
								name=URLDecoder.decode(name,"utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} 						
 							BaiduMapUtil.activityToMorePointMapActivity(name, context);
 						}else{
	 						double []point=BaiduMapUtil.getPoint(url);
 	 						String floorNumber=BaiduMapUtil.getUrlParamter(url, "floorNumber");
 	 						
 	 						String  name=BaiduMapUtil.getUrlParamter(url, "name");
 	 						try {
 	 							name=URLDecoder.decode(name,"utf-8");
 							} catch (UnsupportedEncodingException e) {
 								e.printStackTrace();
 							}
 	 						BaiduMapUtil.activityToMapActivity(point,floorNumber,name,context);
 						}
 						
 					}
 					/**
 					 * 打开快捷菜单
 					 */
 					else if(url.indexOf("flightQuickMenu")!=-1){
  						// Users with a member id go straight to QuickManuWebViewActivity with mid
  						// appended; others go to LoginActivity, with QuickManuWebViewActivity
  						// carried as destination_activity.
  						String memberId=LoginUtil.getMemberId(context);		             		
                 		if(GeneralUtil.isNotNull(memberId)){              			   
                 			url+="&mid="+memberId;
		                     Intent intent=getIntentToNextActivity("快捷菜单设置", url, QuickManuWebViewActivity.class,null);
		                     startActivity(intent);
                 		}else{
                 			Intent intent=getIntentToNextActivity("快捷菜单设置", url, LoginActivity.class,QuickManuWebViewActivity.class);
			                startActivity(intent);
                 		}
 					}
 					else if(url.indexOf("airport_trafficGuide")!=-1){
 						// With a query present, '&' is added before rewriting; for example,
 						// x.action?a=1 becomes x.action?a=1& before getParameterUrl sees it, while
 						// a URL without '?' is passed as is.
 						if(url.indexOf("?")!=-1){
 								url+="&";
 								tUrl=BaiduMapUtil.getParameterUrl(parameterMap,url,context);
 	 	                    }else{
	 							tUrl=BaiduMapUtil.getParameterUrl(parameterMap,url,context);
	 	                     }
						
 						 Intent intent=getIntentToNextActivity("交通指南", tUrl, QuickManuWebViewActivity.class,null);
 		                 startActivity(intent);
 					}
 					else if(url.indexOf("airport_restaurant.action")!=-1){
 						 Intent intent=getIntentToNextActivity("餐饮零售", url, QuickManuWebViewActivity.class,null);
 		                 startActivity(intent);
 					}
 					//网上值机
 					else if(url.indexOf("wangshangzhiji")!=-1){
						 // Opens ZJ_Activity with the isMenuOrBack extra and passes no URL.
						 Intent intent=new Intent();
						 intent.putExtra("isMenuOrBack", "BtnBack");
						 intent.setClass(Flight_Number_List_WebView_Activity.this, ZJ_Activity.class);
						 startActivity(intent);
					}
					//机场首页-头部部分
					else if(url.indexOf(".airport")!=-1){
 						 // Checked only after all the specific patterns above, so any remaining
 						 // URL containing .airport opens in QuickManuWebViewActivity under a fixed
 						 // title.
 						 Intent intent=getIntentToNextActivity("昆明国际长水机场", url, QuickManuWebViewActivity.class,null);
		                 startActivity(intent);
 					} 					
 	 				else if(url.indexOf(".ticket")==-1 && url.indexOf(".action")==-1){
 	 					 // URLs with neither .ticket nor .action load in place as they are; the
 	 					 // else branch loads .ticket and .action URLs after passing them through
 	 					 // getParameterUrl.
 	 					 webView.loadUrl(url); 
	                  }
 	 				else{
	 					if(url.indexOf("?")!=-1){
	 						
	 						tUrl=BaiduMapUtil.getParameterUrl(parameterMap,url,context);

 	                    }else{
	 						
	 						tUrl=BaiduMapUtil.getParameterUrl(parameterMap,url,context);
	  					 }
	 					webView.loadUrl(tUrl);
	 				}
	     			
	     		} 
 	     			
        	   } 
        	   else{
 	        		// With no network, the whole activity content is replaced by the error layout,
 	        		// not just the WebView.
 	        		setContentView(AppUtils.getLayoutFromInflater(context,
 	        				R.layout.activity_error)); 
         		} 	 
        	  
	        	   return true; 
          			}
	      
	          @Override
	          public void onPageStarted(WebView view, String url,
	        		  Bitmap favicon) {
	        	  super.onPageStarted(view, url, favicon);	
	          }

	          });
		 
		 /**
		  * 对title进行监听，并对进度条监听
		  */
		 webView.setWebChromeClient(new WebChromeClient() {
			 	
 			 // At 100 percent the title is cleaned up: a title containing jpg, jpeg or png becomes
 			 // a fixed image label, and otherwise a fixed site-name string is removed. An empty
 			 // result, or one containing the panorama marker, falls back to chineseName; for
 			 // example, a title that is only the site name becomes "", so the header shows
 			 // chineseName.
 			 @Override
			 	  public void onProgressChanged(WebView view, int newProgress) {
			 	    // 网页加载完成时设置标题并关闭dialog
			 	    if (newProgress == 100) {
			 	    	
			 	    	if(webTitle.indexOf("jpg")!=-1||webTitle.indexOf("jpeg")!=-1||webTitle.indexOf("png")!=-1){
			        			webTitle = "查看图片";
			         	    }else{
			        				webTitle = webTitle.replace("昆明长水国际机场", "");
			         	    }
			        		 if(webTitle.indexOf("百度全景")!=-1||"".equals(webTitle)){
			        				 if(GeneralUtil.isNotNull(chineseName)){
			        					 webTitle=chineseName;
			        	       	 	 }
			        		 }
 			 	    	 BaiduMapUtil.setWebViewTitle(commonView, webTitle);  
                         closeDialog();	
                         // Storing the shown title in chineseName makes it the fallback for the
                         // next page whose title is empty.
                         chineseName=webTitle;
			 	    } else {
			 	     openDialog(newProgress);
			 	    }
			 	  }

			 	 
 				  // Resetting dialog to null lets openDialog build a new dialog on the next load.
 				  private void closeDialog() {
			 	    if (dialog != null && dialog.isShowing()) {
			 	      dialog.dismiss();

			 	      dialog = null;
			 	    }
			 	  }
			 	
			 	  private void openDialog(int newProgress) {
			 	    // The dialog is created only while dialog is null, so later progress updates
			 	    // below 100 do nothing; show() is skipped while the activity is finishing.
			 	    if (dialog == null) {
			 	    	dialog = ShowMessageUtil.getLoaddingDialog(context,
					   			"正在加载");
					  	if (!Flight_Number_List_WebView_Activity.this.isFinishing()) {
					  		dialog.show(); 
					  	}  	  
			 	    }
			 	  }
			 	
			 	  @Override
			 	  public void onReceivedTitle(WebView view, String title) {
  			 		  // Only stores the title; it reaches the header when progress hits 100.
  			 		  webTitle=title;
			 		 
			 	  }
	});
	 }

	/**
	 * 初始化相应的按钮信息
	* @return void　　
	 */
	private void initBtn(){
 		SearchText=(EditText) findViewById(R.id.SearchText);
		yuyin=(ImageButton) findViewById(R.id.yuyin);
		SearchBtn=(Button) findViewById(R.id.SearchBtn);
		 nav_serch=(ImageButton)findViewById(R.id.nav_serch);
	     relativeLayout=(RelativeLayout) findViewById(R. id.Search_Cont);
	     
	     include_call=(RelativeLayout) findViewById(R.id.include_call);	      
	     phone_number=(TextView) findViewById(R. id.phone_number);
	     call_cancal= (Button) findViewById(R.id.call_cancal);
	     call_yes=(Button) findViewById(R.id.call_yes);
	     
	     call_cancal.setOnClickListener(this);
	     call_yes.setOnClickListener(this);

		
		yuyin.setOnClickListener(this);
		SearchBtn.setOnClickListener(this);
		nav_serch.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		   case R.id.nav_serch:
				  // Each tap alternates showing and hiding the search bar.
				  if(flag){
					  relativeLayout.setVisibility(View.VISIBLE);
					  flag=false;
				  }else{
					  relativeLayout.setVisibility(View.GONE);
					  flag=true;
				  }

			break;
			case R.id.call_cancal:
 				include_call.setVisibility(View.GONE);
			break;

			case R.id.call_yes:
 				// Places the call directly with ACTION_CALL using the telUri saved when the tel:
 				// link was tapped, then hides the panel.
 				Intent intent= new Intent(Intent.ACTION_CALL);
				Uri data = Uri.parse(telUri);
				intent.setData(data);
				startActivity(intent);
				include_call.setVisibility(View.GONE);
			break;
		
			case R.id.yuyin:
				BaiDuVoiceUtil	baiDuVoiceUtil = new BaiDuVoiceUtil(this,SearchText);
			    baiDuVoiceUtil.baiDuVioce(null,context, baiDuVoiceUtil);
			break;
			case R.id.SearchBtn:
 				// Whatever text is in SearchText is used, including an empty string; the URL is
 				// built from searcherUrl and passed to comTitleSearch with
 				// SubSearch_WebView_Activity.
 				String searcheValue=SearchText.getText().toString();
				String commonSercherUrl=BaiduMapUtil.getCommonSearch(searcherUrl, searcheValue,0,10);
				BaiduMapUtil.comTitleSearch(searcheValue,commonSercherUrl,Flight_Number_List_WebView_Activity.this,SubSearch_WebView_Activity.class);

			break;
			default:
				break;
		}
		
	  }
	//返回键关闭当前页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the activity instead of stepping back through the WebView history.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		} 
 				return super.onKeyDown(keyCode, event);
	  }
	//点击返回
	public void skipToBack(View view){
 		this.finish();
  	} 
	
	/**
	 * point must hold longitude at index 0 and latitude at index 1; both go to LocationActivity as
	 * extras together with name and floorNumber.
	 */
	public void activityToNextActivity(double [] point,String floorNumber,String name){
		Intent intent=new Intent();
		intent.putExtra("longitude", point[0]);//经度
		
		intent.putExtra("latitude", point[1]);//纬度
		
		 intent.putExtra("name", name);//标题

		 intent.putExtra("floorNumber", floorNumber);//楼号

 		 intent.setClass(context, LocationActivity.class);
		 startActivity(intent);
	}

	/**
	 * Puts title, url and destination_activity extras on an intent for toClass. The quick-menu
	 * branch passes null as quickMenu when going straight to QuickManuWebViewActivity, and passes
	 * QuickManuWebViewActivity when toClass is LoginActivity.
	 */
	public Intent getIntentToNextActivity(String mtitle,String murl,Class<?> toClass,Class<?> quickMenu){
		Intent intent=new Intent();
		 intent.setClass(context, toClass);
		 intent.putExtra("title", mtitle);
		 intent.putExtra("url", murl);
		 intent.putExtra("destination_activity", quickMenu);
		 return intent;
	}

 }
