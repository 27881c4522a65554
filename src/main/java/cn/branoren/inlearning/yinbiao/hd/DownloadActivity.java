/*
 * Shows a list of apps fetched from a fixed URL and marks the ones whose download is in progress.
 * onCreate requests the list through AppInfoListLoader, starts DownloadService and registers with
 * DownloadStatusData. The list arrives later in onAppListReturn, which builds the row items and
 * only then creates the adapter. Download status changes come back through
 * onDownloadStateObserverChange, which relabels rows and refreshes the adapter if it exists. The
 * status observer and the page-time statistics event opened in onCreate are both closed in
 * onDestroy.
 */
package cn.branoren.inlearning.yinbiao.hd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cc.keyshare.market.yinbiao.gg.R;

import cn.branoren.data.AppInfoEntity;
import cn.branoren.data.AppInfoListLoader;
import cn.branoren.data.AppListLoadListener;
import cn.branoren.download.core.DownloadService;
import cn.branoren.download.core.Downloads;
import cn.branoren.keysharexuexijidownload.data.download.DownloadStatusData;
import cn.branoren.keysharexuexijidownload.data.download.DownloadStatusInfo;

import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadActivity extends Activity implements AppListLoadListener,DownloadStatusData.DownloadStatusObserver{

	Intent startServiceIntent = null;
	/**
	 * Static, so every instance of this activity shares it; each value is the key passed to
	 * DownloadStatusData.getDownloadInfo for its row.
	 */
	static Map<ListViewItem, String> buttonMap = new HashMap<ListViewItem, String>();
	ListViewAdapter listViewAdapter = null;

	ListView lv;
	/**
	 * Row items backing the adapter; setData fills it and onAppListReturn hands it to
	 * ListViewAdapter.
	 */
	ArrayList<ListViewItem> arrayList = new ArrayList<ListViewItem>();
	ImageLoader mImageLoader ;

	private String TAG="DownloadActivity";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);		

		// Starts a timed statistics event; onDestroy ends it with the same event id and label so
		// the two calls pair up.
		StatService.onEventStart(this, "downloadTime", "统计下载页面时长");
		lv = (ListView) findViewById(R.id.down_lv);
		
		
		loadData();
		startServiceIntent=new Intent(this,DownloadService.class);
		startService(startServiceIntent);
		// Paired with unRegisterContentObserver in onDestroy.
		DownloadStatusData.getInstance().registerContentObserver(this);

	}
	
	private void loadData()
	{
		String url ="http://203.0.113.1/recommand?tag=yinbiao";
		AppInfoListLoader.getAppList(url, this, TAG);
		
	}
	
	/**
	 * 设置应用列表
	 */
	private List<AppInfoEntity> mAppList;
	/**
	 * Appends one row per app without clearing arrayList first, so a second call would add
	 * duplicate rows; the size is shown as the raw number plus "MB", e.g. 12 becomes "12MB".
	 */
	public void setData(List<AppInfoEntity> appEntities) throws IOException
	{
			for(AppInfoEntity appEntity:appEntities){
				ListViewItem lisViewItem = new ListViewItem(appEntity.getmId(), appEntity.getmName(), appEntity.getmIconUrl(), appEntity.getmSize()+"MB", appEntity.getmPackageUrl(),appEntity.getmPackageName());
				arrayList.add(lisViewItem);
			}		
	}
	


	@Override
	protected void onDestroy() {
		super.onDestroy();
		StatService.onEventEnd(this, "downloadTime", "统计下载页面时长");
		// mImageLoader is only set once the app list has returned, so the caches are cleared only
		// in that case.
		if(mImageLoader!=null){
			mImageLoader.clearMemoryCache();
			mImageLoader.clearDiscCache();
		}
		this.finish();
		DownloadStatusData.getInstance().unRegisterContentObserver(this);
	}

	@Override
	public void onDownloadStateObserverChange() {
		// Rows whose download is running or paused get the in-progress label; rows with no status
		// or another status keep their current label, which is never reset here.
		for (Map.Entry<ListViewItem, String> entry : buttonMap.entrySet()) {
        	DownloadStatusInfo downloadStatusInfo = DownloadStatusData.getInstance().getDownloadInfo(entry.getValue());
        	if(downloadStatusInfo !=null){
            	if(downloadStatusInfo.mStatus == Downloads.STATUS_RUNNING || 
            			Downloads.isStatusPaused(downloadStatusInfo.mStatus)){
                    entry.getKey().setButtonStr("下载中");
            	}
        	}
        }
		if(listViewAdapter != null){
			listViewAdapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		startServiceIntent=new Intent(this,DownloadService.class);
		startService(startServiceIntent);
		// The adapter stays null until onAppListReturn has run, hence the check.
		if (listViewAdapter != null) {
			listViewAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	public void onAppListReturn(List<AppInfoEntity> apps, Object tag)
			throws IOException {
		mAppList = apps;
		mImageLoader = ImageLoader.getInstance();
		// With a null list no adapter is created, and later refreshes in onResume and the status
		// callback do nothing.
		if(mAppList !=null ){
			setData(mAppList);
			listViewAdapter = new ListViewAdapter(arrayList, DownloadActivity.this,mImageLoader);
			lv.setAdapter(listViewAdapter);
		}
	}

	@Override
	public void onExceptionReturn(VolleyError e, Object tag) {
		
		
	}
	
	
	
}
