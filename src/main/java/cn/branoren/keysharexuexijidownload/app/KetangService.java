/*
 * An Android service that downloads user.zip into the Download folder on external storage, unzips
 * it, and reports combined progress through KetangDownloadStatus. onStartCommand looks up any
 * existing download for the URL and then resumes it, restarts it, unzips it or enqueues it again.
 * A success broadcast starts unzipping. A status observer maps transfer progress onto 0..0.8 and
 * schedules delayed retries for paused or failed downloads. The unzip thread reports either 1.0 or
 * failure, then posts a message that stops the service; a shared retry counter also stops it once
 * the limit is reached.
 */
package cn.branoren.keysharexuexijidownload.app;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import cn.branoren.download.core.Constants;
import cn.branoren.download.core.DownloadManager;
import cn.branoren.download.core.Downloads;
import cn.branoren.keysharexuexijidownload.data.download.AppPrivateData;
import cn.branoren.keysharexuexijidownload.data.download.DownloadStatusData;
import cn.branoren.keysharexuexijidownload.data.download.DownloadStatusInfo;
import cn.branoren.keysharexuexijidownload.data.download.DownloadStatusManageService;
import cn.branoren.keysharexuexijidownload.data.download.DownloadUtil;
import cn.branoren.keysharexuexijidownload.data.download.ZipHelper;
import cn.branoren.utils.File.FileOperateUtil;
import cn.branoren.utils.SdCardUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipException;

public class KetangService extends Service {
	String Tag = getClass().getName();
	
