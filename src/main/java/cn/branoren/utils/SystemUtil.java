/*
 * Tells whether the active network is connected, optionally counting only a Wi-Fi connection.
 */
package cn.branoren.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SystemUtil {

	private SystemUtil() {
	}

	/**
	 * 网络是否可用
	 * @param wifiOnly 为 true 时只认 wifi 连接
	 */
	public static boolean isNetworkAvailable(Context context, boolean wifiOnly) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one that is not connected, counts as unavailable.
		if (info == null || !info.isConnected()) {
			return false;
		}
		// With wifiOnly false, any connected type counts; with true, only TYPE_WIFI does, so a
		// mobile connection gives false.
		return !wifiOnly || info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
