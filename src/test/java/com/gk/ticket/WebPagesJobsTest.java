/*
 * Drives the app's web page screens under Robolectric without a real browser. Each test builds a
 * fresh home screen, clicks a button or feeds a link to a screen's WebViewClient, then takes the
 * intent that screen started and builds the target screen from it. It checks the URL the shadow
 * WebView last loaded and the text of the title label. Static state (the quick-menu tree, the
 * shared load dialog, the stored member id) is reset in setUp and tearDown so one test's screens
 * cannot leak into the next. Going offline is done by clearing the active network on the
 * connectivity service.
 */
package com.gk.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.gk.ticket.uitl.ServerLinkUtil.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.gk.ticket.activity.*;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.LoginUtil;
import com.gk.ticket.uitl.MenuUtil;
import com.gk.ticket.webview.*;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

/** Jobs J9-J12, J15, J17, J31, J32, J34: web page screens, their link routers, search, calls and share. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesJobsTest {

	/**
	 * Rebuilt in every setUp; besides starting the flows, it is the context used to set the member
	 * id and to reach the connectivity service.
	 */
	private HomeActivity home;

	@Before
	public void setUp() {
		Support.startBackend();
		// Cleared so the quick menu is only ever the one loaded for this test's home;
		// trafficGuideAndRestaurantTitlesFromQuickMenu waits for it to become non-null again.
		MenuUtil.menuTreeQuick = null;
		BaseActivity.loadDialog = null;
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// An empty member id counts as logged out, so the settings and evaluation tests first see
		// the log-in redirect and only then set "a1-b2".
		LoginUtil.setMemberId(home, "");
	}

	@After
	public void tearDown() {
		// Pauses screens still resumed and waits out running requests and image loads, so their
		// callbacks run in this test.
		Support.settle();
		BaseActivity.loadDialog = null; // static dialog of this test's screens: not for the next test's looper
	}

	/** J9: each info screen opens from a page link holding its constant and loads its own page. */
	@Test
	public void infoPagesRouteByLinkAndLoadTheirPages() {
		// byText returns the first TextView whose text equals the label exactly, so the label must
		// match the layout character for character.
		Support.byText(home.getWindow().getDecorView(), "网上值机").performClick();
		// next pops the intent the click started; open builds and fully sets up that screen.
		Activity checkIn = open(next(home));
		// follow returns what the screen's WebViewClient answers; true here means the router took
		// the link over and started a screen instead of loading it in place.
		assertTrue(follow(checkIn, CJXZ_GUONEI));
		Activity notes = open(next(checkIn));
		assertEquals(CJXZ_GUONEI, loaded(notes));
		// Pairs of link and expected screen class, read two at a time; the last pair is the home
		// page link with "?fromApp=true", which leads back to HomeActivity.
		Object[] table = { CDZ_CHUFA, CZD_ChufaActivity.class, CDZ_DAODA, CZD_DaodaActivity.class,
				CDZ_ZHONGZHUAN, CZD_ZhongzhuanActivity.class, CJXZ_GUOJI, CJXZ_GuojiActivity.class,
				AIRPORT_NEWS, NewsActivity.class, BJDJ_TUWEN, BJDJ_TuwenActivity.class,
				XLFW_TUOYUN, XLFW_TuoyunActivity.class, XLFW_CHAXUN, XLFW_ChaxunActivity.class,
				XLFW_JICUN, XLFW_JicunActivity.class, XLFW_DABAO, XLFW_DabaoActivity.class,
				BMFW_YSCX, BMFW_YishiActivity.class, BMFW_EMS, BMFW_EmsActivity.class,
				BMFW_POLICE, BMFW_PoliceActivity.class, BMFW_MEDICAL, BMFW_MedicalActivity.class,
				BMFW_CERTIFICATE, BMFW_CertificateActivity.class, BMFW_INFORMATIONDESK, BMFW_InformationDeskActivity.class,
				BMFW_JRFW, BMFW_JrfwActivity.class, BMFW_TERMINAL, BMFW_TerminalActivity.class,
				BMFW_BAIDUTRANSLATE, BMFW_BaiduTranslateActivity.class, BMFW_AIRWAYS, BMFW_AirWaysActivity.class,
				BMFW_TRAINTICKET, BMFW_TrainTicketActivity.class, BMFW_PEOPLESEARCH, BMFW_PeopleSearchActivity.class,
				BMFW_LANDINGSIGN, BMFW_LandingSignActivity.class, BMFW_GUOJIGJQ, BMFW_GuojingqianActivity.class,
				GGSS_TOILET, GGSS_ToiletActivity.class, GGSS_DRESSINGROOM, GGSS_DressingRoomActivity.class,
				GGSS_SMOKINGROOM, GGSS_SmokingRoomActivity.class, GGSS_PRAYERROOM, GGSS_PrayerRoomActivity.class,
				GGSS_WATERDISPENSER, GGSS_WaterDispenserActivity.class, GGSS_TROLLEY, GGSS_TrolleyActivity.class,
				GGSS_PUBLICPHONE, GGSS_PublicPhoneActivity.class, GGSS_WIFI, GGSS_WifiActivity.class,
				GGSS_CHARGINGSTATION, GGSS_ChargingStationActivity.class, GGSS_VENDINGMACHINE, GGSS_VendingMachineActivity.class,
				GGSS_CHILDHOODPLEASURES, GGSS_ChildhoodPleasuresActivity.class, AXFW_TOILET, AXFW_ToiletActivity.class,
				AXFW_BABY, AXFW_BabyActivity.class, AXFW_WHEELCHAIR, AXFW_WheelchairActivity.class,
				AXFW_OLDMAN, AXFW_OldManActivity.class, AXFW_TROLLEY, AXFW_TrolleyActivity.class,
				SLFW_SWZX, SLFW_SwzxActivity.class, SLFW_TIMELOUNGE, SLFW_TimeLoungeActivity.class,
				SLFW_VIPROOM, SLFW_VipRoomActivity.class, SLFW_MASSAGECHAIR, SLFW_MassageChairActivity.class,
				SLFW_FIRSTCLASS, SLFW_FirstClassActivity.class, AIRPORT_JCWH, JiChangWenHua_Activity.class,
				AIRPORT_MZSM, MianZeShengMing_Activity.class, AIRPORT_GZWM, GuanZhuUsActivity.class,
				AIRPORT_HOME + "?fromApp=true", HomeActivity.class };
		// i steps by 2, so table[i] is always a link and table[i + 1] its class.
		for (int i = 0; i < table.length; i += 2) {
			String link = (String) table[i];
			// The link itself is the assertion message, so a failure names the link that was not
			// routed.
			assertTrue(link, follow(notes, link));
			// Every link is followed from the same notes screen; since next removes the intent,
			// each pass sees only the one just started.
			Intent intent = next(notes);
			assertEquals(link, ((Class<?>) table[i + 1]).getName(), intent.getComponent().getClassName());
			// Skips the last pair: with length 2n the last i is 2n-2, which fails i < 2n-2, so
			// HomeActivity is not built from the link.
			if (i < table.length - 2) {
				// create runs only onCreate, so the page has to be loaded there for the check to
				// see the link as the last loaded URL.
				assertEquals(link, loaded(create(intent)));
			}
		}
		// other links load in place
		assertFalse(follow(notes, CJXZ_GUONEIAQJC));
		// A link loaded in place starts nothing, so no intent is left to take.
		assertNull(next(notes));
	}

	/** J9: an info page shares the home layout; each of its visible buttons opens its screen. */
	@Test
	public void infoPageButtonsOpenTheirScreens() {
		Support.byText(home.getWindow().getDecorView(), "网上值机").performClick();
		Activity checkIn = open(next(home));
		assertTrue(follow(checkIn, CDZ_CHUFA));
		Activity taxi = open(next(checkIn));
		assertEquals(CZD_ChufaActivity.class, taxi.getClass());
		// Pairs of visible button text and the screen its click must start.
		Object[] table = { "菜单", LeftMenuActivity.class, "登录", LoginActivity.class,
				"搜索结果", SearchResultsActivity.class, "无线上网", WifiActivity.class,
				"航班查询", Common_Flight_Searche_Activity.class, "网上值机", ZJ_Activity.class,
				"爱心服务", LoveServiceActivityMap.class, "便捷登机", BJDJActivity.class };
		for (int i = 0; i < table.length; i += 2) {
			View button = Support.byText(taxi.getWindow().getDecorView(), (String) table[i]);
			// isShown also needs every parent visible, so a button inside a hidden part of the
			// layout fails here.
			assertTrue((String) table[i], button.isShown());
			button.performClick();
			// Each click's intent is taken at once, so the next pair starts with an empty queue.
			assertEquals(((Class<?>) table[i + 1]).getName(), next(taxi).getComponent().getClassName());
		}
	}

	/** J9 offline: a screen opened or a link followed without network shows the error layout. */
	@Test
	public void infoPagesShowErrorLayoutOffline() {
		// The page is opened while still online, so it starts with a web view.
		Activity page = open(new Intent(home, XLFW_TuoyunActivity.class));
		// Clears the active network; screens checking connectivity after this find none.
		offline();
		// Offline, the router still claims the link (true) but starts no screen and shows the
		// error layout in place.
		assertTrue(follow(page, XLFW_CHAXUN));
		assertNull(next(page));
		assertTrue(Support.texts(page.getWindow().getDecorView()).contains("网络连接失败"));
		// A screen created after the network went away builds the error layout from the start.
		Activity other = open(new Intent(home, AXFW_BabyActivity.class));
		assertTrue(Support.texts(other.getWindow().getDecorView()).contains("网络连接失败"));
	}


	/** J10: the traffic guide (home button) and restaurants (a departures page link) take their titles from E6. */
	@Test
	public void trafficGuideAndRestaurantTitlesFromQuickMenu() {
		assertTrue(Support.idleUntil(() -> MenuUtil.menuTreeQuick != null));
		home.findViewById(R.id.trafficGuidance).performClick();
		Activity guide = open(next(home));
		// "?fromApp=true" is appended to the page constant before loading.
		assertEquals(TRAFFICGUIDANCE + "?fromApp=true", loaded(guide));
		assertEquals("交通指南", text(guide, R.id.userCommmonLabel));
		home.findViewById(R.id.chufa).performClick();
		Activity depart = open(next(home));
		// The restaurant link is followed from the departures screen, which opens the quick-menu
		// web screen for it.
		assertTrue(follow(depart, ConstantsUtil.BASE_URL + "airport_restaurant.action"));
		Activity food = open(next(depart));
		assertEquals(JourneyQuickManuWebViewActivity.class, food.getClass());
		assertEquals(ConstantsUtil.BASE_URL + "airport_restaurant.action?fromApp=true", loaded(food));
		assertEquals("餐饮零售", text(food, R.id.userCommmonLabel));
		// a quick-menu page takes its menu's name, also from a top-level entry after the first
		MenuUtil.menuTreeQuick = new JSONArray().put(new JSONObject()).put(MenuUtil.menuTreeQuick.optJSONObject(0));
		Activity hotel = open(new Intent(home, JourneyQuickManuWebViewActivity.class)
				.putExtra("url", ConstantsUtil.BASE_URL + "airport_hotel.action").putExtra("title", "昆明国际长水机场"));
		assertEquals("酒店住宿", text(hotel, R.id.userCommmonLabel));
	}

	/** J8: journey pages in a release build: no remote debugging, a page done before its title, a location link without a point. */
	@Test
	@Config(shadows = WebFlightJobsTest.DebugFlag.class)
	public void journeyPagesTakeUntitledPagesAndLocationWithoutPoint() {
		// Starting false and checking it again at the end shows that none of the five screens
		// turned the debug flag on.
		WebFlightJobsTest.DebugFlag.on = false;
		for (Class<?> screen : new Class<?>[] { Journey_Depart_WebView_Activity.class, Journey_zhongzhuan_WebView_Activity.class,
				Journey_Flight_business_WebView_Activity.class, custom_service_WebView_Activity.class, Picture_WebView_Activity.class }) {
			Activity page = open(new Intent(home, screen).putExtra("url", ConstantsUtil.BASE_URL + "airportm_journeyHelper.action?flightNo=MU5701"));
			WebView w = web(page.getWindow().getDecorView());
			// Progress 100 arrives with no title received first; the test only needs this call not
			// to throw.
			shadowOf(w).getWebChromeClient().onProgressChanged(w, 100);
			// A guide link whose location value has no second coordinate is claimed (true) and
			// starts no screen.
			assertTrue(follow(page, ConstantsUtil.BASE_URL + "airport_guide.action?location=25.1"));
			// The screen's name is the message, so a failure says which of the five screens
			// started something.
			assertNull(screen.getSimpleName(), next(page));
		}
		assertFalse(WebFlightJobsTest.DebugFlag.on);
	}

	/** J11: the home search box opens the results screen; its microphone fills its box, "。" is dropped from the query. */
	@Test
	public void searchByTextAndVoice() throws Exception {
		((EditText) home.findViewById(R.id.homeSearchEditText)).setText("安检");
		// Clicking the search button with "安检" in the box starts the results screen.
		home.findViewById(R.id.homeSearchBtn).performClick();
		Intent intent = next(home);
		String url = intent.getStringExtra("url");
		// The keyword is URL-encoded twice; only the prefix is compared because the random value
		// at the end changes on each call.
		assertTrue(url, url.startsWith(ConstantsUtil.SEARCHER_URL + "?commonKeyword=" + enc(enc("安检"))
				+ "&startSize=0&pageCount=10&fromApp=true&random="));
		// Kept as a controller so a later intent can be delivered to this same instance.
		ActivityController<Activity> controller = Robolectric.buildActivity(screen(intent), intent).setup();
		Activity results = controller.get();
		assertEquals(SubSearch_WebView_Activity.class, results.getClass());
		assertEquals(url, loaded(results));
		assertEquals("安检", text(results, R.id.SearchText));
		// The microphone click creates a SpeechRecognizer; the latest one's shadow then gets the
		// recognition results.
		results.findViewById(R.id.yuyin).performClick();
		Bundle words = new Bundle();
		words.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("洗手间。")));
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(words);
		// The recognized text goes into the box unchanged, with its "。".
		assertEquals("洗手间。", text(results, R.id.SearchText));
		results.findViewById(R.id.SearchBtn).performClick();
		intent = next(results);
		// The searchText extra keeps the raw text with "。", while the url's keyword is built from
		// "洗手间" without it.
		assertEquals("洗手间。", intent.getStringExtra("searchText"));
		assertTrue(intent.getStringExtra("url").contains("?commonKeyword=" + enc(enc("洗手间")) + "&"));
		// the results screen is on top (SINGLE_TOP): it shows the new search in place
		controller.newIntent(intent);
		assertEquals(intent.getStringExtra("url"), loaded(results));
	}

	/** J12: a tel: link on the notices page (home 乘机须知) shows the call bar; "yes" calls the number. */
	@Test
	public void telLinkShowsCallBarAndYesCalls() {
		Activity notes = flyNotes();
		// The notices page is opened from home's notices button with "?fromApp=true" added.
		assertEquals(INTENALFLYNOTES + "?fromApp=true", loaded(notes));
		// A tel: link is claimed by the router, which shows the call bar in place of dialing.
		assertTrue(follow(notes, "tel:0871-96566"));
		View bar = notes.findViewById(R.id.include_call);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals("0871-96566", text(notes, R.id.phone_number));
		// Confirming starts an ACTION_CALL for the same number and hides the bar again.
		notes.findViewById(R.id.call_yes).performClick();
		Intent call = next(notes);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0871-96566", call.getDataString());
		assertEquals(View.GONE, bar.getVisibility());
	}

	/** J34: a share link hands the page to the share stand-in, which reports failure. */
	@Test
	public void shareLinkReportsFailure() throws Exception {
		Activity notes = flyNotes();
		assertTrue(follow(notes, ConstantsUtil.BASE_URL + "comomExeShare.action?title=" + enc("国内乘机须知")));
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}

	/** J15: register and reset-password pages open from the log-in screen. */
	@Test
	public void registerAndResetPasswordPages() {
		Support.byText(home.getWindow().getDecorView(), "登录").performClick();
		// Clicking 登录 on home opens LoginActivity.
		Activity login = open(next(home));
		assertEquals(LoginActivity.class, login.getClass());
		Support.byText(login.getWindow().getDecorView(), "注册").performClick();
		Activity page = open(next(login));
		assertEquals(UserCommonWebUpdateViewActivity.class, page.getClass());
		assertEquals(ConstantsUtil.BASE_URL + "airportm_register.action?fromApp=true", loaded(page));
		assertEquals("注册", text(page, R.id.userCommmonLabel));
		// The reset-password link is reached by its view id, not by its text.
		login.findViewById(R.id.forgetPassword).performClick();
		page = open(next(login));
		assertEquals(ConstantsUtil.BASE_URL + "airportm_toResetPassword.action?fromApp=true", loaded(page));
		assertEquals("密码重置", text(page, R.id.userCommmonLabel));
	}

	/** J17: a quick-menu link opens the settings page with the member id; logged out it asks for log-in first. */
	@Test
	public void quickMenuSettingsPage() {
		Activity notes = flyNotes();
		// The link keeps its own query, so the member id is appended after it with "&".
		String link = ConstantsUtil.BASE_URL + "airportm_setQuickMenu.action?defaultPosition=g&flightQuickMenu=undefined";
		assertTrue(follow(notes, link));
		Intent login = next(notes);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The log-in intent carries the screen to open after logging in as a Serializable Class
		// extra.
		assertEquals(QuickManuWebViewActivity.class, login.getSerializableExtra("destination_activity"));
		// Stored through the home context; the same link followed again now opens the settings
		// page directly.
		LoginUtil.setMemberId(home, "a1-b2");
		assertTrue(follow(notes, link));
		Activity settings = open(next(notes));
		assertEquals(QuickManuWebViewActivity.class, settings.getClass());
		// mid comes before fromApp, both added after the link's own parameters.
		assertEquals(link + "&mid=a1-b2&fromApp=true", loaded(settings));
		assertEquals("快捷菜单设置", text(settings, R.id.userCommmonLabel));
		// A key other than back is passed to onKeyDown; the screen must not finish on it.
		settings.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse("only back closes it", settings.isFinishing());
		// back from a page that is not departures/arrivals/transfer just closes the settings page
		Support.byText(settings.getWindow().getDecorView(), "返回").performClick();
		assertTrue(settings.isFinishing());
		assertNull(next(settings));
	}

	/** A notification tapped while the web screen is open loads its page; opened offline, it keeps the error layout. */
	@Test
	public void webScreenLoadsTheNewIntentsPage() {
		// The id value is appended per intent, so each intent names a different page.
		String page = ConstantsUtil.BASE_URL + "airportm_myMessage.action?id=";
		ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class,
				new Intent(home, WebViewActivity.class).putExtra("url", page + "1")).setup();
		// The second intent reaches the running screen, which loads page 2 in its web view.
		web.newIntent(new Intent(home, WebViewActivity.class).putExtra("url", page + "2"));
		assertEquals(page + "2", loaded(web.get()));
		offline();
		// Built offline with no url at all, so the screen starts on the error layout.
		web = Robolectric.buildActivity(WebViewActivity.class, new Intent(home, WebViewActivity.class)).setup();
		web.newIntent(new Intent(home, WebViewActivity.class).putExtra("url", page + "3"));
		// A later intent with a url does not replace the error layout while offline.
		assertTrue(Support.texts(web.get().getWindow().getDecorView()).contains("网络连接失败"));
	}

	/** A user-centre page's file input opens a chooser and hands the picked file to the page. */
	@Test
	public void userPageFileInputOpensChooser() {
		Activity page = open(new Intent(home, UserCommonWebUpdateViewActivity.class).putExtra("url", ConstantsUtil.BASE_URL + "airportm_personalData.action"));
		WebView w = web(page.getWindow().getDecorView());
		// One-element array so the callback lambda can store the picked files.
		Uri[][] picked = { null };
		// true tells the WebView the screen takes the chooser over and will call the callback.
		assertTrue(shadowOf(w).getWebChromeClient().onShowFileChooser(w, uris -> picked[0] = uris, null));
		Intent chooser = next(page);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Uri file = Uri.parse("content://media/external/images/media/1");
		// The chooser's result is routed back to the page screen; the picked Uri must reach the
		// callback as a one-element array.
		shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
		assertTrue(Arrays.equals(new Uri[] { file }, picked[0]));
	}

	/** J31: evaluation list, writing an evaluation (log-in first), pictures, feedback list and form. */
	@Test
	public void evaluationFeedbackAndPicturePages() {
		Activity notes = flyNotes();
		String base = ConstantsUtil.BASE_URL;
		assertTrue(follow(notes, base + "evaluation_listPage.action"));
		Activity list = open(next(notes));
		assertEquals(Evaluate_WebView_Activity.class, list.getClass());
		assertEquals(base + "evaluation_listPage.action?fromApp=true", loaded(list));
		assertEquals("评价列表", text(list, R.id.commmonLabel));
		String write = base + "evaluation_evaluatePage.action?pageId=p1";
		assertTrue(follow(list, write));
		Intent login = next(list);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The evaluation form needs log-in, so the intent names Evaluate_WebViewSub_Activity as
		// the screen to open afterwards.
		assertEquals(Evaluate_WebViewSub_Activity.class, login.getSerializableExtra("destination_activity"));
		LoginUtil.setMemberId(home, "a1-b2");
		assertTrue(follow(list, write));
		Activity form = open(next(list));
		assertEquals(Evaluate_WebViewSub_Activity.class, form.getClass());
		// The pageId from the link stays; mid and fromApp follow it.
		assertEquals(write + "&mid=a1-b2&fromApp=true", loaded(form));
		// A picture link under upload/ opens a picture screen titled 查看图片.
		assertTrue(follow(list, base + "upload/e1.jpg"));
		Activity picture = open(next(list));
		assertEquals("查看图片", text(picture, R.id.commmonLabel));
		assertTrue(follow(picture, base + "upload/e2.png"));
		Activity viewer = open(next(picture));
		assertEquals(Picture_WebView_Activity.class, viewer.getClass());
		// The viewer loads the picture link as given, without fromApp.
		assertEquals(base + "upload/e2.png", loaded(viewer));
		assertTrue(follow(list, base + "feedBack_myFeedBack.action"));
		Activity feedback = open(next(list));
		assertEquals(Feedback_WebView_Activity.class, feedback.getClass());
		// Member id "a1-b2" is still set, so the feedback list gets mid even though its link had
		// none.
		assertEquals(base + "feedBack_myFeedBack.action?mid=a1-b2&fromApp=true", loaded(feedback));
		assertTrue(follow(feedback, base + "feedBack_goToFeedBack.action"));
		Activity give = open(next(feedback));
		assertEquals(Feedback_WebViewSub_Activity.class, give.getClass());
		assertEquals(base + "feedBack_goToFeedBack.action?mid=a1-b2&fromApp=true", loaded(give));
		assertEquals("我要反馈", text(give, R.id.commmonLabel));
		// a page done before any title was received
		WebView w = web(give.getWindow().getDecorView());
		// Progress 100 before any title; passing means only that no exception is thrown.
		shadowOf(w).getWebChromeClient().onProgressChanged(w, 100);
	}

	/** J32: city choice and booking pages, ctrip results, and an airline site from the notices page. */
	@Test
	public void airTicketPages() {
		Activity notes = flyNotes();
		String base = ConstantsUtil.BASE_URL;
		assertTrue(follow(notes, base + "airport_selectCity.action?type=go"));
		Activity city = open(next(notes));
		assertEquals(Ticket_webviewSub_Activity.class, city.getClass());
		assertEquals(base + "airport_selectCity.action?type=go", loaded(city));
		// Choosing booking from the city page starts the booking screen and finishes the city
		// page.
		assertTrue(follow(city, base + "ticketOrder.action?from=KMG"));
		Intent intent = next(city);
		assertTrue(city.isFinishing());
		Activity booking = open(intent);
		assertEquals(Ticket_webview_Activity.class, booking.getClass());
		assertEquals(base + "ticketOrder.action?from=KMG&fromApp=true", loaded(booking));
		assertEquals("机票预订", text(booking, R.id.commmonLabel));
		assertTrue(follow(booking, base + "ticketOrder_international.action"));
		// The international booking link is claimed but loaded in the same booking screen,
		// starting nothing.
		assertEquals(base + "ticketOrder_international.action?fromApp=true", loaded(booking));
		// An outside results site opens in a new Ticket_webviewSub_Activity titled 查询结果.
		assertTrue(follow(booking, "http://m.ctrip.com/html5/flight/list"));
		Activity ctrip = open(next(booking));
		assertEquals(Ticket_webviewSub_Activity.class, ctrip.getClass());
		assertEquals("查询结果", text(ctrip, R.id.commmonLabel));
		assertTrue(follow(notes, "http://www.ceair.com/"));
		Activity airline = open(next(notes));
		assertEquals(Three_FightCompany_Activity.class, airline.getClass());
		// The airline site is loaded unchanged, without fromApp.
		assertEquals("http://www.ceair.com/", loaded(airline));
		assertEquals("航空公司", text(airline, R.id.commmonLabel));
		assertTrue(follow(airline, base + "airport_guide.action?location=25.1"));
		// Same location link as in J8: claimed, but no screen started.
		assertNull(next(airline));
	}

	// ---- helpers ----

	private Activity flyNotes() {
		// Opens the notices page from home's button; several tests start from it.
		home.findViewById(R.id.internalFlyNotes).performClick();
		return open(next(home));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Form encoding in UTF-8, so each Chinese character becomes three %XX bytes.
	 */
	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "utf-8");
	}


	private static Intent next(Activity a) {
		// Removes and returns the oldest intent this screen started that no call has taken yet, or
		// null when none is left.
		return shadowOf(a).getNextStartedActivity();
	}

	private static Activity open(Intent intent) {
		// setup runs create, start, resume and makes the screen visible, so it has its layout and
		// its first page load.
		return Robolectric.buildActivity(screen(intent), intent).setup().get();
	}

	private static Activity create(Intent intent) {
		// Only onCreate runs, so anything a screen loads in a later stage is not seen by loaded.
		return Robolectric.buildActivity(screen(intent), intent).create().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<Activity> screen(Intent intent) {
		try {
			return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Depth-first search returning the first WebView below the view, or null.
	 */
	private static WebView web(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				WebView w = web(((ViewGroup) v).getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}

	private static String loaded(Activity a) {
		// The last URL the shadow WebView was asked to load; nothing is fetched.
		return shadowOf(web(a.getWindow().getDecorView())).getLastLoadedUrl();
	}

	private static boolean follow(Activity a, String url) {
		WebView w = web(a.getWindow().getDecorView());
		// Calls the screen's own WebViewClient directly, as the WebView would when a link is
		// tapped; the return value says whether the screen claimed the link.
		return shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url);
	}

	private void offline() {
		// Affects every screen of this test, since they all reach the same connectivity service;
		// nothing here turns the network back on.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}
}
