/*
 * Receives progress and completion reports for one DownloadThread and turns them into handler
 * messages: what=1 with the two sizes for progress, and what=2 with an isFinished flag for
 * completion. Progress reports also store the latest sizes on the thread. startPushService
 * separately starts the push service, found by class name.
 */
package com.velladex.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

public class DownloadCallback {
  final DownloadThread thread;

  DownloadCallback(DownloadThread thread) {
    this.thread = thread;
  }


  /**
   * The service class is looked up by name; any failure, such as a missing class or startService
   * throwing, is only logged.
   */
  public static void startPushService(Context context, boolean newTask) {
    String serviceClassName = "com.velladex.sdk.PushService";
    try {
      Class serviceClass = Class.forName(serviceClassName);
      Intent intent = new Intent(context, serviceClass);
      if (newTask)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startService(intent);
    } catch (Exception e) {
      SdkUtils.log("[ServiceUtils] Failed to start " + serviceClassName);
    }
  }

  /**
   * size is the total length and downloadedSize is the amount done so far; sendStatusMessage takes
   * them in the order fileSize, downloadedSize.
   */
  public void onProgress(int size, int downloadedSize) {
    thread.downloadedSize = downloadedSize;
    thread.totalSize = size;
    thread.sendStatusMessage(1, size, downloadedSize);
  }

  public void onFinished(boolean flag) {
    Message message = new Message();
    message.what = 2;
    message.getData().putBoolean("isFinished", flag);
    // Adds the notification ID, URL and app name, which DownloadHandler needs in order to find the
    // notification.
    thread.fillMessageExtras(message);
    thread.notifier.handler.sendMessage(message);
  }
}
