/*
 * Checks whether a newer build of this app exists and shows a dialog offering to download it.
 * checkUpdate skips the check while a download id is recorded in mId. It also skips it when the
 * user chose not to be reminded today, which is stored as a yyyy-MM-dd date in shared preferences.
 * Confirming the dialog queues the APK with the shared DownloadManager and keeps the returned id.
 * deleteUpdateFile removes that download and resets the id to -1, which lets checks run again.
 */
package cn.branoren.keysharexuexijidownload.updateApp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;

import cn.branoren.download.core.DownloadManager;
import cn.branoren.download.core.Downloads;
import cn.branoren.keysharexuexijidownload.R;
import cn.branoren.keysharexuexijidownload.data.download.DownloadUtil;
import cn.branoren.utils.AppManager;
import cn.branoren.utils.SdCardUtils;
import cn.branoren.utils.android.SharedPreferencesUtil;

import com.android.volley.VolleyError;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUpdateUtil {
    final static String TAG = AppUpdateUtil.class.getSimpleName();
    /**
     * Preference key for the date on which the user last pressed the do-not-remind button. When it
     * matches today's date, checks are suppressed.
     */
    private static final String KEY_LAST_CHECK_DATE = "xd_last_check_date";

    /**
     * 检查自己更新 <br/>
     * 如果当天已选择不再提示，就会忽略
     * **/
    public static void checkUpdate(Context context) {
        if (checkNeedUpdate(context)) {
            UpdateThisAppLoader.checkUpdate(context, mUpdateListener);
        }

    }

    private static boolean checkNeedUpdate(Context context) {
        // mId stays -1 until the user starts a download from the dialog. Any other value means an
        // update download is already recorded, so no new check is made.
        if (mId != -1) {// 检查是否点击了安装
            return false;
        }

        return checkNeedUpdateSinceLastUpdate(context);
    }

    /**
     * Returns the DownloadManager id of the queued APK. It returns -1 when the URL is null, this
     * app's package info is unavailable, or the scheme is not http or https. For example, an ftp
     * URL is logged and yields -1.
     */
    static long startDownload(Context context, String downloadUrl) {
        long downloadid = -1;
        if (downloadUrl == null) {
            return downloadid;
        }
        PackageInfo thisPackageInfo = AppManager.getThisPackageInfo(context);
        if (thisPackageInfo == null) {
            return downloadid;
        }
        // The app's label becomes the download title and also appears in the scheme error log.
        String applicationName = thisPackageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();

        Uri srcUri = Uri.parse(downloadUrl);
        if (srcUri == null) {
            return downloadid;
        }
        String scheme = srcUri.getScheme();
        if (scheme == null || !(scheme.equals("http") || scheme.equals("https"))) {
            String msg = "Can only download HTTP/HTTPS URIs: " + srcUri + applicationName;
            Log.e("updater", msg);
            return downloadid;
        }
        DownloadManager.Request request = new DownloadManager.Request(srcUri);
        // The file is saved in a Download folder under the path returned by
        // SdCardUtils.getFirstExterPath().
        request.setDestinationPath(SdCardUtils.getFirstExterPath() + File.separator + "/Download/", null);
        request.setTitle(applicationName);
        request.setShowRunningNotification(Downloads.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager dm = DownloadUtil.getInstance(context).getDownloadManager();
        downloadid = dm.enqueue(request);
        return downloadid;
    }

    private static boolean checkNeedUpdateSinceLastUpdate(Context context) {
        String toDayDate = getTodayDate();
        String lastCheckDate = SharedPreferencesUtil.getString(context, KEY_LAST_CHECK_DATE, null);
        // Any date other than the stored one allows a check. A do-not-remind choice stored
        // yesterday no longer matches today's string, so checks resume the next day.
        if (lastCheckDate == null || !lastCheckDate.equals(toDayDate)) {
            return true;
        }
        return false;
    }

    static String getTodayDate() {
        Date date = new Date();
        // Locale.US keeps the digits in ASCII, so a stored date and a freshly formatted one
        // compare equal whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String toDayDate = sdf.format(date);
        return toDayDate;
    }

    /**
     * Download id of the update APK, or -1 when none is recorded. checkNeedUpdate, the dialog's
     * confirm button and deleteUpdateFile all share it.
     */
    static long mId = -1;
    private static UpdateThisAppLoader.UpdateListener mUpdateListener = new UpdateThisAppLoader.UpdateListener() {

        @Override
        public void onErrorReturn(Context context, VolleyError e) {
            if (e != null && e.getMessage() != null) {
                Log.w(TAG, e.getMessage());
            }

        }

        @Override
        public void onUpdateReturn(final Context context, final AppUpdateEntity updateEntity) {
            Log.i(TAG, " 有更新");
            if (updateEntity == null) {
                Log.w(TAG, " 检查更新，返回的参数为null");
                return;
            }
            if (updateEntity.getDownloadUrl() == null) {
                Log.w(TAG, " 检查更新，返回的下载地址为null");
                return;
            }
            if (context == null) {
                Log.i(TAG, " 有更新,context 为null");
                return;
            }
            // Confirm starts the download and records its id, which blocks later checks. The
            // negative button stores today's date, which blocks checks until the date changes.
            // Closing the dialog any other way changes neither, so the next checkUpdate asks
            // again.
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.xd_have_update))
                    .setMessage(context.getString(R.string.xd_update_now))
                    .setPositiveButton(context.getString(R.string.xd_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mId = startDownload(context, updateEntity.getDownloadUrl());
                                }
                            })

                    .setNegativeButton(context.getString(R.string.xd_do_not_tip), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferencesUtil.saveString(context, KEY_LAST_CHECK_DATE, getTodayDate());
                            dialog.dismiss();
                        }
                    }).create().show();
        }

        @Override
        public void onNoUpdateReturn(Context context) {
            Log.i(TAG, " 无更新");

        }

    };

   /**
    * 获取APK下载ID <br/>
    * 如果已经删除本地文件则返回值为 -1
    * **/
    public static long getUpdateDownloadId() {
        return mId;
    }
    
   /**
    * 删除已下载的包文件
    * **/    
    public static void deleteUpdateFile(Context context) {
        // Only a recorded id is passed to DownloadUtil. mId is reset in every case so that the
        // next checkUpdate can run.
        if (getUpdateDownloadId() != -1) {
            DownloadUtil.getInstance(context).deleteDownload(context, getUpdateDownloadId());
        }
        mId = -1;
    }

}
