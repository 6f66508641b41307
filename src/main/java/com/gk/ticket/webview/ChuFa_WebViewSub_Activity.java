/*
 * Fills a missing title extra from chineseName, then runs the parent's setup with the same intent.
 */
package com.gk.ticket.webview;

import android.content.Intent;
import android.os.Bundle;

/**
 * 二级网页公共类（登录及支付成功后的页面）：按地址设置标题，.ticket/.action页面附加参数后在本页加载
 */
public class ChuFa_WebViewSub_Activity extends BaiduPay_WebViewSub_Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 没有title时显示chineseName
		Intent intent = getIntent();
		if (intent.getStringExtra("title") == null) {
			intent.putExtra("title", intent.getStringExtra("chineseName"));
		}
		// Runs after the extra is set, so the parent's setup reads the filled-in title.
		super.onCreate(savedInstanceState);
	}
}
