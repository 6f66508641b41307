/*
 * Hosts a WebView that shows the page named by the "url" and "title" extras of the launching
 * Intent. URLs containing ".ticket" or ".action" are rewritten by BaiduMapUtil.getParameterUrl
 * with parameterMap before loading. The WebViewClient catches every navigation: it rewrites URLs
 * the same way, closes the order screens when the payment return URL is reached, or shows the
 * error layout when offline. The WebChromeClient keeps a loading dialog up until progress reaches
 * 100, then shows the page title it stored in webTitle. It also starts a file chooser whose result
 * onActivityResult hands back to the page. A search bar, voice input, a call-confirmation panel
 * and back-key history navigation sit around the page.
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
import android.widget.TextView;

import com.gk.ticket.activity.BJDJ_OrderActivity;
import com.gk.ticket.activity.BaseActivity;
import com.gk.ticket.activity.LocationActivity;
import com.gk.ticket.activity.OrderConfirmationActivity;
import com.gk.ticket.activity.R;
import com.gk.ticket.uitl.AppUtils;
import com.gk.ticket.uitl.BaiDuVoiceUtil;
import com.gk.ticket.uitl.BaiduMapUtil;
import com.gk.ticket.uitl.CloseActivityUtil;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.GeneralUtil;
import com.gk.ticket.uitl.ShowMessageUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * 网页加载公共类
 */
