/*
 * Singleton that owns the notification manager, the map of active download notifications keyed by
 * Integer ID, and the handler that DownloadThread posts to. notifyDownloadStart posts a "start"
 * notification and records it. When the network is available and external storage is mounted, it
 * also starts a DownloadThread that writes into SdkUtils.getDownloadDir(). Otherwise it shows a
 * toast and removes what it just registered. The static fields are shared with DownloadHandler.
 */
package com.velladex.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;

public final class DownloadNotifier {
	static NotificationManager notificationManager;
	/**
	 * A no-argument Handler binds to the current thread's Looper, so the first getInstance call
	 * must come from a thread that has one, for example the main thread.
	 */
	Handler handler = new DownloadHandler(this);
	static HashMap notifications = new HashMap();
	static Context mContext = null;
	private static DownloadNotifier instance = null;

	private DownloadNotifier(Context context) {
		mContext = context;
		notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * The first call creates the instance with the application context; later calls ignore their
	 * argument and return the same instance.
	 */
	public static DownloadNotifier getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadNotifier(context.getApplicationContext());
		}

		return instance;
	}

	public final void notifyDownloadStart(int notificationID,
			String appName, String url) {
		// If the ID is already present the call does nothing, so each ID runs at most one download
		// at a time.
		if (notifications.get(notificationID) == null) {
			Notification notification = new Notification(
					android.R.drawable.stat_sys_download, "下载…",
					System.currentTimeMillis());
			notification.icon = android.R.drawable.stat_sys_download;
			notification.flags = (Notification.FLAG_NO_CLEAR | notification.flags);
			Intent intent = new Intent(mContext, PushActivity.class);
			intent.putExtra("downloaded", false);
			intent.putExtra("downloadurl", url);
			intent.putExtra("appName", appName);
			intent.putExtra("NotificationID", notificationID);
			PendingIntent pendingIntent = PendingIntent.getActivity(
					mContext, notificationID, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = pendingIntent;
			notification.setLatestEventInfo(mContext, appName, "开始下载",
					notification.contentIntent);
			notificationManager.notify(notificationID, notification);
			// The key is boxed to Integer so that DownloadHandler's lookups and removals match it.
			notifications.put(Integer.valueOf(notificationID),
					notification);
			// Registration happens before these checks, so each failure branch must cancel the
			// notification and remove the map entry.
			if (SdkUtils.isNetworkAvailable(mContext)) {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					File downloadDir = new File(SdkUtils.getDownloadDir());
					new DownloadThread(this, mContext, url, downloadDir, appName,
							notificationID).start();
				} else {
					Toast.makeText(mContext, "没有sdcard，请安装后重试",
							Toast.LENGTH_LONG).show();
					notificationManager.cancel(notificationID);
					notifications.remove(Integer.valueOf(notificationID));
				}
			} else {
				Toast.makeText(mContext, "请检查网络是否连接", Toast.LENGTH_SHORT)
						.show();
				notificationManager.cancel(notificationID);
				notifications.remove(Integer.valueOf(notificationID));
			}
		}
	}
}
