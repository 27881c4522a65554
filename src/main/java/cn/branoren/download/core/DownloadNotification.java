/*
 * Keeps one notification per download, keyed by the download ID cast to int, in step with the rows
 * DownloadService reads. Each pass must call startUpdate, then update for every row, then
 * endUpdate. IDs seen in the previous pass but not reported in this one lose their notification. A
 * completion notification is posted once per download, so a user who dismisses it does not see it
 * again while the row lasts.
 */
package cn.branoren.download.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.branoren.downloadtools.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 按下载的可见性更新通知栏: 0 下载中显示, 1 完成后也显示, 2 不显示。
 * 点击通知发出 ACTION_NOTIFICATION_CLICK, 移除下载成功的通知发出 ACTION_NOTIFICATION_SUCCESS_REMOVE, 都带"ID"。
 */
class DownloadNotification {

    private Context mContext;
    private NotificationManager mNotificationManager;
    /** 上一轮和这一轮有通知的下载 */
    private Set<Long> mActive = new HashSet<Long>();
    private Set<Long> mStillActive = new HashSet<Long>();
    /** 已经显示过完成通知的下载, 用户移除后不再显示 */
    private Set<Long> mCompletedShown = new HashSet<Long>();

    DownloadNotification(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    void startUpdate() {
        mStillActive = new HashSet<Long>();
    }

    void update(long id, String title, String path, int status, int visibility, long current, long total) {
        // Hidden downloads are not added to mStillActive, so endUpdate cancels any notification
        // they had before.
        if (visibility == Downloads.VISIBILITY_HIDDEN) {
            return;
        }
        mStillActive.add(id);
        if (title == null) {
            title = mContext.getString(R.string.keyshare_download_download_unknown_title);
        }
        Notification.Builder builder = new Notification.Builder(mContext).setContentTitle(title)
                .setContentIntent(broadcast(Constants.ACTION_NOTIFICATION_CLICK, id));
        if (!Downloads.isStatusCompleted(status)) {
            // With an unknown total (0 or -1) the progress bar is indeterminate. Otherwise the
            // percentage is shown, e.g. 2500 of 10000 bytes shows 25%.
            builder.setSmallIcon(android.R.drawable.stat_sys_download).setOngoing(true)
                    .setProgress((int) Math.max(total, 0), (int) current, total <= 0);
            if (total > 0) {
                builder.setContentText((100 * current / total) + "%");
            }
        } else if (visibility != Downloads.VISIBILITY_VISIBLE_NOTIFY_COMPLETED) {
            // A finished download with visibility 0 loses its notification as soon as it
            // completes.
            mNotificationManager.cancel((int) id);
            return;
        } else if (mCompletedShown.add(id)) {
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done).setAutoCancel(true);
            if (Downloads.isStatusSuccess(status)) {
                builder.setContentText(mContext.getString(R.string.keyshare_download_notification_download_complete))
                        .setDeleteIntent(broadcast(Constants.ACTION_NOTIFICATION_SUCCESS_REMOVE, id));
            } else {
                builder.setContentText(mContext.getString(R.string.keyshare_download_notification_download_failed));
            }
        } else {
            // Completion was already shown once, so the notification is left as it is, or left
            // absent if the user removed it.
            return;
        }
        mNotificationManager.notify((int) id, builder.getNotification());
    }

    /** 取消已删除的下载的通知 */
    void endUpdate() {
        mActive.removeAll(mStillActive);
        for (long id : mActive) {
            mNotificationManager.cancel((int) id);
            mCompletedShown.remove(id);
        }
        mActive = mStillActive;
    }

    private PendingIntent broadcast(String action, long id) {
        Intent intent = new Intent(action);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(Constants.EXTRA_ID, id);
        // Using the download ID as the request code keeps a separate PendingIntent per download,
        // and FLAG_UPDATE_CURRENT refreshes its extras.
        return PendingIntent.getBroadcast(mContext, (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
