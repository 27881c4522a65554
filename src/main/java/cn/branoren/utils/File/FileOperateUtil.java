/*
 * Deletes a file, or a directory with everything inside it, by walking the tree depth first.
 */
package cn.branoren.utils.File;

import java.io.File;

public class FileOperateUtil {

	private FileOperateUtil() {
	}

	/** 删除文件或目录(包括目录下的所有内容) */
	public static void deleteFileOrDir(String path) {
		deleteFileOrDir(new File(path));
	}

	private static void deleteFileOrDir(File file) {
		// Children go before their directory because File.delete fails on a non-empty directory.
		// listFiles returns null on an I/O error, and then only the directory itself is tried.
		// Every failed delete is ignored.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFileOrDir(child);
				}
			}
		}
		file.delete();
	}
}
