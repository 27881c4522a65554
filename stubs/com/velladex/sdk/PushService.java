// Stand-in for the ad SDK's PushService: exists so DownloadCallback.startPushService can start it; does nothing.
package com.velladex.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
