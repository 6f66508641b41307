/*
 * Checks for a newer app version and shows update notifications. onCreate reads the installed
 * versionName, builds two notifications with their intents, and starts a thread that calls
 * checkNewVersion, sleeping between calls. When the server's Android version string differs from
 * the installed one, notification 0 is posted, which restarts HomeActivity with the UPGRADE extra.
 * The static upgrade method shows notification 1 with a progress bar, downloads the file named by
 * the server path and opens it. Most state is static, so upgrade depends on onCreate having built
 * the notifications and on a completed check having set systemConfig.
 */
package com.gk.ticket.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.gk.ticket.activity.BaseActivity;
import com.gk.ticket.activity.HomeActivity;
import com.gk.ticket.activity.R;
import com.gk.ticket.pojo.SystemConfig;
import com.gk.ticket.uitl.CommonTextHttpHandler;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.MyApp;
import com.gk.ticket.uitl.ServerLinkUtil;
import com.google.gson.Gson;

import java.io.File;
import java.text.MessageFormat;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 检测更新服务 如果有新的版本 就发送通知
 */
public class CheckVersionNotificationService extends Service {

	/**
	 * The extra key put on the HomeActivity intent, set to true.
	 */
	public static final String UPGRADE = "UPGRADE";
	private static MessageThread messageThread = null;// 消息线程
	private static Intent activityIntent = null;// 启动页面
	private static Intent broadcastIntent = null;// 升级Intent
	private static PendingIntent activityPendingIntent = null;// 启动页面Intent
	private static PendingIntent broadcastPendingIntent = null;// 升级Intent
	private static Notification activityNotification = null;// 通知栏显示内容
	private static Notification broadcastNotification = null;// 通知栏显示内容
	private static NotificationManager notificationManager = null;// 通知栏管理器

	public static SystemConfig systemConfig;

	/**
	 * This default stays in place if the package lookup fails.
	 */
	private String version = "999.99";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			version = info.versionName;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// 定义通知栏展现的内容信息
		activityNotification = new Notification();
		activityNotification.icon = R.drawable.ic_launcher;
		activityNotification.tickerText = getString(R.string.app_name);
		activityNotification.defaults = Notification.DEFAULT_SOUND;
		activityNotification.defaults |= Notification.DEFAULT_LIGHTS;
		activityNotification.flags = Notification.FLAG_AUTO_CANCEL;
		activityNotification.contentIntent = activityPendingIntent;

		broadcastNotification = new Notification();
		broadcastNotification.icon = R.drawable.ic_launcher;
		broadcastNotification.tickerText = getString(R.string.app_name);
		broadcastNotification.flags = Notification.FLAG_AUTO_CANCEL;
		broadcastNotification.contentIntent = broadcastPendingIntent;

		// Seconds since the epoch, cast to int. For example, 5,000 ms gives 5, and both pending
		// intents use this value as their request code.
		int requestCode = (int) (System.currentTimeMillis() / 1000);
		// 启动界面
		activityIntent = Intent.makeRestartActivityTask(new ComponentName(this,
				HomeActivity.class));
		// 附加参数
		activityIntent.putExtra(UPGRADE, true);

		// 升级程序
		broadcastIntent = new Intent(this, NotificationDispatcher.class);

		// With FLAG_UPDATE_CURRENT, an existing matching pending intent keeps its identity but
		// gets the new extras.
		activityPendingIntent = PendingIntent.getActivity(this, requestCode,
				activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		broadcastPendingIntent = PendingIntent.getBroadcast(this, requestCode,
				broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// The title and text are null here. upgrade later replaces the content with a custom
		// RemoteViews layout.
		broadcastNotification.setLatestEventInfo(getApplicationContext(), null,
				null, broadcastPendingIntent);

		// 启动线程
		messageThread = new MessageThread();
		messageThread.isRunning = true;
		messageThread.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// The flag is read only at the top of the loop, so the thread stops only after its current
		// sleep ends.
		messageThread.isRunning = false;
		super.onDestroy();
	}

	class MessageThread extends Thread {

		public boolean isRunning = true;

		@Override
		public void run() {
			while (isRunning) {
				try {
					checkNewVersion();
					// An interruption skips the rest of the sleep, and the loop then checks the
					// flag again.
					Thread.sleep(1000 * 60 * 60);// 1小时/次
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 获取系统配置，版本不同时显示升级通知
	 */
	public void checkNewVersion() {
		// The request is posted through the client shared by BaseActivity. onSuccess receives the
		// raw response body.
		BaseActivity.CLIENT_SYNC.post(ServerLinkUtil.SYSTEM_CONFIG_URL,
				new CommonTextHttpHandler() {
					@Override
					public void onSuccess(String json) {
						Gson gson = new Gson();
						// Stored statically because upgrade reads the download path from it.
						systemConfig = gson.fromJson(json, SystemConfig.class);// 系统配置
						// This is a plain string comparison, so any difference triggers the
						// notice, even when the server's version is lower or written differently,
						// such as "2.1" against "2.1.0".
						if (!version.equals(systemConfig.getAndroidVersion())) {

							String title = getString(R.string.title_alert);
							String content = MessageFormat.format(
									getString(R.string.download_message),
									systemConfig.getAndroidVersion());

							activityNotification.setLatestEventInfo(
									getApplicationContext(), title, content,
									activityPendingIntent);

							// Reusing id 0 makes each repeated check replace the earlier notice
							// instead of adding another one.
							notificationManager.notify(0, activityNotification);

						}
					}
				});
	}

	/**
	 * 执行自定义的更新下载
	 */
	public static void upgrade(RemoteViews remoteViews) {

		// The caller's layout must contain the views with ids pb and down_tv, which are updated
		// below.
		broadcastNotification.contentView = remoteViews;
		broadcastNotification.contentView.setProgressBar(R.id.pb, 100, 0,
				false);

		notificationManager.notify(1, broadcastNotification);

		FinalHttp finalHttp = new FinalHttp();

		// For the path "dl/app-2.apk", the last slash is at index 2, so the file name is
		// "app-2.apk".
		int slashIndex = systemConfig.getAndroidPath().lastIndexOf('/');// 一定是找最后一个'/'出现的位置
		String fileName = systemConfig.getAndroidPath().substring(slashIndex + 1);

		finalHttp.download(systemConfig.getAndroidPath().trim(), ConstantsUtil.fileURL + fileName,
				new AjaxCallBack<File>() {

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
						// Progress is current * 100 / count, so 512 of 2048 bytes shows 25.
						broadcastNotification.contentView.setProgressBar(R.id.pb,
								100, (int) (current * 100 / count), false);

						broadcastNotification.contentView.setTextViewText(R.id.down_tv, "长水机场-已下载" + (int)(current * 100 / count) + "%");

						// Posting again under id 1 updates the same notification instead of
						// creating a new one.
						notificationManager.notify(1, broadcastNotification);
					}

					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);

						broadcastNotification.contentView.setTextViewText(R.id.down_tv, "长水机场-下载完成");

						// The downloaded file is opened before the bar is set to 100 and the
						// notification is re-posted.
						MyApp.openFile(t);

						broadcastNotification.contentView.setProgressBar(R.id.pb,
								100, 100, false);

						notificationManager.notify(1, broadcastNotification);

					}
				});
	}

	/**
	 * 广报接收器
	 */
	public static class NotificationDispatcher extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

}
