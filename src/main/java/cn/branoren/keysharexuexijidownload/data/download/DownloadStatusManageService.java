/*
 * Mirrors the download provider's visible, non-deleted rows into a map keyed by download URL and
 * pushes that map to DownloadStatusData on the main thread. A content observer and each start
 * command set a pending flag and make sure one worker thread runs. The worker keeps querying while
 * the flag is set, updates each URL's status, bytes and speed, drops URLs that vanished, and posts
 * a handler message when something changed. Separately, a download-success broadcast starts a
 * thread that unzips and/or encrypts the finished file, using options from the last start intent,
 * then rebroadcasts the same ID.
 */
package cn.branoren.keysharexuexijidownload.data.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;

import cn.branoren.download.core.Downloads;
import cn.branoren.download.utils.CaculateDownloadSpeedUtil;
import cn.branoren.utils.StringUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadStatusManageService extends Service {
    /**
     * Written by the worker thread and read on the main thread by the handler, hence the
     * concurrent map. Two rows with the same URL share one entry, and the later row in the cursor
     * wins.
     */
    private Map<String /* downloadurl */, DownloadStatusInfo> mDownloadUrlStateMap = new ConcurrentHashMap<String, DownloadStatusInfo>();
    private DownloadManagerContentObserver mObserver = new DownloadManagerContentObserver();
    private UpdateThread mUpdateThread;
    private Handler mHandler;
    /**
     * Each success broadcast gets its own thread, so unzipping and encrypting never run on the
     * main thread.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(AppPrivateData.DOWNLOAD_SUCCESS_ACTION)) {
                long id = intent.getExtras().getLong("ID");
                ProcessFileThread t = new ProcessFileThread(context, id);
                t.start();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
        mHandler = new UpdateHandle(this);
        // Registered with descendants included, so a change to any single download row also
        // reaches the observer.
        getContentResolver().registerContentObserver(Downloads.ALL_DOWNLOADS_CONTENT_URI, true, mObserver);
        startThreadQuery();
        registerReceiver(mBroadcastReceiver, new IntentFilter(AppPrivateData.DOWNLOAD_SUCCESS_ACTION));

    }

    private void init() {
        List<String> selectionParts = new ArrayList<String>();
        // Rows hidden from the downloads UI and deleted rows are excluded. The parts are joined
        // with AND into mSelection.
        selectionParts.add("is_visible_in_downloads_ui != '0'");
        selectionParts.add("deleted != '1'");
        mSelection = StringUtil.joinStrings(" AND ", selectionParts);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start re-reads the options and forces a fresh query pass even if nothing changed
        // in the provider.
        getIntentData(intent);
        startUpdateStatus();
        return super.onStartCommand(intent, flags, startId);
    }

    private String mEncryptionFileExtension;
    private boolean mUnzipToDir;

    /**
     * A null intent or bundle keeps the previous options. A bundle without a key resets that
     * option: extension to null (no encryption), unzip flags to false.
     */
    private void getIntentData(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mEncryptionFileExtension = bundle.getString("key_encryption", null);
                mUnzipDownloadFile = bundle.getBoolean("key_unzip_after_download", false);
                mUnzipToDir = bundle.getBoolean("key_unzip_create_new_dir", false);
            }
        }
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(mObserver);
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    private void startThreadQuery() {
        // The worker sets mUpdateThread back to null under the service lock when it exits, so a
        // new thread starts only after the previous one has finished.
        if (mUpdateThread == null) {
            mUpdateThread = new UpdateThread();
            mUpdateThread.start();
        }
    }

    /**
     * Synchronized on the same lock the worker checks the flag under, so a request that arrives
     * during a query is never lost: the running worker sees the flag and does another pass instead
     * of exiting.
     */
    private synchronized void startUpdateStatus() {
        mPendingUpdate = true;
        startThreadQuery();
    }

    private class DownloadManagerContentObserver extends ContentObserver {
        public DownloadManagerContentObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            startUpdateStatus();
        }
    }

    /**
     * The options are read from the service fields when run() executes, not when the thread is
     * created, so a later start command can change what this thread does.
     */
    private class ProcessFileThread extends Thread {
        private long mDownloadId;
        private Context mContext;

        public ProcessFileThread(Context context, long id) {
            mDownloadId = id;
            mContext = context;
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // Unzip runs first, so the encryption step looks up the file name after unZipFile may
            // have renamed the download.
            if (mUnzipDownloadFile) {
                ProcessFielUtil.unZipFile(mContext, mDownloadId, mUnzipToDir);
            }

            if (mEncryptionFileExtension != null) {
                ProcessFielUtil.encryptFile(mContext, mDownloadId, mEncryptionFileExtension);
            }
            // The processed broadcast is sent even when neither step ran or a step failed, so
            // listeners always get the ID back.
            Intent intent = new Intent(mActionProcessFileSuccess);
            Bundle bundle = new Bundle();
            bundle.putLong("ID", mDownloadId);
            intent.putExtras(bundle);
            mContext.sendBroadcast(intent);

        }
    }

    /**
     * Static, and holding only a weak reference, so queued messages do not keep a destroyed
     * service in memory.
     */
    private static class UpdateHandle extends Handler {

        WeakReference<DownloadStatusManageService> mService;

        public UpdateHandle(DownloadStatusManageService service) {
            mService = new WeakReference<DownloadStatusManageService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mService != null) {
                DownloadStatusManageService service = mService.get();
                if (service != null)
                    DownloadStatusData.getInstance().onDownloadStatusChange(service.mDownloadUrlStateMap);
            }
        }

    }

    private class UpdateThread extends Thread {
        public UpdateThread() {
            super("DownloadState Manage");
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // Each pass clears the pending flag under the lock, then queries without it; the
            // thread exits only when a pass finds no new request.
            while (true) {
                boolean needSendNotify = false;
                synchronized (DownloadStatusManageService.this) {
                    if (mUpdateThread != this) {
                        throw new IllegalStateException("multiple UpdateThreads in DownloadStateManageService");
                    }
                    if (!mPendingUpdate) {
                        mUpdateThread = null;
                        return;
                    }
                    if (needSendNotify) {
                        mHandler.obtainMessage().sendToTarget();
                        needSendNotify = false;
                    }
                    mPendingUpdate = false;
                }
                // The query runs outside the lock so the observer and start commands are not
                // blocked while it runs.
                Cursor cursor = getContentResolver().query(Downloads.ALL_DOWNLOADS_CONTENT_URI, mProjection, mSelection, null, null);
                // On a null cursor the loop re-checks the flag, which is already cleared, so the
                // thread exits unless a new request came in.
                if (cursor == null) {
                    continue;
                }
                // Starts with every known URL. Each URL seen in the cursor is removed, so what
                // remains afterwards is the set of downloads that disappeared.
                Set<String> noLongerNeedKeep = new HashSet<String>(mDownloadUrlStateMap.keySet());
                CaculateDownloadSpeedUtil.getInstance().startCaculate();
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    long id = cursor.getLong(mIdCOLUMNID);
                    int status = cursor.getInt(mStatusCOLUMNID);
                    String url = cursor.getString(mUrlCOLUMNID);
                    long currentBytes = cursor.getLong(mCurrentBytesCOLUMNID);
                    long totalbytes = cursor.getLong(mTotalBytesCOLUMNID);
                    String title = cursor.getString(mTitleCOLUMNID);
                    noLongerNeedKeep.remove(url);
                    DownloadStatusInfo info = mDownloadUrlStateMap.get(url);

                    if (info == null) {
                        needSendNotify = true;
                        info = new DownloadStatusInfo();
                        mDownloadUrlStateMap.put(url, info);
                    }

                    // Only status or byte changes trigger a push. For example, current bytes going
                    // from 500 to 800 notifies, while a title change alone does not.
                    if (info.mStatus != status || info.mCurrentBytes != currentBytes || info.mTotalBytes != totalbytes) {
                        needSendNotify = true;
                    }
                    info.mId = id;
                    info.mStatus = status;
                    info.mCurrentBytes = currentBytes;
                    info.mTotalBytes = totalbytes;
                    info.mTitle = title;

                    // caculate speed
                    info.mSpeed = CaculateDownloadSpeedUtil.getInstance().caculateSpeed(DownloadStatusManageService.this, id, currentBytes, totalbytes, status);

                    // A download marked successful whose file no longer exists on disk has its row
                    // deleted. That change reaches the observer, and a later pass drops the URL
                    // from the map.
                    if (Downloads.isStatusSuccess(status)) {
                        String filename = DownloadUtil.getInstance(DownloadStatusManageService.this).getFileName(DownloadStatusManageService.this, id);
                        if (filename != null) {
                            File file = new File(filename);
                            if (!file.exists()) {
                                DownloadUtil.getInstance(DownloadStatusManageService.this).deleteDownload(DownloadStatusManageService.this, id);
                            }
                        }
                    }
                }
                cursor.close();

                // Remove no longer active entries
                CaculateDownloadSpeedUtil.getInstance().endCaculate();
                // Dropped URLs also trigger a push, so listeners see removals.
                for (String url : noLongerNeedKeep) {
                    mDownloadUrlStateMap.remove(url);
                    needSendNotify = true;
                }

                // At most one message is posted per pass, however many rows changed.
                if (needSendNotify) {
                    mHandler.obtainMessage().sendToTarget();
                }
            }
        }
    }

    private String mSelection;
    /**
     * The order here must match the column index fields below.
     */
    private String[] mProjection = new String[]{"_id", "status", "uri", "current_bytes", "total_bytes", "title"};
    private int mIdCOLUMNID = 0;
    private int mStatusCOLUMNID = 1;
    private int mUrlCOLUMNID = 2;
    private int mCurrentBytesCOLUMNID = 3;
    private int mTotalBytesCOLUMNID = 4;
    private int mTitleCOLUMNID = 5;
    /**
     * Starts true so the worker started in onCreate does at least one query pass.
     */
    private boolean mPendingUpdate = true;
    private final String mActionProcessFileSuccess = AppPrivateData.initCompleteProcessFileAction();
    private boolean mUnzipDownloadFile = false;
}
