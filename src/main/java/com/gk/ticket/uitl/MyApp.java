/*
 * The Application object: onCreate stores itself in a static field, sets up the image loader with
 * defaults and starts the version-check service; openFile relies on that static field.
 */
package com.gk.ticket.uitl;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.gk.ticket.service.CheckVersionNotificationService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class MyApp extends Application {

	private static MyApp instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// openFile reads instance, so it works only after onCreate has run in this process.
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		startService(new Intent(this, CheckVersionNotificationService.class));
	}

	/** Opens the downloaded APK with the package installer. */
	public static void openFile(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required because the start comes from the application context, not from an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		instance.startActivity(intent);
	}
}
