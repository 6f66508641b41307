/*
 * Shows a web page named by the launching intent in a WebView, with the intent's chineseName as
 * the title, and routes each tapped link by its text. A link may open the phone dialer, a location
 * screen, the quick-menu or login screen, or reload in the same WebView after passing through
 * BaiduMapUtil.getParameterUrl. onCreate reads the extras and fills parameterMap, then init sets
 * up and loads the WebView, then initBtn wires the search bar. The dialog field is shared by the
 * progress callbacks so that only one loading dialog is shown at a time. The back key walks the
 * WebView history before it closes the activity.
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class BaiduMapCommonActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private String url;
	/**
	 * Rebuilt link from getParameterUrl; stays null when the start url has neither ".ticket" nor
	 * ".action", so init falls back to url, and link handling later overwrites it.
	 */
	private String tUrl;
	private EditText SearchText;
	private ImageButton yuyin;
	private Button SearchBtn;
	private ImageButton nav_serch;
	private RelativeLayout relativeLayout;
	private String chineseName;
	private TextView commonView;
	private String descName;
	// 服务端搜索链接地址
	private String searcherUrl = ConstantsUtil.SEARCHER_URL;
	/**
	 * True means the search bar is hidden, so the next nav_serch click shows it.
	 */
	private boolean flag = true;
	/**
	 * Loading dialog shared by openDialog and closeDialog; null means none is showing.
	 */
	private Dialog dialog;
	private Context context;
	/**
	 * Filled in onCreate before init runs, because init reads it to build tUrl.
	 */
	Map<String, String> parameterMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_baidu_map_commonactivity);
		super.onCreate(savedInstanceState);
		context = this;
		Intent intent = getIntent();
		descName = intent.getStringExtra("descName");
		// descName is also copied into the static BaiduMapUtil.FLAG_CF_DD_ZZ, so the value
		// outlives this activity instance.
		BaiduMapUtil.FLAG_CF_DD_ZZ = descName;
		chineseName = intent.getStringExtra("chineseName");
		url = intent.getStringExtra("url");
		// URL后面加fromApp=true参数
		parameterMap.put("fromApp", "true");
		commonView = (TextView) findViewById(R.id.commmonLabel);
		commonView.setText(chineseName);
		// init must run after url and parameterMap are set, since it calls url.indexOf at once, so
		// the "url" extra must not be null.
		init();
		initBtn();

	}

	@SuppressWarnings({ "deprecation", "unused" })
	private void init() {
		webView = (WebView) findViewById(R.id.webView);
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		setting.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
		setting.setLoadWithOverviewMode(true);// 和setUseWideViewPort(true)一起解决网页自适应问题
		/****************** 在现有设置的基础上启用存储相关的API *********************/
		setting.setAllowFileAccess(true);
		setting.setDomStorageEnabled(true);
		// .ticket/.action链接需要拼接参数
		if (url.indexOf(".ticket") != -1 || url.indexOf(".action") != -1) {
			// 拼接参数
			tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
		}
		// An empty or missing rebuilt link falls back to the raw url from the intent.
		if (tUrl == null || "".equals(tUrl)) {
			// webview加载网页
			webView.loadUrl(url);
		} else {
			// webview加载网页
			webView.loadUrl(tUrl);
		}
		// 让webview支持根据链接跳转到另外一个webview中
		webView.setWebViewClient(new WebViewClient() {
			// Tests run in order and the first match wins: a link holding both "tel:" and
			// ".action" goes to the dialer. The method always returns true, so the WebView never
			// follows a link by itself, and every in-page branch calls loadUrl itself.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && !"".equals(url)) {
					// 电话跳转
					if (url.indexOf("tel:") != -1) {
						Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
						startActivity(phoneIntent);
					} else if (url.indexOf("airport_daohang") != -1) {
						// Only when both latitude and longitude are absent does it open
						// LocationActivityMap2 by name; if either one is present, it takes the
						// coordinate path.
						if (url.indexOf("latitude") == -1 && url.indexOf("longitude") == -1) {
							String name = BaiduMapUtil.getUrlParamter(url, "name");
							try {
								name = URLDecoder.decode(name, "utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							Intent intent = new Intent();
							intent.putExtra("name", name);
							intent.setClass(BaiduMapCommonActivity.this,
									LocationActivityMap2.class);
							startActivity(intent);
						} else {
							// activityToNextActivity reads point[0] as longitude and point[1] as
							// latitude, so getPoint's result must have at least two entries.
							double point[] = BaiduMapUtil.getPoint(url);
							String floorNumber = BaiduMapUtil.getUrlParamter(url, "floorNumber");
							String name = BaiduMapUtil.getUrlParamter(url, "name");
							try {
								name = URLDecoder.decode(name, "utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							activityToNextActivity(point, floorNumber, name);
						}
					} else if (url.indexOf("flightQuickMenu") != -1) {
						String mid = LoginUtil.getMemberId(BaiduMapCommonActivity.this);
						if (GeneralUtil.isNotNull(mid)) {
							// The member id is added after "&" to the tapped link before it is
							// handed on as the page url.
							url += "&mid=" + mid;
							Intent intent = getIntentToNextActivity("快捷菜单设置", url,
									QuickManuWebViewActivity.class, null);
							startActivity(intent);
						} else {
							// With no member id, it opens LoginActivity and passes
							// QuickManuWebViewActivity as the destination_activity extra.
							Intent intent = getIntentToNextActivity("快捷菜单设置", url,
									LoginActivity.class, QuickManuWebViewActivity.class);
							startActivity(intent);
						}
					} else if (url.indexOf(".airport") != -1) {
						Intent intent = getIntentToNextActivity("昆明国际长水机场", url,
								QuickManuWebViewActivity.class, null);
						startActivity(intent);
					} else if (url.indexOf("id") != -1 && url.indexOf("_trafficGuideLine") != -1) {
						if (url.indexOf("?") != -1) {
							// Only in this branch is "&" added when the link already has a "?";
							// both paths then call getParameterUrl the same way.
							url = url + "&";
							// 拼接参数
							tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
						} else {
							// 拼接参数
							tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
						}
						webView.loadUrl(tUrl);
					} else if (url.indexOf(".ticket") != -1 || url.indexOf(".action") != -1) {
						// Both branches make the same call; unlike the traffic-guide case, no "&"
						// is added here.
						if (url.indexOf("?") != -1) {
							// 拼接参数
							tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
						} else {
							// 拼接参数
							tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
						}
						webView.loadUrl(tUrl);
					} else {
						// Any other link loads unchanged, without the fromApp parameter.
						webView.loadUrl(url);
					}
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
		// 加载进度对话框
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only exactly 100 closes the dialog; every lower value asks openDialog, which
				// does nothing once a dialog exists.
				if (newProgress == 100) {
					closeDialog();
				} else {
					openDialog(newProgress);
				}
			}

			private void closeDialog() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					// Reset to null so that the next page load creates a new dialog.
					dialog = null;
				}
			}

			private void openDialog(int newProgress) {
				// The null check keeps a single dialog across the many progress callbacks of one
				// load.
				if (dialog == null) {
					dialog = ShowMessageUtil.getLoaddingDialog(BaiduMapCommonActivity.this, "正在加载");
					dialog.show();
				}
			}
		});
	}

	private void initBtn() {
		SearchText = (EditText) findViewById(R.id.SearchText);
		yuyin = (ImageButton) findViewById(R.id.yuyin);
		SearchBtn = (Button) findViewById(R.id.SearchBtn);
		nav_serch = (ImageButton) findViewById(R.id.nav_serch);
		relativeLayout = (RelativeLayout) findViewById(R.id.Search_Cont);
		yuyin.setOnClickListener(this);
		SearchBtn.setOnClickListener(this);
		nav_serch.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.nav_serch:
			// Each click flips the search bar between VISIBLE and GONE and inverts flag to match.
			if (flag) {
				relativeLayout.setVisibility(View.VISIBLE);
				flag = false;
			} else {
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
			// Builds the server search link from searcherUrl and the typed text with the fixed
			// arguments 0 and 10; empty text is passed as is, and the title changes to the
			// search-results label.
			String commonSercherUrl = BaiduMapUtil.getCommonSearch(searcherUrl, searcheValue, 0, 10);
			commonView.setText("搜索结果");
			webView.loadUrl(commonSercherUrl);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit = false;
		// Back goes one page back while the WebView has history; only when none is left does the
		// next branch finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				this.finish();
				return true;
			} else {
				// Keys other than back go to the superclass.
				isExit = super.onKeyDown(keyCode, event);
			}
		}
		return isExit;
	}

	/**
	 * 跳转到快捷方式菜单
	 * 
	 * @param view
	 */
	public void skipToLeftMenuActivity(View view) {
		Intent intent = new Intent();
		intent.setClass(BaiduMapCommonActivity.this, LeftMenuActivity.class);
		startActivity(intent);
	}

	/**
	 * Passes the coordinates as double extras and floorNumber as a string to LocationActivity.
	 */
	public void activityToNextActivity(double[] point, String floorNumber, String name) {
		Intent intent = new Intent();
		intent.putExtra("longitude", point[0]);
		intent.putExtra("latitude", point[1]);
		intent.putExtra("name", name);
		intent.putExtra("floorNumber", floorNumber);
		intent.setClass(BaiduMapCommonActivity.this, LocationActivity.class);
		startActivity(intent);
	}

	/**
	 * 封装了跳转页面的action
	 * 
	 * @param mtitle
	 *            真实页面的标题
	 * @param murl
	 *            真实页面的链接
	 * @param toClass
	 *            将要跳转的页面
	 * @param quickMenu
	 *            作为destination_activity传递的页面，可为null
	 */
	public Intent getIntentToNextActivity(String mtitle, String murl, Class<?> toClass,
			Class<?> quickMenu) {
		// A Class object is Serializable, so quickMenu is stored as a Serializable extra,
		// including when it is null.
		Intent intent = new Intent();
		intent.setClass(BaiduMapCommonActivity.this, toClass);
		intent.putExtra("title", mtitle);
		intent.putExtra("url", murl);
		intent.putExtra("destination_activity", quickMenu);
		return intent;
	}
}
