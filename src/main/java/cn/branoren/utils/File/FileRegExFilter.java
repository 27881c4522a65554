/*
 * Accepts a file name only if the whole name matches the regular expression.
 */
package cn.branoren.utils.File;

import java.io.File;
import java.io.FilenameFilter;

/** 文件名完整匹配正则表达式的过滤器 */
public class FileRegExFilter implements FilenameFilter {
	private String mRegex;

	public FileRegExFilter(String regex) {
		mRegex = regex;
	}

	@Override
	public boolean accept(File dir, String name) {
		// String.matches needs the entire name to match, so "\\.zip" accepts only ".zip"; the
		// pattern is compiled again on each call.
		return name.matches(mRegex);
	}
}
