/*
 * Reads and writes string values in one private shared preferences file whose name is fixed in
 * this class.
 */
package cn.branoren.utils.android;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
	private static final String PREFERENCES_NAME = "cn_branoren_preferences";

	private SharedPreferencesUtil() {
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defaultValue) {
		return getPreferences(context).getString(key, defaultValue);
	}

	public static void saveString(Context context, String key, String value) {
		// commit writes synchronously, so the value is on disk when this returns; its boolean
		// result is ignored.
		getPreferences(context).edit().putString(key, value).commit();
	}
}
