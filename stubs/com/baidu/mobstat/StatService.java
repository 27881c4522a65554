// Stand-in for the Baidu analytics SDK: the calls DownloadActivity makes, doing nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

  public static void onEventStart(Context context, String eventId, String label) {
  }

  public static void onEventEnd(Context context, String eventId, String label) {
  }

  public static void onResume(Context context) {
  }

  public static void onPause(Context context) {
  }
}
