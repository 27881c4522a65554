/*
 * Keeps, as a single shared instance, the latest map from download URL to status pushed in by
 * onDownloadStatusChange, plus in-memory ids for downloads just started here. Registered observers
 * are notified whenever either changes through notificate. getDownloadInfo merges the two sources:
 * a status record wins and clears the memory entry for that URL. Otherwise a stored id yields a
 * placeholder.
 */
package cn.branoren.keysharexuexijidownload.data.download;

import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DownloadStatusData {

    /**
     * downloadFileURL -->> DownloadStatusInfo
     */
    private Map<String, DownloadStatusInfo> mDownloadUrlStateMap = null;
    //当也没有获取到数据库的状态时,暂时保存下载id在内存中.
    private Map<String, Long> mDownloadUrlStateMapInMemory = new HashMap<String, Long>();
    /**
     * Lets a download started here show a status before the status map includes its URL.
     */
    public void addDownloadInfoInMemory(String downloadURl,long id){
        mDownloadUrlStateMapInMemory.put(downloadURl,id);
    }

    public void removeDownloadInfoInMemory(long id){

    }
    private Set<DownloadStatusObserver> mDataObservers = Collections.synchronizedSet(new HashSet<DownloadStatusObserver>());
    public static interface DownloadStatusObserver {
        public void onDownloadStateObserverChange();
    }

    private DownloadStatusData() {
    }

    private static DownloadStatusData mInstance;

    public static DownloadStatusData getInstance() {
        if (mInstance == null) {
            synchronized (DownloadStatusData.class) {
                if (mInstance == null) {
                    mInstance = new DownloadStatusData();
                }
            }
        }
        return mInstance;
    }

    /**
     * Observers are called synchronously on the caller's thread.
     */
    public void notificate() {
        Iterator<DownloadStatusObserver> iterator = mDataObservers.iterator();
        while (iterator.hasNext()) {
            DownloadStatusObserver listener = iterator.next();
            if (listener != null) {
                listener.onDownloadStateObserverChange();
            }else{
                mDataObservers.remove(listener);
                Log.e("gzc", "下载的全局管理中,有空的观察者,已经移除");
            }
        }
    }

    public void registerContentObserver(DownloadStatusObserver downloadStatusObserver) {
        if (downloadStatusObserver != null) {
            mDataObservers.add(downloadStatusObserver);
        }
    }

    public void unRegisterContentObserver(DownloadStatusObserver downloadStatusObserver) {
        if (downloadStatusObserver != null) {
            mDataObservers.remove(downloadStatusObserver);
        }
    }

    /**
     * Example: if a URL has only the memory id 7, the result is a new info with id 7, status 189,
     * 0 bytes and total -1. Once the map holds a record for it, that record is returned and the id
     * 7 entry is removed.
     */
    public DownloadStatusInfo getDownloadInfo(String url) {
        DownloadStatusInfo info = mDownloadUrlStateMap == null ? null : mDownloadUrlStateMap.get(url);
        Long id = mDownloadUrlStateMapInMemory.get(url);
        if (id != null) {
            if(info == null){
                // 数据库中还没有记录时,先返回一个刚开始下载的状态
                info = new DownloadStatusInfo();
                info.mId = id;
                info.mCurrentBytes = 0;
                info.mStatus = 189;
                info.mTotalBytes = -1;
            }else{
                mDownloadUrlStateMapInMemory.remove(url);
            }
        }
        return info;
    }

    /**
     * The map replaces the previous one as given, and observers are notified at once.
     */
    public void onDownloadStatusChange(Map<String, DownloadStatusInfo> downloadUrlStateMap) {
        mDownloadUrlStateMap = downloadUrlStateMap;
        notificate();
    }
}
