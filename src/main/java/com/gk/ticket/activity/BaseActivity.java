/*
 * Base for the app's screens: each onCreate wires the shared HTTP client, cookie syncing and menu
 * data, and the click handlers open other screens. A web screen calls setContentView with a layout
 * holding homeWebView, then setWebViewParameter, then loads a URL. SampleWebViewClient then
 * intercepts each link, and known server URLs open a native screen instead of loading in place. A
 * static loading dialog is shown when a page starts and cancelled when it finishes and at each
 * lifecycle step, while the back key walks the WebView history before closing the screen.
 */
package com.gk.ticket.activity;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.gk.ticket.uitl.AppUtils;
import com.gk.ticket.uitl.CommonHttpClient;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.GeneralUtil;
import com.gk.ticket.uitl.LoginUtil;
import com.gk.ticket.uitl.MenuUtil;
import com.gk.ticket.uitl.ServerLinkUtil;
import com.gk.ticket.uitl.ShowMessageUtil;
import com.gk.ticket.uitl.ToastUtils;
import com.gk.ticket.view.CustomDialog;
import com.gk.ticket.webview.Common_Flight_Searche_Activity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.SyncHttpClient;

import net.tsz.afinal.FinalBitmap;

/**
 * The lint warning is suppressed because setWebViewParameter turns JavaScript on for every page
 * loaded through mWebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class BaseActivity extends ActivityGroup {
	/**
	 * Static, so all screens share one inflater; each onCreate replaces it with one taken from the
	 * application context.
	 */
	public static LayoutInflater layoutInflater;
	/**
	 * One client for the whole process, and each onCreate installs a fresh persistent cookie store
	 * on it, so requests from every screen share the same stored cookies.
	 */
	public static final AsyncHttpClient CLIENT = new CommonHttpClient();
	public static final SyncHttpClient CLIENT_SYNC = new SyncHttpClient();
	/**
	 * Static and shared by all screens: the dialog made by the most recent setWebViewParameter
	 * call is the one that the lifecycle methods and the web client show and cancel.
	 */
	public static Dialog loadDialog = null;
	/**
	 * Holds the application context rather than the activity, and stays null until onCreate sets
	 * it.
	 */
	public Context context = null;
	/**
	 * Null until setWebViewParameter runs, and set back to null when the offline error layout
	 * replaces the page; onKeyDown checks it before using it.
	 */
	public WebView mWebView = null;
	public WebSettings webSettings = null;
	public String token = null;
	/**
	 * Starts as the home page URL and is overwritten with the URL of each page start, intercepted
	 * link and page finish.
	 */
	public String currentLoadUrl = ServerLinkUtil.AIRPORT_HOME;
	FinalBitmap bitmap = FinalBitmap.create(this);

	static {
		// The loopj timeout is in milliseconds, so 2000000 is about 33 minutes; the static block
		// runs once when the class loads, before any activity exists.
		CLIENT.setTimeout(2000000);
	}

	public String firstIntoWebViewUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context must be set first because the inflater lookup and AppUtils.CONTEXT on the next
		// lines read it.
		context = getApplicationContext();
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		AppUtils.CONTEXT = context;
		// The loopj PersistentCookieStore keeps cookies across app restarts; since CLIENT is
		// static, this affects requests made from every screen, not only this one.
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		BaseActivity.CLIENT.setCookieStore(myCookieStore);
		// CookieSyncManager must be created before use; startSync begins its periodic syncing of
		// WebView cookies to storage.
		CookieSyncManager cookieSyncManager = CookieSyncManager
				.createInstance(this);
		cookieSyncManager.startSync();

		init_menu_data();
	}

	/**
	 * Each menu tree is loaded only while its static field is null, so once a load has filled it,
	 * later screens skip the call.
	 */
	public void init_menu_data() {
		if (MenuUtil.menuTree == null) {
			MenuUtil.loadMenu();
		}

		if (MenuUtil.menuTreeQuick == null) {
			MenuUtil.loadMenuQuick();
		}
	}

	/**
	 * 返回上一步
	 */
	public void skipToReturnActivity(View v) {
		// Closing only this screen returns to whatever screen lies below it on the back stack.
		this.finish();
	}

	/**
	 * 返回首页
	 */
	public void skipToReturnHomeActivity(View v) {
		// A new HomeActivity is started and this screen is finished, so back from home does not
		// return here.
		Intent intent = new Intent();
		intent.setClass(BaseActivity.this, HomeActivity.class);
		startActivity(intent);
		this.finish();
	}

	/**
	 * 跳转到 WebViewActivity
	 * 
	 * @param url
	 */
	public void skipToWebActivity(String url) {
		// The target reads the page address from the "url" extra; this screen is finished, so back
		// skips it.
		Intent intent = new Intent(BaseActivity.this, WebViewActivity.class);
		intent.putExtra("url", url);
		this.startActivity(intent);
		this.finish();
	}

	/**
	 * 接口申请中
	 */
	public void skipToDialog(View v) {
		// Both buttons only dismiss the dialog; neither choice runs any other action.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("接口申请中，尽请期待...");
		builder.setTitle("系统提示");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	/**
	 * 公共的添加到收藏接口(待完善)
	 */
	public void addToFavorites(View v) {
		Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * 弹出框 - 首页头部 右边 分页 导航
	 */
	public void skipToMainTopRightDialog(View v) {
		// No extras are passed, and this screen stays open underneath.
		Intent intent = new Intent(this, MyDialogActivity.class);
		startActivity(intent);
	}

	/**
	 * 底部各个图片点击跳转
	 */
	/**
	 * 航班查询
	 */
	public void commonBottomOnClick(View view) {
		// The address is BASE_URL with the fixed query path appended; the other extras carry fixed
		// strings for descName, isBack and the chineseName title.
		String flight_url = ConstantsUtil.BASE_URL + "airport/hangbanchaxun.ticket";
		Intent flight_Track = new Intent(this,
				Common_Flight_Searche_Activity.class);
		flight_Track.putExtra("url", flight_url);
		flight_Track.putExtra("descName", "home");
		flight_Track.putExtra("isBack", "isBack");
		flight_Track.putExtra("chineseName", "航班查询");
		startActivity(flight_Track);
	}

	/**
	 * 爱心服务跳转
	 */
	public void LoveService(View view) {
		Intent intent = new Intent(this,
				LoveServiceActivityMap.class);
		// A fixed label is passed under the "name" extra, and this screen stays on the back stack.
		intent.putExtra("name", "母婴室");
		startActivity(intent);
	}

	/**
	 * 网上值机
	 */
	public void internetCheckIn(View view) {
		Intent intent = new Intent(this,

		ZJ_Activity.class);
		// The extra's value is the same string as its key.
		intent.putExtra("isMenuOrBack", "isMenuOrBack");
		startActivity(intent);
	}

	/**
	 * 跳转到BJDJ页面
	 */

	public void toBjdjActivity(View view) {
		Intent intent = new Intent(this, BJDJActivity.class);
		intent.putExtra("btnBack", "btnBack");
		startActivity(intent);
	}
	/**
	 * skipToLeftMenuActivity：跳转到左侧菜单
	 * 
	 * @param v
	 *            void
	 */
	public void skipToLeftMenuActivity(View v) {
		// The network is checked first; when offline, only a long toast is shown and no screen
		// opens.
		if (AppUtils.isNetworkAvailable(this)) {
			Intent intent = new Intent();
			intent.setClass(this, LeftMenuActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			ToastUtils.showLong(this, "网络链接异常，请检查网络是否正常链接!");
		}
	}

	/**
	 * skipToSearchResultsActivity：跳转到搜索结果
	 * 
	 * @param v
	 *            void
	 */
	public void skipToSearchResultsActivity(View v) {
		Intent intent = new Intent();
		intent.setClass(this, SearchResultsActivity.class);
		startActivity(intent);
	}

	/**
	 * skipToUserActivity：登录
	 * 
	 * @param v
	 *            void
	 */
	public void skipToUserActivity(View v) {
		// When offline, only a toast is shown. When online, the stored member id decides the
		// target: a non-null id opens UserActivity and a null one opens LoginActivity. SINGLE_TOP
		// reuses the target if it is already on top instead of stacking a second copy.
		if (AppUtils.isNetworkAvailable(this)) {
			if (GeneralUtil.isNotNull(LoginUtil.getMemberId(context))) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(this, UserActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
		} else {
			ToastUtils.showLong(this, "网络链接异常，请检查网络是否正常链接!");
		}
	}

	/**
	 * skipToWifiActivity：跳转到wifi
	 * 
	 * @param v
	 *            void
	 */
	public void skipToWifiActivity(View v) {
		Intent intent = new Intent();
		intent.setClass(this, WifiActivity.class);
		startActivity(intent);
	}

	/**
	 * 系统自带的返回按钮关闭当前Activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history. With no WebView (null before setWebViewParameter
		// or after the offline error layout) or no history, it finishes the screen. Both back
		// cases return true to mark the key handled, and other keys get the default handling.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null
				&& mWebView.canGoBack()) {
			mWebView.goBack();
			flag = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onStop() {
		// Because loadDialog is static, this cancels whichever screen's dialog is current, not
		// only one this screen created.
		if (loadDialog != null) {
			loadDialog.cancel();
		}

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when its activity is destroyed leaks that activity's window, so
		// it is cancelled before the base teardown.
		if (loadDialog != null) {
			loadDialog.cancel();
		}

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// onResume follows onCreate, so a dialog shown by setWebViewParameter during onCreate is
		// cancelled here; onPageStarted shows it again when a page starts loading.
		if (loadDialog != null) {
			loadDialog.cancel();
		}

		super.onResume();
	}

	@Override
	protected void onPause() {
		// The dialog is also cancelled when the screen pauses, for example when another screen
		// starts on top of it.
		if (loadDialog != null) {
			loadDialog.cancel();
		}

		super.onPause();
	}

	@SuppressWarnings("deprecation")
	public void setWebViewParameter(Context context) {
		// The context argument only builds the loading dialog, which replaces the shared static
		// one and is shown at once.
		loadDialog = ShowMessageUtil.getLoaddingDialog(context, null);
		loadDialog.show();
		// Precondition: the content view must already contain R.id.homeWebView, or findViewById
		// returns null and the next line throws.
		mWebView = (WebView) findViewById(R.id.homeWebView);
		webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// The cache mode is chosen once at setup. When online, pages use normal HTTP caching; when
		// offline, cached copies are used even if stale, with the network only as a fallback.
		if (AppUtils.isNetworkAvailable(this)) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);

		// This client routes links to native screens in shouldOverrideUrlLoading and cancels the
		// dialog on page finish.
		mWebView.setWebViewClient(new SampleWebViewClient());
	}

	/**
	 * Inner, non-static class, so its callbacks read and write the enclosing activity's
	 * currentLoadUrl, mWebView and context, as well as the static loadDialog.
	 */
	public class SampleWebViewClient extends WebViewClient {
		// 网络请求开始事件，这里是要显示进度框的好地方
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The URL is recorded, and the loading dialog is shown only when the network is up and
			// a dialog exists; onPageFinished cancels it again.
			currentLoadUrl = url;
			if (AppUtils.isNetworkAvailable(BaseActivity.this)) {
				if (loadDialog != null) {
					loadDialog.show();
				}
			}

			super.onPageStarted(view, url, favicon);
		}

		// 拦截url加载
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Starts true, so an intercepted link, or any link while offline, is not loaded by the
			// WebView.
			boolean flag = true;
			currentLoadUrl = url;
			if (AppUtils.isNetworkAvailable(BaseActivity.this)) {
				// Each check is a substring search, tried in order, and the first match wins; for
				// example, a url containing the AIRPORT_NEWS text opens NewsActivity and skips the
				// later checks. startActivity belongs to the enclosing activity, and context only
				// names the package for the component. The current page stays, and the new screen
				// opens on top of it.
				if (url.indexOf(ServerLinkUtil.AIRPORT_HOME) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, HomeActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.CDZ_CHUFA) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, CZD_ChufaActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.CDZ_DAODA) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, CZD_DaodaActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.CDZ_ZHONGZHUAN) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, CZD_ZhongzhuanActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.CJXZ_GUONEI) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, CJXZ_GuoneiActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.CJXZ_GUOJI) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, CJXZ_GuojiActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.AIRPORT_NEWS) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, NewsActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.BJDJ_TUWEN) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, BJDJ_TuwenActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.XLFW_TUOYUN) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, XLFW_TuoyunActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.XLFW_CHAXUN) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, XLFW_ChaxunActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.XLFW_JICUN) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, XLFW_JicunActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.XLFW_DABAO) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, XLFW_DabaoActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.BMFW_YSCX) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, BMFW_YishiActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.BMFW_EMS) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, BMFW_EmsActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.BMFW_POLICE) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, BMFW_PoliceActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.BMFW_MEDICAL) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, BMFW_MedicalActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.BMFW_CERTIFICATE) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, BMFW_CertificateActivity.class);
					startActivity(intent);
				} else if (url
						.indexOf(ServerLinkUtil.BMFW_INFORMATIONDESK) != -1) {
					Intent intent = new Intent();
					intent.setClass(context,
							BMFW_InformationDeskActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.BMFW_JRFW) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, BMFW_JrfwActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.BMFW_TERMINAL) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, BMFW_TerminalActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.BMFW_BAIDUTRANSLATE) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, BMFW_BaiduTranslateActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.BMFW_AIRWAYS) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, BMFW_AirWaysActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.BMFW_TRAINTICKET) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, BMFW_TrainTicketActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.BMFW_PEOPLESEARCH) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, BMFW_PeopleSearchActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.BMFW_LANDINGSIGN) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, BMFW_LandingSignActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.BMFW_GUOJIGJQ) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, BMFW_GuojingqianActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.GGSS_TOILET) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, GGSS_ToiletActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.GGSS_DRESSINGROOM) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, GGSS_DressingRoomActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.GGSS_SMOKINGROOM) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, GGSS_SmokingRoomActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.GGSS_PRAYERROOM) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, GGSS_PrayerRoomActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.GGSS_WATERDISPENSER) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, GGSS_WaterDispenserActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.GGSS_TROLLEY) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, GGSS_TrolleyActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.GGSS_PUBLICPHONE) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, GGSS_PublicPhoneActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.GGSS_WIFI) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, GGSS_WifiActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.GGSS_CHARGINGSTATION) != -1) {
					Intent intent = new Intent();
					intent.setClass(context,
							GGSS_ChargingStationActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.GGSS_VENDINGMACHINE) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, GGSS_VendingMachineActivity.class);
					startActivity(intent);
				} else if (url
						.indexOf(ServerLinkUtil.GGSS_CHILDHOODPLEASURES) != -1) {
					Intent intent = new Intent();
					intent.setClass(context,
							GGSS_ChildhoodPleasuresActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.AXFW_TOILET) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, AXFW_ToiletActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.AXFW_BABY) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, AXFW_BabyActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.AXFW_WHEELCHAIR) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, AXFW_WheelchairActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.AXFW_OLDMAN) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, AXFW_OldManActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.AXFW_TROLLEY) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, AXFW_TrolleyActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.SLFW_SWZX) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, SLFW_SwzxActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.SLFW_TIMELOUNGE) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, SLFW_TimeLoungeActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.SLFW_VIPROOM) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, SLFW_VipRoomActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.SLFW_MASSAGECHAIR) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, SLFW_MassageChairActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.SLFW_FIRSTCLASS) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, SLFW_FirstClassActivity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.AIRPORT_JCWH) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, JiChangWenHua_Activity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.AIRPORT_MZSM) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, MianZeShengMing_Activity.class);
					startActivity(intent);
				} else if (url.indexOf(ServerLinkUtil.AIRPORT_GZWM) != -1) {
					Intent intent = new Intent();
					intent.setClass(context, GuanZhuUsActivity.class);
					startActivity(intent);
				} else {
					// An unmatched URL gets the default WebViewClient answer, so the WebView loads
					// it itself.
					flag = super.shouldOverrideUrlLoading(view, url);
				}
			} else {
				// Offline, the whole view is replaced with the error layout. flag stays true, so
				// the link is not loaded. The detached WebView is dropped, so back closes the screen.
				mWebView = null;
				BaseActivity.this.setContentView(AppUtils
						.getLayoutFromInflater(context,
								R.layout.activity_error));
			}

			return flag;
		}

		// 网络请求完成事件，在这里可以关闭dialog了
		@Override
		public void onPageFinished(WebView view, String url) {
			// This closes the dialog shown in onPageStarted; if a page never finishes, the
			// lifecycle methods are the only other place it is cancelled.
			currentLoadUrl = url;
			if (loadDialog != null) {
				loadDialog.cancel();
			}

			super.onPageFinished(view, url);
		}
	}
}
