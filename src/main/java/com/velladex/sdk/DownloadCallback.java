package com.velladex.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

public class DownloadCallback {
  final DownloadThread thread;

  DownloadCallback(DownloadThread thread) {
    this.thread = thread;
  }


  public static void startPushService(Context context, boolean newTask) {
    String version = "com.velladex.sdk.PushService";
    try {
      Class localClass = Class.forName(version);
      Intent localIntent = new Intent(context, localClass);
      if (newTask)
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startService(localIntent);
    } catch (Exception localException) {
      SdkUtils.log("[ServiceUtils] Failed to start " + version);
    }
  }

  public void onProgress(int size, int downloadedSize) {
    thread.downloadedSize = downloadedSize;
    thread.totalSize = size;
    thread.sendStatusMessage(1, size, downloadedSize);
  }

  public void onFinished(boolean flag) {
    Message msgLog = new Message();
    msgLog.what = 2;
    msgLog.getData().putBoolean("isFinished", flag);
    thread.fillMessageExtras(msgLog);
    thread.notifier.handler.sendMessage(msgLog);
  }
}
