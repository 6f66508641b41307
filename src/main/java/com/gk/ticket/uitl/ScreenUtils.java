/*
 * Reads the current screen width from the given context's display metrics.
 */
package com.gk.ticket.uitl;

import android.content.Context;

public class ScreenUtils {

	/** Screen width in px. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
