/*
 * Creates one Volley request queue and one retry policy (5000 ms timeout, 2 retries, default
 * backoff) when the application starts. Both are exposed through static getters, which return null
 * until onCreate has run.
 */
package cn.branoren.keysharexuexijidownload;

import android.app.Application;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class XuexijiDownloadApp extends Application {
	public static final int REQUEST_TIMEOUT_MS = 5000;// 超时时间
	public static final int REQUEST_MAX_RETRIES = 2;// 最大重试次数
	private static RequestQueue mSingleQueue = null;
	public static DefaultRetryPolicy mRetryPolicy = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// The application context is used so the queue does not keep any activity alive.
		initVolly(getApplicationContext());
	}

	private static void initVolly(Context context) {
		mSingleQueue = Volley.newRequestQueue(context);
		mRetryPolicy = new DefaultRetryPolicy(REQUEST_TIMEOUT_MS,
				REQUEST_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
	}

	public static RequestQueue getRequestQueue() {
		return mSingleQueue;
	}

	public static DefaultRetryPolicy getDefaultRetryPolicy() {
		return mRetryPolicy;
	}
}
