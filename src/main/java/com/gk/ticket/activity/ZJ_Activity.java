/*
 * Runs the online check-in web flow. onCreate shows the back or menu button from the
 * "isMenuOrBack" extra, then loads ServerLinkUtil.WSZJ through ZJWebViewClient when a connected
 * network exists. ZJWebViewClient catches three kinds of links: a check-in result goes to
 * ZJWriteUserInfo_Activity, and boarding-pass or cancel links go to SDK screens built by
 * getCkiIntent.
 */
package com.gk.ticket.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.gk.ticket.uitl.AppUtils;
import com.gk.ticket.uitl.BaiduMapUtil;
import com.gk.ticket.uitl.CloseActivityUtil;
import com.gk.ticket.uitl.ServerLinkUtil;
import com.umetrip.umesdk.checkin.activity.BoardingCardActivity;
import com.umetrip.umesdk.checkin.activity.CancelCheckActivity;
import com.umetrip.umesdk.data.CkiResultInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 网上值机
 */
@SuppressLint("SetJavaScriptEnabled")
public class ZJ_Activity extends BaseActivity {

	// 值机结果链接带的参数，传给添加用户信息页面
	private static final String[] ZJ_RESULT_KEYS = { "flightNumber", "flightDate", "seatNo", "ticketNo",
			"couponId", "sendMobile", "setoutCity", "reachCity", "btn_Flag_qqOrWeixin" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		CloseActivityUtil.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhiji);
		// 从页面链接进入显示返回按钮，否则显示菜单按钮
		if ("BtnBack".equals(getIntent().getStringExtra("isMenuOrBack"))) {
			findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.btnMenu).setVisibility(View.VISIBLE);
		}
		if (AppUtils.isNetworkAvailable(this)) {
			setWebViewParameter(this);
			// Set after setWebViewParameter so that this client replaces any client set there.
			mWebView.setWebViewClient(new ZJWebViewClient());
			mWebView.loadUrl(ServerLinkUtil.WSZJ);
		} else {
			setContentView(AppUtils.getLayoutFromInflater(context, R.layout.activity_error));
		}
	}

	// 值机须知
	public void skipToZjxz(View v) {
		skipToZJXZ_Activity(0);
	}

	// 危险品须知
	public void skipToWxpxz(View v) {
		skipToZJXZ_Activity(1);
	}

	/**
	 * key 0 means the check-in notice and 1 the dangerous-goods notice, going by the two callers
	 * above.
	 */
	private void skipToZJXZ_Activity(int key) {
		Intent intent = new Intent(this, ZJXZ_Activity.class);
		intent.putExtra("key", key);
		startActivity(intent);
	}

	public void skipToLeftMenuActivity(View v) {
		startActivity(new Intent(this, LeftMenuActivity.class));
	}

	// 登机牌和取消值机交给值机服务，票号等取自链接
	private Intent getCkiIntent(Class<?> toClass, String url) {
		CkiResultInfo info = new CkiResultInfo();
		// Each value is pulled from the clicked link's tktNo, coupon, flightNo, flightDate,
		// deptCode and destCode parameters.
		info.setTktNo(BaiduMapUtil.getUrlParamter(url, "tktNo"));
		info.setCoupon(BaiduMapUtil.getUrlParamter(url, "coupon"));
		info.setFlightNo(BaiduMapUtil.getUrlParamter(url, "flightNo"));
		info.setFlightDate(BaiduMapUtil.getUrlParamter(url, "flightDate"));
		info.setDeptAirportCode(BaiduMapUtil.getUrlParamter(url, "deptCode"));
		info.setDestAirportCode(BaiduMapUtil.getUrlParamter(url, "destCode"));
		Intent intent = new Intent(this, toClass);
		intent.putExtra(BaiduMapUtil.CKI_RESULT, info);
		intent.putExtra(BaiduMapUtil.APP_ID, "YOUR_UME_APP_ID");
		intent.putExtra(BaiduMapUtil.APP_KEY, "YOUR_UME_APP_KEY");
		return intent;
	}

	private class ZJWebViewClient extends SampleWebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The checks run in order, so a link carrying the result flag counts as a check-in
			// result even if it also names a later action.
			if (url.indexOf("btn_Flag_qqOrWeixin=") != -1) {
				// 值机成功：添加同行人信息并分享
				Intent intent = new Intent(ZJ_Activity.this, ZJWriteUserInfo_Activity.class);
				try {
					// Every result key is copied under its own name, decoded as UTF-8.
					for (String key : ZJ_RESULT_KEYS) {
						intent.putExtra(key, URLDecoder.decode(BaiduMapUtil.getUrlParamter(url, key), "utf-8"));
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				startActivity(intent);
			} else if (url.indexOf("airport_dengjipai.action") != -1) {
				startActivity(getCkiIntent(BoardingCardActivity.class, url));
			} else if (url.indexOf("airportm_removeCheckinInfo.action") != -1) {
				startActivity(getCkiIntent(CancelCheckActivity.class, url));
			} else {
				// Other links fall through to SampleWebViewClient, and its answer is returned
				// unchanged.
				return super.shouldOverrideUrlLoading(view, url);
			}
			// Returning true tells the WebView the app handled the link, so the WebView does not
			// load it.
			return true;
		}
	}
}
