/*
 * Reads and writes one private preferences file named by PREFERENCE_NAME. Writes use commit, which
 * saves synchronously and returns whether it succeeded, so each put or remove blocks until
 * written.
 */
package com.gk.ticket.uitl;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {

	public static final String PREFERENCE_NAME = "gk_ticket";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/** A missing key reads as "". */
	public static String getString(Context context, String key) {
		return getPreferences(context).getString(key, "");
	}

	public static boolean putString(Context context, String key, String value) {
		return getPreferences(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key) {
		// A missing key reads as false, the same as a stored false.
		return getPreferences(context).getBoolean(key, false);
	}

	public static boolean putBoolean(Context context, String key, boolean value) {
		return getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static boolean remove(Context context, String key) {
		// Returns commit's result; removing a key that is not there still commits.
		return getPreferences(context).edit().remove(key).commit();
	}
}
