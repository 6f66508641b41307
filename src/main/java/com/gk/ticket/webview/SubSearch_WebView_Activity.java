/*
 * Web screen driven by its intent: showIntent sets the title and search text and loads the url,
 * adding the parameterMap values to .ticket and .action pages. Links clicked in the page never
 * load by themselves; the WebViewClient sends them to a call panel, map screens, the quick-menu or
 * login screen, a nested web screen, or a reload here. A loading dialog follows page progress, the
 * search bar starts a new search through BaiduMapUtil, and back steps through the WebView history
 * before closing. Without network at creation, only an error layout is shown and no views are set
 * up.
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
import com.gk.ticket.activity.LeftMenuActivity;
import com.gk.ticket.activity.LocationActivity;
import com.gk.ticket.activity.LoginActivity;
import com.gk.ticket.activity.QuickManuWebViewActivity;
import com.gk.ticket.activity.R;
import com.gk.ticket.uitl.AppUtils;
import com.gk.ticket.uitl.BaiDuVoiceUtil;
import com.gk.ticket.uitl.BaiduMapUtil;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.GeneralUtil;
import com.gk.ticket.uitl.LoginUtil;
import com.gk.ticket.uitl.ShowMessageUtil;
import com.gk.ticket.uitl.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class SubSearch_WebView_Activity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Last url taken from the intent; inside shouldOverrideUrlLoading the parameter of the same
	 * name hides this field.
	 */
	private String url;
	/**
	 * Parameterised url, set by showIntent for .ticket and .action pages and by link handling;
	 * null when showIntent added nothing.
	 */
	private String tUrl;
	private String searcherUrl = ConstantsUtil.SEARCHER_URL;
	private String chineseName;
	private RelativeLayout relativeLayout;
	private RelativeLayout include_call;
	private Button call_cancal;
	private Button SearchBtn;
	private Button call_yes;
	private EditText SearchText;
	private ImageButton nav_serch, yuyin;
	private TextView phone_number;
	/**
	 * true while the search bar is hidden; nav_serch clicks flip it.
	 */
	private boolean flag = true;
	private Context context;
	private WebView webView;
	private TextView commonView;
	/**
	 * Holds fromApp=true, put in onCreate before any url is parameterised.
	 */
	Map<String, String> parameterMap = new HashMap<String, String>();
	/**
	 * Set when a tel: link is clicked and dialled by call_yes; empty until then.
	 */
	private String telUri = "";
	/**
	 * The loading dialog, non-null only while one is open.
	 */
	private Dialog dialog;
	protected void onCreate(Bundle savedInstanceState) {
		if(AppUtils.isNetworkAvailable(getApplicationContext())){
		setContentView(R.layout.activity_webview_subsearch_activity);
		super.onCreate(savedInstanceState);
		context = this;
		Intent intent = getIntent();
		// A static field, so the value stays set for other screens after this one closes.
		BaiduMapUtil.FLAG_CF_DD_ZZ = "chufa";
		parameterMap.put("fromApp", "true");
		commonView = (TextView) findViewById(R.id.commmonLabel);
		// 带isBack时显示返回栏
		if (GeneralUtil.isNotNull(intent.getStringExtra("isBack"))) {
			findViewById(R.id.rvMainTopbar2).setVisibility(View.VISIBLE);
		}
		// Order matters: init creates the WebView and initBtn finds SearchText, and showIntent
		// uses both.
		init();
		initBtn();
		showIntent(intent);
		}else{
			//无网络信息显示页面
			super.onCreate(savedInstanceState);
			context = this;
			// Offline branch: webView and the buttons stay null, which onNewIntent and onKeyDown
			// check before using webView.
			setContentView(AppUtils.getLayoutFromInflater(context, R.layout.activity_error));
		}
	}

	// 以SINGLE_TOP再次搜索时，在本页显示新的搜索结果
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new search.
		setIntent(intent);
		// The WebView is null when the activity was created offline; the new intent is then kept
		// but not shown.
		if (webView != null) {
			showIntent(intent);
		}
	}

	// 标题（chineseName，没有时用title）、搜索框内容，并加载搜索地址
	private void showIntent(Intent intent) {
		chineseName = intent.getStringExtra("chineseName");
		if (GeneralUtil.isNull(chineseName)) {
			chineseName = intent.getStringExtra("title");
		}
		commonView.setText(chineseName);
		SearchText.setText(intent.getStringExtra("searchText"));
		url = intent.getStringExtra("url");
		firstIntoWebViewUrl = url;
		// Cleared first because showIntent runs again on each new intent; otherwise a
		// parameterised url from the previous search could be loaded in place of a plain url.
		tUrl = null;
		// Example: a .../list.ticket url gets the parameterMap values through getParameterUrl,
		// while .../page.html loads as given; url must be present, since indexOf is called on it.
		if (url.indexOf(".ticket") != -1 || url.indexOf(".action") != -1) {
			tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url,
					context);
		}
		// Falls back to the plain url when getParameterUrl gives null or an empty string.
		if (tUrl==null||"".equals(tUrl)) {
			webView.loadUrl(url);
		} else {
			webView.loadUrl(tUrl);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		// 初始化webview
		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		// 设置默认编码
		settings.setDefaultTextEncodingName("UTF-8");
		// 设置能够执行JS脚本
		settings.setJavaScriptEnabled(true);
		// 设置缓存模式
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// A wide viewport with overview mode lays pages out at their own width and zooms out to
		// fit the screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// 是否允许访问文件
		settings.setAllowFileAccess(true);
		// DOM storage lets page scripts use localStorage and sessionStorage.
		settings.setDomStorageEnabled(true);

		// 设置自定义的WebViewClient
		webView.setWebViewClient(new WebViewClient() {
			// Checks run in order and the first match wins: a url with both flightQuickMenu and
			// .airport opens the quick menu, and a .ticket url that also contains id and
			// _trafficGuideLine takes the traffic-guide branch.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Checked on every click: offline, the content view is replaced by the error
				// layout and the WebView is no longer shown.
				if(AppUtils.isNetworkAvailable(context)){
				if (url != null && !"".equals(url)) {
					if (url.indexOf("tel:") != -1) {
						// Example: tel:0871-12345678 splits into "" and 0871-12345678, so telUri
						// becomes tel:0871-12345678 and the number appears in the call panel; a
						// bare tel: gives fewer than two parts and only a toast.
						String[] val = url.split("tel:");
						if (val.length > 1) {
							telUri = "tel:" + val[1];
							phone_number.setText(val[1]);
							include_call.setVisibility(View.VISIBLE);
						}
						else {
							ToastUtils.show(context,
									"暂无电话号码!");
						}

					} else if (url.indexOf("airport_daohang") != -1) {
						// 带经纬度则直接进入地图导航，否则进入多点地图
						if (url.indexOf("latitude") != -1
								|| url.indexOf("longitude") != -1) {
							// Either coordinate name in the url is enough to take this branch;
							// getPoint then reads the point from the url.
							double[] point = BaiduMapUtil.getPoint(url);
							String floorNumber = BaiduMapUtil.getUrlParamter(
									url, "floorNumber");
							String name = BaiduMapUtil.getUrlParamter(url,
									"name");
							try {
								// The name arrives URL-encoded; UTF-8 is always supported, so the
								// catch only logs.
								name = URLDecoder.decode(name, "utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							BaiduMapUtil.activityToMapActivity(point,
									floorNumber, name, context);
						} else {
							String name = BaiduMapUtil.getUrlParamter(url,
									"name");
							try {
								name = URLDecoder.decode(name, "utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							BaiduMapUtil.activityToMorePointMapActivity(name,
									context);
						}
					} else if (url.indexOf("flightQuickMenu") != -1) {
						// 获得会员ID如果会员ID为空，则跳转到登陆页面 不为空则跳转到快捷菜单设置页面
						String memberId = LoginUtil.getMemberId(context);
						Intent intent;
						// A logged-in member goes straight to QuickManuWebViewActivity with mid
						// added; otherwise LoginActivity opens with QuickManuWebViewActivity as
						// destination_activity, and the url keeps no mid.
						if (GeneralUtil.isNotNull(memberId)) {
							url += "&mid=" + memberId;
							intent = getIntentToNextActivity("快捷菜单设置", url,
									QuickManuWebViewActivity.class, null);
							startActivity(intent);
						} else {
							intent = getIntentToNextActivity("快捷菜单设置", url,
									LoginActivity.class,
									QuickManuWebViewActivity.class);
							startActivity(intent);
						}
					} else if (url.indexOf(".airport") != -1) {
						// 在嵌套的Activity中打开
						Intent intent = getIntentToNextActivity("公共标题后面解决",
								url, QuickManuWebViewActivity.class, null);
						startActivity(intent);
					}// 如果是id,则是交通指南
					else if ((url.indexOf("id") != -1)
							&& url.indexOf("_trafficGuideLine") != -1) {
						// 判断url中是否已包含参数
						if (url.indexOf("?") != -1) {
							// When the link already has a query, & is appended before the
							// parameters are added.
							url += "&";
							tUrl = BaiduMapUtil.getParameterUrl(parameterMap,
									url, context);
						} else {
							tUrl = BaiduMapUtil.getParameterUrl(parameterMap,
									url, context);
						}
						// This branch and the .ticket/.action branch store the result in the tUrl
						// field and load it in this WebView.
						webView.loadUrl(tUrl);
					}// .ticket或.action页面附加参数后加载
					else if (url.indexOf(".ticket") != -1
							|| url.indexOf(".action") != -1) {
						if (url.indexOf("?") != -1) {
							tUrl = BaiduMapUtil.getParameterUrl(parameterMap,
									url, context);
						} else {
							tUrl = BaiduMapUtil.getParameterUrl(parameterMap,
									url, context);
						}
						webView.loadUrl(tUrl);
					} 
					else {
						// 其他页面直接加载
						webView.loadUrl(url);
					}
				}
				}else{
					//无网络信息显示页面
					setContentView(AppUtils.getLayoutFromInflater(context, R.layout.activity_error));
				}
				// Always true, so the WebView never follows a link by itself; every page change,
				// offline clicks included, goes through the branches above.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				super.onPageStarted(view, url, favicon);

			}
		});
		// Progress below 100 opens the loading dialog once; 100 closes it and clears the field, so
		// the next page load opens a new one.
		webView.setWebChromeClient(new WebChromeClient() {
            
			@Override  
			public void onProgressChanged(WebView view, int newProgress) {    
				if(newProgress==100){    
					closeDialog();
				}else{
					openDialog(newProgress);
				}
				
			};
			//关闭dialog
			private void closeDialog() {
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
					// Cleared so that openDialog, which creates a dialog only when the field is
					// null, can show one for the next load.
					dialog = null;
				}
			}
			//打开dialog
			private void openDialog(int newProgress) {
				if(dialog==null){
					//没有dialog 则打开一个
					dialog = ShowMessageUtil.getLoaddingDialog(context, "正在加载");
					// No show while finishing, as the window may already be gone; the dialog is
					// still kept in the field.
					if(!isFinishing()){
						dialog.show();
					}
				}
			}
        });

	}

	// 初始化导航按钮
	private void initBtn() {
		SearchText = (EditText) findViewById(R.id.SearchText);
		yuyin = (ImageButton) findViewById(R.id.yuyin);
		SearchBtn = (Button) findViewById(R.id.SearchBtn);
		nav_serch = (ImageButton) findViewById(R.id.nav_serch);
		relativeLayout = (RelativeLayout) findViewById(R.id.Search_Cont);
		// include_call is the call panel shown for tel: links; call_cancal hides it and call_yes
		// dials telUri.
		include_call = (RelativeLayout) findViewById(R.id.include_call);
		phone_number = (TextView) findViewById(R.id.phone_number);
		call_cancal = (Button) findViewById(R.id.call_cancal);
		call_yes = (Button) findViewById(R.id.call_yes);
		// 监听
		call_cancal.setOnClickListener(this);
		call_yes.setOnClickListener(this);
		yuyin.setOnClickListener(this);
		SearchBtn.setOnClickListener(this);
		nav_serch.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_serch:// 显示搜索框
			// flag true means hidden: the first tap shows Search_Cont and the next hides it.
			if (flag) {
				relativeLayout.setVisibility(View.VISIBLE);
				flag = false;
			} else {
				relativeLayout.setVisibility(View.GONE);
				flag = true;
			}
			break;
		case R.id.call_cancal:
			include_call.setVisibility(View.GONE);
			break;
		case R.id.call_yes:
			Intent phoneIntent = new Intent();
			phoneIntent.setAction(Intent.ACTION_CALL);
			// ACTION_CALL dials at once; telUri holds the number from the last tel: link.
			phoneIntent.setData(Uri.parse(telUri));
			startActivity(phoneIntent);
			include_call.setVisibility(View.GONE);
			break;
		case R.id.yuyin:
			BaiDuVoiceUtil baiDuVoiceUtil = new BaiDuVoiceUtil(this, SearchText);
			baiDuVoiceUtil
					.baiDuVioce(null, context, baiDuVoiceUtil);
			break;
		case R.id.SearchBtn:// 跳转到列表页面吧。
			// getCommonSearch combines the typed text with searcherUrl; comTitleSearch is handed
			// this class as the results screen, so a new search may arrive here through
			// onNewIntent.
			String searcheValue = SearchText.getText().toString();
			String commonSercherUrl = BaiduMapUtil.getCommonSearch(searcherUrl,
					searcheValue, 0, 10);
			BaiduMapUtil.comTitleSearch(searcheValue, commonSercherUrl, this,
					SubSearch_WebView_Activity.class);

			break;
		default:
			break;
		}

	}

	/**
	 * Back steps through the WebView history and closes the screen only when there is none;
	 * without a WebView (offline) back closes at once. Other keys get the default handling. The
	 * local flag hides the search-bar field.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null
				&& webView.canGoBack()) {
			webView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public void skipToLeftMenuActivity(View v) {
		// Public with a single View parameter, the form a layout's android:onClick needs.
		Intent intent = new Intent();
		intent.setClass(context, LeftMenuActivity.class);
		startActivity(intent);
	}

	/**
	 * 选择某一个 开始进入地图导航
	 * 
	 * @param point
	 */
	public void activityToNextActivity(double[] point, String floorNumber,
			String name) {
		Intent intent = new Intent();
		// point[0] is sent as longitude and point[1] as latitude, so callers must pass the pair in
		// that order.
		intent.putExtra("longitude", point[0]);
		intent.putExtra("latitude", point[1]);
		intent.putExtra("name", name);
		intent.putExtra("floorNumber", floorNumber);
		intent.setClass(context, LocationActivity.class);
		startActivity(intent);
	}

	/**
	 * 获得跳转到下一个页面的Intent
	 */
	public Intent getIntentToNextActivity(String mtitle, String murl,
			Class<?> toClass, Class<?> quickMenu) {
		// destination_activity carries a Class, which is Serializable; null means there is no
		// screen to go on to, as with the direct QuickManuWebViewActivity start.
		Intent intent = new Intent();
		intent.setClass(context, toClass);
		intent.putExtra("title", mtitle);
		intent.putExtra("url", murl);
		intent.putExtra("destination_activity", quickMenu);
		return intent;
	}

}
