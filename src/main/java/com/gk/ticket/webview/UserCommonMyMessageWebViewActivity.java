/*
 * Fills in default extras, runs the parent's setup, then clears the unread message count.
 */
package com.gk.ticket.webview;

import android.content.Intent;
import android.os.Bundle;

import com.gk.ticket.uitl.CacheEntityUtil;
import com.gk.ticket.uitl.ConstantsUtil;

/**
 * 消息中心：与热线页面相同的页面、标题、返回栏和链接跳转；打开后未读消息数清零
 */
public class UserCommonMyMessageWebViewActivity extends Service_hostLine_WebView_Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent.getStringExtra("url") == null) {
			// A missing url defaults to the message page under BASE_URL.
			intent.putExtra("url", ConstantsUtil.BASE_URL + "airportm_myMessage.action");
		}
		// 从页面链接进入（rightBack）与从个人中心进入（isBack）一样显示返回栏
		if (intent.getStringExtra("isBack") == null) {
			intent.putExtra("isBack", intent.getStringExtra("rightBack"));
		}
		super.onCreate(savedInstanceState);
		// Done after super.onCreate, so the count is reset each time this screen is created.
		CacheEntityUtil.getInstance().resetUnReadCount(this);
	}
}
