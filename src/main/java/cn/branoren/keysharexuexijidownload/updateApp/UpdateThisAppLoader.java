/*
 * Asks the update server about this app alone and reports one of three UpdateListener outcomes. It
 * wraps the app's own PackageInfo in a one-element list for AppLoader.getAppUpdateInfos. It then
 * scans the returned entries for one whose package name matches this app and whose version code is
 * higher than the installed one. A network or parse error is forwarded as onErrorReturn.
 */
package cn.branoren.keysharexuexijidownload.updateApp;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.branoren.keysharexuexijidownload.updateApp.fromlearningcenter.AppEntity;
import cn.branoren.utils.AppManager;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class UpdateThisAppLoader {
	
	private UpdateThisAppLoader() {}
	
	public interface UpdateListener {
		public void onNoUpdateReturn(Context context);
		public void onUpdateReturn(Context context, AppUpdateEntity updateEntity);
		public void onErrorReturn(Context context, VolleyError e);
	}
	
	public static void checkUpdate (final Context context, final UpdateListener listener) {
		// Returns silently, with no callback, when the listener is null. It does the same below
		// when this app's package info is missing.
		if(listener == null) {
			return;
		}
		final PackageInfo info = AppManager.getThisPackageInfo(context);
		if(info == null) {
			return;
		}
		AppLoader.AppUpdateLoadListener appUpdateLoadListener = new AppLoader.AppUpdateLoadListener() {
			
			@Override
			public void onExceptionReturn(VolleyError e, Object tag) {
				listener.onErrorReturn(context, e);
			}
			
			@Override
			public void onCheckUpdateReturn(List<AppEntity> updateInfo, Object tag) {
				// A null list ends the check without calling any listener method.
				if(updateInfo == null) {
					return;
				}
				String thisPackageName = context.getPackageName();
				// The first matching entry with a higher version wins. With installed version 5,
				// an entry at 5 is skipped and one at 7 is reported. If the only entry is at 4,
				// the loop falls through to onNoUpdateReturn.
				for (AppEntity appUpdateInfoEntity : updateInfo) {
					if(appUpdateInfoEntity != null) {
						String pck = appUpdateInfoEntity.getPackageName();
						if(pck != null && pck.equals(thisPackageName)) {
							if(appUpdateInfoEntity.getVersionCode() > info.versionCode) {
								// Only the APK URL is carried over, and the detail text is left
								// null.
								AppUpdateEntity updateEntity = new AppUpdateEntity(null, appUpdateInfoEntity.getApkUrl());
								listener.onUpdateReturn(context, updateEntity);
								return;
							}
						}
					}
				}
				listener.onNoUpdateReturn(context);
			}
		};
		List<PackageInfo> packageInfos = new ArrayList<PackageInfo>(1);
		packageInfos.add(info);
		AppLoader.getAppUpdateInfos(packageInfos , appUpdateLoadListener, null);
	}
	
}
