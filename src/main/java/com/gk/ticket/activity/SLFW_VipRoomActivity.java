/*
 * Shows the SLFW_VIPROOM server page in the WebView inherited from BaseActivity when the network
 * is available; without a network it shows the activity_error layout instead.
 */
package com.gk.ticket.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.gk.ticket.uitl.AppUtils;
import com.gk.ticket.uitl.CloseActivityUtil;
import com.gk.ticket.uitl.ServerLinkUtil;

/**
 * VIP包厢
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class SLFW_VipRoomActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		CloseActivityUtil.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Without a network the page is never requested; activity_error replaces activity_home.
		if(AppUtils.isNetworkAvailable(this)){
			setWebViewParameter(this);
			mWebView.loadUrl(ServerLinkUtil.SLFW_VIPROOM);
		}else{
			setContentView(AppUtils.getLayoutFromInflater(context, R.layout.activity_error));
		}
	}
	
}
