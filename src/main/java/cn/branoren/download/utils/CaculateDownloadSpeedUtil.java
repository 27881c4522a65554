/*
 * Keeps, per download ID, the time and byte count of the last speed reading and the text derived
 * from it, and turns the byte difference between readings into a per-second rate. One shared
 * instance is used, and all its instance methods are synchronized. Entries for downloads not
 * passed to caculateSpeed during a round are dropped at endCaculate.
 */
package cn.branoren.download.utils;

import android.content.Context;

import cn.branoren.download.core.Downloads;
import cn.branoren.utils.StringUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 计算进行中的下载的速度。每轮查询以 startCaculate 开始、endCaculate 结束, 本轮未出现的下载不再记录。
 */
public class CaculateDownloadSpeedUtil {

    private static CaculateDownloadSpeedUtil mInstance;

    /** 下载ID -->> 上次计算时的 {时间, 已下载字节} */
    private Map<Long, long[]> mLastBytes = new HashMap<Long, long[]>();
    private Map<Long, String> mSpeedText = new HashMap<Long, String>();
    private Set<Long> mSeen = new HashSet<Long>();

    private CaculateDownloadSpeedUtil() {
    }

    public static synchronized CaculateDownloadSpeedUtil getInstance() {
        if (mInstance == null) {
            mInstance = new CaculateDownloadSpeedUtil();
        }
        return mInstance;
    }

    public synchronized void startCaculate() {
        mSeen.clear();
    }

    /**
     * @return 进行中时为每秒下载量的文本, 如"12.00 KB/s"; 其他状态为空文本
     */
    public synchronized String caculateSpeed(Context context, long id, long currentBytes, long totalBytes, int status) {
        mSeen.add(id);
        if (status != Downloads.STATUS_RUNNING) {
            mLastBytes.remove(id);
            mSpeedText.remove(id);
            return "";
        }
        long now = System.currentTimeMillis();
        long[] last = mLastBytes.get(id);
        String text = mSpeedText.get(id);
        // The first reading after a download starts running has no baseline, so it reports zero.
        if (last == null || text == null) {
            text = StringUtil.getSizeText(context, 0) + "/s";
        } else if (now > last[0]) {
            // E.g. 24576 more bytes over 2000 ms gives 12288 bytes per second. A drop in bytes, as
            // after a restart, counts as 0.
            long speed = Math.max(0, currentBytes - last[1]) * 1000 / (now - last[0]);
            text = StringUtil.getSizeText(context, speed) + "/s";
        } else {
            // A reading in the same millisecond as the last one reuses its text instead of
            // dividing by zero.
            return text;
        }
        mLastBytes.put(id, new long[]{now, currentBytes});
        mSpeedText.put(id, text);
        return text;
    }

    public synchronized void endCaculate() {
        mLastBytes.keySet().retainAll(mSeen);
        mSpeedText.keySet().retainAll(mSeen);
    }
}
