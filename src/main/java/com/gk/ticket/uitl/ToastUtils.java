/*
 * Toast helpers; each call makes a new Toast and shows it at once, and showShort is the same as
 * show.
 */
package com.gk.ticket.uitl;

import android.content.Context;
import android.widget.Toast;

import com.gk.ticket.activity.R;

public class ToastUtils {

	public static void show(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(Context context, String text) {
		show(context, text);
	}

	/**
	 * The only helper that uses the long duration.
	 */
	public static void showLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/** The toast shown when a request fails. */
	public static void showRequestError(Context context) {
		// Shows the error_message string resource for the short duration.
		show(context, R.string.error_message);
	}
}
