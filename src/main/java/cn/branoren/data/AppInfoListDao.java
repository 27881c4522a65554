/*
 * Turns a server JSON reply into a list of AppInfoEntity by reading the "apps" array and copying
 * seven string fields from each element.
 */
package cn.branoren.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json转换AppInfoEntity实现类
 * 
 *
 */
public class AppInfoListDao {
	
	private static final String	TAG = "AppInfoListDao";
	
	/**
	 * Private, so the class serves only as a holder for its static parser.
	 */
	private AppInfoListDao() {}
	
	/**
	 * 根据服务器的Json返回获取应用列表
	 * 
	 * @param json
	 *            服务器的Json返回
	 * @param language
	 *            用户选择的语言
	 * @return 应用列表
	 * @throws JSONException
	 */
	public static List<AppInfoEntity> parseJsonResponse(JSONObject json, String language)
			throws JSONException {
		List<AppInfoEntity> appInfoEntities = null;
		
		// A null json or language gives null rather than an empty list; language only gates the
		// parse and its value is not read.
		if (null != json && null != language) { 
				// Throws JSONException if "apps" is missing or is not an array; an empty array
				// gives an empty list.
				JSONArray jsonArray = json.getJSONArray("apps");
				appInfoEntities = new ArrayList<AppInfoEntity>();
				for (int i = 0; i<jsonArray.length(); i++) {
					AppInfoEntity appInfoEntity = new AppInfoEntity();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					appInfoEntity.setmName(jsonObject.getString("app_name"));
					appInfoEntity.setmPackageName(jsonObject.getString("package_name"));
					appInfoEntity.setmIconUrl(jsonObject.getString("icon_url"));
					appInfoEntity.setmTag(jsonObject.getString("tag"));
					appInfoEntity.setmPackageUrl(jsonObject.getString("package_url"));
					appInfoEntity.setmSize(jsonObject.getString("size"));
					// The id sits in a nested object: {"_id":{"$oid":"x"}} gives "x". Any missing
					// key aborts the whole parse.
					appInfoEntity.setmId(jsonObject.getJSONObject("_id").getString("$oid"));
					appInfoEntities.add(appInfoEntity);
					
				}
				
		}
		return appInfoEntities;
	}
}
