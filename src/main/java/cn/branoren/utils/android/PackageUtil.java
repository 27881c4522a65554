/*
 * Hands an apk file on disk to the system's package installer screen.
 */
package cn.branoren.utils.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class PackageUtil {

	private PackageUtil() {
	}

	/** 打开系统安装界面安装 apk，文件不存在时返回 false */
	public static boolean installNormal(Context context, String filePath) {
		if (filePath == null) {
			return false;
		}
		File file = new File(filePath);
		if (!file.exists()) {
			return false;
		}
		// ACTION_VIEW with the apk MIME type opens the installer; the call returns true once the
		// intent is sent, not when the installation finishes.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// FLAG_ACTIVITY_NEW_TASK is required when context is not an activity, e.g. an application
		// or service context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
}
