/*
 * Loads the page at ServerLinkUtil.BJDJ_TUWEN into the inherited WebView, once, in onCreate, when
 * AppUtils finds a connected network. Otherwise the whole content view is replaced by the error
 * layout and nothing is loaded.
 */
package com.gk.ticket.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.gk.ticket.uitl.AppUtils;
import com.gk.ticket.uitl.CloseActivityUtil;
import com.gk.ticket.uitl.ServerLinkUtil;

/**
 * 图文详情
 */
@SuppressLint("SetJavaScriptEnabled")
public class BJDJ_TuwenActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		CloseActivityUtil.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		if (AppUtils.isNetworkAvailable(this)) {
			setWebViewParameter(this);
			mWebView.loadUrl(ServerLinkUtil.BJDJ_TUWEN);
		} else {
			setContentView(AppUtils.getLayoutFromInflater(context, R.layout.activity_error));
		}
	}
}
