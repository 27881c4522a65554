// Stand-in for the ad SDK's PictureManager: tells whether an ad picture is already cached.
package com.velladex.sdk;

import android.content.Context;

import java.io.File;

public final class PictureManager {
  private static PictureManager instance = null;

  private PictureManager() {
  }

  public static synchronized PictureManager getInstance() {
    if (instance == null) {
      instance = new PictureManager();
    }
    return instance;
  }

  /** Cached pictures live in <files dir>/velladex_pictures, named after the url's last path segment. */
  public final boolean hasPicture(Context context, String url) {
    File dir = new File(context.getFilesDir(), "velladex_pictures");
    String name = url.substring(url.lastIndexOf('/') + 1);
    return new File(dir, name).exists();
  }
}
