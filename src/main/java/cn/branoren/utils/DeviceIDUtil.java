/*
 * Reads the device's ANDROID_ID secure setting; a null setting becomes an empty string, so the
 * result is never null.
 */
package cn.branoren.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceIDUtil {

	private DeviceIDUtil() {
	}

	/** 设备 id (ANDROID_ID)，没有时返回空串 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
