/*
 * Robolectric tests for the online check-in screens: one opens check-in from home, checks which of
 * the menu and back buttons shows, reads a notice screen and routes boarding-pass and cancel
 * links. The other follows a check-in result link to the companion form, checks its phone
 * validation, picks a contact through a fake contacts provider and checks the stored record. The
 * helpers work in a chain: open clicks a button and starts the screen it launched, follow hands a
 * link to a screen's WebViewClient and returns the intent that produced, and start builds the
 * activity that intent names. Every test starts the backend and sets a member id first, and calls
 * Support.settle afterwards.
 */
package com.gk.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gk.ticket.activity.HomeActivity;
import com.gk.ticket.activity.R;
import com.gk.ticket.activity.ZJWriteUserInfo_Activity;
import com.gk.ticket.activity.ZJXZ_Activity;
import com.gk.ticket.activity.ZJ_Activity;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.LoginUtil;
import com.gk.ticket.uitl.ServerLinkUtil;
import com.gk.ticket.webview.Depart_WebView_Activity;
import com.umetrip.umesdk.checkin.activity.BoardingCardActivity;
import com.umetrip.umesdk.checkin.activity.CancelCheckActivity;
import com.umetrip.umesdk.data.CkiResultInfo;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** J29 online check-in (notices, boarding pass, cancel) and J30 companion check-in. */
@RunWith(RobolectricTestRunner.class)
public class CheckInJobsTest {

	@After
	public void tearDown() {
		Support.settle();
	}

	@Before
	public void setUp() {
		Support.startBackend();
		// This id becomes the first field of the stored check-in record asserted at the end of the
		// companion test.
		LoginUtil.setMemberId(RuntimeEnvironment.getApplication(), "a1-b2");
	}

	@Test
	public void checkInFromHomeNoticesBoardingPassAndCancel() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// open fails on the cast if the "网上值机" button starts any screen other than ZJ_Activity.
		ZJ_Activity zj = (ZJ_Activity) open(home, Support.byText(home.getWindow().getDecorView(), "网上值机"));
		// Started from home without an "isMenuOrBack" extra, the menu shows and back is hidden;
		// the web-screen case at the end expects the reverse.
		assertEquals(View.VISIBLE, zj.findViewById(R.id.btnMenu).getVisibility());
		assertEquals(View.GONE, zj.findViewById(R.id.btnBack).getVisibility());
		assertEquals(ServerLinkUtil.WSZJ, shadowOf(zj.mWebView).getLastLoadedUrl());

		Support.byText(zj.getWindow().getDecorView(), "值机须知").performClick();
		// The -1 default makes a missing "key" extra fail; the notices entry must pass 0.
		assertEquals(0, shadowOf(zj).getNextStartedActivity().getIntExtra("key", -1));
		ZJXZ_Activity xz = (ZJXZ_Activity) open(zj, Support.byText(zj.getWindow().getDecorView(), "危险品须知"));
		TextView cont = (TextView) xz.findViewById(R.id.xuzhiCont);
		// The notice text arrives after the screen is built, so the test waits for it rather than
		// reading it at once.
		assertTrue(Support.idleUntil(() -> cont.getText().toString().startsWith("危险品须知")));

		// No page is loaded: the client turns the ticket number in the link into a CkiResultInfo
		// for the boarding card screen.
		Intent card = follow(zj, ConstantsUtil.BASE_URL + "airport_dengjipai.action?tktNo=7812345678901&coupon=1");
		assertEquals(BoardingCardActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("7812345678901", ((CkiResultInfo) card.getSerializableExtra("CkiResult")).getTktNo());
		// The cancel link also carries the flight number, date and both airport codes, along with
		// the ticket and coupon.
		Intent cancel = follow(zj, ConstantsUtil.BASE_URL
				+ "airportm_removeCheckinInfo.action?tktNo=7812345678902&coupon=1&flightNo=MU5701&flightDate=2015-06-01&deptCode=KMG&destCode=PEK");
		assertEquals(CancelCheckActivity.class.getName(), cancel.getComponent().getClassName());
		assertEquals("7812345678902", ((CkiResultInfo) cancel.getSerializableExtra("CkiResult")).getTktNo());

		// from a web screen's check-in link: the back button instead of the menu
		Depart_WebView_Activity depart = Robolectric.buildActivity(Depart_WebView_Activity.class,
				new Intent().putExtra("url", ConstantsUtil.BASE_URL + "airport/chufa.ticket")).setup().get();
		// The depart screen's client opens check-in for the WSZJ link, and start builds that
		// screen with the intent's extras.
		Activity back = start(follow(depart, ServerLinkUtil.WSZJ));
		assertEquals(View.VISIBLE, back.findViewById(R.id.btnBack).getVisibility());
		assertEquals(View.GONE, back.findViewById(R.id.btnMenu).getVisibility());
	}

