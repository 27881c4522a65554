/*
 * A mutable record of one download's id, status, byte counts, title and speed; unset numbers keep
 * their sentinel defaults.
 */
package cn.branoren.keysharexuexijidownload.data.download;

public class DownloadStatusInfo {
    public long mId = -1;
    public int mStatus = -1;
    public long mCurrentBytes = -1;
    public long mTotalBytes = -2;
    public String mTitle = "";
    public String mSpeed = "";

    @Override
    public String toString() {
        return "id :" + mId + " mStatus :" + mStatus + " mCurrentBytes:" + mCurrentBytes + " mTotalBytes:" + mTotalBytes + " mTitle" + mTitle;
    }
}
