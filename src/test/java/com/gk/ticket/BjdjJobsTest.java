/*
 * Robolectric tests that walk the BJDJ booking, payment, phone-binding, order-list and
 * electric-cart screens against the in-process Backend. setUp logs out and clears cookies and
 * static screen state, and tearDown restores the pay answers that mean cancelled, so every test
 * starts alike. Tests click views found by their text, then use started and next to take the
 * activity the app launched and build it. The post helpers make members and orders directly
 * through the app's shared client, and withoutAnswer points that client at a closed port to reach
 * the failure paths.
 */
package com.gk.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.gk.ticket.activity.AliPayActivity;
import com.gk.ticket.activity.BJDJActivity;
import com.gk.ticket.activity.BJDJ_OrderActivity;
import com.gk.ticket.activity.BaseActivity;
import com.gk.ticket.activity.ElectromobileActivity;
import com.gk.ticket.activity.HomeActivity;
import com.gk.ticket.activity.LeftMenuActivity;
import com.gk.ticket.activity.LocationActivity;
import com.gk.ticket.activity.LoginActivity;
import com.gk.ticket.activity.OrderConfirmationActivity;
import com.gk.ticket.activity.R;
import com.gk.ticket.activity.UserActivity;
import com.gk.ticket.activity.UserCommonWebUpdateViewActivity;
import com.gk.ticket.activity.WebViewActivity;
import com.gk.ticket.activity.wxapi.WXPayEntryActivity;
import com.gk.ticket.enumer.OrderType;
import com.gk.ticket.uitl.CommonJSONHttpHandler;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.CookieUtil;
import com.gk.ticket.uitl.LoginUtil;
import com.gk.ticket.uitl.ServerLinkUtil;
import com.gk.ticket.webview.BaiduPay_WebViewSub_Activity;
import com.gk.ticket.webview.ChuFa_WebViewSub_Activity;
import com.gk.ticket.webview.Evaluate_WebView_Activity;
import com.gk.ticket.webview.Ticket_webview_Activity;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpParams;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Jobs J18-J23: BJDJ booking and payment, guest purchase, phone binding, unpaid orders, extras, electric cart. */
@RunWith(RobolectricTestRunner.class)
public class BjdjJobsTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Started before each test, since guestMember and the screens send requests to it at once.
		Support.startBackend();
		app = RuntimeEnvironment.getApplication();
		// logged out: no member stored, no session cookie sent
		LoginUtil.removeMemberId(app);
		LoginUtil.setMemberType(app, "");
		PersistentCookieStore store = new PersistentCookieStore(app);
		store.clear();
		// CLIENT is static and shared by every screen, so it must get the cleared store before any
		// screen sends a request.
		BaseActivity.CLIENT.setCookieStore(store);
		CookieUtil.syncSessionId(new Header[] { new BasicHeader("Set-Cookie", "JSESSIONID=") });
		// Static, so a page id left by an earlier test's BJDJActivity would otherwise carry over.
		BJDJActivity.mBjdjPageId = null;
		// the screen keeps its IWXAPI statically, holding an earlier test's application
		java.lang.reflect.Field api = WXPayEntryActivity.class.getDeclaredField("api");
		api.setAccessible(true);
		// A null receiver works because api is static.
		api.set(null, null);
	}

	@After
	public void tearDown() {
		Support.settle();
		// Put back after each test so that tests which do not set them see cancelled WeChat and
		// PayTask payments; paidAnswersOpenTheSuccessPage sets the success values.
		WXAPIFactory.payAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;
		PayTask.payAnswer = "6001";
	}

	@Test
	public void j18_bookFromHomeAndPayUnpaid() {
		// A logged-in member made by SMS code, so favouriting and ordering need no login.
		String member = guestMember("13711110001");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		click(home, "便捷登机");
		BJDJActivity bjdj = next(BJDJActivity.class);
		TextView name = bjdj.findViewById(R.id.nameAndPrice);
		assertTrue(Support.idleUntil(() -> name.getText().length() > 0));
		// 30 is the unit price that the order screen later multiplies.
		assertEquals("便捷登机[30]", name.getText().toString());
		String items = Support.texts(bjdj.findViewById(R.id.floatRight));
		assertTrue(items, items.contains("[专属柜台]") && items.contains("[贵宾休息]"));
		assertEquals(2, ((ViewPager) bjdj.findViewById(R.id.ap)).getAdapter().getCount());
		Button favourite = bjdj.findViewById(R.id.btnFavourite);
		// getCreatedFromResId tells which drawable the button shows: favourite before the click,
		// favourite_h after.
		assertEquals(R.drawable.favourite, shadowOf(favourite.getCompoundDrawables()[0]).getCreatedFromResId());
		favourite.performClick();
		waitToast("收藏成功");
		assertTrue(Backend.isFavorite(member, "bjdj.action"));
		assertEquals(R.drawable.favourite_h, shadowOf(favourite.getCompoundDrawables()[0]).getCreatedFromResId());
		// A second BJDJActivity reads the favourite state anew and shows it highlighted once it
		// has loaded.
		Button again = Robolectric.buildActivity(BJDJActivity.class).setup().get().findViewById(R.id.btnFavourite);
		assertTrue(Support.idleUntil(() -> again.getCompoundDrawables()[0] != null));
		assertEquals(R.drawable.favourite_h, shadowOf(again.getCompoundDrawables()[0]).getCreatedFromResId());

		click(bjdj, "立即预约");
		BJDJ_OrderActivity order = next(BJDJ_OrderActivity.class);
		// Waits for the three package rows before touching the counters.
		assertTrue(Support.idleUntil(() -> ((ViewGroup) order.findViewById(R.id.ll_bjdj_ct)).getChildCount() == 3));
		TextView total = order.findViewById(R.id.text_total_price);
		assertEquals("30.0", total.getText().toString());
		order.findViewById(R.id.btn_add).performClick();
		order.findViewById(R.id.btn_add).performClick();
		order.findViewById(R.id.btn_sub).performClick();
		// The count starts at 1: two adds and one sub leave 2, so 2 × 30 = 60.0.
		assertEquals("60.0", total.getText().toString());
		click(order, "双人");
		// The clicked option adds 50: 60 + 50 = 110.0.
		assertEquals("110.0", total.getText().toString());
		order.findViewById(R.id.submit).performClick();
		assertEquals("请先阅读并同意《使用条款》", ShadowToast.getTextOfLatestToast());
		// Without the agreement ticked, submit only warns and starts nothing.
		assertEquals(null, shadowOf(app).peekNextStartedActivity());
		((CheckBox) order.findViewById(R.id.chkAgree)).setChecked(true);
		order.findViewById(R.id.submit).performClick();
		OrderConfirmationActivity confirm = next(OrderConfirmationActivity.class);
		String orderId = confirm.getIntent().getStringExtra("orderId");
		// The backend stores the same total as an integer string.
		assertEquals("110", Backend.orderTotal(orderId));
		assertEquals("110.0", ((TextView) confirm.findViewById(R.id.text_total_price)).getText().toString());

		click(confirm, "确认支付"); // WeChat is chosen from the start
		// Two starts of the entry screen are taken: the first builds it and the second is
		// delivered as a new intent; with the cancel answer it toasts and finishes.
		ActivityController<WXPayEntryActivity> wx = Robolectric.buildActivity(WXPayEntryActivity.class, started(WXPayEntryActivity.class)).setup();
		wx.newIntent(started(WXPayEntryActivity.class));
		assertEquals("支付已取消！", ShadowToast.getTextOfLatestToast());
		assertTrue(wx.get().isFinishing());

		// Switching to the second pay method; the cancel answer makes AliPayActivity toast and
		// finish.
		confirm.findViewById(R.id.zhifu_zhifubao).performClick();
		click(confirm, "确认支付");
		AliPayActivity ali = next(AliPayActivity.class);
		waitToast("用户取消支付");
		assertTrue(ali.isFinishing());

		confirm.findViewById(R.id.zhifu_baidu).performClick();
		click(confirm, "确认支付");
		BaiduPay_WebViewSub_Activity baidu = next(BaiduPay_WebViewSub_Activity.class);
		WebView web = baidu.findViewById(R.id.webView);
		String page = shadowOf(web).getLastLoadedUrl();
		// The pay page gets the amount in hundredths: 110.0 × 100 = 11000.
		assertTrue(page, page.contains("order_no=" + orderId + "&total_amount=11000"));
		// Starting the pay page leaves the confirmation open until the return link.
		assertFalse(confirm.isFinishing());
		// the page's return link closes the order screens
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://zhifu.baidu.com/pay/return/baifubao?order_no=" + orderId);
		// The return link finishes both the confirmation and the order screen.
		assertTrue(confirm.isFinishing() && order.isFinishing());
	}

	@Test
	public void j18_favouriteLoggedOutAsksToLogIn() {
		// setUp has logged out, so favouriting must ask to log in.
		BJDJActivity bjdj = Robolectric.buildActivity(BJDJActivity.class).setup().get();
		assertTrue(Support.idleUntil(() -> ((TextView) bjdj.findViewById(R.id.nameAndPrice)).getText().length() > 0));
		bjdj.findViewById(R.id.btnFavourite).performClick();
		assertTrue(Support.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("收藏需要登录，是否现在登录？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The login screen is told to return to BJDJActivity afterwards.
		assertEquals(BJDJActivity.class, started(LoginActivity.class).getSerializableExtra("destination_activity"));
	}

	@Test
	public void paidAnswersOpenTheSuccessPage() {
		// An order of 2 of the t1 package for a fresh member; the same order is paid twice, once
		// per method.
		String orderId = placeOrder(guestMember("13711110007"), "t1", "2");
		// Success answers: ERR_OK for WeChat and 9000 for PayTask.
		WXAPIFactory.payAnswer = BaseResp.ErrCode.ERR_OK;
		PayTask.payAnswer = "9000";
		for (int button : new int[] { R.id.zhifu_weixin, R.id.zhifu_zhifubao }) {
			// A new confirmation for each method, built directly from the order extras rather than
			// through the booking screens.
			OrderConfirmationActivity confirm = Robolectric.buildActivity(OrderConfirmationActivity.class, new Intent(app,
					OrderConfirmationActivity.class).putExtra("orderId", orderId).putExtra("buy_num", "2").putExtra("price", "30")).setup().get();
			confirm.findViewById(button).performClick();
			click(confirm, "确认支付");
			if (button == R.id.zhifu_weixin) {
				Robolectric.buildActivity(WXPayEntryActivity.class, started(WXPayEntryActivity.class)).setup()
						.newIntent(started(WXPayEntryActivity.class));
			} else {
				next(AliPayActivity.class);
			}
			// Either method ends on the success page for this order, with fromApp=true added, and
			// the confirmation finishes.
			assertTrue(started(ChuFa_WebViewSub_Activity.class).getStringExtra("url")
					.endsWith("bjdjOrderTemplate_paySuccessPage.action?fromApp=true&id=" + orderId));
			assertTrue(confirm.isFinishing());
		}
	}

	@Test
	public void j19_guestBuysWithSmsCode() {
		// No member is stored, so the order screen shows the guest phone and SMS code fields.
		BJDJActivity bjdj = Robolectric.buildActivity(BJDJActivity.class).setup().get();
		click(bjdj, "立即预约");
		ActivityController<BJDJ_OrderActivity> screen = Robolectric.buildActivity(BJDJ_OrderActivity.class, started(BJDJ_OrderActivity.class)).setup();
		BJDJ_OrderActivity order = screen.get();
		assertTrue(Support.idleUntil(() -> ((ViewGroup) order.findViewById(R.id.ll_bjdj_ct)).getChildCount() == 3));
		EditText phone = order.findViewById(R.id.phoneNum);
		Button send = order.findViewById(R.id.getValidCode);
		// Seven digits fail the phone check: a toast appears, and the send button stays enabled.
		phone.setText("1371111");
		send.performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		assertTrue(send.isEnabled());
		phone.setText("13711110002");
		send.performClick();
		// A valid number disables the button at once, before the answer arrives.
		assertFalse(send.isEnabled());
		waitToast("验证码已发送，请注意查收");
		assertTrue(Support.idleUntil(() -> send.getText().toString().startsWith("发送验证码(")));
		// away to read the SMS and back: the countdown goes on
		screen.pause().stop();
		// Runs queued main-thread work, so the text read next is the one shown while stopped.
		shadowOf(Looper.getMainLooper()).idle();
		String count = send.getText().toString();
		screen.restart().resume();
		assertTrue(count, Support.idleUntil(() -> !count.equals(send.getText().toString())));
		// The count goes from 1 to 2 and is carried over to the logged-in order screen.
		order.findViewById(R.id.btn_add).performClick();
		order.findViewById(R.id.submit).performClick();
		// Submitting without a code only warns.
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		((EditText) order.findViewById(R.id.validCode)).setText(Backend.lastCode("13711110002"));
		// The right code logs in the phone's member and opens a new order screen in place of this
		// one.
		order.findViewById(R.id.submit).performClick();
		BJDJ_OrderActivity logged = next(BJDJ_OrderActivity.class);
		assertEquals(Backend.memberId("13711110002"), LoginUtil.getMemberId(app));
		assertTrue(order.isFinishing());
		assertNotNull(logged.findViewById(R.id.chkAgree));
		// The count of 2 survives the switch.
		assertEquals("2", ((TextView) logged.findViewById(R.id.text_buy_num)).getText().toString());
	}

	@Test
	public void j20_socialMembersBindAPhoneBeforeOrdering() {
		// a QQ member on the BJDJ screen: a wrong code is refused, the right one binds and the order screen follows
		socialMember(ConstantsUtil.QQLOGIN, "BJDJTESTQQ", "2");
		// Member type 2 is what socialMember stores for the QQ login; booking then shows the
		// binding panel instead of the order screen.
		BJDJActivity bjdj = Robolectric.buildActivity(BJDJActivity.class).setup().get();
		click(bjdj, "立即预约");
		View panel = bjdj.findViewById(R.id.llBandBJDE);
		assertEquals(View.VISIBLE, panel.getVisibility());
		((EditText) bjdj.findViewById(R.id.edPhone)).setText("13711110003");
		bjdj.findViewById(R.id.btnSendValidationCode).performClick();
		// Send is disabled right after the click.
		assertFalse(bjdj.findViewById(R.id.btnSendValidationCode).isEnabled());
		waitToast("验证码已经发送!");
		((EditText) bjdj.findViewById(R.id.etValidationCode)).setText("x");
		bjdj.findViewById(R.id.btnYesBand).performClick();
		waitToast("验证码错误");
		click(bjdj, "立即预约");
		((EditText) bjdj.findViewById(R.id.etValidationCode)).setText(Backend.lastCode("13711110003"));
		bjdj.findViewById(R.id.btnYesBand).performClick();
		next(BJDJ_OrderActivity.class);
		// Binding turns the member into type 1, the type guestMember stores for phone members.
		assertEquals("1", LoginUtil.getMemberType(app));
		assertEquals(Backend.memberId("13711110003"), LoginUtil.getMemberId(app));

		// a Weibo member on the order screen: binding goes on to the order
		String weibo = socialMember(ConstantsUtil.WEIBO, "BJDJTESTWB", "3");
		// Weibo member type 3: the order screen itself shows the binding panel on submit.
		BJDJ_OrderActivity order = Robolectric.buildActivity(BJDJ_OrderActivity.class).setup().get();
		assertTrue(Support.idleUntil(() -> ((ViewGroup) order.findViewById(R.id.ll_bjdj_ct)).getChildCount() == 3));
		((CheckBox) order.findViewById(R.id.chkAgree)).setChecked(true);
		order.findViewById(R.id.submit).performClick();
		assertEquals(View.VISIBLE, order.findViewById(R.id.llBandBJDE).getVisibility());
		((EditText) order.findViewById(R.id.edPhone)).setText("13711110004");
		order.findViewById(R.id.btnSendValidationCode).performClick();
		assertTrue(Support.idleUntil(() -> Backend.lastCode("13711110004") != null));
		((EditText) order.findViewById(R.id.etValidationCode)).setText(Backend.lastCode("13711110004"));
		order.findViewById(R.id.btnYesBand).performClick();
		String orderId = next(OrderConfirmationActivity.class).getIntent().getStringExtra("orderId");
		// Binding keeps the Weibo member's id and attaches the phone to it.
		assertEquals(weibo, Backend.memberId("13711110004"));
		// One unit at 30 gives 30.
		assertEquals("30", Backend.orderTotal(orderId));
	}

	@Test
	public void confirmationTotalAndRequestsWithoutAnswer() {
		OrderConfirmationActivity confirm = Robolectric.buildActivity(OrderConfirmationActivity.class, new Intent(app, OrderConfirmationActivity.class)
				.putExtra("buy_num", "3").putExtra("price", "0.1").putExtra("orderId", "none")).setup().get();
		// 3 × 0.1 must show as 0.3.
		assertEquals("0.3", ((TextView) confirm.findViewById(R.id.text_total_price)).getText().toString());
		// WeChat pay, Baidu pay and a Weibo member's phone binding, no answer: the loading dialog closes and says so
		withoutAnswer(() -> {
			click(confirm, "确认支付");
			waitToast("网络异常，请稍后重试");
			confirm.findViewById(R.id.zhifu_baidu).performClick();
			click(confirm, "确认支付");
			waitToast("网络异常，请稍后重试");
		});
		// The last dialog opened must be closed again after the failures.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		socialMember(ConstantsUtil.WEIBO, "BJDJTESTWB2", "3");
		BJDJ_OrderActivity order = Robolectric.buildActivity(BJDJ_OrderActivity.class).setup().get();
		assertTrue(Support.idleUntil(() -> ((ViewGroup) order.findViewById(R.id.ll_bjdj_ct)).getChildCount() == 3));
		// Submit shows the binding panel; the code is typed without being sent, since only the
		// failing bind request matters here.
		order.findViewById(R.id.submit).performClick();
		((EditText) order.findViewById(R.id.edPhone)).setText("13711110006");
		((EditText) order.findViewById(R.id.etValidationCode)).setText("123456");
		withoutAnswer(() -> {
			order.findViewById(R.id.btnYesBand).performClick();
			waitToast("会员绑定失败!");
		});
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void j21_payAnUnpaidOrderFromMyOrders() {
		String member = guestMember("13711110005");
		// Three units of t3, so the confirmation later shows 300.0.
		String orderId = placeOrder(member, "t3", "3");
		UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
		// The my-orders button gets its listener only after the user screen has loaded.
		assertTrue(Support.idleUntil(() -> user.findViewById(R.id.myOrder).hasOnClickListeners()));
		user.findViewById(R.id.myOrder).performClick();
		UserCommonWebUpdateViewActivity orders = next(UserCommonWebUpdateViewActivity.class);
		WebView web = orders.findViewById(R.id.webView);
		// My orders opens with fromApp=true and the member id as mid.
		assertEquals(ConstantsUtil.BASE_URL + "airportm_myOrder.action?fromApp=true&mid=" + member, shadowOf(web).getLastLoadedUrl());
		// An order id the backend does not know gives the parameter error toast.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				ConstantsUtil.BASE_URL + "bjdjOrderTemplate_payPage.action?orderId=nope");
		waitToast("解析参数出错!");
		// A known order id opens its confirmation.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				ConstantsUtil.BASE_URL + "bjdjOrderTemplate_payPage.action?orderId=" + orderId);
		OrderConfirmationActivity confirm = next(OrderConfirmationActivity.class);
		assertEquals(orderId, confirm.getIntent().getStringExtra("orderId"));
		assertEquals("300.0", ((TextView) confirm.findViewById(R.id.text_total_price)).getText().toString());
	}

	@Test
	public void j22_bjdjExtras() {
		// a page that does not load: no phone, no map
		BJDJActivity none = Robolectric.buildActivity(BJDJActivity.class,
				new Intent(app, BJDJActivity.class).putExtra("bjdjPage_id", "nope")).setup().get();
		// Page id nope fails to load, so the service phone and the map point stay empty.
		waitToast("网络异常，请稍后重试");
		click(none, "服务电话");
		assertEquals("暂无服务电话", ShadowToast.getTextOfLatestToast());
		click(none, "地图导航");
		assertEquals("获取数据失败!", ShadowToast.getTextOfLatestToast());

		BJDJActivity bjdj = Robolectric.buildActivity(BJDJActivity.class).setup().get();
		assertTrue(Support.idleUntil(() -> ((TextView) bjdj.findViewById(R.id.nameAndPrice)).getText().length() > 0));
		click(bjdj, "服务电话");
		assertEquals(View.VISIBLE, bjdj.findViewById(R.id.include_call).getVisibility());
		assertEquals("0871-12345678", ((TextView) bjdj.findViewById(R.id.phone_number)).getText().toString());
		bjdj.findViewById(R.id.call_yes).performClick();
		// getNextStartedActivity also removes the call from the queue, so later started() calls
		// see only newer starts.
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0871-12345678", call.getDataString());
		assertEquals(View.GONE, bjdj.findViewById(R.id.include_call).getVisibility());

		// Each text opens WebViewActivity on its BASE_URL page; page keeps the last one for the
		// next step.
		String[][] pages = { { "服务简介", "airport/1446704881204.ticket?fromApp=true" },
				{ "服务流程", "airport/1446705154884.ticket?fromApp=true" }, { "使用条款", "airport/1445940941512.ticket?fromApp=true" },
				{ "服务大厅", "airport/1448619404241.ticket?fromApp=true" } };
		Intent page = null;
		for (String[] p : pages) {
			click(bjdj, p[0]);
			page = started(WebViewActivity.class);
			assertEquals(ConstantsUtil.BASE_URL + p[1], page.getStringExtra("url"));
		}
		// a booking link on the last of these pages opens the booking screen on that link
		WebView hall = (WebView) Support.find(Robolectric.buildActivity(WebViewActivity.class, page).setup().get().getWindow().getDecorView(),
				v -> v instanceof WebView);
		// The booking link gets fromApp=true added and opens Ticket_webview_Activity.
		shadowOf(hall).getWebViewClient().shouldOverrideUrlLoading(hall, ConstantsUtil.BASE_URL + "ticketOrder.action?from=KMG");
		assertEquals(ConstantsUtil.BASE_URL + "ticketOrder.action?from=KMG&fromApp=true",
				shadowOf((WebView) next(Ticket_webview_Activity.class).findViewById(R.id.webView)).getLastLoadedUrl());
		click(bjdj, "用户评价");
		// The evaluation url gains the page id of the default page, p1.
		assertEquals(ServerLinkUtil.BJDJ_EVALUATE_URL + "&bjdjPage_id=p1", started(Evaluate_WebView_Activity.class).getStringExtra("url"));

		click(bjdj, "地图导航");
		LocationActivity map = next(LocationActivity.class);
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// The first overlay is the counter marker; its title, coordinates and info window text
		// come from the page data.
		Marker counter = (Marker) baiduMap.getOverlays().get(0);
		assertEquals("便捷登机柜台", counter.getTitle());
		assertEquals(25.103355, counter.getPosition().latitude, 1e-9);
		assertEquals(102.934556, counter.getPosition().longitude, 1e-9);
		assertEquals("便捷登机柜台", ((TextView) baiduMap.getInfoWindow().getView()).getText().toString());

		click(bjdj, "分享");
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast()); // the share panel (stand-in) was reached
	}

	/** With no answer at all, the package list tells of the failure. */
	@Test
	public void packageListTellsOfAFailedRequest() {
		withoutAnswer(() -> {
			// Building the order screen is enough to fire the package request.
			Robolectric.buildActivity(BJDJ_OrderActivity.class).setup();
			waitToast("网络异常，请稍后重试");
		});
	}

	@Test
	public void j23_rentAnElectricCart() {
		// The cart screen is reached from the side menu.
		LeftMenuActivity menu = Robolectric.buildActivity(LeftMenuActivity.class).setup().get();
		click(menu, "电瓶车");
		ElectromobileActivity cart = next(ElectromobileActivity.class);
		String[][] pages = { { "安检口到登机口距离", ServerLinkUtil.ELECTROMOBILE_DETAILS_URL },
				{ "电瓶车服务介绍", ServerLinkUtil.ELECTROMOBILE_SERVICE_INTRODUCE }, { "《使用规则》", ServerLinkUtil.ELECTROMOBILE_USE } };
		for (String[] p : pages) {
			click(cart, p[0]);
			// Each info link opens ChuFa_WebViewSub_Activity on its ServerLinkUtil url.
			assertEquals(p[1], started(ChuFa_WebViewSub_Activity.class).getStringExtra("url"));
		}
		click(cart, "预定");
		assertEquals("请先阅读并同意《免责条款》", ShadowToast.getTextOfLatestToast());
		// Without the agreement ticked, booking only warns and starts nothing.
		assertEquals(null, shadowOf(app).peekNextStartedActivity());
		((CheckBox) cart.findViewById(R.id.chkAgree)).setChecked(true);
		click(cart, "预定");
		BJDJ_OrderActivity guest = next(BJDJ_OrderActivity.class);
		// a guest: "log in to buy" and the SMS code both come back to the cart order
		click(guest, "登录购买");
		LoginActivity login = next(LoginActivity.class);
		((EditText) login.findViewById(R.id.edtPhone)).setText("13800000000");
		((EditText) login.findViewById(R.id.edtPassword)).setText("123456");
		login.findViewById(R.id.btnSubmit).performClick();
		// The order screen started after login keeps the electromobile order type.
		assertEquals(OrderType.electromobile, started(BJDJ_OrderActivity.class).getSerializableExtra("orderType"));
		// Logged out again so that the same guest screen can take the SMS path.
		LoginUtil.removeMemberId(app);
		((EditText) guest.findViewById(R.id.phoneNum)).setText("13711110006");
		guest.findViewById(R.id.getValidCode).performClick();
		assertTrue(Support.idleUntil(() -> Backend.lastCode("13711110006") != null));
		((EditText) guest.findViewById(R.id.validCode)).setText(Backend.lastCode("13711110006"));
		guest.findViewById(R.id.submit).performClick();
		BJDJ_OrderActivity order = next(BJDJ_OrderActivity.class);
		assertEquals("电瓶车服务", ((TextView) order.findViewById(R.id.order_name)).getText().toString());
		assertTrue(Support.idleUntil(() -> ((ViewGroup) order.findViewById(R.id.ll_bjdj_ct)).getChildCount() == 3));
		((CheckBox) order.findViewById(R.id.chkAgree)).setChecked(true);
		order.findViewById(R.id.submit).performClick();
		OrderConfirmationActivity confirm = next(OrderConfirmationActivity.class);
		String orderId = confirm.getIntent().getStringExtra("orderId");
		// Cart order ids start with DD.
		assertTrue(orderId, orderId.startsWith("DD"));
		// The backend total is an integer string; the screen shows it with .0.
		assertEquals(Backend.orderTotal(orderId) + ".0", ((TextView) confirm.findViewById(R.id.text_total_price)).getText().toString());
	}

	// ---- helpers ----

	private void waitToast(String text) {
		// Waits rather than reading once, since toasts that follow requests come later; the
		// message names the last toast seen.
		assertTrue("toast " + text + ", last: " + ShadowToast.getTextOfLatestToast(),
				Support.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast())));
	}

	/** The next screen started (waiting for it), which must be of this class. */
	private Intent started(Class<? extends Activity> cls) {
		// Waits for a start, then takes it off the queue with getNextStartedActivity, so each
		// start is used once; a start of another class fails here.
		assertTrue(cls.getSimpleName(), Support.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private <T extends Activity> T next(Class<T> cls) {
		// Builds and sets up the started screen with the intent it was started with.
		return Robolectric.buildActivity(cls, started(cls)).setup().get();
	}

	private static void click(Activity activity, String text) {
		// Searches the whole window and clicks the first view whose text matches exactly.
		View view = find(activity.getWindow().getDecorView(), text);
		assertNotNull(text, view);
		view.performClick();
	}

	private static View find(View view, String text) {
		// Pre-order and depth-first: a matching parent is returned before its children, and the
		// first match among siblings wins.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	/** Runs the step while the app's requests fail without an answer (a proxy on a closed port, no retries). */
	private static void withoutAnswer(Runnable step) {
		HttpParams params = BaseActivity.CLIENT.getHttpClient().getParams();
		try {
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("127.0.0.1", 9));
			BaseActivity.CLIENT.setMaxRetriesAndTimeout(0, 0);
			step.run();
		} finally {
			params.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
			// The finally block restores the proxy and the 5 retries with a 1500 timeout, so a
			// failing step does not leave later tests without a connection.
			BaseActivity.CLIENT.setMaxRetriesAndTimeout(5, 1500);
		}
	}

	/** Posts to the backend with the app's client (keeping its session cookie); the JSON answer. */
	private static JSONObject post(String url, String... keyValues) {
		RequestParams params = new RequestParams();
		// keyValues must come as key, value pairs: indexes 0, 2, 4 and so on are keys.
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		// A one-element array lets the anonymous handler store the answer through a final local.
		JSONObject[] answer = new JSONObject[1];
		BaseActivity.CLIENT.post(url, params, new CommonJSONHttpHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				answer[0] = response;
			}
		});
		// Only onSuccess fills the answer, so a failed request fails this wait.
		assertTrue(url, Support.idleUntil(() -> answer[0] != null));
		return answer[0];
	}

	/** A member made by phone and SMS code, logged in; its id. */
	private String guestMember(String phone) {
		// Asks for a code first so that Backend.lastCode has one for the user request.
		post(ServerLinkUtil.BJDJ_VALID_CODE_URL, "mobile", phone);
		post(ServerLinkUtil.BJDJ_GENERATE_OR_GET_USER_URL, "mobile", phone, "authCode", Backend.lastCode(phone));
		// Stored as type 1, the phone member type.
		LoginUtil.setMemberId(app, Backend.memberId(phone));
		LoginUtil.setMemberType(app, "1");
		return Backend.memberId(phone);
	}

	/** A QQ or Weibo member, logged in; its id. */
	private String socialMember(String url, String openId, String type) {
		// The login answer holds the member's id under member.id.
		String id = post(url, "openId", openId).optJSONObject("member").optString("id");
		LoginUtil.setMemberId(app, id);
		LoginUtil.setMemberType(app, type);
		return id;
	}

	private static String placeOrder(String member, String typeId, String count) {
		// The order id comes back under info.id.
		return post(ServerLinkUtil.BJDJ_ORDER_GENERATE_URL, "id", member, "typeId", typeId, "count", count).optJSONObject("info").optString("id");
	}
}
