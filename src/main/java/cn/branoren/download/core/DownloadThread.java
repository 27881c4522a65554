/*
 * Performs one HTTP transfer for a download row, and the row's status is its only link to
 * DownloadService and DownloadManager. The thread first waits for any earlier thread of the same
 * download, then claims the row by moving it to running. It streams the body into the .tmp file
 * and renames that file to the final path when done. Every later row write requires the status to
 * still be running, so a pause, restart or delete made meanwhile is never overwritten.
 */
package cn.branoren.download.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一个下载的HTTP传输: 写入临时文件, 断点续传, 定时写回进度, 完成后改名并发出下载成功的广播。
 */
class DownloadThread extends Thread {

    private static final int TIMEOUT_MS = 20000;
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final Context mContext;
    private final long mId;
    private final String mUrl;
    private final String mPath;
    private final long mCurrentBytes;
    /** 同一个下载之前的线程, 先等它结束再写文件 */
    private final Thread mPrevious;
    /**
     * Set from the service's thread and read by the transfer, hence volatile. The transfer stops
     * at its next check, not at once.
     */
    private volatile boolean mCancelled = false;
    /** 已把记录改为下载中 */
    private volatile boolean mStartedRunning = false;

    DownloadThread(Context context, long id, String url, String path, long currentBytes, Thread previous) {
        super("Download " + id);
        mContext = context;
        mId = id;
        mUrl = url;
        mPath = path;
        mCurrentBytes = currentBytes;
        mPrevious = previous;
    }

    void cancel() {
        mCancelled = true;
    }

    boolean isCancelled() {
        return mCancelled;
    }

    boolean hasStartedRunning() {
        return mStartedRunning;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        HttpURLConnection conn = null;
        try {
            if (mPrevious != null) {
                // Waiting here keeps two threads of the same download from writing the temp file
                // at the same time.
                mPrevious.join();
            }
            ContentValues values = new ContentValues();
            values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_RUNNING);
            // 记录已不在等待或下载中(已完成、暂停、失败或删除)时不再下载
            mStartedRunning = mContext.getContentResolver().update(Downloads.ALL_DOWNLOADS_CONTENT_URI, values,
                    Downloads._ID + " = ? AND " + Downloads.COLUMN_DELETED + " = 0 AND " + Downloads.COLUMN_STATUS
                            + " IN (?, ?)", new String[]{String.valueOf(mId), String.valueOf(Downloads.STATUS_PENDING),
                            String.valueOf(Downloads.STATUS_RUNNING)}) > 0;
            if (!mStartedRunning) {
                return;
            }

            File temp = new File(mPath + Constants.TEMP_FILE_EXTENTION);
            // Resumes only when the row still records progress. A restart sets current_bytes to 0,
            // so an existing temp file of 3000 bytes is ignored and later overwritten from the
            // start.
            long current = mCurrentBytes > 0 && temp.exists() ? temp.length() : 0;
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (current > 0) {
                conn.setRequestProperty("Range", "bytes=" + current + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                // A 4xx or 5xx code is stored as the status itself, e.g. 404; any other code
                // becomes 494.
                finish(Downloads.isStatusError(code) ? code : Downloads.STATUS_UNHANDLED_HTTP_CODE);
                return;
            }
            if (code == HttpURLConnection.HTTP_OK) {
                // A 200 means the server sent the whole body, so counting restarts at 0 and the
                // file is opened without append.
                current = 0;
            }
            long length = conn.getContentLength();
            // With 3000 bytes on disk and a 206 body of 7000 bytes, total is 10000; an unknown
            // length stores -1.
            long total = length < 0 ? -1 : current + length;
            values = new ContentValues();
            values.put(Downloads.COLUMN_CURRENT_BYTES, current);
            values.put(Downloads.COLUMN_TOTAL_BYTES, total);
            update(values, Downloads.STATUS_RUNNING);

            if (mCancelled) {
                return;
            }
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(temp, current > 0);
            try {
                byte[] buffer = new byte[8192];
                long lastUpdate = System.currentTimeMillis();
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (mCancelled) {
                        // Cancelled mid-transfer: the streams are closed and the temp file is
                        // kept, so a later resume can continue from its length.
                        return;
                    }
                    out.write(buffer, 0, n);
                    current += n;
                    // Progress is written at most every 500 ms, which limits provider writes,
                    // since each one also triggers a service pass.
                    if (System.currentTimeMillis() - lastUpdate >= PROGRESS_INTERVAL_MS) {
                        lastUpdate = System.currentTimeMillis();
                        values = new ContentValues();
                        values.put(Downloads.COLUMN_CURRENT_BYTES, current);
                        update(values, Downloads.STATUS_RUNNING);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (mCancelled) {
                return;
            }
            File target = new File(mPath);
            target.delete();
            temp.renameTo(target);
            values = new ContentValues();
            values.put(Downloads.COLUMN_CURRENT_BYTES, current);
            values.put(Downloads.COLUMN_TOTAL_BYTES, current);
            values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_SUCCESS);
            // The broadcast goes out only if the row was still running, so a download paused or
            // deleted at the last moment is not reported as a success.
            if (update(values, Downloads.STATUS_RUNNING) > 0) {
                Intent intent = new Intent(Constants.ACTION_DOWNLOAD_JUST_SUCCESS);
                intent.setPackage(mContext.getPackageName());
                intent.putExtra(Constants.EXTRA_ID, mId);
                mContext.sendBroadcast(intent);
            }
        } catch (IOException e) {
            if (!mCancelled) {
                // An IOException after a cancel leaves the row status as it is.
                finish(Downloads.STATUS_HTTP_DATA_ERROR);
            }
        } catch (InterruptedException e) {
            // Interrupted while waiting for the previous thread: the interrupt flag is restored
            // and the row is left untouched.
            Thread.currentThread().interrupt();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void finish(int status) {
        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_STATUS, status);
        update(values, Downloads.STATUS_RUNNING);
    }

    /** 只在记录仍是给定状态时更新, 不覆盖同时发生的暂停或删除 */
    private int update(ContentValues values, int whenStatus) {
        return mContext.getContentResolver().update(Downloads.ALL_DOWNLOADS_CONTENT_URI, values,
                Downloads._ID + " = ? AND " + Downloads.COLUMN_STATUS + " = ?",
                new String[]{String.valueOf(mId), String.valueOf(whenStatus)});
    }
}
