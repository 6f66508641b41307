/*
 * Shows the page at ServerLinkUtil.AIRPORT_MZSM in the inherited web view when the network is
 * available, and otherwise replaces the layout with an error screen. It registers itself with
 * CloseActivityUtil before anything else runs.
 */
package com.gk.ticket.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.gk.ticket.uitl.AppUtils;
import com.gk.ticket.uitl.CloseActivityUtil;
import com.gk.ticket.uitl.ServerLinkUtil;

@SuppressLint("SetJavaScriptEnabled")
public class MianZeShengMing_Activity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		CloseActivityUtil.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
	
		// 判断当前的网络是否可用（wifi,gprs)
		if (AppUtils.isNetworkAvailable(this)){
			setWebViewParameter(this);
			mWebView.loadUrl(ServerLinkUtil.AIRPORT_MZSM);
		} else {
			setContentView(AppUtils.getLayoutFromInflater(context, R.layout.activity_error));
		}
	
	}
}
