/*
 * Tests log-in and member screens under Robolectric against the local backend: password log-in
 * checks and the session cookie, third-party log-in failure, the user centre's contents and
 * log-out, and the message centre. Each screen is reached from a tap on HomeActivity or on an
 * earlier screen. tapUserButton and lastStarted read started intents from the application shadow,
 * draining its queue so that only the newest intent counts. setUp clears the member id and phone
 * so every test starts logged out, and resets toasts so toast counts belong to one test.
 */
package com.gk.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gk.ticket.activity.BJDJActivity;
import com.gk.ticket.activity.BaseActivity;
import com.gk.ticket.activity.HomeActivity;
import com.gk.ticket.activity.LeftMenuActivity;
import com.gk.ticket.activity.LoginActivity;
import com.gk.ticket.activity.QQActivity_sharesdk_login;
import com.gk.ticket.activity.R;
import com.gk.ticket.activity.UserActivity;
import com.gk.ticket.activity.UserCommonWebUpdateViewActivity;
import com.gk.ticket.activity.WeiBoActivity_sharesdk_login;
import com.gk.ticket.activity.ZJ_Activity;
import com.gk.ticket.uitl.CommonTextHttpHandler;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.CookieUtil;
import com.gk.ticket.uitl.LoginUtil;
import com.gk.ticket.uitl.MenuUtil;
import com.gk.ticket.uitl.ServerLinkUtil;
import com.gk.ticket.webview.UserCommonMyMessageWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs J13 (password log-in), J14 (QQ/Weibo log-in), J16 (user centre, log-out), J33 (message centre). */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

	private static final String BASE = ConstantsUtil.BASE_URL;

	@After
	public void tearDown() {
		Support.settle();
	}

	@Before
	public void setUp() {
		Support.startBackend();
		// An empty member id is the logged-out state, so the user button leads to LoginActivity.
		LoginUtil.setMemberId(RuntimeEnvironment.getApplication(), "");
		LoginUtil.setMemberPhone(RuntimeEnvironment.getApplication(), "");
		// Makes shownToastCount count only this test's toasts.
		ShadowToast.reset();
	}

	@Test
	public void passwordLoginStoresMemberAndReplaysSession() {
		LoginActivity login = start(LoginActivity.class, tapUserButton());
		EditText phone = (EditText) login.findViewById(R.id.edtPhone);
		EditText pwd = (EditText) login.findViewById(R.id.edtPassword);
		Button submit = (Button) login.findViewById(R.id.btnSubmit);

		// With the name empty, a toast asks for it and focus moves to the phone field.
		submit.performClick();
		assertEquals("请输入登录名~", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.isFocused());
		phone.setText("13800000000");
		submit.performClick();
		assertEquals("请输入登陆密码~", ShadowToast.getTextOfLatestToast());
		assertTrue(pwd.isFocused());

		pwd.setText("000000");
		submit.performClick(); // posted: the backend takes no log-in with the password in the address
		assertTrue(Support.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		// The three toasts are 请输入登录名~, 请输入登陆密码~ and 用户名或密码错误; a fourth would mean an extra
		// request was made.
		assertEquals("no request for empty fields", 3, ShadowToast.shownToastCount());
		assertEquals("", LoginUtil.getMemberId(login));

		pwd.setText("123456");
		submit.performClick();
		assertTrue(Support.idleUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast())));
		// On success the member id and phone are stored, HomeActivity is started and the log-in
		// screen finishes.
		assertEquals("a1-b2", LoginUtil.getMemberId(login));
		assertEquals("13800000000", LoginUtil.getMemberPhone(login));
		assertEquals(HomeActivity.class.getName(), lastStarted().getComponent().getClassName());
		assertTrue(login.isFinishing());

		// the session cookie of the log-in answer goes with the next request
		final String[] answer = {null};
		// Uses the app's shared CLIENT, so the check carries whatever cookie the log-in answer
		// set.
		BaseActivity.CLIENT.get(ServerLinkUtil.MEMBER_LOGIN_CHECK_URL, new CommonTextHttpHandler() {
			@Override
			public void onSuccess(String text) {
				answer[0] = text;
			}
		});
		assertTrue(Support.idleUntil(() -> answer[0] != null));
		assertTrue(answer[0], answer[0].contains("\"status\":\"y\"") && answer[0].contains("a1-b2"));
		// and the web pages get it too
		String web = CookieManager.getInstance().getCookie(BASE);
		// The WebView cookie for the base URL must be the JSESSIONID session and must also be
		// among the cookies CookieUtil holds.
		assertTrue(web, web != null && web.startsWith("JSESSIONID=") && CookieUtil.getAll().contains(web));
	}

	@Test
	public void qqAndWeiboLoginFailThroughTheAppsPath() {
		LoginActivity login = start(LoginActivity.class, tapUserButton());
		for (int id : new int[] {R.id.btn_QQ, R.id.btn_weibo}) {
			login.findViewById(id).performClick();
			Intent next = lastStarted();
			Class<? extends Activity> screen = id == R.id.btn_QQ ? QQActivity_sharesdk_login.class
					: WeiBoActivity_sharesdk_login.class;
			assertEquals(screen.getName(), next.getComponent().getClassName());
			Activity third = start(screen, next);
			// Each third-party screen reports 授权出错! and finishes itself in this environment.
			assertTrue(Support.idleUntil(() -> "授权出错!".equals(ShadowToast.getTextOfLatestToast())));
			assertTrue(third.isFinishing());
			// Reset so the next pass waits for its own toast and not the previous one.
			ShadowToast.reset();
		}
		assertEquals("", LoginUtil.getMemberId(login));
	}

	@Test
	public void userCentreFillsOpensPagesAndLogsOut() {
		// Already logged in, so the user button opens UserActivity instead of log-in.
		LoginUtil.setMemberId(RuntimeEnvironment.getApplication(), "a1-b2");
		UserActivity user = start(UserActivity.class, tapUserButton());
		TextView nick = (TextView) user.findViewById(R.id.nickName);
		// The profile comes from the backend, so the test waits for the nickname before checking
		// the other fields.
		assertTrue(Support.idleUntil(() -> "张三".equals(nick.getText().toString())));
		assertEquals("1", ((TextView) user.findViewById(R.id.evaluationCount)).getText().toString());
		TextView badge = (TextView) user.findViewById(R.id.tv_message_number);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());
		// Only checked as non-empty.
		assertTrue(((TextView) user.findViewById(R.id.myFavoriteCount)).getText().length() > 0);

		user.findViewById(R.id.shortcut_menu1).performClick();
		assertEquals(ZJ_Activity.class.getName(), lastStarted().getComponent().getClassName());
		user.findViewById(R.id.shortcut_menu4).performClick();
		assertEquals(BJDJActivity.class.getName(), lastStarted().getComponent().getClassName());
		user.findViewById(R.id.shortcut_menu3).performClick();
		Intent page = lastStarted();
		assertEquals(UserCommonWebUpdateViewActivity.class.getName(), page.getComponent().getClassName());
		// The page address carries the member id and fromApp=true.
		assertEquals(BASE + "airport_trafficGuide.action?mid=a1-b2&fromApp=true", page.getStringExtra("url"));

		// the log-out link of a user-centre page (my orders: BjdjJobsTest j21)
		UserCommonWebUpdateViewActivity web = start(UserCommonWebUpdateViewActivity.class, page);
		WebView webView = (WebView) web.findViewById(R.id.webView);
		// The log-out link, handled by the page's client, clears the member id.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, BASE + "airportm_logout.action");
		assertEquals("", LoginUtil.getMemberId(web));
		assertEquals(LoginActivity.class.getName(), tapUserButton().getComponent().getClassName());
	}

	@Test
	public void messageCentreFromUserCentreLinkAndMenuAfterLogin() {
		LoginUtil.setMemberId(RuntimeEnvironment.getApplication(), "a1-b2");
		MenuUtil.menuTree = null; // reloaded from the backend by the next screen
		UserActivity user = start(UserActivity.class, tapUserButton());
		View news = user.findViewById(R.id.newsCenter);
		// The click listener is set only once data has loaded, so the test waits for it.
		assertTrue(Support.idleUntil(() -> news.hasOnClickListeners()));
		news.performClick();
		Intent intent = lastStarted();
		assertEquals(UserCommonMyMessageWebViewActivity.class.getName(), intent.getComponent().getClassName());
		UserCommonMyMessageWebViewActivity messages = start(UserCommonMyMessageWebViewActivity.class, intent);
		WebView webView = (WebView) messages.findViewById(R.id.webView);
		// startsWith, since parameters may follow the action.
		assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(BASE + "airportm_myMessage.action"));

		// a link on the profile page, logged in
		user.findViewById(R.id.UserHead).performClick();
		UserCommonWebUpdateViewActivity web = start(UserCommonWebUpdateViewActivity.class, lastStarted());
		WebView page = (WebView) web.findViewById(R.id.webView);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, BASE + "airportm_myMessage.action");
		assertEquals(UserCommonMyMessageWebViewActivity.class.getName(), lastStarted().getComponent().getClassName());

		// logged out, the menu row asks for log-in and comes back to the messages
		LoginUtil.setMemberId(web, "");
		assertTrue(Support.idleUntil(() -> MenuUtil.menuTree != null));
		LeftMenuActivity menu = Robolectric.buildActivity(LeftMenuActivity.class).setup().get();
		// The menu row needs a log-in, so it starts LoginActivity first.
		Support.byText(menu.getWindow().getDecorView(), "消息提醒").performClick();
		LoginActivity login = start(LoginActivity.class, lastStarted());
		((EditText) login.findViewById(R.id.edtPhone)).setText("13800000000");
		((EditText) login.findViewById(R.id.edtPassword)).setText("123456");
		login.findViewById(R.id.btnSubmit).performClick();
		assertTrue(Support.idleUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast())));
		intent = lastStarted();
		assertEquals(UserCommonMyMessageWebViewActivity.class.getName(), intent.getComponent().getClassName());
		// After logging in, the app forwards to the messages page with direct=true and the new
		// member id.
		assertEquals(BASE + "airportm_myMessage.action?direct=true&mid=a1-b2", intent.getStringExtra("url"));
	}

	/** Taps the home screen's user button and returns the screen it starts. */
	private static Intent tapUserButton() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Drains intents queued while HomeActivity was built, so the one returned comes from the
		// tap.
		lastStarted();
		Support.byText(home.getWindow().getDecorView(), "登录").performClick();
		return lastStarted();
	}

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// A tap that started nothing fails here, instead of causing a null pointer inside
		// Robolectric.
		assertNotNull(intent);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The latest started activity (earlier ones are dropped). */
	private static Intent lastStarted() {
		Intent last = null;
		// Polls until the queue is empty; the result is null when nothing was started.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			last = i;
		}
		return last;
	}

}
