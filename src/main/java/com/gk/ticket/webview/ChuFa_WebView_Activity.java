/*
 * Defaults the url extra to the airport home page when none is given, runs the parent's setup,
 * then records itself in the static instance.
 */
package com.gk.ticket.webview;

import android.app.Activity;
import android.os.Bundle;

import com.gk.ticket.uitl.ServerLinkUtil;

/**
 * 一级网页公共类：与热线页面相同的页面、标题、返回栏和链接跳转
 */
public class ChuFa_WebView_Activity extends Service_hostLine_WebView_Activity {

	// 新的一级页面打开前由其它页面关闭当前这一个
	public static Activity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 不带url启动时（RedirectUtil的默认跳转、WebViewActivity）显示首页
		if (getIntent().getStringExtra("url") == null) {
			getIntent().putExtra("url", ServerLinkUtil.AIRPORT_HOME);
		}
		super.onCreate(savedInstanceState);
		// Set only after setup, and it keeps this activity until another one replaces it.
		instance = this;
	}
}