	private final String mDownloadDir = File.separator + "Download" + File.separator;
	private final String mFileDir = "user";
	private final String mDownloadFileName = "user.zip";
	public final String DOWNLOAD_URl_USER = "http://downloads.example/software/ketang/user/user.zip";
	public Thread mUnzipThread;
	/**
	 * This is the share of the overall 0..1 progress given to the transfer, with unzipping
	 * covering the rest, so a half-finished transfer reports 0.4.
	 */
	public static final float mDOWNLOAD_PROCESS_RATIO = 0.8F;
	/**
	 * Incremented by each restart or resume from onStartCommand and DownloadTask; once it reaches
	 * mMaxFailTimes, the observer reports failure and stops the service.
	 */
	private int mFailTimes = 0;
	private int mMaxFailTimes = 20;
	/**
	 * A single timer thread runs the delayed retries; it is cancelled in onDestroy so pending
	 * retries do not run after the service ends.
	 */
	private final Timer mTimer = new Timer();
	private Handler mHandler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		startOtherService();
		mHandler = new MyHandle(this);
		registerReceiver(mBroadcastReceiver, new IntentFilter(AppPrivateData.DOWNLOAD_SUCCESS_ACTION));
		DownloadStatusData.getInstance().registerContentObserver(mDownloadObserver);
	}

	/**
	 * Created in onCreate on the main thread, this handler stops the service on any message; the
	 * weak reference keeps a queued message from holding the service alive.
	 */
	private static class MyHandle extends Handler {
		WeakReference<KetangService> mService;

		public MyHandle(KetangService s) {
			mService = new WeakReference<KetangService>(s);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mService != null) {
				KetangService s = mService.get();
				if (s != null) {
					s.stopSelf();
				}
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
		DownloadStatusData.getInstance().unRegisterContentObserver(mDownloadObserver);
		mTimer.cancel();
	}

	private void startOtherService() {
		Intent i = new Intent();
		i.setClass(this, DownloadStatusManageService.class);
		startService(i);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// -1 means no download is recorded for this URL, so the else branch enqueues a fresh
		// request.
		long id = DownloadUtil.getInstance(this).getDownloadId(this, DOWNLOAD_URl_USER);
		if (id != -1) {
			Log.i("ketang", "可以继续上一次的下载");
			int status = DownloadUtil.getInstance(this).getDownloadStatus(this, id);
			// A status of -1, or one that is neither paused, error nor success (for example still
			// running), leaves the existing download as it is.
			if (status != -1) {
				if (Downloads.isStatusPaused(status)) {
					DownloadUtil.getInstance(this).resumeDownload(id);
				} else if (Downloads.isStatusError(status)) {
					mFailTimes++;
					DownloadUtil.getInstance(this).restartDownload(id);
				} else if (Downloads.isStatusSuccess(status) && mUnzipThread == null) {
					//下载成功时，不一定是断点，有可能是已经下载完了未解压或者下载完了，
					//但是解压完了没有删除下载的数据，或者数据废弃了
					final String filePath = DownloadUtil.getInstance(this).getFileName(this, id);
					File f = new File(filePath);
					long total = DownloadUtil.getInstance(this).getTotalBytes(this, id);
					Log.i("ketang", "大小对比" + f.length() + "   " + total + "   " + f.exists());
					// The zip is unzipped only when the file on disk matches the recorded total
					// size; otherwise the record is dropped and downloading begins again. Progress
					// jumps to 0.8 because the transfer part is done.
					if (f.exists() && f.length() == total) {
						startUnzip(filePath);
						KetangDownloadStatus.getInstance().setProgress(mDOWNLOAD_PROCESS_RATIO);
					} else {
						//下载状态完成了，但是文件却不存在，或者不对
						DownloadUtil.getInstance(this).deleteDownload(this, id);
						startDownload();
					}
				}
			}
		} else {
			//第一次下载
			startDownload();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void startDownload() {
		Log.i("ketang", "开始下载");
		// 先删除旧文件
		deleteOldFile();
		// The destination is the Download directory on the first external path, and the request's
		// notification is hidden.
		Uri uri = Uri.parse(DOWNLOAD_URl_USER);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setDestinationPath(SdCardUtils.getFirstExterPath() + mDownloadDir + File.separator, null);
		request.setShowRunningNotification(Downloads.VISIBILITY_HIDDEN);
		DownloadUtil.getInstance(this).getDownloadManager().enqueue(request);
	}

	private void deleteOldFile() {
		// Both the finished file and its temporary partial file are removed, along with any
		// download records pointing at them, so no stale data or record remains for the new
		// request.
		String fileName = SdCardUtils.getFirstExterPath() + mDownloadDir + File.separator + mDownloadFileName;
		String tempFileName = fileName + Constants.TEMP_FILE_EXTENTION;
		deleteFilebyName(fileName);
		deleteFilebyName(tempFileName);
	}

	private void deleteFilebyName(String fileName) {
		File f = new File(fileName);
		if (f.exists()) {
			f.delete();
		}
		DownloadUtil.getInstance(this).deleteDownloadByFileName(this, fileName);
	}

	/**
	 * mUnzipThread stays non-null while extraction runs, which stops onStartCommand from starting
	 * a second unzip of a successful download.
	 */
	private void startUnzip(final String zipFile) {
		mUnzipThread = new UnzipThread(zipFile);
		mUnzipThread.start();
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only success broadcasts whose download URL is the user.zip URL start unzipping;
			// other downloads using the same action are ignored.
			if (null != action && action.equals(AppPrivateData.DOWNLOAD_SUCCESS_ACTION)) {
				Bundle extras = intent.getExtras();
				final long downid = extras.getLong("ID");
				String url = DownloadUtil.getInstance(context).getDownloadUrl(context, downid);
				if (url != null) {
					if (url.equals(DOWNLOAD_URl_USER)) {
						String fileName = DownloadUtil.getInstance(KetangService.this).getFileName(KetangService.this, downid);
						// 下载完成之后，开始解压
						startUnzip(fileName);
					}
				}

			}
		}
	};

	private class UnzipThread extends Thread {
		private String mZipFile;

		public UnzipThread(String zipFile) {
			this.mZipFile = zipFile;
		}

		@Override
		public void run() {
			Log.i("ketang", "开始解压user.zip");
			// The archive is extracted into the external root, while only the user subdirectory
			// under that root is cleared beforehand.
			String fileDir = SdCardUtils.getFirstExterPath() + File.separator;
			String userDir = fileDir + mFileDir + File.separator;
			// 在解压之前先删除旧文件
			FileOperateUtil.deleteFileOrDir(userDir);
			boolean unzipped = false;
			try {
				ZipHelper.unZip(mZipFile, fileDir);
				unzipped = true;
				Log.i("ketang", "解压完成");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (ZipException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// This runs on success and failure alike: it queues the stop message and deletes
				// the zip and its record, so a later start downloads afresh. It then reports 1.0
				// or failure and clears mUnzipThread.
				mHandler.obtainMessage().sendToTarget();
				DownloadUtil.getInstance(KetangService.this).deleteDownloadByFileName(KetangService.this, mZipFile);
				File f = new File(mZipFile);
				f.delete();
				if (unzipped) {
					KetangDownloadStatus.getInstance().setProgress(1.0F);
				} else {
					KetangDownloadStatus.getInstance().downloadFailed();
				}
				mUnzipThread = null;
			}
		}

	}

	private DownloadStatusData.DownloadStatusObserver mDownloadObserver = new DownloadStatusData.DownloadStatusObserver() {
		@Override
		public void onDownloadStateObserverChange() {
			DownloadStatusInfo info = DownloadStatusData.getInstance().getDownloadInfo(DOWNLOAD_URl_USER);
			if (info == null) {
				return;
			}
			float progress = 0;
			// Negative byte counts keep progress at 0; with 50 of 200 bytes it is 0.25, which
			// scales to 0.2.
			if (info.mCurrentBytes >= 0 && info.mTotalBytes >= 0) {
				progress = (float) info.mCurrentBytes / (float) info.mTotalBytes;
			}
			//下载进度占0到0.8，解压完成后进度为1
			progress *= mDOWNLOAD_PROCESS_RATIO;
			KetangDownloadStatus.getInstance().setProgress(progress);
			if (mFailTimes >= mMaxFailTimes) {
				Log.w("ketang", "下载user.zip已经达到最大重试次数");
				KetangDownloadStatus.getInstance().downloadFailed();
				stopSelf();
				return;
			}
			if (Downloads.isStatusPaused(info.mStatus) || Downloads.isStatusError(info.mStatus)) {
				// Each paused or error notification schedules its own retry five seconds later, so
				// repeated notifications can queue several retries, each adding to mFailTimes.
				mTimer.schedule(new DownloadTask(info.mId, info.mStatus), 5 * 1000);
			}
		}
	};

	/**
	 * The task acts on the status captured when it was scheduled, not the current one: error
	 * restarts the download, paused resumes it, and both count toward the retry limit.
	 */
	private class DownloadTask extends TimerTask {
		private long mId;
		private int mStatus;

		public DownloadTask(long id, int status) {
			mId = id;
			mStatus = status;
		}

		@Override
		public void run() {
			if (Downloads.isStatusError(mStatus)) {
				mFailTimes++;
				DownloadUtil.getInstance(KetangService.this).restartDownload(mId);
				Log.w(DownloadConstant.LogTag,"userzip下载错误，需要重新下载");
			} else if (Downloads.isStatusPaused(mStatus)) {
				mFailTimes++;
				DownloadUtil.getInstance(KetangService.this).resumeDownload(mId);
				Log.w(DownloadConstant.LogTag,"userzip下载暂停，需要重新下载");
			}
		}
		
	}
}
