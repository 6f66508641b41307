/*
 * Tests the airport's flight web screens under Robolectric by starting a screen (from the home
 * screen, the left menu or a direct Intent) and then handing links to its WebView client through
 * follow, as the page would when navigating. Each check reads either the Intent the screen started
 * or the last URL its WebView loaded. The helpers at the end carry this: open asserts a started
 * Intent's class and builds that screen, follow idles the main looper so posted starts run, and
 * loaded reads the WebView's last URL. setUp starts the backend and logs out. Tests that need a
 * logged-in user, a menu or cookies set that state themselves before acting.
 */
package com.gk.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.gk.ticket.activity.BJDJActivity;
import com.gk.ticket.activity.HomeActivity;
import com.gk.ticket.activity.LeftMenuActivity;
import com.gk.ticket.activity.LocationActivity;
import com.gk.ticket.activity.LoginActivity;
import com.gk.ticket.activity.R;
import com.gk.ticket.activity.UserActivity;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.LoginUtil;
import com.gk.ticket.uitl.MenuUtil;
import com.gk.ticket.webview.Arrive_WebView_Activity;
import com.gk.ticket.webview.ChuFa_WebView_Activity;
import com.gk.ticket.webview.Common_Flight_Searche_Activity;
import com.gk.ticket.webview.Depart_WebView_Activity;
import com.gk.ticket.webview.Flight_Number_Detail_WebView_Activity;
import com.gk.ticket.webview.Flight_Number_List_WebView_Activity;
import com.gk.ticket.webview.Journey_Depart_WebView_Activity;
import com.gk.ticket.webview.Journey_Flight_business_WebView_Activity;
import com.gk.ticket.webview.Journey_arrive_WebView_Activity;
import com.gk.ticket.webview.Journey_zhongzhuan_WebView_Activity;
import com.gk.ticket.webview.Three_FightCompany_Activity;
import com.gk.ticket.webview.Ticket_webviewSub_Activity;
import com.gk.ticket.webview.Zhongzhuang_WebView_Activity;
import com.gk.ticket.webview.custom_service_WebView_Activity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowWebView;

/** Departures, arrivals, transfer guide, flight search and the journey guide of a followed flight (issue 9, J4-J8). */
@RunWith(RobolectricTestRunner.class)
public class WebFlightJobsTest {

	/**
	 * Some expectations add "/" after B and others don't, because each must equal, character for
	 * character, the URL the screen builds.
	 */
	private static final String B = ConstantsUtil.BASE_URL;

	@After
	public void tearDown() {
		// Pauses screens left resumed and waits for loopj, afinal and image-loader threads before
		// draining the main looper, so a late answer runs in this test and not in the next.
		Support.settle();
	}

	@Before
	public void setUp() {
		Support.startBackend();
		// Every test begins logged out. Tests that need a user set the member id "a1-b2"
		// themselves.
		LoginUtil.setMemberId(RuntimeEnvironment.getApplication(), "");
	}

