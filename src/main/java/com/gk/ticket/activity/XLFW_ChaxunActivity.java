/*
 * Opens the ServerLinkUtil.XLFW_CHAXUN page in the WebView that setWebViewParameter prepares on
 * the activity_home layout. When the network is down, the error layout replaces that layout and
 * nothing is loaded.
 */
package com.gk.ticket.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.gk.ticket.uitl.AppUtils;
import com.gk.ticket.uitl.CloseActivityUtil;
import com.gk.ticket.uitl.ServerLinkUtil;

/**
 * 行李查询
 *
 * @function onCreate
 *
 *
 * @function AppUtils.isNetworkAvailable
 * @function getLayoutFromInflater
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class XLFW_ChaxunActivity extends BaseActivity {

    public void onCreate(Bundle savedInstanceState) {
        CloseActivityUtil.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        boolean isNetworkAvailable = AppUtils.isNetworkAvailable(this);

		/* 如果网络可用，正常访问 */
        if (isNetworkAvailable) {
            // setWebViewParameter(this) must come before loadUrl, since mWebView is used right
            // after it.
            setWebViewParameter(this);
            mWebView.loadUrl(ServerLinkUtil.XLFW_CHAXUN);
        }
		/* 网络不可用 */
        else {
            // Offline, the error layout replaces activity_home and no page is requested.
            setContentView(AppUtils.getLayoutFromInflater(context,
                    R.layout.activity_error));
        }

    }
}
