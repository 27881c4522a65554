// Stand-in for the ad SDK's downloader: one HTTP GET into dir/<last path segment of url>,
// reporting progress to a DownloadCallback.
package com.velladex.sdk;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadProgressListener {
  /** Least time between two progress reports, in ms. */
  private static final long PROGRESS_INTERVAL = 500;

  private Context context;
  private String url;
  private File dir;
  private int threadNum;
  private DownloadCallback callback;

  public DownloadProgressListener(Context context, String url, File dir,
      int threadNum) {
    this.context = context;
    this.url = url;
    this.dir = dir;
    this.threadNum = threadNum;
  }

  public void setCallback(DownloadCallback callback) {
    this.callback = callback;
  }

  /** Transfers the file; a non-2xx answer or an IO error throws. */
  public void download() throws Exception {
    File target = new File(dir, url.substring(url.lastIndexOf('/') + 1));
    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
    try {
      int code = conn.getResponseCode();
      if (code < 200 || code >= 300) {
        throw new IOException("HTTP " + code + " for " + url);
      }
      int totalSize = conn.getContentLength();
      int downloadedSize = 0;
      long lastReport = 0;
      try (InputStream in = conn.getInputStream();
          OutputStream out = new FileOutputStream(target)) {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
          out.write(buffer, 0, n);
          downloadedSize += n;
          long now = System.currentTimeMillis();
          if (now - lastReport >= PROGRESS_INTERVAL) {
            lastReport = now;
            callback.onProgress(totalSize, downloadedSize);
          }
        }
      }
      callback.onProgress(totalSize, downloadedSize);
      callback.onFinished(true);
    } finally {
      conn.disconnect();
    }
  }
}
