/*
 * Builds request URLs for the app service from a fixed root plus path constants. It also builds
 * JSON bodies that list installed packages or app ids. Most helpers return null instead of a URL
 * when their id or input is null. Query strings are built with Android's Uri builder, so parameter
 * values get encoded, while path segments are joined as plain strings.
 */
package cn.branoren.keysharexuexijidownload.updateApp.fromlearningcenter;

import android.content.pm.PackageInfo;
import android.net.Uri;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Url {
	public static final String	ROOT						= "http://203.0.113.10";
	public static final String	GET_APPS					= ROOT + "/app_list/";
	public static final String	GET_APP_COLLECTIONS			= ROOT + "/collections/";
	public static final String	GET_APPS_BY_IDS				= ROOT + "/apps";
	public static final String	GET_APP_COLLECTION			= ROOT + "/collection/";
	public static final String	UPDATE_CHECK				= ROOT + "/update_check/apps";
	public static final String	USER_DATA_UPLOAD			= ROOT + "/user_data/app/upload";
	public static final String	FEEDBACK_UPLOAD				= ROOT + "/feedback/app/upload";
	public static final String	LOG_UPLOAD					= ROOT + "/log_info/upload";
	public static final String	DOWNLOAD_DATA_UPLOAD		= ROOT + "/download_info/app/upload";
	public static final String	DOWNLOAD_ORDER            	= ROOT + "/app/user/";
	public static final String	GET_APP						= ROOT + "/app/";
	public static final String	SEARCH_APP					= ROOT + "/search/app";

	public static String getAppUrl(String appId) {
		// For appId "42" this gives ROOT + "/app/42?format=summary".
		return null != appId ? GET_APP + appId + GlobalHttpArgs.REQUEST_FORMAT_SUMMARY : null;
	}

	public static String getAppDetailUrl(String appId) {
		// For appId "42" this gives ROOT + "/app/42/detail", with no format parameter.
		return null != appId ? GET_APP + appId + "/detail" : null;
	}

	public static String getAppSearchUrl(String userInput) {
		// The Uri builder encodes the input, so spaces or non-ASCII search text stay valid in the
		// query.
		String url = null == userInput ? null
				: Uri.parse(SEARCH_APP).buildUpon()
						.appendQueryParameter(AppHttpArgs.SEARCH_INPUT, userInput)
						.toString();

		return url;

	}

	public static String getCollectionAppsUrl(String appCollectionId) {
		return GET_APP_COLLECTION + appCollectionId + "/apps";
	}

	public static String getAppsUrl(String collectionUrl, int indexBegin, int indexEnd) {
		// Adds paging bounds to an existing URL; begin 0 and end 19 give "...?begin=0&end=19".
		return null == collectionUrl ? null
				: Uri.parse(collectionUrl).buildUpon()
						.appendQueryParameter(GlobalHttpArgs.INDEX_BEGIN, String.valueOf(indexBegin))
						.appendQueryParameter(GlobalHttpArgs.INDEX_END, String.valueOf(indexEnd))
						.toString();
	}

	public static String getAppCollectionUrl(String appCollectionId) {
		return null != appCollectionId ? GET_APP_COLLECTION + appCollectionId
				+ GlobalHttpArgs.REQUEST_FORMAT_SUMMARY : null;
	}

	public static String getSubAppCollectionUrl(String appCollectionId) {
		return null != appCollectionId ? GET_APP_COLLECTION + appCollectionId + "/sub_collections" : null;
	}

	/**
	 * A null list returns an empty JSON object, while an empty list still adds the package_names
	 * key with an empty string.
	 */
	public static JSONObject getPackageNameParameters(List<PackageInfo> pkgs) throws JSONException {
		JSONObject head = new JSONObject();
		if (null != pkgs) {
			String packageNamesText = "";
			// Package names are joined with commas: packageName1,packageName2,...
			for (int i = 0; i < pkgs.size(); i++) {
				// A comma goes before every entry except the first, so packages "a" and "b" give
				// "a,b" with no trailing comma.
				if (0 != i) {
					packageNamesText += ",";
				}
				packageNamesText += pkgs.get(i).packageName;
			}
			head.put(AppHttpArgs.PACKAGE_NAMES, packageNamesText);
		}
		return head;

	}
	
	/**
	 * Same shape as getPackageNameParameters, but joins plain id strings under the ids key; ids
	 * "7" and "9" give {"ids":"7,9"}.
	 */
	public static JSONObject getAppIdParameters(List<String> ids) throws JSONException {
		JSONObject head = new JSONObject();
		if (null != ids) {
			String idsText = "";
			// Ids are joined with commas: id1,id2,...
			for (int i = 0; i < ids.size(); i++) {
				if (0 != i) {
					idsText += ",";
				}
				idsText += ids.get(i);
			}
			head.put(AppHttpArgs.IDLIST, idsText);
		}
		return head;

	}

}
