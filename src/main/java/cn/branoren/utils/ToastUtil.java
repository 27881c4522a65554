/*
 * Shows a toast after cancelling the one it showed before, so quick calls replace each other
 * instead of queueing.
 */
package cn.branoren.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	/** 上一次显示的 toast */
	private static Toast mToast;

	private ToastUtil() {
	}

	/** 取消正在显示的 toast，再显示新的 */
	public static void showToastCancelShowing(Context context, String text, int duration) {
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(context, text, duration);
		mToast.show();
	}
}
