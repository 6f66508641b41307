/*
 * Shows web pages in a WebView and turns taps on certain links into native screens instead of
 * loading them. onCreate reads the url and title from the intent, wires the search and call
 * panels, configures the WebView, then loads the given url (adding a fromApp marker for two page
 * kinds) or the airport home page; offline it shows an error layout and leaves mWebView null.
 * SampleWebViewClient matches each tapped link by substring and sends it to login, sharing, the
 * call panel or another activity. The link handler and onClick share phoneServiceNumber: a tel
 * link fills it and shows the call panel, and the confirm button dials it.
 */
package com.gk.ticket.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gk.ticket.uitl.AppUtils;
import com.gk.ticket.uitl.BaiDuVoiceUtil;
import com.gk.ticket.uitl.BaiduMapUtil;
import com.gk.ticket.uitl.CloseActivityUtil;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.GeneralUtil;
import com.gk.ticket.uitl.LoginUtil;
import com.gk.ticket.uitl.RedirectUtil;
import com.gk.ticket.uitl.ServerLinkUtil;
import com.gk.ticket.uitl.ShowMessageUtil;
import com.gk.ticket.webview.ChuFa_WebViewSub_Activity;
import com.gk.ticket.webview.Evaluate_WebView_Activity;
import com.gk.ticket.webview.SubSearch_WebView_Activity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网页界面
 * 
 * @function webView
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public final class WebViewActivity extends BaseActivity implements
		View.OnClickListener {

	private PullToRefreshWebView mPullRefreshWebView = null;
	/**
	 * Stays null when the activity opened offline, which is why onNewIntent and onKeyDown check it
	 * before use.
	 */
	private WebView mWebView = null;
	/**
	 * Filled from the "url" extra by initialData; when it stays null, onCreate loads the home page
	 * instead.
	 */
	private String url = null;// 网址
	private TextView title = null;// 标题

	/**
	 * 界面
	 */
	public static Dialog loadDialog = null;
	/**
	 * Progress dialog shared by the chrome client's helpers; set back to null when loading
	 * finishes, so the next load creates a fresh one.
	 */
	private Dialog dialog;
	// 动态搜索页面的布局
	private RelativeLayout relativeLayout;
	private ImageButton nav_serch;
	// 动态搜索页面的控件按钮
	private EditText SearchText;
	private ImageButton yuyin;
	private Button SearchBtn;
	/**
	 * True while the search panel is hidden; each nav_serch2 click flips it along with the panel's
	 * visibility.
	 */
	private boolean flag = true;
	// 拨打电话的布局
	private RelativeLayout include_call;
	private TextView phone_number;
	private Button call_cancal;
	private Button call_yes;
	// 拿到拨打的电话号码
	private String phoneServiceNumber = "";
	/**
	 * Read from the "titleName" extra; when present it replaces any "title" extra in the header.
	 */
	private String titleName;

	/**
	 * 程序入口
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		CloseActivityUtil.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		// The network check picks the layout; in the offline branch no WebView is set up at all.
		boolean isNetworkAvailable = AppUtils.isNetworkAvailable(getApplicationContext());

		/* 如果网络可用，正常访问 */
		if (isNetworkAvailable) {
			/* 加载布局 */
			setContentView(R.layout.activity_webview);
			CloseActivityUtil.getInstance().addActivity(this);
			// initialData must run before the url checks below, since it fills url and title;
			// initBtn needs the layout already set to find its views.
			initialData();
			/**** 动态搜索 *****/
			initBtn();
			mPullRefreshWebView = (PullToRefreshWebView) findViewById(R.id.pull_refresh_webview);
			// Pull-to-refresh is turned off, so the wrapper only hosts the WebView.
			mPullRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
			mWebView = mPullRefreshWebView.getRefreshableView();
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.setWebViewClient(new SampleWebViewClient());

			// Wide viewport plus overview mode scale the page to fit the screen width.
			mWebView.getSettings().setUseWideViewPort(true);
			mWebView.getSettings().setLoadWithOverviewMode(true);
			mWebView.getSettings().setAllowFileAccess(true); // 设置允许访问文件数据
			mWebView.getSettings().setDomStorageEnabled(true);
			loadProgreess();
			/** 加载URL地址 **/
			if(GeneralUtil.isNotNull(url)){
				// For these two page kinds the marker is appended and the header text fixed, e.g.
				// ".../jichangwenhua.ticket" becomes ".../jichangwenhua.ticket?fromApp=true".
				if(url.indexOf("jichangwenhua.ticket")!=-1){
					url = getUrl(url);
					title.setText("长水文化");
				}else if(url.indexOf("changshuidongtai.ticket")!=-1){
					url = getUrl(url);
					title.setText("长水动态");
					
				}else if(url.indexOf("bjdj.action")!=-1){
					// bjdj.action urls are handed to RedirectUtil for a native screen, and this
					// activity is finished.
					Intent intent = RedirectUtil.shouldRedirect(this, url);
					startActivity(intent);
					finish();
				}
				mWebView.loadUrl(url);
			}else{
				mWebView.loadUrl(ServerLinkUtil.AIRPORT_HOME);
			}
		}
		/* 网络不可用 */
		else {
			setContentView(AppUtils.getLayoutFromInflater(context,
					R.layout.activity_error));
		}

	}

	/**
	 * 获取特殊链接
	 * 
	 * @param url
	 * @return
	 */
	private String getUrl(String url) {
		// Appends "?fromApp=true" whether or not the url already has a query part.
		StringBuilder strb = new StringBuilder(url);
		return strb
				.append("?")
				.append("fromApp=true")
				.toString();
	}

	/**
	 * 当应用开启再点推送的时候访问：有新网址时加载新网址，否则刷新；离线打开时没有网页
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When opened offline there is no WebView, so the new intent is ignored.
		if (mWebView != null) {
			if (GeneralUtil.isNotNull(intent.getStringExtra("url"))) {
				mWebView.loadUrl(intent.getStringExtra("url"));
			} else {
				mWebView.reload();// 刷新
			}
		}
	}

	/**
	 * 加载进度条
	 */
	private void loadProgreess() {
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 100 means the page is loaded; every lower value keeps the dialog up.
				if (newProgress == 100) {
					// 网页加载完成
					closeDialog();
				} else {
					// 加载中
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
				// Only the first progress report of a load creates and shows the dialog; e.g.
				// reports of 10, 40, 80 reuse it, and 100 dismisses it.
				if (dialog == null) {
					dialog = ShowMessageUtil.getLoaddingDialog(
							WebViewActivity.this,
							"正在加载");
					dialog.show();
				}
			}
		});
	}

	/**
	 * 返回键：网页可回退时回退，否则关闭界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the web history first and closes the screen only when there is
		// nothing to go back to; the key is consumed either way.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (mWebView != null)
				&& mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish(); 
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 1、初始化数据, 设置任务栏数据
	 */
	private void initialData() {
		title = ((TextView) findViewById(R.id.textView1));
		Bundle extraBundle = getIntent().getExtras();
		if (extraBundle != null) {
			if (extraBundle.getString("url") != null) {
				url = extraBundle.getString("url");
				// The first url is kept in firstIntoWebViewUrl, which the share link later shares
				// instead of the tapped link.
				firstIntoWebViewUrl = url;
			}
			if (extraBundle.getString("title") != null) {
				title.setText(extraBundle.getString("title"));
			}
		}
		
		/* 设置头部标题 */
		titleName = getIntent().getStringExtra("titleName");
		// Set after the "title" extra, so titleName wins when both are given.
		if(GeneralUtil.isNotNull(titleName)){
			title.setText(titleName);
		}
	}

	/**
	 * 按钮点击事件
	 */
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.call_cancal:// 取消拨打电话
			include_call.setVisibility(View.GONE);
			break;
		case R.id.call_yes:// 确认拨打电话
			// 调用界面
			Intent phoneIntent = new Intent();
			// ACTION_CALL dials the number from the last tapped tel link directly, without the
			// dialer confirming.
			phoneIntent.setAction(Intent.ACTION_CALL);
			phoneIntent.setData(Uri.parse(phoneServiceNumber));
			startActivity(phoneIntent);
			include_call.setVisibility(View.GONE);
			break;
		case R.id.nav_serch2:// 点击动态搜索

			// Toggles the search panel; flag tracks the state instead of reading the view's
			// visibility.
			if (flag) {
				relativeLayout.setVisibility(View.VISIBLE);
				flag = false;
			} else {
				relativeLayout.setVisibility(View.GONE);
				flag = true;

			}
			break;
		case R.id.yuyin:
			// The voice helper is given the search field together with this activity.
			BaiDuVoiceUtil baiDuVoiceUtil = new BaiDuVoiceUtil(
					WebViewActivity.this, SearchText);
			baiDuVoiceUtil.baiDuVioce(null, WebViewActivity.this,
					baiDuVoiceUtil);
			break;
		case R.id.SearchBtn:// 点击动态搜索2
			// The typed text is built into a search url with 0 and 10 as further arguments, then
			// shown in SubSearch_WebView_Activity.
			String searcheValue = SearchText.getText().toString();
			// 添加新的搜索链接
			String commonSercherUrl =BaiduMapUtil.getCommonSearch(ConstantsUtil.SEARCHER_URL,
					searcheValue, 0, 10);
			// 页面跳转
			BaiduMapUtil.comTitleSearch(searcheValue, commonSercherUrl,
					WebViewActivity.this, SubSearch_WebView_Activity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 动态的数据
	 */
	private void initBtn() {
		/**
		 * 点击显示搜索框的控件实例化
		 */
		SearchText = (EditText) findViewById(R.id.SearchText);
		yuyin = (ImageButton) findViewById(R.id.yuyin);
		SearchBtn = (Button) findViewById(R.id.SearchBtn);
		nav_serch = (ImageButton) findViewById(R.id.nav_serch2);
		relativeLayout = (RelativeLayout) findViewById(R.id.Search_Cont2);
		/**
		 * 拨打电话的布局
		 */
		include_call = (RelativeLayout) findViewById(R.id.include_call);
		phone_number = (TextView) findViewById(R.id.phone_number);
		call_cancal = (Button) findViewById(R.id.call_cancal);
		call_yes = (Button) findViewById(R.id.call_yes);

		// Only these five views get this listener; phone_number is used just to display the
		// number.
		call_cancal.setOnClickListener(this);
		call_yes.setOnClickListener(this);

		yuyin.setOnClickListener(this);
		SearchBtn.setOnClickListener(this);
		nav_serch.setOnClickListener(this);
	}

	/**
	 * 返回上一页面
	 */
	@Override
	public void skipToReturnActivity(View view) {
		this.finish();

	}

	/**
	 * WebView 的页面加载回调与链接拦截
	 */
	public class SampleWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// loadDialog is a static dialog separate from the progress dialog; it is cancelled
			// whenever a page finishes.
			if (loadDialog != null) {
				loadDialog.cancel();

			}
			super.onPageFinished(view, url);

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			// The decoded url is split on "tel:" and the second piece is the number, e.g.
			// "tel:12345" gives val[1] "12345" and phoneServiceNumber "tel:12345".
			if (url.indexOf("tel:") != -1) {
				// 点击的是拨打电话的链接
				try {
					String[] val = URLDecoder.decode(url, "utf-8").split(
							"tel:");
					phoneServiceNumber = "tel:" + val[1];
					phone_number.setText(val[1]);
					// 电话拨打的布局
					include_call.setVisibility(View.VISIBLE);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else if (url.indexOf("airportm_login.action") != -1) {
				// 登录的界面
				Intent intent = BaiduMapUtil.getIntentToNextActivity("使用条款",
						url, LoginActivity.class, WebViewActivity.class,
						context);
				// The FlagFocus extra goes with the login intent for this terms link.
				intent.putExtra("FlagFocus", "FlagFocus");
				startActivity(intent);
			} else if (url.indexOf("comomExeShare.action") != -1) {// 点击分享的代码
				// The share title comes from the link's title parameter and is url-decoded before
				// use.
				String shareTitle = BaiduMapUtil.getUrlParamter(url, "title");
				try {
					shareTitle = URLDecoder.decode(shareTitle, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} // 防止乱码
				BaiduMapUtil.commonShowShare(WebViewActivity.this, shareTitle,
						shareTitle, firstIntoWebViewUrl);
			} else if (url.indexOf("map.baidu.com/mobile/webapp") != -1) {
				// Map web-app links are the only ones loaded inside this WebView.
				mWebView.loadUrl(url);
			} // 打开百度地图

			else if (url.indexOf("baidumap://map") == -1) {
				/** 消息提醒 **/
				if (url.indexOf("airportm_myMessage.action") != -1) {
					// Logged-in users go straight to the message page; others are sent to login
					// with ChuFa_WebViewSub_Activity as the next screen.
					String memberId = LoginUtil.getMemberId(context);
					if (GeneralUtil.isNotNull(memberId)) {
						Bundle params = new Bundle();
						params.putString("title", "消息提醒");
						Intent intent = RedirectUtil.shouldRedirect(
								WebViewActivity.this, url, params);
						startActivity(intent);
					} else {
						Intent intent = BaiduMapUtil.getIntentToNextActivity(
								"消息提醒", url, LoginActivity.class,
								ChuFa_WebViewSub_Activity.class,
								context);
						startActivity(intent);
					}
				}
				else if (url.indexOf("bjdj.action") == -1
						&& url.indexOf("bianjiedengji.ticket") == -1) {
					/** 个人中心 **/
					if (url.indexOf("airport_appPersonnalCenter.action") != -1) {
						String memberId = LoginUtil.getMemberId(context);

						// Same login split as the message link, with UserActivity as the screen
						// after login.
						if (GeneralUtil.isNotNull(memberId)) {
							Bundle params = new Bundle();
							params.putString("title", "个人中心");
							Intent intent = RedirectUtil.shouldRedirect(
									WebViewActivity.this, url, params);
							startActivity(intent);
						} else {
							Intent intent = BaiduMapUtil.getIntentToNextActivity(
									"个人中心", url, LoginActivity.class,
									UserActivity.class, context);
							startActivity(intent);
						}

					}
					/** 首页 **/
					else if (url.indexOf("airport.action") != -1) {
						BaiduMapUtil.commonRight(WebViewActivity.this,
								HomeActivity.class);
					} else if (url.indexOf("wangshangzhiji") != -1
							|| url.indexOf("airport_checkinServiceNotice.action") != -1) {
						Intent intent = new Intent();
						intent.setClass(WebViewActivity.this, ZJ_Activity.class);
						intent.putExtra("isMenuOrBack", "BtnBack");
						startActivity(intent);
					} else if (url.indexOf("evaluation_listPage.action") != -1) {
						// 拿到地址点击评价
						Intent intent = BaiduMapUtil.getIntentToEvalue("评价列表", url,
								Evaluate_WebView_Activity.class,
								context);
						startActivity(intent);
					} else if (url.indexOf("evaluation_evaluatePage") != -1) {
						// 我要评价
						// 判断是否登录 登录了直接跳转，没有登录跳转到登录界面
						String memberId = LoginUtil.getMemberId(context);
						// A logged-in user's id is merged in as "mid"; without login an empty map
						// is merged, login comes first, and this activity is finished.
						if (GeneralUtil.isNotNull(memberId)) {
							Map<String, String> parameters = new HashMap<String, String>();
							parameters.put("mid", memberId);
							String mergedUrl = BaiduMapUtil.commonMergerUrl(
									url, parameters);
							// 跳转到评价界面
							Intent intent = new Intent();
							intent.setClass(WebViewActivity.this,
									ChuFa_WebViewSub_Activity.class);
							intent.putExtra("title", "我要评价");
							intent.putExtra("url", mergedUrl);
							startActivity(intent);
						} else {
							Map<String, String> parameters = new HashMap<String, String>();
							String mergedUrl = BaiduMapUtil.commonMergerUrl(
									url, parameters);
							// 跳转到登录界面
							Intent intent = BaiduMapUtil.getIntentToNextActivity("我要评价",
									mergedUrl, LoginActivity.class,
									ChuFa_WebViewSub_Activity.class,
									context);
							startActivity(intent);
							finish();
						}
					} else {
						// Any other link opens a native screen only when RedirectUtil returns an
						// intent for it.
						Intent intent = RedirectUtil.shouldRedirect(
								WebViewActivity.this, url);
						if (intent != null) {
							startActivity(intent);
						}
					}
				}
				/** 办票登机 **/
				else {
					Intent intent = RedirectUtil.shouldRedirect(
							WebViewActivity.this, url);
					// The btnBack extra is added before the intent from RedirectUtil is started.
					intent.putExtra("btnBack", "btnBack");
					startActivity(intent);
				}

			}
			// Returning true means the WebView never follows a tapped link by itself; only the
			// explicit loadUrl above shows a new page here.
			return true;
		}
	}

}