	@Test
	public void companionCheckInSendsResultAndShares() {
		ZJ_Activity zj = Robolectric.buildActivity(ZJ_Activity.class, new Intent().putExtra("isMenuOrBack", "isMenuOrBack")).setup().get();
		// The city parameters are percent-encoded, and the result intent carries them decoded, as
		// the 昆明 assertion shows.
		Intent result = follow(zj, ConstantsUtil.BASE_URL + "airportm_checkinResult.action?flightNumber=MU5701&flightDate=2015-06-01"
				+ "&seatNo=12A&ticketNo=7812345678903&couponId=2&sendMobile=13800000000&setoutCity=%E6%98%86%E6%98%8E"
				+ "&reachCity=%E5%8C%97%E4%BA%AC&btn_Flag_qqOrWeixin=weixin");
		assertEquals("昆明", result.getStringExtra("setoutCity"));
		ZJWriteUserInfo_Activity write = (ZJWriteUserInfo_Activity) start(result);
		View submit = write.findViewById(R.id.tvSumbit);
		TextView phone = (TextView) write.findViewById(R.id.Pho_text);

		// With the phone field empty, submit only toasts "请添加联系人".
		submit.performClick();
		assertEquals("请添加联系人", ShadowToast.getTextOfLatestToast());
		// "12345" is not a valid mobile, so the toast changes to the incorrect-number message; the
		// test waits because it may come after idle work.
		phone.setText("12345");
		submit.performClick();
		assertTrue(Support.idleUntil(() -> "联系人手机号码不正确".equals(ShadowToast.getTextOfLatestToast())));

		// pick a contact: its number is put in, then "submit" stores the check-in and hands the text to the share service
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Support.byText(write.getWindow().getDecorView(), "通讯录").performClick();
		Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked URI ends in 7, the one id the fake provider knows, so the screen fills in
		// that contact's dashed number.
		shadowOf(write).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("139-0000-0713", phone.getText().toString());
		submit.performClick();
		// The stored record holds the contact number without dashes, followed by flight, date,
		// seat, ticket, coupon and sending mobile.
		assertTrue(Support.idleUntil(() -> "分享失败!".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("a1-b2|13900000713|MU5701|2015-06-01|12A|7812345678903|2|13800000000", Backend.checkin("13900000713"));
	}

	/** The contacts provider: one contact, id 7, with one number. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			if (uri.toString().startsWith(ContactsContract.Contacts.CONTENT_URI.toString())) {
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME });
				c.addRow(new Object[] { "7", "同行人" });
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
			// Only this exact selection string matches; other spacing or a "?" argument form
			// returns an empty cursor.
			if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = 7").equals(selection)) {
				c.addRow(new Object[] { "139-0000-0713" });
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Uses the first WebView under the decor view. Calling shouldOverrideUrlLoading directly
	 * routes the link without a page load, and the returned intent is whatever the screen started
	 * in response.
	 */
	private static Intent follow(Activity screen, String url) {
		WebView web = (WebView) Support.find(screen.getWindow().getDecorView(), v -> v instanceof WebView);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		return shadowOf(screen).getNextStartedActivity();
	}

	private static Activity open(Activity from, View button) {
		button.performClick();
		return start(shadowOf(from).getNextStartedActivity());
	}

	/**
	 * setup() runs the activity through create, start and resume. A class name that cannot be
	 * loaded becomes an AssertionError, so callers need no throws clause.
	 */
	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) {
		try {
			return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
