/*
 * Shows a short Android toast for a message; a null message is skipped, so nothing appears.
 */
package cn.branoren.sdk.account.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

  public static void showToast(Context context, String info) {
    if (info != null) Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
  }
}
