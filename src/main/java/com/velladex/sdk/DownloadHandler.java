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
		int notificationID = msg.getData().getInt("NotificationID");
		Notification notification = (Notification) DownloadNotifier.notifications
				.get(notificationID);
		String folderName = msg.getData().getString("appName");
		switch (msg.what) {
		case 1:
			int fizeSize = msg.getData().getInt("fileSize");
			int dowSize = msg.getData().getInt("size");
			SdkUtils.log(new StringBuilder("PushActivity filesize:")
					.append(fizeSize).append(",got:").append(dowSize)
					.toString());
			Intent gdInt = new Intent(DownloadNotifier.mContext,
					PushActivity.class);
			gdInt.putExtra("downSuccess", "gd");
			gdInt.putExtra("downloaded", false);
			gdInt.putExtra("NotificationID", notificationID);
			gdInt.putExtra("downloadUrl", url);
			gdInt.putExtra("appName", folderName);
			notification.flags = (Notification.FLAG_NO_CLEAR | notification.flags);
			notification.icon = android.R.drawable.stat_sys_download;
			PendingIntent pendInt = PendingIntent.getActivity(
					DownloadNotifier.mContext, notificationID, gdInt,
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(
					DownloadNotifier.mContext,
					folderName,
					new StringBuilder("正在下载      ").append(
							(int) (100f * (dowSize / (float) fizeSize)))
							.append("%").toString(), pendInt);
			DownloadNotifier.notificationManager.notify(notificationID,
					notification);
			break;
		case -1:
			SdkUtils.log("下载失败");
			Toast.makeText(DownloadNotifier.mContext, "下载失败",
					Toast.LENGTH_SHORT).show();
			DownloadNotifier.notificationManager.cancel(notificationID);
			DownloadNotifier.notifications.remove(Integer
					.valueOf(notificationID));
			break;
		case 2:
			if (isFinished) {
				Intent localIntent = new Intent(DownloadNotifier.mContext,
						PushActivity.class);
				localIntent.putExtra("downSuccess", "gd");
				localIntent.putExtra("downloaded", true);
				localIntent.putExtra("NotificationID", notificationID);
				localIntent.putExtra("downloadUrl", url);
				localIntent.putExtra("appName", folderName);
				notification.flags = (~Notification.FLAG_NO_CLEAR & notification.flags);
				notification.icon = android.R.drawable.stat_sys_download_done;
				PendingIntent localPendingIntent = PendingIntent.getActivity(
						DownloadNotifier.mContext, notificationID,
						localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.setLatestEventInfo(DownloadNotifier.mContext,
						folderName, "下载完成", localPendingIntent);
				DownloadNotifier.notificationManager.notify(notificationID,
						notification);
				Toast.makeText(DownloadNotifier.mContext, "下载成功",
						Toast.LENGTH_SHORT).show();
				String velladexUrl = url.substring(url.lastIndexOf("/") + 1);
				DatabaseHelper.saveVariable(DownloadNotifier.mContext, "downloadsucceedFile",velladexUrl);
			}
			break;
		}
	}
}
