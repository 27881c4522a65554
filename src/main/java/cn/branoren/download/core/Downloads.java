/*
 * Defines the provider URI, the column names, and the status and visibility codes shared by the
 * download library, plus range checks on status codes.
 */
package cn.branoren.download.core;

import android.net.Uri;

import cn.branoren.app.DownloadAppData;

/**
 * 下载内容提供者的地址、列名和状态码。状态码与HTTP的含义相同: 1xx 进行中, 2xx 成功, 4xx/5xx 失败。
 */
public final class Downloads {

    private Downloads() {
    }

    /**
     * All provider access in this library goes through this one URI, sometimes with a row ID
     * appended.
     */
    public static final Uri ALL_DOWNLOADS_CONTENT_URI = Uri.parse("content://"
            + DownloadAppData.CONTENT_AUTHORITY + "/all_downloads");

    public static final String _ID = "_id";
    public static final String COLUMN_URI = "uri";
    /** 下载文件的完整路径 */
    public static final String _DATA = "_data";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_VISIBILITY = "visibility";
    public static final String COLUMN_CURRENT_BYTES = "current_bytes";
    public static final String COLUMN_TOTAL_BYTES = "total_bytes";
    public static final String COLUMN_IS_VISIBLE_IN_DOWNLOADS_UI = "is_visible_in_downloads_ui";
    public static final String COLUMN_DELETED = "deleted";

    /** 下载中时显示通知 */
    public static final int VISIBILITY_VISIBLE = 0;
    /** 下载中和下载完成后都显示通知 */
    public static final int VISIBILITY_VISIBLE_NOTIFY_COMPLETED = 1;
    /** 不显示通知 */
    public static final int VISIBILITY_HIDDEN = 2;

    public static final int STATUS_PENDING = 190;
    public static final int STATUS_RUNNING = 192;
    public static final int STATUS_PAUSED_BY_APP = 193;
    public static final int STATUS_QUEUED_FOR_WIFI = 196;
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_UNHANDLED_HTTP_CODE = 494;
    public static final int STATUS_HTTP_DATA_ERROR = 495;

    /**
     * Covers 193 to 196, the same range DownloadManager.resumeDownload accepts.
     */
    public static boolean isStatusPaused(int status) {
        return status >= STATUS_PAUSED_BY_APP && status <= STATUS_QUEUED_FOR_WIFI;
    }

    public static boolean isStatusSuccess(int status) {
        return status >= 200 && status < 300;
    }

    /**
     * Covers HTTP error codes stored as a status, such as a 404 from DownloadThread, as well as
     * 494 and 495.
     */
    public static boolean isStatusError(int status) {
        return status >= 400 && status < 600;
    }

    public static boolean isStatusClientError(int status) {
        return status >= 400 && status < 500;
    }

    public static boolean isStatusServerError(int status) {
        return status >= 500 && status < 600;
    }

    /**
     * Completed means finished either way: 200 and 495 are completed, while 190, 192 and a paused
     * 193 are not.
     */
    public static boolean isStatusCompleted(int status) {
        return isStatusSuccess(status) || isStatusError(status);
    }
}
