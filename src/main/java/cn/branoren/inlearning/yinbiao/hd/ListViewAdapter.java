/*
 * Binds a list of ListViewItem entries to rows showing an icon, name, size and button label,
 * loading the icon through the supplied ImageLoader. Clicking a row's button starts a download of
 * the item's package URL into a Download folder, unless one is already recorded for that URL. Each
 * click also records the item against the URL in DownloadActivity.buttonMap.
 */
package cn.branoren.inlearning.yinbiao.hd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cc.keyshare.market.yinbiao.gg.R;

import cn.branoren.keysharexuexijidownload.data.download.DownloadStatusData;
import cn.branoren.keysharexuexijidownload.data.download.DownloadUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * 推荐应用列表: 图标、名称、大小和下载按钮。
 */
public class ListViewAdapter extends BaseAdapter {

	/**
	 * A relative path, passed as is to DownloadUtil.startDownload.
	 */
	private static final String DOWNLOAD_PATH = "Download" + File.separator;

	private static class ViewHolder {
		public ImageView icon;
		public TextView name;
		public TextView size;
		public Button button;
	}

	private ArrayList<ListViewItem> mItems;
	private Context mContext;
	private ImageLoader mImageLoader;

	public ListViewAdapter(ArrayList<ListViewItem> items, Context context, ImageLoader imageLoader) {
		mItems = items;
		mContext = context;
		mImageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as IDs, so they are only stable while the list is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are inflated once and their views cached in a ViewHolder tag, which recycled rows
		// reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.xd_download_item, null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.xd_download_item_icon);
			viewHolder.name = (TextView) convertView.findViewById(R.id.xd_download_item_app_name);
			viewHolder.size = (TextView) convertView.findViewById(R.id.xd_download_item_state);
			viewHolder.button = (Button) convertView.findViewById(R.id.xd_download_item_operate_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final ListViewItem item = mItems.get(position);
		viewHolder.name.setText(item.getName());
		viewHolder.size.setText(item.getSize());
		viewHolder.button.setText(item.getButtonStr());
		mImageLoader.displayImage(item.getIconUrl(), viewHolder.icon);
		// A new listener is set on every bind, so a recycled button always acts on the item it now
		// shows.
		viewHolder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = item.getPackageUrl();
				// 已有这个地址的下载时不再重复下载
				if (DownloadStatusData.getInstance().getDownloadInfo(url) == null) {
					long id = DownloadUtil.getInstance(mContext).startDownload(url, item.getName(), DOWNLOAD_PATH, null);
					// The returned ID is recorded in memory under the URL, which is the record the
					// check above consults.
					DownloadStatusData.getInstance().addDownloadInfoInMemory(url, id);
				}
				// This runs on every click, whether or not a new download was started.
				DownloadActivity.buttonMap.put(item, url);
			}
		});
		return convertView;
	}
}