public class BaiduPay_WebViewSub_Activity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Request code that links the chooser started in openFileChooser to the matching branch in
	 * onActivityResult.
	 */
	private static final int FILECHOOSER_RESULTCODE = 1;

	private Context context;

	private String url;

	private String tUrl;

	private WebView webView;

	private EditText SearchText;

	private ImageButton yuyin,nav_serch3,nav_serch4;

	private Button SearchBtn,call_cancal,call_yes;

	private RelativeLayout relativeLayout,include_call;

	private TextView mtv_title,commonView;
	
	private String title;
	
	private Dialog dialog;
	
	private String webTitle;
	
	/**
	 * Upload callback from the page, stored while the chooser is open; it is cleared after one
	 * result so each callback is answered once.
	 */
	private ValueCallback<Uri> mUploadMessage;
	
	/**
	 * Data URI given to the ACTION_CALL intent when call_yes is tapped.
	 */
	private String telUri;
	
	// 搜索地址
	private String searcherUrl = ConstantsUtil.SEARCHER_URL;
	
	/**
	 * Toggle state for showVioceSearchePanel: true means the panel is hidden and the next tap
	 * shows it.
	 */
	private boolean flag = true;
	
	
	/**
	 * Extra query parameters merged into ".ticket"/".action" URLs; it holds only fromApp=true,
	 * which onCreate adds before init builds the first URL.
	 */
	Map<String, String> parameterMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registered with CloseActivityUtil before the network check, so the activity is tracked
		// even when only the error layout is shown.
		CloseActivityUtil.getInstance().addActivity(this);
		// Offline, the else branch shows the error layout and skips init, so webView stays null;
		// onKeyDown, onPause and onResume check for null for this case.
		if (AppUtils.isNetworkAvailable(getApplicationContext())) {
		setContentView(R.layout.activity_webview_baidu_pay_activity);

		super.onCreate(savedInstanceState);
	
		context = this;

		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		
		// Must be added before init, because init passes parameterMap when it rewrites the start
		// URL.
		parameterMap.put("fromApp", "true");
		// Looked up before init and setTitleByUrl, because both write to it.
		commonView = (TextView) findViewById(R.id.commmonLabel);
				
		initBtn();
		
		init();
		
		// Sets the title from known URL patterns; a non-empty "title" extra then overwrites it.
		setTitleByUrl(url);
		
		if(GeneralUtil.isNotNull(title)){
			commonView.setText(title);
		}
		}else {
			super.onCreate(savedInstanceState);
			setContentView(AppUtils.getLayoutFromInflater(this,R.layout.activity_error));
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reloads the current page only; the extras of the new intent are not read here.
		webView.reload();
	}
	
	private void init() {
		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setJavaScriptEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setAppCacheEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setAllowFileAccess(true);
		settings.setDomStorageEnabled(true);
		// 自动播放
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
		if(url.indexOf(".ticket") != -1 || url.indexOf(".action") != -1){
			tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url,context);
		}
		// Falls back to the raw url when no rewrite happened or the rewrite produced an empty
		// string.
		if (tUrl != null && !"".equals(tUrl))
			webView.loadUrl(tUrl);
		else
			webView.loadUrl(url);
		
		webView.setWebViewClient(new WebViewClient() {
			// Returns true for every URL, so the WebView never navigates by itself; each branch
			// calls loadUrl explicitly. An empty or null URL loads nothing.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (AppUtils.isNetworkAvailable(context)) {
					if (url != null && !"".equals(url)) {
						// Uses the same rewrite as the first load; the title is then set from the
						// original, unrewritten URL.
						if (url.indexOf(".ticket") != -1 || url.indexOf(".action") != -1) {
							if (url.indexOf("?") != -1) {
								tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url,context);
							} else {
								tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url,context);
							}
							webView.loadUrl(tUrl);
							setTitleByUrl(url);
						}else if(url.indexOf("https://zhifu.baidu.com/pay/return/baifubao") != -1){
	                        // 购票成功关闭购票页面回到首页
	                        if (GeneralUtil.isNotNull(BJDJ_OrderActivity.instanceBJDJ_OrderActivity)) {
	                            // On the payment return URL, the order and confirmation screens
	                            // held in static fields are finished if set, so leaving this page
	                            // does not return to them.
	                            BJDJ_OrderActivity.instanceBJDJ_OrderActivity.finish();
	                        }
	                        if (GeneralUtil.isNotNull(OrderConfirmationActivity.instanceOrderConfirmationActivity)) {
	                            OrderConfirmationActivity.instanceOrderConfirmationActivity.finish();
	                        }
	                        webView.loadUrl(url);
	                        
                        }
						else {
							webView.loadUrl(url);
						}
					}
				} else{
					// Offline navigation replaces the whole layout with the error view, and the
					// page is no longer shown.
					setContentView(AppUtils.getLayoutFromInflater(context,R.layout.activity_error));
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
		
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view,int newProgress){
				 // While progress is below 100 the loading dialog is kept open; at 100 the title
				 // stored by onReceivedTitle is shown and the dialog is closed.
				 if (newProgress == 100) { //加载完成才显示网站title
					 
					 if(GeneralUtil.isNotNull(webTitle)) {
						 // Removes a fixed name string from the page title before display.
						 webTitle = webTitle.replace("昆明长水国际机场", "");
					 }
					 
		               BaiduMapUtil.setWebViewTitle(commonView, webTitle);
		               closeDialog();  //关闭对话框
		           } else {
		               openDialog(newProgress);
		           }
			
			}
			// Setting dialog back to null lets openDialog create a new dialog on the next page
			// load.
			private void closeDialog() {
				if(dialog != null && dialog.isShowing()){ 
					dialog.dismiss(); 
					dialog = null; 
					}
			}
			
			private void openDialog(int newProgress) {
			// Creates only one dialog per load, so later progress updates below 100 do nothing;
			// the dialog is not shown if the activity is finishing.
			if(dialog == null) {
				dialog = ShowMessageUtil.getLoaddingDialog(BaiduPay_WebViewSub_Activity.this,  "正在加载");
				if (!BaiduPay_WebViewSub_Activity.this.isFinishing())
					dialog.show();
			}
				
			}
			
			//扩展浏览器上传文件
			public void openFileChooser(ValueCallback<Uri> uploadMsg,String acceptType,String capture){
				// These overloads are not overrides; they match the signatures older WebView
				// releases call for file inputs, and all lead to the one-argument form.
				openFileChooser(uploadMsg);
			}
			public void openFileChooser(ValueCallback<Uri> uploadMsg,String acceptType){
				openFileChooser(uploadMsg);
			} 
			public void openFileChooser(ValueCallback<Uri> uploadMsg){
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				// Accepts any MIME type, whatever acceptType the page asked for.
				i.setType("*/*");
				BaiduPay_WebViewSub_Activity.this.startActivityForResult(Intent.createChooser(i,"Image Browser"),FILECHOOSER_RESULTCODE);
			} 
			@Override
	        public void onReceivedTitle(WebView view, String title) {
				webTitle = title;
	        }
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Other request codes are ignored here.
		if(requestCode == FILECHOOSER_RESULTCODE){
			if(null == mUploadMessage){
				return;
			} 
			// A cancelled pick or missing data passes null, so the page's pending upload still
			// receives an answer.
			Uri result = (intent == null || resultCode != RESULT_OK) ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			// Cleared so that a later result cannot answer the same callback again.
			mUploadMessage = null;
		}
	}

	/**
	 * 初始化个按钮的事件监听
	 */
	private void initBtn() {
		// Must run after setContentView, because every view looked up here belongs to the pay
		// layout.
		SearchText = (EditText) findViewById(R.id.SearchText);
		yuyin = (ImageButton) findViewById(R.id.yuyin);
		SearchBtn = (Button) findViewById(R.id.SearchBtn);
		nav_serch3 = (ImageButton) findViewById(R.id.nav_serch3);
		nav_serch4 = (ImageButton) findViewById(R.id.nav_serch4);
		relativeLayout = (RelativeLayout) findViewById(R.id.Search_Cont3);
		mtv_title = (TextView) findViewById(R.id.tv_title);
		include_call = (RelativeLayout) findViewById(R.id.include_call);
		call_cancal = (Button) findViewById(R.id.call_cancal);
		call_yes = (Button) findViewById(R.id.call_yes);
		
		//语音
		yuyin.setOnClickListener(this);
		//搜索
		SearchBtn.setOnClickListener(this);
		nav_serch3.setOnClickListener(this); 
		nav_serch4.setOnClickListener(this); 
		
		// Buttons of the call-confirmation panel shown by include_call.
		call_cancal.setOnClickListener(this);
		call_yes.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// nav_serch3 and nav_serch4 both toggle the same search panel.
		switch (v.getId()) {
		case R.id.nav_serch4:
			showVioceSearchePanel();
			
			 break;
		case R.id.call_cancal:
			include_call.setVisibility(View.GONE);
			break;
		case R.id.call_yes:
			Intent phoneIntent = new Intent();
			phoneIntent.setAction(Intent.ACTION_CALL);
			// Parses telUri directly, so it must hold a dialable URI by the time call_yes is
			// tapped.
			phoneIntent.setData(Uri.parse(telUri));
			startActivity(phoneIntent);
			// Hides the panel after the call intent starts, the same as on cancel.
			include_call.setVisibility(View.GONE);
			break;
		case R.id.nav_serch3:
			showVioceSearchePanel();
			break;
		// 语音按钮
		case R.id.yuyin:
			// The voice helper writes its recognised text into SearchText; SearchBtn then uses
			// that text.
			BaiDuVoiceUtil baiDuVoiceUtil=new BaiDuVoiceUtil(this,
					SearchText);
			// 调用百度语音识别
			baiDuVoiceUtil.baiDuVioce(null, this,baiDuVoiceUtil);				
			
			break;
		// 搜索按钮
		case R.id.SearchBtn:						
				// 获取搜索框里的值
				String searcheValue = SearchText.getText().toString();
				// 根据搜索框的值以及搜索地址获取搜索连接
				String commonSercherUrl = BaiduMapUtil.getCommonSearch(searcherUrl,
						searcheValue, 0, 10);
				// 将搜索的值以及和搜索的连接传值
				BaiduMapUtil.comTitleSearch(searcheValue, commonSercherUrl, this,
						SubSearch_WebView_Activity.class);			
			break;		

		}
	}
	
	/**
	 * Each call flips the Search_Cont3 panel between visible and gone and inverts flag to match.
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
	
	
	
	/**
	 * 
	 * @param point
	 *            点的坐标
	 * @param floorNumber
	 *            楼层
	 * @param name
	 *            该点的名字
	 */
	public void activityToNextActivity(double point[], String floorNumber,
			String name) {
		// point needs at least two elements: index 0 is sent as longitude and index 1 as latitude.
		Intent intent = new Intent();
		intent.putExtra("longitude", point[0]);
		intent.putExtra("latitude", point[1]);
		intent.putExtra("name", name);
		intent.putExtra("floorNumber", floorNumber);
		intent.setClass(this, LocationActivity.class);
		startActivity(intent);

	}

	/**
	 * 构造跳转到下一个页面的 Intent
	 */
	public Intent getIntentToNextActivity(String mtitle, String murl,
			Class<?> toClass, Class<?> quickMenu) {
		// Builds the Intent but does not start it; the caller starts it. quickMenu is stored as a
		// Serializable extra under "destination_activity".
		Intent intent = new Intent();
		intent.setClass(this, toClass);
		intent.putExtra("title", mtitle);
		intent.putExtra("url", murl);
		intent.putExtra("destination_activity", quickMenu);
		return intent;
	}
	
	/**
	 * 根据地址设置标题
	 */
	public void setTitleByUrl(String url){
		// 如果是国内乘机须知页面，则标题显示为国内乘机须知
		if(url.indexOf("1452925641197.ticket") != -1||url.indexOf("1446465683917.ticket") != -1||url.indexOf("1446277772496.ticket") != -1||url.indexOf("1446030951793.ticket") != -1||url.indexOf("1446172459168.ticket") != -1){
			// Tests run top to bottom and only the first match sets the title; a URL matching none
			// leaves commonView unchanged. Example: a URL containing airport_restaurant.action
			// fails every earlier test and sets 机场商业.
			commonView.setText("国内乘机须知");
		}else
		//如果是国际乘机须知，则标题为国际乘机须知
			if(url.indexOf("1452926079575.ticket") != -1||url.indexOf("1446176547809.ticket") != -1||url.indexOf("1446176635777.ticket") != -1||url.indexOf("1446176147309.ticket") != -1||url.indexOf("1452926481853.ticket") != -1||url.indexOf("1446176003137.ticket") != -1||url.indexOf("1446175945824.ticket") != -1||url.indexOf("1446175705402.ticket") != -1||url.indexOf("1446175559324.ticket") != -1){
        	commonView.setText("国际乘机须知");				
        }else // 机场交通
        		if(url.indexOf("airport_trafficGuideLine.action") != -1||url.indexOf("airport_trafficGuideLine.action") != -1||url.indexOf("airport_trafficGuideLine.action") != -1||url.indexOf("airport_trafficGuideDetail.action") != -1 || url.indexOf("airport_trafficGuideDetail.action") != -1){
        	commonView.setText("机场交通");
        }else // 航空公司信息
			if(url.indexOf("airport_flightCompany.action") != -1){
        	commonView.setText("航空公司信息");
        }else // 行李寄存
        	if(url.indexOf("1446175628277.airport") != -1){
        	
        	commonView.setText("行李寄存");
        }else //餐饮和酒店
			if(url.indexOf("airport_restaurant.action") != -1||url.indexOf("airport_hotel.action") != -1){
        	commonView.setText("机场商业");
        }else // 交通指南
        	if(url.indexOf("airport_trafficGuide.action") != -1){
        	commonView.setText("交通指南");
        }else // 热线电话
        	if(url.indexOf("irport_hotLinePhone.action") != -1){
        	
        	commonView.setText("机场热线");
        }else // 会议室
        	if(url.indexOf("1446444990160.ticket") != -1){        		
        	commonView.setText("会议室");
        }else // 商务服务
        	if(url.indexOf("1446451030823.ticket") != -1){        		
        	commonView.setText("商务服务");
        }else // 问讯台
        	if(url.indexOf("wenxuntai.airport") != -1){
        	commonView.setText("问讯台");
        }else // 电瓶车服务
        	if(url.indexOf("1447834645050.ticket") != -1){
        	commonView.setText("电瓶车服务介绍");
        }else // 电瓶车消费提示
        	if(url.indexOf("1447834954394.ticket") != -1){ 
        	
        	commonView.setText("电瓶车消费提示");
        }else // 免责条款
        	if(url.indexOf("1447916241347.ticket") != -1){
        	
        	commonView.setText("免责条款");
        }else // 图片新闻
        	if(url.indexOf("tupianxinwen.ticket") != -1){
        	commonView.setText("图片新闻");
        }else // 机场要闻
        	if(url.indexOf("jichangyaowen.ticket") != -1||url.indexOf("1445953939215.ticket") != -1||url.indexOf("1445953705715.ticket") != -1||url.indexOf("1445953805777.ticket") != -1){        		
		    commonView.setText("机场要闻");
		}else // 航班查询结果
			if(url.indexOf("airport_queryFlightByCity.action") != -1||url.indexOf("airport_queryByFlightNoAndDate.action") != -1){
			commonView.setText("航班查询结果");
		}else // 最美安检员
			if(url.indexOf("1447144304239.ticket") != -1){
			commonView.setText("最美安检员");
		}else // 五四青年节安检快闪
			if(url.indexOf("1446474715437.ticket") != -1){
			commonView.setText("五四青年节安检快闪");
		}else // 我的天空
			if(url.indexOf("1447144560567.ticket") != -1){        		
			commonView.setText("我的天空");
		}else // 2015反恐练习
			if(url.indexOf("1447144415927.ticket") != -1){
			commonView.setText("2015反恐练习");
		}else // 机场文化
			if(url.indexOf("jichangwenhua.ticket") != -1){
			commonView.setText("机场文化");
		}else // 长水动态
			if(url.indexOf("changshuidongtai.ticket") != -1){
			commonView.setText("长水动态");
		}else // 消息提醒
			if(url.indexOf("airportm_myMessage.action") != -1){
		    commonView.setText("消息提醒");
		}else // 航班关注
			if(url.indexOf("airportm_focusFlight.action") != -1){
		    commonView.setText("航班关注");
		}
	}

	/**
	 * 返回键：网页可后退则后退，否则关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with web history steps back a page; back with no history finishes the activity;
		// other keys go to the superclass. Back always returns true.
		boolean bool = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null
				&& webView.canGoBack()) {
			webView.goBack();
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			} else {
				bool = super.onKeyDown(keyCode, event);
			}
		}

		return bool;
	}
	
	
	public void skipToBack(View v) {
		// Closes the page at once, without stepping back through web history as the back key does.
		finish();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		//暂停webview
		try {
			if (webView != null)
				webView.getClass().getMethod("onPause").invoke(webView,(Object[])null);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		//重启webview
		try {
			if (webView != null)
				webView.getClass().getMethod("onResume").invoke(webView,(Object[])null);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	};
}
