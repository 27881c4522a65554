/*
 * Reconciles transfers with the provider's rows. Each start command and each provider change runs
 * updateFromProvider, which walks all rows. It deletes rows marked deleted together with their
 * files, and starts a DownloadThread for each pending or running row without a live one. It
 * cancels the threads of rows in other statuses and of rows that are gone, and refreshes the
 * notifications. Threads are kept per download ID between passes, so a new thread for the same
 * download can wait for the old one.
 */
package cn.branoren.download.core;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;

import cn.branoren.utils.File.FileOperateUtil;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 下载服务: 监听下载内容提供者, 为等待和进行中的下载启动传输线程, 停止暂停或删除的下载, 更新通知。
 */
public class DownloadService extends Service {

    private static final String[] PROJECTION = new String[]{Downloads._ID, Downloads.COLUMN_URI,
            Downloads._DATA, Downloads.COLUMN_TITLE, Downloads.COLUMN_STATUS, Downloads.COLUMN_VISIBILITY,
            Downloads.COLUMN_CURRENT_BYTES, Downloads.COLUMN_TOTAL_BYTES, Downloads.COLUMN_DELETED};

    private Map<Long, DownloadThread> mThreads = new HashMap<Long, DownloadThread>();
    private DownloadNotification mNotification;
    /**
     * The Handler binds to the thread that constructs the service, so change callbacks run there.
     */
    private ContentObserver mObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            updateFromProvider();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotification = new DownloadNotification(this);
        getContentResolver().registerContentObserver(Downloads.ALL_DOWNLOADS_CONTENT_URI, true, mObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        updateFromProvider();
        // START_STICKY lets the system recreate the service after it is killed, and onStartCommand
        // then resyncs from the provider.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(mObserver);
        for (DownloadThread thread : mThreads.values()) {
            thread.cancel();
        }
        super.onDestroy();
    }

    private synchronized void updateFromProvider() {
        // 读记录前各传输线程是否已把记录改为下载中, 重新开始的判断以此为准
        Set<Long> started = new HashSet<Long>();
        for (Map.Entry<Long, DownloadThread> entry : mThreads.entrySet()) {
            if (entry.getValue().hasStartedRunning()) {
                started.add(entry.getKey());
            }
        }
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(Downloads.ALL_DOWNLOADS_CONTENT_URI, PROJECTION, null, null, null);
        if (cursor == null) {
            return;
        }
        Map<Long, DownloadThread> threads = new HashMap<Long, DownloadThread>();
        mNotification.startUpdate();
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            String path = cursor.getString(2);
            int status = cursor.getInt(4);
            DownloadThread thread = mThreads.remove(id);
            // A thread still in the map may have finished or been cancelled; only one that is
            // alive and not cancelled counts as transferring.
            boolean running = thread != null && thread.isAlive() && !thread.isCancelled();
            // Column 8 is the deleted flag. The thread is stopped, the file and its temp file are
            // removed, the row is deleted, and the thread is not carried into the next map.
            if (cursor.getInt(8) == 1) {
                if (thread != null) {
                    thread.cancel();
                }
                FileOperateUtil.deleteFileOrDir(path);
                new File(path + Constants.TEMP_FILE_EXTENTION).delete();
                resolver.delete(Downloads.ALL_DOWNLOADS_CONTENT_URI, Downloads._ID + " = " + id, null);
                continue;
            }
            if (status == Downloads.STATUS_PENDING || status == Downloads.STATUS_RUNNING) {
                // 传输中的下载又回到等待状态(重新开始): 停掉旧的传输, 从头再来
                if (running && status == Downloads.STATUS_PENDING && started.contains(id)) {
                    thread.cancel();
                    running = false;
                }
                if (!running) {
                    // The old thread, if any, is passed in so the new one joins it before touching
                    // the temp file.
                    thread = new DownloadThread(getApplicationContext(), id, cursor.getString(1), path,
                            cursor.getLong(6), thread);
                    thread.start();
                }
            } else if (running) {
                // Paused, succeeded or failed rows must not keep a live transfer.
                thread.cancel();
            }
            // Threads are kept even after they end, so the next pass can hand them to a new thread
            // as its previous one.
            if (thread != null) {
                threads.put(id, thread);
            }
            mNotification.update(id, cursor.getString(3), path, status, cursor.getInt(5),
                    cursor.getLong(6), cursor.getLong(7));
        }
        cursor.close();
        // 记录已不存在的下载
        for (DownloadThread thread : mThreads.values()) {
            thread.cancel();
        }
        mThreads = threads;
        mNotification.endUpdate();
    }
}
