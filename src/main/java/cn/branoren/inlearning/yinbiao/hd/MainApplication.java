/*
 * Sets up app-wide resources when the process starts: a Volley request queue and retry policy kept
 * in static fields, and the global ImageLoader configuration. It then starts the download status
 * service and the download service. Other code reads the queue and policy through the static
 * getters, which return null until onCreate has run.
 */
package cn.branoren.inlearning.yinbiao.hd;

import android.content.Context;
import android.content.Intent;

import cc.keyshare.market.yinbiao.gg.R;

import cn.branoren.download.core.DownloadService;
import cn.branoren.keysharexuexijidownload.XuexijiDownloadApp;
import cn.branoren.keysharexuexijidownload.data.download.DownloadStatusManageService;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class MainApplication extends XuexijiDownloadApp {

	
	/**
	 * Combined with REQUEST_TIMEOUT_MS into mRetryPolicy: a 5000 ms initial timeout and up to 3
	 * retries, each widening the timeout by Volley's default backoff multiplier.
	 */
	public static final int REQUEST_MAX_RETRIES = 3;
	public static final int REQUEST_TIMEOUT_MS = 5000;

	private static RequestQueue mSingleQueue = null;
	public static DefaultRetryPolicy mRetryPolicy = null;

	@Override
	public void onCreate() {
		super.onCreate();
		
    	initVolly(getApplicationContext());
    	initImageLoader(getApplicationContext());
		
		Intent startServiceIntent=new Intent(this,DownloadStatusManageService.class);
		startService(startServiceIntent);
		
		Intent intent = new Intent(this, DownloadService.class);
		startService(intent);
		
		
	}

	@Override
	public void onTerminate() {
	}
	

	private void initVolly(Context context)
	{
		mSingleQueue = Volley.newRequestQueue(context);
	    mRetryPolicy = new DefaultRetryPolicy(REQUEST_TIMEOUT_MS, REQUEST_MAX_RETRIES,
	                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
	}
	
	
	/**
	 * Returns null if called before onCreate has built the queue.
	 */
	public static RequestQueue getVolleyQueue(){
        return mSingleQueue;
    }
	
	public static DefaultRetryPolicy getDefaultRetryPolicy(){
		return mRetryPolicy;
	}
	
	/**
	 * ImageLoader must be initialised before it displays any image; onCreate calls this once at
	 * startup.
	 */
	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
	
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_loading) // resource or
																// drawable
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		// Turns off the image loader library's own log output.
		L.disableLogging();
		File cacheDir = StorageUtils.getCacheDirectory(context);
		// Loads images at priority NORM_PRIORITY - 2 (5 - 2 = 3) and keeps one size per image in
		// memory. It caps the disc cache at 52428800 bytes (50 × 1024 × 1024, i.e. 50 MB) with
		// MD5-hashed file names, and serves the most recently requested image first (LIFO).
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(new TotalSizeLimitedDiscCache(cacheDir, 52428800))
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(defaultOptions)
				.build();
		ImageLoader.getInstance().init(config);
	}

}
