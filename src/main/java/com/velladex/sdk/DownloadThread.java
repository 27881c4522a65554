/*
 * Background thread that downloads one URL into a target directory with a
 * DownloadProgressListener, which it builds with 3 as the last argument and connects to a
 * DownloadCallback. sendStatusMessage and fillMessageExtras build messages for the notifier's
 * handler and always tag them with the notification ID, URL and app name. Any exception during
 * setup or download is logged and reported as what=-1.
 */
package com.velladex.sdk;

import android.content.Context;
import android.os.Message;

import java.io.File;

public final class DownloadThread extends Thread {

  private Context context;
  private String downloadUrl;
  private File targetFile;
  private String appName;
  /**
   * Package-private so that DownloadCallback.onProgress can write the latest counts directly.
   */
  int downloadedSize;
  int totalSize;
  private int notificationId;
  private DownloadProgressListener downloader = null;
  DownloadNotifier notifier;

  // context , url, targetFile, appName, notificationId
  public DownloadThread(DownloadNotifier notifier, Context context, String url,
      File file, String appName, int id) {
    super();
    this.notifier = notifier;
    this.context = context;
    this.downloadUrl = url;
    this.targetFile = file;
    this.appName = appName;
    this.notificationId = id;

  }

  /**
   * The downloaded amount goes under "size" and the total under "fileSize", the keys
   * DownloadHandler reads for what=1.
   */
  final void sendStatusMessage(int what, int fileSize, int downloadedSize) {
    Message message = new Message();
    message.what = what;
    message.getData().putInt("size", downloadedSize);
    message.getData().putInt("fileSize", fileSize);
    fillMessageExtras(message);
    notifier.handler.sendMessage(message);
  }

  final void fillMessageExtras(Message message) {
    message.getData().putInt("NotificationID", notificationId);
    message.getData().putString("downloadurl", downloadUrl);
    message.getData().putString("appName", appName);
  }

  @Override
  public final void run() {
    try {
      this.downloader = new DownloadProgressListener(context, downloadUrl,
          targetFile, 3);
      downloader.setCallback(new DownloadCallback(this));
      downloader.download();
    } catch (Exception e) {
      SdkUtils.logError("errorMsg", e.toString());
      // DownloadHandler does not read the sizes for what=-1; only the ID and names from
      // fillMessageExtras matter there.
      sendStatusMessage(-1, 100, 100);
    }
  } 
}
