/*
 * Loads ServerLinkUtil.AXFW_WHEELCHAIR into the inherited WebView once it is configured, after
 * registering with CloseActivityUtil and inflating activity_home; without a network it shows the
 * error layout instead.
 */
package com.gk.ticket.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.gk.ticket.uitl.AppUtils;
import com.gk.ticket.uitl.CloseActivityUtil;
import com.gk.ticket.uitl.ServerLinkUtil;

/**************************************************************
 * 安心服务 —— 爱心轮椅
 **************************************************************/
@SuppressLint("SetJavaScriptEnabled")
public class AXFW_WheelchairActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 将Activity放入Activity管理栈中
		CloseActivityUtil.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		if (AppUtils.isNetworkAvailable(AXFW_WheelchairActivity.this)) {
			setWebViewParameter(AXFW_WheelchairActivity.this);
			mWebView.loadUrl(ServerLinkUtil.AXFW_WHEELCHAIR);
		} else {
			// When offline, this replaces activity_home, so the WebView set up above is never
			// configured and nothing is requested.
			setContentView(AppUtils.getLayoutFromInflater(context, R.layout.activity_error));
		}
	}

}
