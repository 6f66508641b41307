/*
 * Shows the airport culture page: it sets the home layout, then, when a network is available,
 * configures the WebView with setWebViewParameter and loads ServerLinkUtil.AIRPORT_JCWH; otherwise
 * it replaces the content with the error layout.
 */
package com.gk.ticket.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.gk.ticket.uitl.AppUtils;
import com.gk.ticket.uitl.CloseActivityUtil;
import com.gk.ticket.uitl.ServerLinkUtil;

/**
 * 机场文化Activity
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class JiChangWenHua_Activity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		CloseActivityUtil.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
		
		//判断网络有没有链接
		if (AppUtils.isNetworkAvailable(this)) {
			
			// 设置WebView参数
			setWebViewParameter(this);
			// 加载链接
			mWebView.loadUrl(ServerLinkUtil.AIRPORT_JCWH);
			
		} else {
			//加载错误界面
			 setContentView(AppUtils.getLayoutFromInflater(context, R.layout.activity_error));
		}
		 
	}
}
