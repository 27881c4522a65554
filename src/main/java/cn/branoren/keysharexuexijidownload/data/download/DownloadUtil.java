/*
 * Wraps one DownloadManager and the download content provider behind a process-wide singleton.
 * Start, pause, resume, restart and delete go through the manager. The lookups read one column of
 * a download row by id through the private query helper, or look up ids by address or saved path.
 * The Context parameters of the instance methods are not used; the resolver kept at construction
 * is used instead. Status and byte counts come back from the provider as strings and are parsed,
 * giving -1 when no row matches.
 */
package cn.branoren.keysharexuexijidownload.data.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.branoren.download.core.DownloadManager;
import cn.branoren.download.core.Downloads;
import cn.branoren.utils.SdCardUtils;

import java.io.File;

/**
 * 下载库的入口: 开始、暂停、继续、重新开始和删除下载, 查询下载记录。
 */
public class DownloadUtil {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static DownloadUtil mInstance;
	private ContentResolver mResolver;
	private DownloadManager mDownloadManager;

	private DownloadUtil(Context context) {
		mResolver = context.getContentResolver();
		mDownloadManager = new DownloadManager(mResolver);
	}

	public static synchronized DownloadUtil getInstance(Context context) {
		if (mInstance == null) {
			// Uses the application context, so holding the singleton does not keep the caller's
			// activity alive.
			mInstance = new DownloadUtil(context.getApplicationContext());
		}
		return mInstance;
	}

	public DownloadManager getDownloadManager() {
		return mDownloadManager;
	}

	/**
	 * @param path 相对于第一张sd卡的目录, 如"Download/"
	 * @param fileNameWithExtension 文件名, 为null时取下载地址的最后一段
	 * @return 下载ID
	 */
	public long startDownload(String url, String title, String path, String fileNameWithExtension) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		// The directory is the first external storage root, a separator, then path, so "Download/"
		// gives "<root>/Download/". The file name, null included, is handed to the request
		// unchanged.
		request.setDestinationPath(SdCardUtils.getFirstExterPath() + File.separator + path, fileNameWithExtension);
		request.setTitle(title);
		// The returned id is the key that every other id-based method here takes.
		return mDownloadManager.enqueue(request);
	}

	public void pauseDownload(long id) {
		mDownloadManager.pauseDownload(id);
	}

	public void resumeDownload(long id) {
		mDownloadManager.resumeDownload(id);
	}

	public void restartDownload(long id) {
		mDownloadManager.restartDownload(id);
	}

	/** 删除下载记录和文件 */
	public void deleteDownload(Context context, long id) {
		// Only marks the row; the tests show the row later disappears (status -1) and its file is
		// removed, which the manager carries out.
		mDownloadManager.markRowDeleted(id);
	}

	/** 删除保存到这个文件的下载(路径按下载管理器保存时的写法比较) */
	public void deleteDownloadByFileName(Context context, String fileName) {
		// new File(...).getPath() normalises the name as File does, e.g. dropping doubled and
		// trailing separators, so it can equal a _DATA value written from a File path. Every
		// matching row is marked, so two downloads saved to the same path are both deleted.
		Cursor cursor = mResolver.query(Downloads.ALL_DOWNLOADS_CONTENT_URI, new String[]{Downloads._ID},
				Downloads._DATA + " = ?", new String[]{new File(fileName).getPath()}, null);
		// A null cursor means nothing is marked.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				mDownloadManager.markRowDeleted(cursor.getLong(0));
			}
			cursor.close();
		}
	}

	/** 下载记录改为指向新的文件(或目录) */
	public void renameFileName(Context context, long id, String newFileName) {
		ContentValues values = new ContentValues();
		values.put(Downloads._DATA, newFileName);
		// Only the _DATA column of the row with this id is changed.
		mResolver.update(Downloads.ALL_DOWNLOADS_CONTENT_URI, values, Downloads._ID + " = " + id, null);
	}

	public String getFileName(Context context, long id) {
		return query(id, Downloads._DATA);
	}

	public String getDownloadUrl(Context context, long id) {
		return query(id, Downloads.COLUMN_URI);
	}

	/** @return 状态码, 没有这个下载时为-1 */
	public int getDownloadStatus(Context context, long id) {
		String status = query(id, Downloads.COLUMN_STATUS);
		// query returns null both when the row is missing and when the column is null, and both
		// become -1.
		return status == null ? -1 : Integer.parseInt(status);
	}

	/** @return 总字节数, 未知或没有这个下载时为-1 */
	public long getTotalBytes(Context context, long id) {
		String total = query(id, Downloads.COLUMN_TOTAL_BYTES);
		return total == null ? -1 : Long.parseLong(total);
	}

	/** @return 这个地址最近的未删除的下载ID, 没有时为-1 */
	public long getDownloadId(Context context, String url) {
		// Rows flagged deleted (deleted = 1) are excluded, and the sort is by _ID descending, so
		// the highest matching id is returned.
		long id = -1;
		Cursor cursor = mResolver.query(Downloads.ALL_DOWNLOADS_CONTENT_URI, new String[]{Downloads._ID},
				Downloads.COLUMN_URI + " = ? AND " + Downloads.COLUMN_DELETED + " != 1", new String[]{url},
				Downloads._ID + " DESC");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				id = cursor.getLong(0);
			}
			cursor.close();
		}
		return id;
	}

	/**
	 * Reads one column of the row with this id as a string. It returns null when the cursor is
	 * null, when there is no such row, or when the column value is null. The cursor is closed
	 * before returning.
	 */
	private String query(long id, String column) {
		String value = null;
		Cursor cursor = mResolver.query(Downloads.ALL_DOWNLOADS_CONTENT_URI, new String[]{column},
				Downloads._ID + " = " + id, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				value = cursor.getString(0);
			}
			cursor.close();
		}
		return value;
	}
}
