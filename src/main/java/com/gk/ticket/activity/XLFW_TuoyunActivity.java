/*
 * Shows the XLFW_TUOYUN server page in the inherited WebView when a network is available, and an
 * error screen when it is not.
 */
package com.gk.ticket.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.gk.ticket.uitl.AppUtils;
import com.gk.ticket.uitl.CloseActivityUtil;
import com.gk.ticket.uitl.ServerLinkUtil;

@SuppressLint("SetJavaScriptEnabled")
public class XLFW_TuoyunActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		CloseActivityUtil.getInstance().addActivity(this); //加入Activtiy队列以便完全退出整个软件
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		//判断网络
		if(AppUtils.isNetworkAvailable(this)){
			// WebView setup runs only on the online branch, after the home layout is set and
			// before the page load.
			setWebViewParameter(this);
			//访问页面
			mWebView.loadUrl(ServerLinkUtil.XLFW_TUOYUN);
		}else{
			setContentView(AppUtils.getLayoutFromInflater(context, R.layout.activity_error));
		}
	}
}
