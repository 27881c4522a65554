/*
 * Builds Volley requests and adds them to the application's shared queue: a GET that expects a
 * JSON object reply, and a POST that sends form parameters and expects a string reply. Both take
 * their parameters as a JSONObject. Both apply MainApplication's default retry policy and attach
 * the tag when one is given. Both do nothing when the URL or the success listener is null.
 */
package cn.branoren.data;

import android.net.Uri;

import cn.branoren.inlearning.yinbiao.hd.MainApplication;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley设置请求辅助类
 * 
 *
 */
public class VolleyHelper {

	private static final String	TAG = "VolleyHelper";

	/**
	 * 获取JSON对象响应的get请求，并添加到队列
	 * 
	 * @param url
	 *            服务器的URL
	 * @param paramsJson
	 *            JSON形式的参数Map
	 * @param responseListener
	 *            JsonObjectRequest.Listener
	 * @param errorListener
	 *            Response.ErrorListener
	 * @param tag
	 *            请求附加数据部分，非空
	 */
	public static void addGetRequest(String url, JSONObject paramsJson,
			Response.Listener<JSONObject> responseListener,
			Response.ErrorListener errorListener, Object tag) {
		if (null != url && null != responseListener) {
			// GET has no body: the parameters go into the query string
			if (null != paramsJson) {
				Uri.Builder builder = Uri.parse(url).buildUpon();
				Iterator<String> iterator = paramsJson.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					builder.appendQueryParameter(key, paramsJson.optString(key));
				}
				url = builder.toString();
			}
			// The cast to JSONObject picks the constructor overload that sends no request body.
			JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, 
					url, (JSONObject) null, responseListener, errorListener);
			
			jsonObjRequest.setRetryPolicy(MainApplication.getDefaultRetryPolicy());
			// A tag lets callers find or cancel the request on the queue later.
			if (null != tag) {
				jsonObjRequest.setTag(tag);
			}
			MainApplication.getVolleyQueue().add(jsonObjRequest);
			
		}
	}
	
	/**
	 * 获取字符串响应的post请求，并添加到队列
	 * 
	 * @param url
	 *            服务器的URL
	 * @param paramsJson
	 *            JSON形式的参数Map
	 * @param responseListener
	 *            Response.Listener<String>
	 * @param errorListener
	 *            Response.ErrorListener
	 * @param tag
	 *            请求附加数据部分，非空
	 */
	public static void addPostRequest(String url, final JSONObject paramsJson,
			Response.Listener<String> responseListener,
			Response.ErrorListener errorListener, Object tag) {
		if (null != url && null != responseListener) {
			
			StringRequest stringRequest = new StringRequest(Request.Method.POST, 
					url, responseListener, errorListener) {
				
				@Override
			    protected Map<String,String> getParams(){
					Map<String,String> mapParameters = new HashMap<String, String>();
					// A null paramsJson gives an empty map and so an empty form body.
					if (null != paramsJson) {
						Iterator<String> iterator = paramsJson.keys();
						while (iterator.hasNext()) {
							String key = iterator.next();
							// A key whose value fails to read as a string is left out; the request
							// still goes ahead with the other parameters.
							try {
								String value = paramsJson.getString(key);
								mapParameters.put(key, value);
							} catch (JSONException e) {
							}
						}
					}
			        return mapParameters;
			    }
			};
			
			stringRequest.setRetryPolicy(MainApplication.getDefaultRetryPolicy());
			if (null != tag) {
				stringRequest.setTag(tag);
			}
			MainApplication.getVolleyQueue().add(stringRequest);
			
		}
	}
}
