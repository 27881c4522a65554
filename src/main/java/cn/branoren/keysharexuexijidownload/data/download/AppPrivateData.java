/*
 * Resolves broadcast action strings for the download module by loading a class through the class
 * loader of Downloads and reading its static fields by reflection. Each lookup falls back to a
 * built-in default string if the class or field cannot be found or read. The success action is
 * resolved once, when the class initializes. The process-file action is resolved again on every
 * call.
 */
package cn.branoren.keysharexuexijidownload.data.download;

import cn.branoren.download.app.AppData;
import cn.branoren.download.core.Downloads;

public class AppPrivateData extends AppData {

	private static String initSuccessAction() {
		String action = "cn.branoren.download.downloadSuccess.action";
		try {
			Class<?> clazz = Downloads.class.getClassLoader().loadClass(
					"cn.branoren.app.DownloadAppData");
			// get(null) reads a static field; any of the caught failures leaves the default action
			// in place.
			action = clazz.getDeclaredField("ACTION_DOWNLOAD_JUST_SUCCESS").get(
					null).toString();
		} catch (ClassNotFoundException e) {
			
		} catch (NoSuchFieldException e) {
			
		} catch (IllegalArgumentException e) {
			
		} catch (IllegalAccessException e) {
			
		}
		return action;
	}

	public static String initCompleteProcessFileAction() {
		String action = "cn.branoren.download.processFile.action";
		try {
			Class<?> clazz = Downloads.class.getClassLoader().loadClass(
					"cn.branoren.app.DownloadAppData");
			action = clazz.getDeclaredField("ACTION_PROCESSFILE_SUCCESS").get(
					null).toString();
		} catch (ClassNotFoundException e) {
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
		return action;
	}

	/**
	 * Evaluated once at class load, so later changes to the reflected field are not seen.
	 */
	public static final String DOWNLOAD_SUCCESS_ACTION = initSuccessAction();
}
