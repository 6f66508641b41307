/*
 * Sends the badge broadcast with the count, this package and HomeActivity as the class whose icon
 * carries the badge. resetBadgeCount just sends a count of 0.
 */
package com.gk.ticket.uitl;

import android.content.Context;
import android.content.Intent;

import com.gk.ticket.activity.HomeActivity;

/**
 * Launcher icon badge, sent as the BADGE_COUNT_UPDATE broadcast that badge-aware launchers read.
 */
public class BadgeUtil {

	public static void setBadgeCount(Context context, int count) {
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", HomeActivity.class.getName());
		// The broadcast is sent and forgotten: nothing is returned, and if no receiver listens,
		// nothing happens.
		context.sendBroadcast(intent);
	}

	public static void resetBadgeCount(Context context) {
		setBadgeCount(context, 0);
	}
}