	@Test
	public void departuresFromHomeRouteTheirLinks() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The chufa button starts the departures screen, which next then reads off the home
		// screen.
		home.findViewById(R.id.chufa).performClick();
		Activity depart = open(next(home), Depart_WebView_Activity.class);
		// The start URL keeps the "/" after the base and gains fromApp=true.
		assertEquals(B + "/airport/chufa.ticket?fromApp=true", loaded(depart));
		assertEquals(Common_Flight_Searche_Activity.class, cls(follow(depart, B + "airport/hangbanchaxun.ticket?flag=true")));
		assertEquals(BJDJActivity.class, cls(follow(depart, B + "bjdj.action")));
		// Logged out, the personal-centre link asks for login and names UserActivity as the screen
		// to show afterwards.
		Intent login = follow(depart, B + "airport_appPersonnalCenter.action");
		assertEquals(LoginActivity.class, cls(login));
		assertEquals(UserActivity.class, login.getSerializableExtra("destination_activity"));
		// The map link's query becomes extras: longitude is parsed to the double 102.93, and the
		// percent-encoded name arrives decoded as asserted below.
		Intent map = follow(depart, B + "airport_daohang?longitude=102.93&latitude=25.1&name=%E5%AE%89%E6%A3%80&floorNumber=F3");
		assertEquals(LocationActivity.class, cls(map));
		assertEquals(102.93, map.getDoubleExtra("longitude", 0), 1e-9);
		assertEquals("安检", map.getStringExtra("name"));
		// A base-URL link that matches no special route opens a first-level page screen with the
		// link unchanged as its url extra.
		Intent other = follow(depart, B + "airport/guoneichengjixuzhi.ticket");
		assertEquals(ChuFa_WebView_Activity.class, cls(other));
		assertEquals(B + "airport/guoneichengjixuzhi.ticket", other.getStringExtra("url"));
	}

	@Test
	public void arrivalsSpinnerSwapsLuggagePages() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.daoda).performClick();
		Activity arrive = open(next(home), Arrive_WebView_Activity.class);
		// The spinner below swaps between a luggage page and a no-luggage page for the side the
		// screen is on.
		assertEquals(B + "/airport/daoda.ticket?fromApp=true", loaded(arrive));
		Spinner spinner = (Spinner) arrive.findViewById(R.id.spinner01);
		// Position 1 loads the domestic no-luggage page. Position 0 goes back to the luggage page,
		// now without the "/" the start URL had.
		select(spinner, 1);
		assertEquals(B + "airport_reachDomesticNoLuggage.action?fromApp=true", loaded(arrive));
		select(spinner, 0);
		assertEquals(B + "airport/daoda.ticket?fromApp=true", loaded(arrive));
		// This link loads inside the same WebView, so loaded shows it unchanged. From now on the
		// spinner uses the international pair of pages.
		follow(arrive, B + "airport_reachInternational.action");
		assertEquals(B + "airport_reachInternational.action", loaded(arrive));
		select(spinner, 1);
		assertEquals(B + "airport_reachInternationalNoLuggage.action?fromApp=true", loaded(arrive));
		select(spinner, 0);
		assertEquals(B + "airport_reachInternational.action?fromApp=true", loaded(arrive));
	}

	@Test
	public void transferGuideFromMenuSwapsLuggageAndSides() {
		LoginUtil.setMemberId(RuntimeEnvironment.getApplication(), "a1-b2");
		// Clearing the menu tree makes the home screen fetch it again, and idleUntil waits up to
		// about 10 s for the backend's answer to fill it.
		MenuUtil.menuTree = null;
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertTrue(Support.idleUntil(() -> MenuUtil.menuTree != null));
		Support.byText(home.getWindow().getDecorView(), "菜单").performClick();
		LeftMenuActivity menu = (LeftMenuActivity) open(next(home), LeftMenuActivity.class);
		Support.byText(menu.getWindow().getDecorView(), "出行服务").performClick();
		// Clicking the group expands it, and idling lets the list draw the "中转" entry that the
		// next lookup needs.
		shadowOf(Looper.getMainLooper()).idle();
		Support.byText(menu.getWindow().getDecorView(), "中转").performClick();
		Activity transfer = open(next(menu), Zhongzhuang_WebView_Activity.class);
		String page = B + "airport_transferLuggage.action?luggageState=yes";
		// The transfer page starts with luggage and both sides set to inner.
		assertEquals(page + "&left=inner&right=inner&fromApp=true", loaded(transfer));
		// A link carrying leftValue and rightValue sets the sides, here left=outer and
		// right=inner, and reloads the luggage page instead of starting a screen.
		follow(transfer, B + "airport_transferLuggage.action?leftValue=%E5%9B%BD%E9%99%85&rightValue=%E7%9C%81%E5%86%85");
		assertEquals(page + "&left=outer&right=inner&fromApp=true", loaded(transfer));
		// The tongcheng link gives left=inner and right=outer.
		follow(transfer, B + "airport_tongcheng.action");
		assertEquals(page + "&left=inner&right=outer&fromApp=true", loaded(transfer));
		// Choosing no luggage switches to the transferNoLuggage page but keeps the sides from the
		// last link.
		select((Spinner) transfer.findViewById(R.id.spinner01), 1);
		assertEquals(B + "airport_transferNoLuggage.action?luggageState=no&left=inner&right=outer&fromApp=true", loaded(transfer));
		// Logged in, the personal-centre link opens UserActivity directly, with no login step.
		assertEquals(UserActivity.class, cls(follow(transfer, B + "airport_appPersonnalCenter.action")));
	}

	@Test
	public void flightSearchOpensListAndDetailAndFollowAsksLogIn() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Support.byText(home.getWindow().getDecorView(), "航班查询").performClick();
		Activity search = open(next(home), Common_Flight_Searche_Activity.class);
		assertEquals(B + "airport/hangbanchaxun.ticket?fromApp=true", loaded(search));
		// The label shows the search title.
		assertEquals("航班查询", ((TextView) search.findViewById(R.id.commmonLabel)).getText().toString());
		Activity list = open(follow(search, B + "airport_queryFlightByCity.action?city=KMG"), Flight_Number_List_WebView_Activity.class);
		assertEquals(B + "airport_queryFlightByCity.action?city=KMG&fromApp=true", loaded(list));
		Activity detail = open(follow(list, B + "airport_queryFlightDetail.action?flightNo=MU5701"), Flight_Number_Detail_WebView_Activity.class);
		assertEquals(B + "airport_queryFlightDetail.action?flightNo=MU5701&fromApp=true", loaded(detail));

		// The list builds the login return URL from the preUrl cookie. The cookie value is
		// percent-encoded and arrives decoded, appended to the base.
		CookieManager.getInstance().setCookie(B, "preUrl=airport_queryFlightDetail.action%3FflightNo%3DMU5701");
		Intent login = follow(list, B + "airportm_login.action?flag=focus");
		assertEquals(LoginActivity.class, cls(login));
		assertEquals(B + "airport_queryFlightDetail.action?flightNo=MU5701", login.getStringExtra("url"));
		assertEquals(Flight_Number_Detail_WebView_Activity.class, login.getSerializableExtra("destination_activity"));
		// From the detail screen, the follow link instead marks the login with a FlagFocus extra.
		login = follow(detail, B + "airportm_login.action?flag=focus");
		assertEquals(LoginActivity.class, cls(login));
		assertEquals("FlagFocus", login.getStringExtra("FlagFocus"));
		// The journey helper asks a logged-out user to log in first and names the departure
		// journey screen as the destination.
		login = follow(detail, B + "airportm_journeyHelper.action?flightState=depart");
		assertEquals(LoginActivity.class, cls(login));
		assertEquals(Journey_Depart_WebView_Activity.class, login.getSerializableExtra("destination_activity"));

		// with no first-level page opened yet: the city choice's flight-search link, an airline site's follow and evaluation links
		ChuFa_WebView_Activity.instance = null;
		// Only the Intent from the city choice's flight-search link is kept here. It is opened
		// after the login below, so its URL reflects the member id at that time.
		Activity city = open(follow(search, B + "airport_selectCity.action?type=go"), Ticket_webviewSub_Activity.class);
		Intent flights = follow(city, B + "airport/hangbanchaxun.ticket?city=KMG");
		// An outside airline address, not under the base URL, opens the airline screen.
		Activity airline = open(follow(search, "http://www.ceair.com/"), Three_FightCompany_Activity.class);
		// The login posts to the backend, and the screen finishes once the answer is handled,
		// which idleUntil waits for.
		LoginActivity logIn = (LoginActivity) open(follow(airline, B + "airportm_login.action?flag=focus"), LoginActivity.class);
		((EditText) logIn.findViewById(R.id.edtPhone)).setText("13800000000");
		((EditText) logIn.findViewById(R.id.edtPassword)).setText("123456");
		logIn.findViewById(R.id.btnSubmit).performClick();
		assertTrue(Support.idleUntil(() -> logIn.isFinishing()));
		// After login, the airline screen is shown again.
		assertEquals(Three_FightCompany_Activity.class, cls(next(logIn)));
		Intent ratings = follow(airline, B + "evaluation_listPage.action?pageId=p1");
		// setUp cleared the member id, so mid=a1-b2 in both URLs comes from the login just done.
		// Both links open as first-level pages.
		assertEquals(B + "airport/hangbanchaxun.ticket?city=KMG&fromApp=true&mid=a1-b2", loaded(open(flights, ChuFa_WebView_Activity.class)));
		assertEquals(B + "evaluation_listPage.action?pageId=p1&fromApp=true&mid=a1-b2", loaded(open(ratings, ChuFa_WebView_Activity.class)));
	}

	/** A page done before any title, a follow link with no cookies, a link that names location without one. */
	@Test
	public void flightListAndDetailTakeMissingTitleCookieAndLocation() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), Flight_Number_List_WebView_Activity.class)
				.putExtra("url", B + "airport_queryFlightByCity.action?city=KMG").putExtra("chineseName", "航班列表");
		Activity list = Robolectric.buildActivity(Flight_Number_List_WebView_Activity.class, start).setup().get();
		// Reporting 100 % progress before any page title arrives makes the label fall back to the
		// chineseName extra.
		shadowOf(web(list)).getWebChromeClient().onProgressChanged(web(list), 100);
		assertEquals("航班列表", ((TextView) list.findViewById(R.id.commmonLabel)).getText().toString());
		CookieManager.getInstance().removeAllCookies(null);
		Intent login = follow(list, B + "airportm_login.action?flag=focus");
		assertEquals(LoginActivity.class, cls(login));
		// With no cookies there is no preUrl, and the url extra is the empty string rather than
		// null.
		assertEquals("", login.getStringExtra("url"));
		Activity detail = open(follow(list, B + "airport_queryFlightDetail.action?flightNo=MU5701"), Flight_Number_Detail_WebView_Activity.class);
		shadowOf(web(detail)).getWebChromeClient().onProgressChanged(web(detail), 100);
		// The detail screen started by follow shows its title even though no page title arrived.
		assertEquals("航班详情", ((TextView) detail.findViewById(R.id.commmonLabel)).getText().toString());
		// A baggage location link that carries only location starts no screen.
		assertNull(follow(detail, B + "airport/baggageLocation.ticket?location=T1"));
	}

	/** Web page debugging stays off in a build that is not debuggable. */
	@Test
	@Config(shadows = DebugFlag.class)
	public void flightPagesLeaveWebDebuggingOff() {
		// The flag is reset before building, so the result reflects only these two screens.
		DebugFlag.on = false;
		Robolectric.buildActivity(Depart_WebView_Activity.class, new Intent().putExtra("url", B + "/airport/chufa.ticket")).setup();
		Robolectric.buildActivity(Flight_Number_Detail_WebView_Activity.class, new Intent().putExtra("url", B + "airport/x.ticket")).setup();
		assertFalse(DebugFlag.on);
	}

	/** Records whether a screen turned web page debugging on. */
	@Implements(WebView.class)
	public static class DebugFlag extends ShadowWebView {
		static boolean on;

		@Implementation
		public static void setWebContentsDebuggingEnabled(boolean enabled) {
			// The or-assignment keeps the flag true once any call enabled debugging, so a later
			// call with false cannot hide it.
			on |= enabled;
		}
	}

	@Test
	public void journeyGuideOfFollowedFlight() {
		LoginUtil.setMemberId(RuntimeEnvironment.getApplication(), "a1-b2");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), Flight_Number_Detail_WebView_Activity.class)
				.putExtra("url", B + "airport_queryFlightDetail.action?flightNo=MU5701").putExtra("chineseName", "航班详情");
		Activity detail = Robolectric.buildActivity(Flight_Number_Detail_WebView_Activity.class, start).setup().get();
		// Each journey link is this prefix plus a flight state. withApp is the suffix the journey
		// screens add when logged in.
		String helper = B + "airportm_journeyHelper.action?flightNo=MU5701&flightState=";
		String withApp = "&fromApp=true&mid=a1-b2";

		// Logged in, the depart link opens the journey screen directly, and it loads the link with
		// fromApp and mid added.
		Activity depart = open(follow(detail, helper + "depart"), Journey_Depart_WebView_Activity.class);
		assertEquals(helper + "depart" + withApp, loaded(depart));
		Intent custom = follow(depart, B + "airportm_customizedService.action?flightNo=MU5701");
		assertEquals(custom_service_WebView_Activity.class, cls(custom));
		// The customized-service Intent carries the link with withApp, plus addressFlag=android
		// and the title "旅程指南".
		assertEquals(B + "airportm_customizedService.action?flightNo=MU5701" + withApp + "&addressFlag=android", custom.getStringExtra("url"));
		assertEquals("旅程指南", custom.getStringExtra("chineseName"));

		Activity arrive = open(follow(detail, helper + "arrival"), Journey_arrive_WebView_Activity.class);
		select((Spinner) arrive.findViewById(R.id.spinner01), 1);
		// The no-luggage choice appends "&fromApp=true&flag=no" to the URL that already has
		// withApp, so fromApp appears twice in the expected string.
		assertEquals(helper + "arrival" + withApp + "&fromApp=true&flag=no", loaded(arrive));

		Activity transfer = open(follow(detail, helper + "transfer"), Journey_zhongzhuan_WebView_Activity.class);
		// The transfer screen loads with flag=yes and the same doubled fromApp.
		assertEquals(helper + "transfer" + withApp + "&fromApp=true&flag=yes", loaded(transfer));
		// The restaurant link opens the business screen.
		assertEquals(Journey_Flight_business_WebView_Activity.class, cls(follow(detail, B + "airport_restaurant.action")));
	}

	@Test
	public void contactsBridgeHandsPickedNumberToPage() {
		// Queries under the contacts authority now go to the Contacts provider below.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
		Intent start = new Intent(RuntimeEnvironment.getApplication(), custom_service_WebView_Activity.class)
				.putExtra("url", B + "airportm_customizedService.action?flightNo=MU5701&addressFlag=android").putExtra("chineseName", "旅程指南");
		Activity custom = Robolectric.buildActivity(custom_service_WebView_Activity.class, start).setup().get();
		// The screen registers this object with its WebView as "addressList".
		Object bridge = shadowOf(web(custom)).getJavascriptInterface("addressList");
		((custom_service_WebView_Activity.AddressList) bridge).getAddressList();
		// Calling getAddressList as page script would, then advancing the looper by 600 ms, lets
		// the screen's delayed start of the contact picker run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Intent pick = shadowOf(custom).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returning contact 7 makes the screen query its number and load a javascript: URL that
		// hands the page a JSON array of numbers, escaped inside a string argument.
		shadowOf(custom).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("javascript:showPhoneNumber(\"[{\\\"phoneNumber\\\":\\\"13912345678\\\"}]\")", loaded(custom));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void offlineScreensShowTheErrorLayout() {
		Activity depart = Robolectric.buildActivity(Depart_WebView_Activity.class,
				new Intent().putExtra("url", B + "/airport/chufa.ticket")).setup().get();
		// The network is dropped only after the departures screen has opened. Following a link
		// must then show the error layout, and "link " marks a failure.
		shadowOf((ConnectivityManager) depart.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		follow(depart, B + "airport/guoneichengjixuzhi.ticket");
		StringBuilder failed = new StringBuilder(Support.texts(depart.getWindow().getDecorView()).contains("网络连接失败") ? "" : "link ");
		// Each screen is opened with a page, stopped, restarted and resumed, and must show the
		// error layout offline. Failures and exceptions are collected, so one assertion names
		// every failing screen at once.
		for (Class<?> screen : new Class<?>[] { Depart_WebView_Activity.class, Arrive_WebView_Activity.class,
				Zhongzhuang_WebView_Activity.class, Common_Flight_Searche_Activity.class, Flight_Number_List_WebView_Activity.class,
				Flight_Number_Detail_WebView_Activity.class, Journey_Depart_WebView_Activity.class, Journey_arrive_WebView_Activity.class,
				Journey_zhongzhuan_WebView_Activity.class, Journey_Flight_business_WebView_Activity.class, custom_service_WebView_Activity.class }) {
			try {
				// opened, left and come back to
				Activity a = Robolectric.buildActivity((Class<Activity>) screen, new Intent().putExtra("url", B + "airport/x.ticket")).setup()
						.stop().restart().start().resume().get();
				if (!Support.texts(a.getWindow().getDecorView()).contains("网络连接失败")) {
					failed.append(screen.getSimpleName()).append(' ');
				}
			} catch (RuntimeException e) {
				failed.append(screen.getSimpleName()).append(':').append(e).append(' ');
			}
		}
		assertEquals("", failed.toString());
	}

	/** A contact "7" with one number: the contacts the picker hands back. */
	private static class Contacts extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
			// A contact lookup answers with the requested id and a name. Any other query is taken
			// as the phone-number lookup.
			if (uri.getPath().startsWith("/contacts")) {
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME });
				c.addRow(new Object[] { uri.getLastPathSegment(), "王五" });
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
			// Only selection argument "7" gets a number. Any other id gets an empty cursor.
			if ("7".equals(args[0])) {
				c.addRow(new Object[] { "13912345678" });
			}
			return c;
		}

		/**
		 * The picker flow only queries, so the remaining methods return null or 0.
		 */
		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	private static Intent next(Activity from) {
		// Each call removes the next started Intent from the shadow's queue and returns null when
		// none is left.
		return shadowOf(from).getNextStartedActivity();
	}

	/** Starts the screen an activity asked for, checking its class. */
	private static Activity open(Intent next, Class<? extends Activity> expected) {
		// A null Intent means the screen started nothing. The class check comes before building,
		// so a wrong route fails here.
		assertNotNull(next);
		assertEquals(expected, cls(next));
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	private static Intent follow(Activity screen, String link) {
		WebView web = web(screen);
		// The link goes to the screen's WebViewClient as though the page had navigated to it.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		// Idling runs work the client posted, so a screen started from it is on the queue before
		// it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Null here means the link was handled inside the WebView, and loaded then shows the
		// change.
		return shadowOf(screen).getNextStartedActivity();
	}

	private static Class<?> cls(Intent intent) {
		try {
			// The component's class name is resolved to a Class so that routes can be compared
			// with assertEquals.
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static WebView web(Activity screen) {
		// Every flight screen tested here holds its page in R.id.webView.
		return (WebView) screen.findViewById(R.id.webView);
	}

	private static String loaded(Activity screen) {
		// This is the last URL handed to the WebView, javascript: URLs included.
		return shadowOf(web(screen)).getLastLoadedUrl();
	}

	private static void select(Spinner spinner, int position) {
		spinner.setSelection(position);
		// The selection listener is posted rather than called at once, so idling is needed before
		// reading loaded.
		shadowOf(Looper.getMainLooper()).idle();
	}

}
