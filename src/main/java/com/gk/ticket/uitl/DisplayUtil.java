package com.gk.ticket.uitl;

import android.content.Context;

public class DisplayUtil {

	/** Rounds to the nearest pixel: 5 dp at density 1.5 gives 8 px. */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
