// Stand-in for the ad SDK's SdkUtils: logging, network check and the download folder.
package com.velladex.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public final class SdkUtils {
  private static final String TAG = "VellaDex";

  private SdkUtils() {
  }

  public static void log(String msg) {
    Log.d(TAG, msg);
  }

  public static void logError(String tag, String msg) {
    Log.e(tag, msg);
  }

  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }

  /** The folder on external storage the ad APKs go to; created if missing. */
  public static String getDownloadDir() {
    File dir = new File(Environment.getExternalStorageDirectory(),
        "velladex/download");
    dir.mkdirs();
    return dir.getAbsolutePath();
  }
}
