/*
 * Formats byte counts as readable sizes, joins strings with a separator, and shortens strings to a
 * maximum length.
 */
package cn.branoren.utils;

import android.content.Context;
import android.text.format.Formatter;

import java.util.List;

public class StringUtil {

	private StringUtil() {
	}

	/** 把字节数转成可读的大小文本，如 1.5 MB */
	public static String getSizeText(Context context, long size) {
		return Formatter.formatFileSize(context, size);
	}

	/** 用分隔符连接字符串 */
	public static String joinStrings(String separator, List<String> parts) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < parts.size(); i++) {
			// The separator goes before every part except the first, so ["a","b","c"] with ","
			// gives "a,b,c", and an empty list gives "".
			if (i > 0) {
				builder.append(separator);
			}
			builder.append(parts.get(i));
		}
		return builder.toString();
	}

	/** 截取字符串，最多保留 maxLength 个字符 */
	public static String getTailorString(String text, int maxLength) {
		// Null is returned as null. A longer text keeps its first maxLength characters, so
		// "abcdef" with 3 gives "abc"; a negative maxLength makes substring throw.
		if (text == null || text.length() <= maxLength) {
			return text;
		}
		return text.substring(0, maxLength);
	}
}
