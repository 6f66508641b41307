package com.gk.ticket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.gk.ticket.pojo.WxPayInfo;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.webview.ChuFa_WebView_Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every screen registered in the manifest opens from its start with its layout (issues 5 and 6). */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	// screens outside the webview package whose callers always put a url (ChuFa_WebView_Activity is also started without)
	private static final String URL_SCREENS = " BaiduMapCommonActivity Other_CommonWebViewActivity QuickManuWebViewActivity"
			+ " UserCommonSubWebViewActivity UserCommonWebUpdateViewActivity ";
	// screens with no layout of their own (they only hand on to a payment or sign-in service)
	private static final String NO_UI = " AliPayActivity QQActivity_sharesdk_login WeiBoActivity_sharesdk_login WXPayEntryActivity ";

	@After
	public void tearDown() {
		Support.settle();
	}

	@Test
	public void everyRegisteredScreenOpens() throws Exception {
		assertEquals("", openAll(true));
	}

	// offline these make no web view (their onPause/onResume skip it) and show the error layout (issue 17)
	private static final String OFFLINE_RESUME = " BaiduPay_WebViewSub_Activity ChuFa_WebViewSub_Activity Three_FightCompany_Activity ";

	/** Offline, the screens with a page build the error layout instead, and none fails to open. */
	@Test
	public void everyRegisteredScreenOpensOffline() throws Exception {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertEquals("", openAll(false));
	}

	@SuppressWarnings("unchecked")
	private static String openAll(boolean online) throws Exception {
		Support.startBackend();
		Context app = RuntimeEnvironment.getApplication();
		StringBuilder failed = new StringBuilder();
		for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
			String name = cls.getSimpleName();
			Intent intent = new Intent(app, cls);
			if (cls.getName().contains(".webview.") && cls != ChuFa_WebView_Activity.class || URL_SCREENS.contains(" " + name + " ")) {
				intent.putExtra("url", ConstantsUtil.BASE_URL + "airport_page.action").putExtra("title", name);
			}
			if (name.matches("LocationActivityMap2|LoveServiceActivityMap|LocationInGroundToTogetherActivityMap")) {
				intent.putExtra("name", "母婴室");
			} else if (name.equals("OrderConfirmationActivity")) {
				intent.putExtra("buy_num", "2").putExtra("price", "30").putExtra("orderId", "1");
			} else if (name.equals("WXPayEntryActivity")) {
				intent.putExtra("payInfo", new WxPayInfo()).putExtra("orderId", "1");
			}
			try {
				Activity a = Robolectric.buildActivity(cls, intent).setup().pause().resume().get();
				if (online && ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount() == 0 && !NO_UI.contains(" " + name + " ")) {
					failed.append(name).append(": no layout\n");
				}
				if (!online && OFFLINE_RESUME.contains(" " + name + " ") && !Support.texts(a.getWindow().getDecorView()).contains("网络连接失败")) {
					failed.append(name).append(": no error layout\n");
				}
			} catch (Throwable t) {
				failed.append(name).append(": ").append(t).append(" at ").append(t.getStackTrace()[0]).append('\n');
			}
		}
		return failed.toString();
	}
}
