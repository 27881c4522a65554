/*
 * Handles download and package broadcasts for the app's own update download. When the update
 * download succeeds or its notification is clicked, the downloaded file is passed to PackageUtil
 * for installation. Removing that download's success notification deletes the update file. When a
 * package with this app's own name is added, the leftover update file is also deleted. Download
 * broadcasts for any other id are ignored.
 */
package cn.branoren.keysharexuexijidownload.data.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.branoren.download.core.Constants;
import cn.branoren.keysharexuexijidownload.updateApp.AppUpdateUtil;
import cn.branoren.utils.android.PackageUtil;

public class XuexijiDownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("test", "收到通知" + action);
        if (action != null) {
            if (action.equals(Constants.ACTION_DOWNLOAD_JUST_SUCCESS) || action.equals(Constants.ACTION_NOTIFICATION_CLICK)) {
                Bundle bd = intent.getExtras();
                if (bd != null) {
                    long id = bd.getLong("ID");
                    // Only the download recorded as the app update is acted on; other downloads
                    // pass through untouched.
                    if (id == AppUpdateUtil.getUpdateDownloadId()) {
                        String file = DownloadUtil.getInstance(context).getFileName(context, id);
                        PackageUtil.installNormal(context, file);
                    }
                }
            } else if (action.equals(Constants.ACTION_NOTIFICATION_SUCCESS_REMOVE)) {
                Bundle bd = intent.getExtras();
                if (bd != null) {
                    long id = bd.getLong("ID");
                    if (id == AppUpdateUtil.getUpdateDownloadId()) {
                        AppUpdateUtil.deleteUpdateFile(context);
                    }
                }
            } else if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                // The data string has the form "package:<name>"; removing the prefix leaves the
                // bare package name.
                String realPackageName = intent.getDataString().replaceAll("package:", "");
                // Only an install of this same package counts, meaning the update went in and its
                // file is no longer needed.
                if (realPackageName.equals(context.getPackageName())) {
                    AppUpdateUtil.deleteUpdateFile(context);
                }
            }
        }
    }

}
