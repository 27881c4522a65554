/*
 * Sends one POST request listing packages and reports the server's per-app update records back
 * through AppUpdateLoadListener. getAppUpdateInfos builds the parameters with
 * Url.getPackageNameParameters and queues the request through VolleyHelper. On success it parses
 * the "apps" array into AppEntity objects with parseAppUpdateResponse. Parameter-building errors,
 * a null parameter object, network errors and unparsable bodies all end in onExceptionReturn. A
 * body with some bad entries still succeeds, with those entries dropped. The caller's tag is
 * handed back unchanged on every callback.
 */
package cn.branoren.keysharexuexijidownload.updateApp;

import android.content.pm.PackageInfo;

import cn.branoren.data.VolleyHelper;
import cn.branoren.keysharexuexijidownload.updateApp.fromlearningcenter.AppEntity;
import cn.branoren.keysharexuexijidownload.updateApp.fromlearningcenter.Url;
import cn.branoren.utils.android.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppLoader {
    private static final String TAG = AppLoader.class.getSimpleName();

    /**
     * At most one of these callbacks runs per request, and none runs when the response body string
     * is null.
     */
    public static interface AppUpdateLoadListener {

        public void onCheckUpdateReturn(List<AppEntity> updateInfo, Object tag);

        public void onExceptionReturn(VolleyError e, Object tag);
    }

    /**
     * Reads five required fields: id, package_name, version_code, classify and apk. A missing
     * field or a wrong type throws JSONException, which the response handler treats as one bad
     * entry.
     */
    public static AppEntity parseAppUpdateResponse(JSONObject jsonResponse) throws JSONException {
        AppEntity infoEntity = new AppEntity();
        String id = jsonResponse.getString("id");
        infoEntity.setId(id);
        String packageName = jsonResponse.getString("package_name");
        infoEntity.setPackageName(packageName);
        long versionCode = jsonResponse.getLong("version_code");
        infoEntity.setVersionCode(versionCode);
        String classify = jsonResponse.getString("classify");
        infoEntity.setClassify(classify);
        String apkUrl = jsonResponse.getString("apk");
        infoEntity.setApkUrl(apkUrl);
        return infoEntity;
    }

    /**
     * 向服务器请求查询app更新信息。
     * @param packageInfos 参数的所有成员都不能为null.
     * */
    public static void getAppUpdateInfos(List<PackageInfo> packageInfos, final AppUpdateLoadListener listener, final Object tag) {
        // Nothing is sent and no callback fires when either argument is null.
        if (listener == null || packageInfos == null) {
            return;
        }
        Response.Listener<String> rl = new Response.Listener<String>() {

            @Override
            public void onResponse(String jsonString) {
                if (jsonString != null) {
                    try {
                        JSONObject jsonResponse = new JSONObject(jsonString);
                        Log.i(TAG, "getAppUpdateInfos jsonResponse: " + jsonResponse.toString());
                        JSONArray objs = jsonResponse.getJSONArray("apps");
                        List<AppEntity> rst = new ArrayList<AppEntity>();
                        // Each entry is parsed in its own try block, so one bad entry is logged
                        // and skipped. For example, three entries where the second lacks apk yield
                        // a list of two.
                        for (int i = 0; i < objs.length(); i++) {
                            try {
                                AppEntity appUpdateInfoEntity = parseAppUpdateResponse(objs.getJSONObject(i));
                                if(appUpdateInfoEntity != null) {
                                    rst.add(appUpdateInfoEntity);
                                }
                            }catch (Exception e) {
                                Log.e(TAG,
                                        "app update info json parse error : " + objs.get(i).toString() + ", msg : "
                                                + e.getMessage());
                            }
                        }
                        if (listener != null) {
                            listener.onCheckUpdateReturn(rst, tag);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "app update infos json parse error : " + jsonString.toString() + ", msg : " + e.getMessage());
                        if (listener != null) {
                            listener.onExceptionReturn(new VolleyError(), tag);
                        }
                    }
                }

            }

        };
        Response.ErrorListener el = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w(TAG, error.getMessage());
                if (listener != null) {
                    listener.onExceptionReturn(error, tag);
                }
            }
        };
        JSONObject parameters;
        try {
            parameters = Url.getPackageNameParameters(packageInfos);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            if (listener != null) {
                listener.onExceptionReturn(new VolleyError(), tag);
            }
            return;
        }
        // A null parameter object is reported through onExceptionReturn, and no request is queued.
        if (parameters != null) {
            VolleyHelper.addPostRequest("http://203.0.113.10/update_check/apps", parameters, rl, el, tag);
        } else {
            if (listener != null) {
                listener.onExceptionReturn(new VolleyError(), tag);
            }
        }

    }
}
