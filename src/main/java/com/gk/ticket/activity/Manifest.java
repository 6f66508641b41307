/*
 * Declares the app's custom push-message permission name as a string constant.
 */
package com.gk.ticket.activity;

public final class Manifest {

	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.gk.ticket.activity.permission.JPUSH_MESSAGE";
	}
}
