/*
 * Adds itself to CloseActivityUtil before the base onCreate, then shows activity_home. With the
 * network up, it sets up the WebView and loads CJXZ_GUONEI; otherwise it shows the error layout.
 * The layout must come first because setWebViewParameter finds homeWebView in it.
 */
package com.gk.ticket.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.gk.ticket.uitl.AppUtils;
import com.gk.ticket.uitl.CloseActivityUtil;
import com.gk.ticket.uitl.ServerLinkUtil;

/**
 * 出境详情-国内出发
 */
@SuppressLint("SetJavaScriptEnabled")
public class CJXZ_GuoneiActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		CloseActivityUtil.getInstance().addActivity(this); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
		if (AppUtils.isNetworkAvailable(this)) {
			setWebViewParameter(this);
			this.mWebView.loadUrl(ServerLinkUtil.CJXZ_GUONEI);
		} else {
			this.setContentView(AppUtils.getLayoutFromInflater(context, R.layout.activity_error));
		}
	}
}
