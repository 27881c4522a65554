/*
 * Turns download requests into rows of the download provider, and pauses, resumes, restarts or
 * deletes downloads by rewriting those rows. It never touches a transfer directly. Inserting a row
 * makes the provider start DownloadService. Every later change made here reaches that service
 * through the provider's change notification, and the service then starts, stops or restarts a
 * DownloadThread to match.
 */
package cn.branoren.download.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * 下载管理器: 把下载请求写入下载内容提供者, 并控制已有的下载。传输由 {@link DownloadService} 完成。
 */
public class DownloadManager {

    private ContentResolver mResolver;

    public DownloadManager(ContentResolver resolver) {
        mResolver = resolver;
    }

    /**
     * 一个下载请求
     */
    public static class Request {
        private Uri mUri;
        private String mDir;
        private String mName;
        private CharSequence mTitle;
        private int mVisibility = Downloads.VISIBILITY_VISIBLE;

        public Request(Uri uri) {
            mUri = uri;
        }

        /**
         * @param dir  保存的目录
         * @param name 文件名, 为null时取下载地址的最后一段
         */
        public Request setDestinationPath(String dir, String name) {
            mDir = dir;
            mName = name;
            return this;
        }

        public Request setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        /**
         * @param visibility 0 下载中显示通知, 1 下载完成后也显示, 2 不显示
         */
        public Request setShowRunningNotification(int visibility) {
            mVisibility = visibility;
            return this;
        }

        /**
         * The save path is chosen at enqueue time. With no name, a URL ending in /files/app.apk
         * gives app.apk. If app.apk or app.apk.tmp already exists in the directory,
         * Helpers.generateSaveFile moves on to app-1.apk. Parent directories are created first so
         * the placeholder temp file can be made; a failure to create it is only printed.
         */
        ContentValues toContentValues() {
            String name = mName;
            if (name == null) {
                name = mUri.getLastPathSegment();
            }
            File file = Helpers.generateSaveFile(mDir, name);
            file.getParentFile().mkdirs();
            try {
                // 占住这个文件名, 之后的请求不会再用它
                new File(file.getPath() + Constants.TEMP_FILE_EXTENTION).createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            ContentValues values = new ContentValues();
            values.put(Downloads.COLUMN_URI, mUri.toString());
            values.put(Downloads._DATA, file.getPath());
            values.put(Downloads.COLUMN_TITLE, mTitle == null ? null : mTitle.toString());
            values.put(Downloads.COLUMN_VISIBILITY, mVisibility);
            values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PENDING);
            return values;
        }
    }

    /**
     * 加入下载队列
     *
     * @return 下载的ID
     */
    public long enqueue(Request request) {
        // The provider returns the new row's URI with the row ID as its last segment, e.g.
        // .../all_downloads/12 gives 12.
        Uri uri = mResolver.insert(Downloads.ALL_DOWNLOADS_CONTENT_URI, request.toContentValues());
        return Long.parseLong(uri.getLastPathSegment());
    }

    public void pauseDownload(long... ids) {
        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PAUSED_BY_APP);
        // Only pending (190) or running (192) rows are paused; finished, failed or already paused
        // rows keep their status.
        update(values, Downloads.COLUMN_STATUS + " IN (190, 192)", ids);
    }

    public void resumeDownload(long... ids) {
        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PENDING);
        // Only rows in the paused range 193 to 196 go back to pending. Their current_bytes is
        // kept, so the new transfer resumes from the temp file.
        update(values, Downloads.COLUMN_STATUS + " BETWEEN 193 AND 196", ids);
    }

    /**
     * 从头重新下载
     */
    public void restartDownload(long... ids) {
        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PENDING);
        values.put(Downloads.COLUMN_CURRENT_BYTES, 0);
        values.put(Downloads.COLUMN_TOTAL_BYTES, -1);
        // This applies whatever the current status is. Zeroing current_bytes makes the next
        // DownloadThread ignore the old temp file and start from byte 0.
        update(values, null, ids);
    }

    /**
     * 标记为删除, {@link DownloadService} 随后删除文件和记录
     */
    public void markRowDeleted(long... ids) {
        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_DELETED, 1);
        update(values, null, ids);
    }

    /**
     * Issues one update per ID, each narrowed by the extra condition when one is given; with no
     * IDs nothing is written.
     */
    private void update(ContentValues values, String where, long... ids) {
        for (long id : ids) {
            mResolver.update(Downloads.ALL_DOWNLOADS_CONTENT_URI, values,
                    Downloads._ID + " = ?" + (where == null ? "" : " AND " + where),
                    new String[]{String.valueOf(id)});
        }
    }
}
