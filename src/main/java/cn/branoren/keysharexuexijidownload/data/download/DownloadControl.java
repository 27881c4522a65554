/*
 * Builds the label for a file's download button and then acts on that label when it is pressed.
 * getDownloadButtonString decides the label from four sources, in order: the static set of URLs
 * being paid for, the status record from DownloadStatusData, DownloadedFileCache, and the files on
 * the first and second SD card. performDownload compares the label it receives with resource
 * strings to pick an action, so the label must come from getDownloadButtonString with the same
 * Context. That action is a delete dialog, a new download, a purchase, or a resume, retry or
 * pause. Payment runs through a single shared listener, which starts the download once payment
 * succeeds.
 */
package cn.branoren.keysharexuexijidownload.data.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import cn.branoren.download.core.Constants;
import cn.branoren.download.core.Downloads;
import cn.branoren.download.core.Helpers;
import cn.branoren.keysharexuexijidownload.R;
import cn.branoren.keysharexuexijidownload.cache.DownloadedFileCache;
import cn.branoren.keysharexuexijidownload.data.FileInfo;
import cn.branoren.sdk.account.controller.PayDownloadController;
import cn.branoren.sdk.account.entity.OrderInfoEntity;
import cn.branoren.sdk.account.listener.PayDownloadListener;
import cn.branoren.utils.File.FileOperateUtil;
import cn.branoren.utils.File.FileRegExFilter;
import cn.branoren.utils.MD5;
import cn.branoren.utils.SdCardUtils;
import cn.branoren.utils.StringUtil;
import cn.branoren.utils.SystemUtil;
import cn.branoren.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public class DownloadControl {

	/**
	 * URLs with a payment in progress. pay adds to it, each of the three listener callbacks
	 * removes from it, and each change calls notificate so that button labels refresh.
	 */
	private static Set<String> mPayingFile = new HashSet<String>();

	/**
	 * The order of checks matters: a null fileInfo or a null URL gives "", a URL being paid for
	 * gives xd_paying, and only after that are status records, the cache and disk files consulted.
	 */
	public static String getDownloadButtonString(Context context, FileInfo fileInfo,
												 String downloadPath, boolean downloadedFileIsDir) {
		/*
		 * 1. xd_paying 正在付费 2. 下载状态中　　成功　等待，开启，失败，暂停
		 */

		String downloadShowStr = "";
		if (fileInfo == null) {
			downloadShowStr = "";
		} else {
			String downloadURl = fileInfo.getFileUrl();
			float filePrice = fileInfo.getPrice();
			if (downloadURl == null) {
				Log.e("gzc", "getDownloadButtonString  url 为空");
				return "";
			} else if (mPayingFile.contains(downloadURl)) {
				downloadShowStr = context.getString(R.string.xd_paying); // 付费中..
			} else {
				DownloadStatusInfo info = DownloadStatusData.getInstance()
						.getDownloadInfo(downloadURl);
				if (info == null) { // 说明这个下载链接还没有下载记录,可能是已经存在于本地,或者是没开始下载
					// The disk is checked only when the cache reports NotCached.
					// checkDownloadedFileExist then stores what it finds, so later calls can
					// answer from the cache instead.
					DownloadedFileCache.CacheResult result = DownloadedFileCache.getInstance()
							.getCacheResult(downloadURl);
					if (result == DownloadedFileCache.CacheResult.FileExist) {
						downloadShowStr = context.getResources().getString(
								R.string.xd_delete);
					} else if (result == DownloadedFileCache.CacheResult.NotCached
							&& checkDownloadedFileExist(fileInfo, downloadPath, downloadedFileIsDir)) {
						// 如果没有这个Url的下载记录,则判断是否有下载好的文件存在
						downloadShowStr = context.getResources().getString(
								R.string.xd_delete);
					} else { // 说明没下载过
						// Example: a price of 3.5 is formatted as "3.50", with Locale.US keeping a
						// dot as the decimal mark, and put into the xd_price format. A price of 0
						// or less shows xd_download.
						if (filePrice > 0) {
							String price = String.format(Locale.US, "%.2f",
									filePrice);
							String showPrice = context.getString(R.string.xd_price);
							downloadShowStr = String.format(showPrice, price);
						} else {
							downloadShowStr = context.getResources().getString(
									R.string.xd_download);
						}
					}
				} else {
					int status = info.mStatus;
					// 189 is the status that DownloadStatusData gives its in-memory placeholder,
					// so a download that has just started shows a pause label. This check runs
					// before the error and success ranges are tested.
					if (status == 189) {
						downloadShowStr = context.getResources().getString(
								R.string.xd_pause);
					} else if (Downloads.isStatusClientError(status) || // 客户端错误 or
							Downloads.isStatusServerError(status)) { // 服务端错误
						downloadShowStr = context.getResources().getString(
								R.string.xd_retry);
					} else if (Downloads.isStatusSuccess(status)) { // 如果下载完成
						downloadShowStr = context.getResources().getString(
								R.string.xd_delete);
					} else if (status == Downloads.STATUS_PENDING ||
							status == Downloads.STATUS_RUNNING ) { // 显示暂停
						downloadShowStr = context.getResources().getString(
								R.string.xd_pause);
					} else if (Downloads.isStatusPaused(status)) {
						downloadShowStr = context.getResources().getString(
								R.string.xd_continue);
					} else {
						// Any status that matches none of the checks above is offered as a retry.
						downloadShowStr = context.getResources().getString(
								R.string.xd_retry);
					}
				}
			}
		}
		return downloadShowStr;
	}

	/**
	 * The label chooses the action. A delete goes straight to a confirmation dialog without
	 * checking the network or SD card. Every other action first needs checkCanHandleDownload to
	 * pass.
	 */
	public static void performDownload(Context context, String downloadShowStr,
									   FileInfo fileInfo, String downloadPath, boolean downloadedFileIsDir) {
		if (fileInfo != null) {
			String downloadURl = fileInfo.getFileUrl();
			float filePrice = fileInfo.getPrice();
			String downloadFileTitle = fileInfo.getFileName();
			String downloadFileNameWithExtension = fileInfo
					.getFileNameWithExtension();

			if (downloadShowStr == null) {
				Log.e("gzc","performDownload 参数text 为null");
				return;
			}

			if (downloadURl == null) {
				Log.e("gzc","performDownload 参数下载url 为null");
				return;
			}
			// -1 means no record exists; checkSdcard treats it as a new download and checks only
			// the first card.
			long downloadId = -1;
			final DownloadStatusInfo info = DownloadStatusData.getInstance()
					.getDownloadInfo(downloadURl);
			if (info != null) {
				downloadId = info.mId;
			}

			if (downloadShowStr.equals(context.getString(R.string.xd_delete))) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				AlertDialog dlg = builder
						.setTitle("是否删除已经下载的文件")
						.setMessage("确定删除?")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										// With a record, the download is removed through
										// DownloadUtil by its id. Without one, the files are
										// removed from both cards and the cache entry is dropped.
										// Either way, observers are then notified so the label
										// changes.
										if (info != null) {
											// 确定删除
											DownloadUtil.getInstance(context)
													.deleteDownload(context,
															info.mId);
										} else {
											deleteDownloadedFile(fileInfo, downloadPath,
													downloadedFileIsDir);
										}
										DownloadStatusData.getInstance()
												.notificate();
										dialog.dismiss();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create();
				dlg.show();

			} else if (checkCanHandleDownload(context, downloadId)) { // 其他情况
				if (downloadShowStr.equals(context.getString(R.string.xd_download))) {
					// A download starts only when there is no record, so a stale xd_download label
					// cannot start a second download for the same URL.
					if (info == null) {
						// 先删除老版本数据
						deleteOldOrTmpFile(fileInfo, downloadPath);
						long mDownloadID = DownloadUtil.getInstance(context).startDownload(
								downloadURl, downloadFileTitle,
								downloadPath, downloadFileNameWithExtension);
						// The id is kept in memory until the download database reports this URL,
						// so getDownloadInfo can already return a placeholder.
						DownloadStatusData.getInstance()
								.addDownloadInfoInMemory(downloadURl,
										mDownloadID);
					}
				} else if (downloadShowStr.equals(context.getString(R.string.xd_paying))) {
					return;
				} else if (downloadShowStr.startsWith(context.getString(R.string.xd_price_char))) { // 执行购买
					deleteOldOrTmpFile(fileInfo, downloadPath);
					pay(context, downloadURl, downloadFileTitle, downloadPath,
							filePrice, downloadFileNameWithExtension);
				}

				// Continue, retry and pause only make sense for an existing record, so they are
				// handled after the new-download and purchase branches.
				if (info != null) {
					if (downloadShowStr.equals(context.getResources().getString(
							R.string.xd_continue))) {

						DownloadUtil.getInstance(context).resumeDownload(
								info.mId);
					} else if (downloadShowStr.equals(context.getResources()
							.getString(R.string.xd_retry))) {
						retryDownload(context, info.mId, fileInfo, downloadPath);
					} else if (downloadShowStr.equals(context.getResources()
							.getString(R.string.xd_pause))) {
						DownloadUtil.getInstance(context).pauseDownload(
								info.mId);
					}
				}
			}
		}
	}

	/**
	 * 检测网络是否畅通和sd卡是否存在
	 */
	private static boolean checkCanHandleDownload(Context context, long id) {
		// The network is checked first, so a missing connection shows only the network toast and
		// the SD card is not checked.
		if (!checkNetwork(context)) {
			return false;
		}
		if (!checkSdcard(context, id)) {
			return false;
		}
		return true;
	}

	private static boolean checkNetwork(Context context) {
		boolean ret = false;
		if (!SystemUtil.isNetworkAvailable(context, false)) {
			ToastUtil.showToastCancelShowing(context,
					context.getString(R.string.no_netWork), Toast.LENGTH_SHORT);
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * 这里要拆分成两种情况 如果是一个新的下载, 直接判断默认sdcard是否存在,选第一个 如果不是新的下载, 判断这个下载任务对应的sdcard
	 * 是否存在. 就算第一个sdcard存在,要下载的数据也可能在第二张sdcard上.所以不能简单通过第一个sdcard判断.
	 */
	public static boolean checkSdcard(Context context, long id) {
		// Example: for an existing id whose file path starts with the first card's path on
		// unmounted media, the first-card toast is shown and false is returned. If no file name is
		// found for the id, the check falls back to the first card.
		boolean ret = true;
		String downloadFile = null;
		if (id != -1) {
			downloadFile = DownloadUtil.getInstance(context).getFileName(
					context, id);
		}
		if (downloadFile != null) {
			if (!Helpers.isExternalMediaMounted(downloadFile)) {
				if (downloadFile.startsWith(SdCardUtils.getFirstExterPath())) {
					ToastUtil.showToastCancelShowing(
							context,
							context.getString(R.string.xd_first_sdcard_problem),
							Toast.LENGTH_LONG);
				} else {
					ToastUtil
							.showToastCancelShowing(
									context,
									context.getString(R.string.xd_second_sdcard_problem),
									Toast.LENGTH_LONG);
				}
				ret = false;
			}
		} else {
			if (!SdCardUtils.isFirstSdcardMounted()) {
				ToastUtil
						.showToastCancelShowing(
								context,
								context.getString(R.string.xd_first_sdcard_problem),
								Toast.LENGTH_LONG);
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Retry restarts from zero rather than resuming. It removes the old record, deletes leftover
	 * files, starts a download under a new id and stores that id in memory.
	 */
	private static void retryDownload(Context context, long id,
									  FileInfo fileInfo, String downloadPath) {
		DownloadUtil.getInstance(context).deleteDownload(context, id);
		deleteOldOrTmpFile(fileInfo, downloadPath);
		long mDownloadID = DownloadUtil.getInstance(context).startDownload(
				fileInfo.getFileUrl(), fileInfo.getFileName(),
				downloadPath, fileInfo.getFileNameWithExtension());
		DownloadStatusData.getInstance().addDownloadInfoInMemory(fileInfo.getFileUrl(),
				mDownloadID);
	}

	private static void deleteDownloadedFile(FileInfo fileInfo, String downloadPath,
											 boolean downloadFileIsDir) {
		String fileType = fileInfo.getFileExtension();
		String downloadFileTitle = fileInfo.getFileName();

		if (fileType == null) {
			fileType = "";
		}

		// No separator is inserted after downloadPath. Example: "books/", "a" and ".pdf" give
		// "books/a.pdf", or "books/a" when the download is a directory.
		String fileNameWithExtend;
		if (downloadFileIsDir) {
			fileNameWithExtend = downloadPath + downloadFileTitle;
		} else {
			fileNameWithExtend = downloadPath + downloadFileTitle + fileType;
		}

		Log.i("gzc", "删除文件deleteDownloadedFile"+SdCardUtils.getFirstExterPath() + File.separator
				+ fileNameWithExtend);
		/** 删除前一个sd卡的文件 **/
		String firstPath = SdCardUtils.getFirstExterPath();
		// Deletes only when the canonical target lies under the canonical download folder. A title
		// such as "../x" resolves outside that folder and is skipped.
		if (isInsideFolder(firstPath + File.separator + downloadPath,
				firstPath + File.separator + fileNameWithExtend)) {
			FileOperateUtil.deleteFileOrDir(firstPath
					+ File.separator + fileNameWithExtend);
		}

		/** 删除后一个sd卡的文件 **/
		String sdPath = SdCardUtils.getSecondExterPath();
		if (sdPath != null && isInsideFolder(sdPath + File.separator + downloadPath,
				sdPath + File.separator + fileNameWithExtend)) {
			FileOperateUtil.deleteFileOrDir(sdPath + File.separator
					+ fileNameWithExtend);
		}
		// Dropping the cache entry makes the next label computation look at the disk again.
		DownloadedFileCache.getInstance().remove(fileInfo.getFileUrl());
	}

	/**
	 * Canonical paths resolve ".." and links before the prefix test. The added trailing separator
	 * stops "/sd/books" from matching "/sd/booksX". An IOException returns false, so nothing is
	 * deleted.
	 */
	private static boolean isInsideFolder(String folderPath, String targetPath) {
		try {
			String folder = new File(folderPath).getCanonicalPath();
			String target = new File(targetPath).getCanonicalPath();
			if (!folder.endsWith(File.separator)) {
				folder = folder + File.separator;
			}
			return target.startsWith(folder);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 删除文件名后面可能带有 -数字 后缀的文件, 以及对应的临时文件.
	 */
	private static void deleteOldOrTmpFile(FileInfo fileInfo, String downloadPath) {
		String fileType = fileInfo.getFileExtension();
		String downloadFileTitle = fileInfo.getFileName();

		if (fileType == null) {
			fileType = "";
		}
		// Pattern.quote makes dots in the title literal. For title "a" and extension ".pdf", the
		// pattern describes "a", "a-2", "a.pdf", "a-2.pdf" and those names followed by the temp
		// extension.
		String regex = Pattern.quote(downloadFileTitle) + "(\\-[0-9]+)?" + "(" + Pattern.quote(fileType)
				+ "(" + Pattern.quote(Constants.TEMP_FILE_EXTENTION) + ")?" + ")?";

		deleteFiles(SdCardUtils.getFirstExterPath() + File.separator
				+ downloadPath, regex);

		// The second card is cleaned only when it exists, because getSecondExterPath can return
		// null.
		String sdPath = SdCardUtils.getSecondExterPath();
		if (sdPath != null) {
			deleteFiles(sdPath + File.separator + downloadPath, regex);
		}
	}

	/**
	 * 检测文件是否已经下载到本地
	 */
	private static boolean checkDownloadedFileExist(FileInfo fileInfo, String downloadPath,
													boolean downloadedFileIsDir) {
		boolean ret = false;
		String fileType = fileInfo.getFileExtension();
		String downloadFileTitle = fileInfo.getFileName();

		if (fileType == null) {
			fileType = "";
		}

		String fileNameWithExtend;
		if (downloadedFileIsDir) {
			fileNameWithExtend = downloadPath + downloadFileTitle;
		} else {
			fileNameWithExtend = downloadPath + downloadFileTitle + fileType;
		}

		String sdPath = null;
		// The first card is checked before the second. Whatever the result, it is written to the
		// cache against the file's URL.
		boolean file = isFileExist(SdCardUtils.getFirstExterPath()
				+ File.separator + fileNameWithExtend);
		if (!file) {
			sdPath = SdCardUtils.getSecondExterPath();
			if (sdPath != null) {
				file = isFileExist(sdPath + File.separator
						+ fileNameWithExtend);
			}
		}
		if (!file) {
			DownloadedFileCache.getInstance().addToCache(fileInfo.getFileUrl(), false);
		} else {
			DownloadedFileCache.getInstance().addToCache(fileInfo.getFileUrl(), true);
			ret = true;
		}
		return ret;
	}

	private static void deleteFiles(String path, String regex) {
		File directory = new File(path);
		// listFiles returns null when the path is not a readable directory, and in that case
		// nothing is deleted.
		File[] files = directory.listFiles(new FileRegExFilter(regex));

		if (files != null) {
			for (File file : files) {
				FileOperateUtil.deleteFileOrDir(file.getPath());
			}
		}
	}

	private static boolean isFileExist(String path) {
		File downloadFile = new File(path);
		return downloadFile.exists();
	}

	private static void addPayingUrl(String url) {
		mPayingFile.add(url);
		DownloadStatusData.getInstance().notificate();
	}

	private static void removePayingUrl(String url) {
		mPayingFile.remove(url);
		DownloadStatusData.getInstance().notificate();
	}

	/**
	 * Carries what the listener needs to start the download later. pay passes it as the opaque
	 * argument to payDownload, and each callback casts it back.
	 */
	private static class PayTag {
		public String mUrl;
		public String mTitle;
		public String mPath;
		public String mFileName;
		public Context mContext;
	}

	private static PayDownloadListener mPayDownloadListener = new PayDownloadListener() {
		@Override
		public void onStartDownload(OrderInfoEntity infoEntity, Object arg) { // 付费成功
			PayTag tag = (PayTag) arg;
			removePayingUrl(tag.mUrl);
			String msg = tag.mTitle + "付费成功";
			ToastUtil.showToastCancelShowing(tag.mContext, msg, Toast.LENGTH_LONG);
			long id = DownloadUtil.getInstance(tag.mContext).startDownload(
					tag.mUrl, tag.mTitle, tag.mPath,
					tag.mFileName);
			DownloadStatusData.getInstance().addDownloadInfoInMemory(tag.mUrl, id);
		}

		@Override
		public void onPayRequested(OrderInfoEntity arg0, Object arg1) {
			PayTag tag = (PayTag) arg1;
			removePayingUrl(tag.mUrl);
		}

		@Override
		public void onException(OrderInfoEntity infoEntity, Object arg) {
			PayTag tag = (PayTag) arg;
			removePayingUrl(tag.mUrl);
			String msg = tag.mTitle + "付费失败";
			ToastUtil.showToastCancelShowing(tag.mContext, msg, Toast.LENGTH_LONG);
		}
	};

	/**
	 * The context is cast to Activity, so pay must be called with an Activity.
	 */
	private static void pay(Context context, String downloadURl,
							String downloadFileTitle, String downloadPath, float filePrice,
							String downloadFileNameWithExtension) {

		PayTag tag = new PayTag();
		tag.mUrl = downloadURl;
		tag.mTitle = downloadFileTitle;
		tag.mPath = downloadPath;
		tag.mContext = context;
		tag.mFileName = downloadFileNameWithExtension;

		// Marked as paying before the request, so the label shows xd_paying until a callback
		// clears it.
		addPayingUrl(downloadURl);

		OrderInfoEntity orderInfoEntity = new OrderInfoEntity();
		orderInfoEntity.setItemName(StringUtil.getTailorString(
				downloadFileTitle, 8));
		orderInfoEntity.setItemCount(1);
		// The price is multiplied by ten and truncated: 2.5 gives 25, and 1.99 gives 19.
		orderInfoEntity.setValue((int) (filePrice * 10));
		// The order id is the MD5 of the title and is used as both order id and item code, so the
		// same title always gives the same id.
		String orderId = MD5.encode(downloadFileTitle);
		orderInfoEntity.setCpOrderId(orderId);
		orderInfoEntity.setItemCode(orderId);
		orderInfoEntity
				.setExInfo("callbackurl=http://203.0.113.10/pay/callback");
		PayDownloadController.getInstance().payDownload((Activity) context,
				orderInfoEntity, mPayDownloadListener, tag);
	}
}
