/*
 * Backs a list of downloadable files, where each row shows the file name, its size or download
 * status, an action button and a progress bar. getView reuses inflated rows through a ViewHolder
 * kept in the view tag and hands each FileInfo to showView. showView asks DownloadControl for the
 * button label, based on the current path and directory flag. It then looks up live progress in
 * the DownloadStatusData singleton by the file URL. setData redraws the list at once, while
 * setPath and setDownloadFileIsDir only take effect the next time rows are bound.
 */
package cn.branoren.keysharexuexijidownload;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.branoren.download.core.Downloads;
import cn.branoren.keysharexuexijidownload.data.FileInfo;
import cn.branoren.keysharexuexijidownload.data.download.DownloadControl;
import cn.branoren.keysharexuexijidownload.data.download.DownloadStatusData;
import cn.branoren.keysharexuexijidownload.data.download.DownloadStatusInfo;
import cn.branoren.keysharexuexijidownload.data.download.DownloadUtil;
import cn.branoren.utils.StringUtil;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {
	/**
	 * Caches the four child views of one inflated row, so rebinding a recycled row skips the
	 * findViewById lookups.
	 */
	private static class ViewHolder {
		public TextView name;
		public TextView state;
		public Button operateButton;
		public ProgressBar progressBar;
	}
	private Context mContext;
	private List<FileInfo> mDatas;
	/**
	 * Both values are passed unchanged to DownloadControl, both for the button label and for the
	 * click action.
	 */
	private String mPath = "/";
	private boolean mDownloadedFileIsDir = false;

	public ListViewAdapter(Context context, List<FileInfo> datas) {
		mContext = context;
		mDatas = datas;
	}

	/**
	 * Leaves mDatas null, so the list shows zero rows until setData is called.
	 */
	public ListViewAdapter(Context context, String path) {
		mContext = context;
		mPath = path;
	}

	public void setData(List<FileInfo> datas) {
		mDatas = datas;
		notifyDataSetChanged();
	}

	public List<FileInfo> getData() {
		return mDatas;
	}

	public void setPath(String path) {
		mPath = path;
	}
	
	public void setDownloadFileIsDir(boolean isDir) {
		mDownloadedFileIsDir = isDir;
	}

	@Override
	public int getCount() {
		// Null data counts as an empty list rather than failing.
		if (mDatas != null)
			return mDatas.size();

		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (mDatas != null)
			return mDatas.get(position);

		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids move when setData replaces or reorders the
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means a fresh row must be inflated; otherwise the holder stored in
		// its tag is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.xd_download_item, null);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.xd_download_item_app_name);
			viewHolder.state = (TextView) convertView
					.findViewById(R.id.xd_download_item_state);
			viewHolder.operateButton = (Button) convertView
					.findViewById(R.id.xd_download_item_operate_item);
			viewHolder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.xd_download_item_progress);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Read without a null check; with null data getCount reports zero rows.
		FileInfo info = mDatas.get(position);

		showView(info, viewHolder);

		return convertView;
	}

	private void showView(final FileInfo info, ViewHolder viewHolder) {
		viewHolder.name.setText(info.getFileName());

		viewHolder.state.setText(StringUtil.getSizeText(mContext,
				info.getFileSize()));

		// Kept final so the click handler runs the action that matches the label shown when the
		// row was bound.
		final String text = DownloadControl.getDownloadButtonString(mContext,
				info, mPath, mDownloadedFileIsDir);

		viewHolder.operateButton.setText(text);
		viewHolder.operateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DownloadControl.performDownload(mContext, text, info, mPath, mDownloadedFileIsDir);
			}
		});

		// Order matters: the size text is replaced by the success label when the button reads
		// delete, and a live download record below replaces either one.
		if (text.equals(mContext.getString(R.string.xd_delete))) {
			viewHolder.state.setText(R.string.xd_success);
		}

		DownloadStatusInfo downloadInfo = DownloadStatusData.getInstance()
				.getDownloadInfo(info.getFileUrl());
		if (null != downloadInfo) {
			viewHolder.state.setText(getStatus(downloadInfo));
			showProgress(downloadInfo, viewHolder.progressBar,
					getProgressValue(downloadInfo.mTotalBytes,
							downloadInfo.mCurrentBytes));
		} else {
			// Hidden explicitly because a recycled row may still show the bar of the file it
			// displayed before.
			viewHolder.progressBar.setVisibility(View.INVISIBLE);
		}
	}

	/** 获取文件的下载状态文本，用于在界面上显示 */
	private String getStatus(DownloadStatusInfo info) {
		// An empty string is returned for a null record.
		String status = "";
		if(info == null) {
			return status;
		}
		
		// A running download shows speed and byte counts; every other status shows a label.
		if (info.mStatus == Downloads.STATUS_RUNNING) {
			status = info.mSpeed
					+ "    "
					+ getProgressSize(info.mTotalBytes, info.mCurrentBytes);
		} else {
			status = getStatusString(mContext, info.mStatus);
		}

		return status;
	}

	/**
	 * Only files with a download record get the confirm dialog; confirming deletes that download
	 * by its record id, and cancelling only dismisses.
	 */
	public void performItemLongClick(int pos) {
		final FileInfo info;
		info = mDatas.get(pos);
		final DownloadStatusInfo downloadInfo = DownloadStatusData
				.getInstance().getDownloadInfo(info.getFileUrl());
		if(downloadInfo != null) {
			new AlertDialog.Builder(mContext)
			.setTitle("是否删除已经下载的文件")
			.setMessage("确定删除?")
			.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// 删除对应的下载
							if (downloadInfo != null) {
								DownloadUtil.getInstance(mContext)
										.deleteDownload(mContext,
												downloadInfo.mId);
							}
							dialog.dismiss();
						}
					}).setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					}).create().show();
		}
	}

	/**
	 * Checks run top to bottom, so status 189 is matched before the error ranges. Pending and
	 * running share one label, and anything unmatched falls back to the unknown-error label.
	 */
	public static String getStatusString(Context context, int status) {
		String text = "";

		if (status == 189) {
			text = context.getResources().getString(R.string.xd_waiting);
		} else if (Downloads.isStatusClientError(status)
				|| Downloads.isStatusServerError(status)) {
			text = context.getResources().getString(R.string.xd_unknow_error);
		} else if (Downloads.isStatusSuccess(status)) {
			text = context.getResources().getString(R.string.xd_success);
		} else if (status == Downloads.STATUS_PENDING
				|| status == Downloads.STATUS_RUNNING) {
			text = context.getResources().getString(R.string.xd_running);
		} else if (Downloads.isStatusPaused(status)) {
			text = context.getResources().getString(R.string.xd_pause);
		} else {
			text = context.getResources().getString(R.string.xd_unknow_error);
		}

		return text;
	}

	private void showProgress(DownloadStatusInfo info, ProgressBar progressBar,
			int percent) {
		if (info == null) {
			progressBar.setVisibility(View.INVISIBLE);
		}

		// A pending download draws an indeterminate bar, and no percent is applied to it.
		boolean indeterminate = info.mStatus == Downloads.STATUS_PENDING;

		progressBar.setIndeterminate(indeterminate);
		if (!indeterminate) {
			progressBar.setProgress(percent);
		}

		// The bar stays visible only while the download is not completed and its status is not
		// 189.
		if (!Downloads.isStatusCompleted(info.mStatus)
				&& info.mStatus != 189) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	public String getProgressSize(long totalBytes, long currentBytes) {
		// A total of -1 means the size is unknown, so a running row shows only the speed and
		// spaces.
		if (totalBytes == -1) {
			return "";
		}

		return StringUtil.getSizeText(mContext, currentBytes) + "/"
				+ StringUtil.getSizeText(mContext, totalBytes);
	}

	private int getProgressValue(long totalBytes, long currentBytes) {
		int progress = 0;

		if (totalBytes == -1) {
			progress = 0;
		} else {
			// Multiplies by 100 before dividing to keep integer precision, e.g. 512 of 2048 bytes
			// gives 51200 / 2048 = 25.
			progress = (int) (100 * currentBytes / totalBytes);
		}

		return progress;
	}

}
