/*
 * A process-wide singleton that stores the latest user.zip progress, clamped to 0..1, and passes
 * progress changes and failures to a single registered listener. Setting a new listener replaces
 * the previous one.
 */
package cn.branoren.keysharexuexijidownload.app;

/**
 * 主线程和service传递user.zip下载的状态，除了进度还有其他状态可以传递
 * 
 */
public class KetangDownloadStatus {

	private static KetangDownloadStatus mInstance;
	private OnKetangDownloadListener mListener;
	private float mProgress = 0;

	public static KetangDownloadStatus getInstance() {
		if (mInstance == null) {
			synchronized (KetangDownloadStatus.class) {
				if (mInstance == null) {
					mInstance = new KetangDownloadStatus();
				}
			}
		}
		return mInstance;
	}

	public void setDownloadStatusChangeListener(OnKetangDownloadListener l) {
		mListener = l;
	}

	public void downloadFailed() {
		if (mListener != null) {
			mListener.onFailed();
		}
	}

	/**
	 * Out-of-range values are clamped before storing, so -0.2 becomes 0 and 1.5 becomes 1; the
	 * stored value and the listener get the same clamped number.
	 */
	public void setProgress(float progress) {
		if (progress < 0) {
			progress = 0;
		}
		if (progress > 1) {
			progress = 1;
		}
		mProgress = progress;
		if (mListener != null) {
			mListener.onProgressChanged(progress);
		}
	}

	public float getProgress() {
		return mProgress;
	}

	public interface OnKetangDownloadListener {
		void onProgressChanged(float progress);

		void onFailed();
	}
}
