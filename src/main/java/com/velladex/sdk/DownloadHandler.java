/*
 * Runs on the looper that was current when it was created and updates one status-bar notification
 * per download from messages that DownloadThread and DownloadCallback send. Each message carries
 * NotificationID, downloadurl and appName, and the ID selects the Notification that
 * notifyDownloadStart stored in DownloadNotifier.notifications. what=1 redraws the progress
 * percentage. what=-1 shows a failure toast and removes the notification. what=2 with isFinished
 * true marks the download done, makes the notification clearable, and records the file name in the
 * variable table.
 */
package com.velladex.sdk;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DownloadHandler extends Handler {

	private DownloadNotifier notifier;

	DownloadHandler(DownloadNotifier notifier) {
		this.notifier = notifier;
	}

	@Override
	public final void handleMessage(Message msg) {
		String url = msg.getData().getString("downloadurl");
		boolean isFinished = msg.getData().getBoolean("isFinished", false);
		// getInt returns 0 when the key is absent.
		int notificationID = msg.getData().getInt("NotificationID");
		// The int is autoboxed to Integer, matching the Integer keys stored in
		// notifyDownloadStart.
		Notification notification = (Notification) DownloadNotifier.notifications
				.get(notificationID);
		String appName = msg.getData().getString("appName");
		switch (msg.what) {
		case 1:
			int fileSize = msg.getData().getInt("fileSize");
			int downloadedSize = msg.getData().getInt("size");
			SdkUtils.log(new StringBuilder("PushActivity filesize:")
					.append(fileSize).append(",got:").append(downloadedSize)
					.toString());
			Intent progressIntent = new Intent(DownloadNotifier.mContext,
					PushActivity.class);
			progressIntent.putExtra("downSuccess", "gd");
			progressIntent.putExtra("downloaded", false);
			progressIntent.putExtra("NotificationID", notificationID);
			progressIntent.putExtra("downloadUrl", url);
			progressIntent.putExtra("appName", appName);
			// FLAG_NO_CLEAR is added so the user cannot dismiss the notification while the
			// download runs.
			notification.flags = (Notification.FLAG_NO_CLEAR | notification.flags);
			notification.icon = android.R.drawable.stat_sys_download;
			// Using the notification ID as request code keeps each download's PendingIntent
			// separate; FLAG_UPDATE_CURRENT replaces its extras on every update.
			PendingIntent progressPendingIntent = PendingIntent.getActivity(
					DownloadNotifier.mContext, notificationID, progressIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			// Percentage example: 512 of 2048 gives (int)(100 × 0.25) = 25%. Dividing as float
			// keeps the result from truncating to 0.
			notification.setLatestEventInfo(
					DownloadNotifier.mContext,
					appName,
					new StringBuilder("正在下载      ").append(
							(int) (100f * (downloadedSize / (float) fileSize)))
							.append("%").toString(), progressPendingIntent);
			DownloadNotifier.notificationManager.notify(notificationID,
					notification);
			break;
		case -1:
			SdkUtils.log("下载失败");
			Toast.makeText(DownloadNotifier.mContext, "下载失败",
					Toast.LENGTH_SHORT).show();
			// Removing the entry lets a later notifyDownloadStart with the same ID start again,
			// because that method acts only when the ID is absent.
			DownloadNotifier.notificationManager.cancel(notificationID);
			DownloadNotifier.notifications.remove(Integer
					.valueOf(notificationID));
			break;
		case 2:
			// When isFinished is false nothing changes, and the notification keeps its in-progress
			// state.
			if (isFinished) {
				Intent doneIntent = new Intent(DownloadNotifier.mContext,
						PushActivity.class);
				doneIntent.putExtra("downSuccess", "gd");
				doneIntent.putExtra("downloaded", true);
				doneIntent.putExtra("NotificationID", notificationID);
				doneIntent.putExtra("downloadUrl", url);
				doneIntent.putExtra("appName", appName);
				// Clears only the FLAG_NO_CLEAR bit, so the finished notification can be
				// dismissed.
				notification.flags = (~Notification.FLAG_NO_CLEAR & notification.flags);
				notification.icon = android.R.drawable.stat_sys_download_done;
				PendingIntent donePendingIntent = PendingIntent.getActivity(
						DownloadNotifier.mContext, notificationID,
						doneIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.setLatestEventInfo(DownloadNotifier.mContext,
						appName, "下载完成", donePendingIntent);
				DownloadNotifier.notificationManager.notify(notificationID,
						notification);
				Toast.makeText(DownloadNotifier.mContext, "下载成功",
						Toast.LENGTH_SHORT).show();
				String fileName = url.substring(url.lastIndexOf("/") + 1);
				DatabaseHelper.saveVariable(DownloadNotifier.mContext, "downloadsucceedFile",fileName);
			}
			break;
		}
	}
}
