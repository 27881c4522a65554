/*
 * Remembers, for each download address, whether its file was found on disk. It is a lazily created
 * process-wide singleton whose map is read and written only inside synchronized methods, so
 * threads can share it. getCacheResult reads an answer, addToCache stores one, and remove forgets
 * one.
 */
package cn.branoren.keysharexuexijidownload.cache;

import java.util.HashMap;
import java.util.Map;

/** 记录下载链接对应的文件是否已在本地，避免反复查磁盘 */
public class DownloadedFileCache {

	/**
	 * NotCached means no answer has been stored yet, which is different from a stored false.
	 */
	public enum CacheResult {
		NotCached, FileExist, FileNotExist
	}

	private static DownloadedFileCache mInstance;

	private Map<String, Boolean> mCache = new HashMap<String, Boolean>();

	private DownloadedFileCache() {
	}

	public static synchronized DownloadedFileCache getInstance() {
		if (mInstance == null) {
			mInstance = new DownloadedFileCache();
		}
		return mInstance;
	}

	/**
	 * A missing key yields NotCached, while a stored false yields FileNotExist; a null url is an
	 * ordinary HashMap key here.
	 */
	public synchronized CacheResult getCacheResult(String url) {
		Boolean exists = mCache.get(url);
		if (exists == null) {
			return CacheResult.NotCached;
		}
		return exists ? CacheResult.FileExist : CacheResult.FileNotExist;
	}

	public synchronized void addToCache(String url, boolean exists) {
		mCache.put(url, exists);
	}

	public synchronized void remove(String url) {
		mCache.remove(url);
	}
}
