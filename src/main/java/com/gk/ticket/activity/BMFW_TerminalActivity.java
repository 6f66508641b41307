/*
 * Loads ServerLinkUtil.BMFW_TERMINAL into the inherited WebView when online. Without a connected
 * network, the content view becomes the error layout.
 */
package com.gk.ticket.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.gk.ticket.uitl.AppUtils;
import com.gk.ticket.uitl.CloseActivityUtil;
import com.gk.ticket.uitl.ServerLinkUtil;

/**
 * 便民服务
 */
@SuppressLint("SetJavaScriptEnabled")
public class BMFW_TerminalActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		CloseActivityUtil.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// A missing or disconnected active network sends this screen to the error view.
		if (AppUtils.isNetworkAvailable(this)) {
			setWebViewParameter(this);
			mWebView.loadUrl(ServerLinkUtil.BMFW_TERMINAL);
		} else {
			setContentView(AppUtils.getLayoutFromInflater(context, R.layout.activity_error));
		}
	}
}
