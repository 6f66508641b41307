/*
 * Registers with CloseActivityUtil, then loads ServerLinkUtil.GGSS_CHARGINGSTATION into the
 * WebView of the activity_home layout when AppUtils reports a network. When there is no network,
 * it shows the error layout instead.
 */
package com.gk.ticket.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.gk.ticket.uitl.AppUtils;
import com.gk.ticket.uitl.CloseActivityUtil;
import com.gk.ticket.uitl.ServerLinkUtil;

@SuppressLint("SetJavaScriptEnabled")
public class GGSS_ChargingStationActivity extends BaseActivity 
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		//将Activity添加到队列
		CloseActivityUtil.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		if (AppUtils.isNetworkAvailable(this))
		{
			setWebViewParameter(this);
			mWebView.loadUrl(ServerLinkUtil.GGSS_CHARGINGSTATION);
		}
		else
		{
			// The error layout replaces the whole content view, so on this path mWebView is
			// neither configured nor loaded.
			setContentView(AppUtils.getLayoutFromInflater(context,R.layout.activity_error));
		}
	}

}
