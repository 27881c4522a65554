/*
 * Requests the app list with a GET and hands the result to an AppListLoadListener, always passing
 * the caller's tag back with it: either the parsed list or a VolleyError.
 */
package cn.branoren.data;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从服务器获取应用列表
 * 
 *
 */
public class AppInfoListLoader {

	private AppInfoListLoader() {}

	/**
	 * 请求应用列表, 转换后交给监听者
	 * 
	 * @param url
	 *            服务器的URL
	 * @param listener
	 *            列表或异常的返回
	 * @param tag
	 *            附加数据，非空
	 */
	public static void getAppList(String url, final AppListLoadListener listener, final Object tag) {
		VolleyHelper.addGetRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// The response is parsed for the device's current language. A JSON failure is
					// wrapped in a ParseError and an IOException in a plain VolleyError, so each
					// failure reaches the listener as a VolleyError.
					listener.onAppListReturn(AppInfoListDao.parseJsonResponse(response,
							Locale.getDefault().getLanguage()), tag);
				} catch (JSONException e) {
					listener.onExceptionReturn(new ParseError(e), tag);
				} catch (IOException e) {
					listener.onExceptionReturn(new VolleyError(e), tag);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onExceptionReturn(error, tag);
			}
		}, tag);
	}
}
