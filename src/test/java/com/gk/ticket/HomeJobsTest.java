/*
 * Robolectric tests for the home screen and what it leads to: the ad pager, the buttons and the
 * search panel, the offline error on an info page, the first-run guide and agreement popup, the
 * update check with its notification, download and install, and the channel menu. setUp resets
 * shared state before each test. It starts the backend, marks the guide as already seen, logs out,
 * clears the static menu tree and resets toasts, so each test opts into what it needs. The helpers
 * have separate jobs: home builds the screen with window focus, next checks which screen was
 * started, tapEach checks buttons against expected extras, runCheck drives the version-check
 * service, and field reads private fields by reflection.
 */
package com.gk.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gk.ticket.activity.BJDJActivity;
import com.gk.ticket.activity.BaseActivity;
import com.gk.ticket.activity.HomeActivity;
import com.gk.ticket.activity.LeftMenuActivity;
import com.gk.ticket.activity.LoginActivity;
import com.gk.ticket.activity.LoveServiceActivityMap;
import com.gk.ticket.activity.R;
import com.gk.ticket.activity.SearchResultsActivity;
import com.gk.ticket.activity.UserActivity;
import com.gk.ticket.activity.WifiActivity;
import com.gk.ticket.activity.XLFW_TuoyunActivity;
import com.gk.ticket.activity.ZJ_Activity;
import com.gk.ticket.service.CheckVersionNotificationService;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.LoginUtil;
import com.gk.ticket.uitl.MenuUtil;
import com.gk.ticket.uitl.ServerLinkUtil;
import com.gk.ticket.webview.Arrive_WebView_Activity;
import com.gk.ticket.webview.ChuFa_WebViewSub_Activity;
import com.gk.ticket.webview.ChuFa_WebView_Activity;
import com.gk.ticket.webview.Common_Flight_Searche_Activity;
import com.gk.ticket.webview.Depart_WebView_Activity;
import com.gk.ticket.webview.JourneyQuickManuWebViewActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpParams;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** Jobs J1 (home: ads, search panel, buttons, first-run guide and agreement), J2 (update), J3 (channel menu). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	private static final String BASE = ConstantsUtil.BASE_URL;
	private Application app;

	@After
	public void tearDown() {
		Support.settle();
	}

	@Before
	public void setUp() {
		Support.startBackend();
		app = RuntimeEnvironment.getApplication();
		// True means the guide is done and stays hidden; the guide and agreement tests set it
		// false first.
		LoginUtil.setMemberFirstIntoApplication(app, true);
		LoginUtil.setMemberId(app, "");
		// Clearing the static tree makes BaseActivity load it again, which the menu test waits
		// for.
		MenuUtil.menuTree = null;
		MenuUtil.base_flag = false;
		ShadowToast.reset();
	}

	@Test
	public void adsFillPagerDotsFollowAndAdsOpenTheirScreens() throws Exception {
		HomeActivity home = home(new Intent());
		ViewPager pager = (ViewPager) home.findViewById(R.id.vp);
		TextView title = (TextView) home.findViewById(R.id.adtitle1);
		// Reads the private "images" list, which holds the ad image views that are clicked below.
		List<ImageView> ads = field(home, "images");
		// the backend sends four ads: the pager takes one per dot (three)
		assertTrue(Support.idleUntil(() -> pager.getAdapter().getCount() == 3 && ads.get(2).getDrawable() != null));
		pager.setCurrentItem(1);
		assertEquals("长水动态", title.getText().toString());
		assertEquals("新开通昆明至曼谷每日航线", ((TextView) home.findViewById(R.id.adtitle2)).getText().toString().trim());
		// Dots are compared by drawable ConstantState: after moving to page 1, dot_1 must share
		// the focused drawable's state and dot_0 must not.
		Object focused = home.getResources().getDrawable(R.drawable.dot_focused).getConstantState();
		assertSame(focused, home.findViewById(R.id.dot_1).getBackground().getConstantState());
		assertFalse(focused == home.findViewById(R.id.dot_0).getBackground().getConstantState());

		// Ad i must open screens[i] with urls[i]; only the third ad, BJDJ, also gets the "btnBack"
		// extra, and the others get none.
		Class<?>[] screens = {ChuFa_WebViewSub_Activity.class, ChuFa_WebViewSub_Activity.class, BJDJActivity.class};
		String[] urls = {BASE + "airport/jichangwenhua.ticket", BASE + "airport/changshuidongtai.ticket", "bjdj.action"};
		for (int i = 0; i < 3; i++) {
			ads.get(i).performClick();
			Intent next = next(home, screens[i]);
			assertEquals(urls[i], next.getStringExtra("url"));
			assertEquals(i == 2 ? "btnBack" : null, next.getStringExtra("btnBack"));
		}
	}

	@Test
	public void buttonsShowOnStartSearchBoxTogglesPanelAndEachOpensItsScreen() {
		HomeActivity home = home(new Intent());
		View panel = home.findViewById(R.id.open);
		View search = home.findViewById(R.id.homeSearchEditText);
		// The first tapEach covers the buttons shown without the panel; the search box shows the
		// panel for the second set and hides it again.
		assertEquals(View.GONE, panel.getVisibility());
		// Each row gives the button text, the expected screen, then name/value pairs of string
		// extras.
		tapEach(home, new Object[][] {
				{"航班查询", Common_Flight_Searche_Activity.class, "url", BASE + "airport/hangbanchaxun.ticket", "chineseName", "航班查询", "descName", "home"},
				{"网上值机", ZJ_Activity.class, "isMenuOrBack", "isMenuOrBack"},
				{"便捷登机", BJDJActivity.class, "btnBack", "btnBack"},
				{"爱心服务", LoveServiceActivityMap.class, "name", "母婴室"},
				{"菜单", LeftMenuActivity.class},
				{"登录", LoginActivity.class},
				{"搜索结果", SearchResultsActivity.class},
				{"无线上网", WifiActivity.class}});
		search.performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		tapEach(home, new Object[][] {
				{"出发", Depart_WebView_Activity.class, "url", ServerLinkUtil.CDZ_CHUFA, "chineseName", "出发", "descName", "chufa", "isBack", "isBack"},
				{"到达", Arrive_WebView_Activity.class, "url", ServerLinkUtil.CDZ_DAODA, "chineseName", "到达", "descName", "daoda"},
				{"交通指南", JourneyQuickManuWebViewActivity.class, "url", ServerLinkUtil.TRAFFICGUIDANCE, "chineseName", "交通指南"},
				{"乘机须知", ChuFa_WebView_Activity.class, "url", ServerLinkUtil.INTENALFLYNOTES, "chineseName", "国内乘机须知"}});
		search.performClick();
		assertEquals(View.GONE, panel.getVisibility());
	}

	/** An info page (home's base screen) whose link is followed offline shows the error layout; back closes it. */
	@Test
	public void offlineLinkOnAnInfoPageShowsErrorLayoutThatBackCloses() {
		XLFW_TuoyunActivity page = Robolectric.buildActivity(XLFW_TuoyunActivity.class).setup().get();
		WebView web = page.mWebView;
		// With canGoBack forced true, the page still finishing on back shows back is handled by
		// the error layout, not by web history.
		shadowOf(web).setCanGoBack(true);
		// A null active network makes the link count as offline when the client handles it.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ServerLinkUtil.XLFW_CHAXUN);
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
	}

	@Test
	public void firstRunGuideShowsAgreementAndAgreeIsStored() {
		// False means the guide has not run, so focusing home shows it.
		LoginUtil.setMemberFirstIntoApplication(app, false);
		PopupWindow popup = guideToAgreement();
		TextView agreement = (TextView) popup.getContentView().findViewById(R.id.tv_content);
		assertTrue(Support.idleUntil(() -> agreement.getText().toString().startsWith("用户服务协议")));
		// Agreeing closes the popup and stores the flag as true.
		popup.getContentView().findViewById(R.id.btn_agree).performClick();
		assertFalse(popup.isShowing());
		assertTrue(LoginUtil.getMemberFirstIntoApplication(app));
		home(new Intent());
		// The latest popup is still the earlier one, so the next start showed no new popup.
		assertSame("no guide on the next start", popup, shadowOf(app).getLatestPopupWindow());
	}

	@Test
	public void agreementAreaTellsOfFailedRequest() {
		LoginUtil.setMemberFirstIntoApplication(app, false);
		// CLIENT is static and shared, so the proxy and retry changes are undone in finally for
		// the tests that follow.
		HttpParams params = BaseActivity.CLIENT.getHttpClient().getParams();
		try {
			// a proxy on a closed port, no retries: the agreement request fails without an answer
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("127.0.0.1", 9));
			// No retries and a zero timeout make the failure show up quickly.
			BaseActivity.CLIENT.setMaxRetriesAndTimeout(0, 0);
			TextView agreement = (TextView) guideToAgreement().getContentView().findViewById(R.id.tv_content);
			assertTrue(Support.idleUntil(() -> "网络异常，加载协议异常".equals(agreement.getText().toString())));
		} finally {
			params.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
			BaseActivity.CLIENT.setMaxRetriesAndTimeout(5, 1500);
		}
		// The agreement was never accepted, so the first-run flag stays false.
		assertFalse(LoginUtil.getMemberFirstIntoApplication(app));
	}

	@Test
	public void updateCheckSameVersionNotifiesNothing() throws Exception {
		// Setting the installed version to the offered 1.1 makes the check post nothing under
		// notification id 0.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
		assertNull(runCheck().getNotification(0));
	}

	@Test
	public void upgradeNoticeAlertDownloadsAndInstalls() throws Exception {
		// With the default installed version, notification 0 offers 1.1, and tapping it opens
		// home.
		org.robolectric.shadows.ShadowNotificationManager notices = runCheck();
		Notification notice = notices.getNotification(0);
		assertTrue(notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("1.1"));
		Intent upgrade = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(HomeActivity.class.getName(), upgrade.getComponent().getClassName());
		ActivityController<HomeActivity> shown = Robolectric.buildActivity(HomeActivity.class, upgrade).setup();
		assertTrue(Support.idleUntil(() -> Support.texts(shown.get().findViewById(R.id.alert)).contains("1.1")));
		// The child count of 1 shows the alert is not added twice after recreation.
		HomeActivity home = shown.recreate().get(); // a rotation: the alert is recreated, and shown once
		View alert = home.findViewById(R.id.alert);
		assertTrue(Support.idleUntil(() -> Support.texts(alert).contains("1.1") && ((ViewGroup) alert).getChildCount() == 1));
		// OK downloads the apk to fileURL + "airport_1.1.apk" and then starts the installer on the
		// application.
		alert.findViewById(R.id.ok).performClick();
		File apk = new File(ConstantsUtil.fileURL + "airport_1.1.apk");
		assertTrue(Support.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		// Notification 1 carries the download progress view; applying the RemoteViews inflates it
		// so its bar and text can be read.
		View progress = notices.getNotification(1).contentView.apply(app, null);
		assertEquals(100, ((ProgressBar) progress.findViewById(R.id.pb)).getProgress());
		assertEquals("长水机场-下载完成", ((TextView) progress.findViewById(R.id.down_tv)).getText().toString());
		// The alert is empty once the install has started.
		assertEquals("", Support.texts(alert));
	}

	@Test
	public void channelMenuExpandsCollapsesAndRoutesEntries() {
		HomeActivity home = home(new Intent());
		assertTrue("loaded by BaseActivity", Support.idleUntil(() -> MenuUtil.menuTree != null));
		Support.byText(home.getWindow().getDecorView(), "菜单").performClick();
		LeftMenuActivity menu = Robolectric.buildActivity(LeftMenuActivity.class, next(home, LeftMenuActivity.class)).setup().get();
		LinearLayout list = (LinearLayout) menu.findViewById(R.id.linearLayout);
		// Support.texts gives each text followed by a newline, in screen order.
		assertEquals("出行服务\n便捷登机\n服务热线\n旅客须知\n航延服务\n旅游咨询\n自助旅游\n长水文化\n长水动态\n消息提醒\n我要评价\n个人中心\n免责声明\n关注下载\n",
				Support.texts(list));
		// An entry without a link only toasts and leaves the menu open.
		Support.byText(list, "自助旅游").performClick();
		assertEquals("链接暂未开放", ShadowToast.getTextOfLatestToast());
		assertFalse(menu.isFinishing());

		// The first group's child 0 is its header. Clicking it adds the entry list as child 1, the
		// next click removes it, and the third click opens it again.
		LinearLayout travel = (LinearLayout) list.getChildAt(0);
		View head = travel.getChildAt(0);
		head.performClick();
		assertEquals("航班查询\n网上值机\n出发\n到达\n中转\n", Support.texts(travel.getChildAt(1)));
		head.performClick();
		assertEquals(1, travel.getChildCount());
		head.performClick();
		// Choosing an entry starts its screen and finishes the menu.
		Support.byText(travel, "出发").performClick();
		Intent depart = next(menu, Depart_WebView_Activity.class);
		assertEquals(BASE + "airport/chufa.ticket", depart.getStringExtra("url"));
		assertEquals("出发", depart.getStringExtra("chineseName"));
		assertTrue(menu.isFinishing());

		// logged out, 个人中心 asks for log-in first and names the user centre as where it goes next
		LeftMenuActivity again = Robolectric.buildActivity(LeftMenuActivity.class).setup().get();
		Support.byText(again.getWindow().getDecorView(), "个人中心").performClick();
		// The log-in intent carries UserActivity as the screen to open after log-in.
		assertEquals(UserActivity.class, next(again, LoginActivity.class).getSerializableExtra("destination_activity"));
	}

	private HomeActivity home(Intent intent) {
		// windowFocusChanged(true) is needed because the guide popup appears on focus.
		return Robolectric.buildActivity(HomeActivity.class, intent).setup().windowFocusChanged(true).get();
	}

	/** First run: the guide popup shown on focus, stepped through by taps up to the agreement. */
	private PopupWindow guideToAgreement() {
		home(new Intent());
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ViewPager guide = (ViewPager) popup.getContentView().findViewById(R.id.no_scroll_Vp);
		// Three guide pages, each with a view whose id equals its page index; clicking it moves to
		// the next page, and the last click leads to the agreement.
		for (int page = 0; page < 3; page++) {
			// An always-true condition just lets pending work run before the current page is read.
			Support.idleUntil(() -> true);
			assertEquals(page, guide.getCurrentItem());
			guide.findViewById(page).performClick();
		}
		return popup;
	}

	/** Creates the service MyApp started; its thread checks once, then sleeps (stopped here). */
	private org.robolectric.shadows.ShadowNotificationManager runCheck() throws Exception {
		// peek leaves the start recorded; the started intent must name
		// CheckVersionNotificationService.
		Intent started = shadowOf(app).peekNextStartedService();
		assertEquals(CheckVersionNotificationService.class.getName(), started.getComponent().getClassName());
		ServiceController<CheckVersionNotificationService> service =
				Robolectric.buildService(CheckVersionNotificationService.class, started).create();
		// messageThread is static, hence the null owner and the explicit class.
		Thread thread = field(null, "messageThread", CheckVersionNotificationService.class);
		// Waiting for the loop's sleep means the first check, and any notification it posts, has
		// finished.
		assertTrue(Support.idleUntil(() -> sleepsInItsLoop(thread)));
		// destroy and then interrupt stop the sleeping loop, so the thread does not run on into
		// later tests.
		service.destroy();
		thread.interrupt();
		return shadowOf((NotificationManager) service.get().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** In Thread.sleep called by MessageThread.run itself, not in a wait inside the request. */
	private static boolean sleepsInItsLoop(Thread thread) {
		// Finds the first MessageThread frame from index 1, so s[i - 1] exists. Only a frame
		// directly above it in Thread, together with TIMED_WAITING, counts as its own sleep. No
		// such frame returns false.
		StackTraceElement[] s = thread.getStackTrace();
		for (int i = 1; i < s.length; i++) {
			if (s[i].getClassName().endsWith("$MessageThread")) {
				return thread.getState() == Thread.State.TIMED_WAITING && s[i - 1].getClassName().equals(Thread.class.getName());
			}
		}
		return false;
	}

	/** Taps each button by its text: it must be on screen once laid out, and open its screen with these extras. */
	private static void tapEach(Activity screen, Object[][] buttons) {
		for (Object[] b : buttons) {
			View button = Support.byText(screen.getWindow().getDecorView(), (String) b[0]);
			// isShown alone is not enough; a non-empty global visible rect means the button is
			// actually laid out on screen.
			assertTrue(b[0] + " shown", Support.idleUntil(() -> button.isShown() && button.getGlobalVisibleRect(new Rect())));
			button.performClick();
			Intent next = next(screen, (Class<?>) b[1]);
			// Extras start at index 2 in name/value pairs, and each is compared as a string.
			for (int i = 2; i < b.length; i += 2) {
				assertEquals(b[0] + " " + b[i], b[i + 1], next.getStringExtra((String) b[i]));
			}
		}
	}

	private static Intent next(Activity from, Class<?> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}


	/**
	 * Uses owner's runtime class, so a null owner needs the three-argument form.
	 */
	private static <T> T field(Object owner, String name) throws Exception {
		return field(owner, name, owner.getClass());
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object owner, String name, Class<?> type) throws Exception {
		// getDeclaredField looks only in the given class, not its superclasses.
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}
}
