package com.gk.ticket.pojo;

/**
 * System settings read by Gson: the current app version and the absolute URL of its APK.
 */
public class SystemConfig {

	private String androidVersion;
	private String androidPath;

	public String getAndroidVersion() {
		return androidVersion;
	}

	public String getAndroidPath() {
		return androidPath;
	}
}
