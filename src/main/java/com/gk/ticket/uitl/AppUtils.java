/*
 * Static helpers for a connectivity check and for inflating a standalone layout view.
 */
package com.gk.ticket.uitl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;

public class AppUtils {

	/** The application context, set by BaseActivity.onCreate. */
	public static Context CONTEXT;

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null, so that case returns false instead of failing.
		return info != null && info.isConnected();
	}

	public static View getLayoutFromInflater(Context context, int layoutId) {
		// With a null root the view gets no parent, so callers can pass it straight to
		// setContentView.
		return LayoutInflater.from(context).inflate(layoutId, null);
	}
}
