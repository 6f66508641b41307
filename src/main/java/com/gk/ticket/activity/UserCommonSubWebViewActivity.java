/*
 * Opens web pages through the parent UserCommonWebUpdateViewActivity. It adjusts the incoming
 * intent first, and reloads in place when a new intent arrives.
 */
package com.gk.ticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 个人中心二级页面：与个人中心页面相同的页面和链接跳转
 */
public class UserCommonSubWebViewActivity extends UserCommonWebUpdateViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 没有title时显示chineseName
		Intent intent = getIntent();
		if (intent.getStringExtra("title") == null) {
			intent.putExtra("title", intent.getStringExtra("chineseName"));
		}
		// The title fallback is written into the intent before this call, so the parent's onCreate
		// can already see it.
		super.onCreate(savedInstanceState);
	}

	// 以SINGLE_TOP启动时在本页加载新的地址
	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent keeps getIntent() on the latest intent; its "url" extra is then loaded into
		// the existing WebView.
		setIntent(intent);
		((WebView) findViewById(R.id.webView)).loadUrl(intent.getStringExtra("url"));
	}
}
