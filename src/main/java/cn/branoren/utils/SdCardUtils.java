/*
 * Gives the root paths of the first and second external storage and whether the first one is
 * mounted.
 */
package cn.branoren.utils;

import android.os.Environment;

import java.io.File;

public class SdCardUtils {

	private SdCardUtils() {
	}

	/** 第一张 sd 卡(默认外部存储)的根目录 */
	public static String getFirstExterPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/** 第二张 sd 卡的根目录，没有时返回 null */
	public static String getSecondExterPath() {
		String path = System.getenv("SECONDARY_STORAGE");
		if (path == null || path.length() == 0) {
			return null;
		}
		// 可能有多个路径，取第一个
		path = path.split(":")[0];
		if (new File(path).isDirectory()) {
			return path;
		}
		return null;
	}

	/** 第一张 sd 卡是否已挂载 */
	public static boolean isFirstSdcardMounted() {
		// Only the exact MEDIA_MOUNTED state counts; a read-only mount gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
