/*
 * Keeps a process-wide list of open screens. Activities add themselves, and exit() finishes every
 * registered one and empties the list. The single instance is created lazily on first use. Nothing
 * removes an entry before exit(), and adding the same activity twice lists it twice.
 */
package com.gk.ticket.uitl;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public class CloseActivityUtil {

	private static CloseActivityUtil instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	private CloseActivityUtil() {
	}

	public static CloseActivityUtil getInstance() {
		if (instance == null) {
			instance = new CloseActivityUtil();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** Finishes every registered screen; the process keeps running. */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
