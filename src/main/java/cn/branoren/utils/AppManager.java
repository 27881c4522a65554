/*
 * Looks up the running app's own PackageInfo, turning NameNotFoundException into null.
 */
package cn.branoren.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppManager {

	private AppManager() {
	}

	/** 本应用的 PackageInfo，取不到时返回 null */
	public static PackageInfo getThisPackageInfo(Context context) {
		try {
			// Flags 0 requests only the basic package fields.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
