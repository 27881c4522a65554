/*
 * Forwards info, warning and error messages to android.util.Log, passing String.valueOf(msg) so a
 * null message is logged as the text "null".
 */
package cn.branoren.utils.android;

/** 转发到 android.util.Log，msg 为 null 时也不会抛异常 */
public class Log {

	private Log() {
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		android.util.Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}
}
