/*
 * Accepts a file name when it ends with the given text, compared case-sensitively; the directory
 * is ignored.
 */
package cn.branoren.utils.File;

import java.io.File;
import java.io.FilenameFilter;

/** 按扩展名(文件名结尾)过滤 */
public class FileExtensionFilter implements FilenameFilter {
	private String mExtension;

	public FileExtensionFilter(String extension) {
		mExtension = extension;
	}

	@Override
	public boolean accept(File dir, String name) {
		// This is a plain suffix test, so "zip" would also match "notzip"; passing ".zip" includes
		// the dot.
		return name.endsWith(mExtension);
	}
}
