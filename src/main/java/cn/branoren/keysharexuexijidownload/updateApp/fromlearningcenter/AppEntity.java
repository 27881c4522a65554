/*
 * Holds one app record returned by the server for update checks. It is filled through setters with
 * an id, package name, version code, a classify value and the apk address. Until a setter runs,
 * the strings stay null and the version code stays 0.
 */
package cn.branoren.keysharexuexijidownload.updateApp.fromlearningcenter;

/** 服务器返回的应用信息(更新检查用) */
public class AppEntity {
	private String	mId				= null;
	private String	mPackageName	= null;
	private long	mVersionCode	= 0;
	private String	mClassify		= null;
	private String	mApkUrl			= null;

	public void setId(String id) {
		mId = id;
	}

	public String getId() {
		return mId;
	}

	public void setPackageName(String packageName) {
		mPackageName = packageName;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public void setVersionCode(long versionCode) {
		mVersionCode = versionCode;
	}

	public long getVersionCode() {
		return mVersionCode;
	}

	public void setClassify(String classify) {
		mClassify = classify;
	}

	public String getClassify() {
		return mClassify;
	}

	public void setApkUrl(String apkUrl) {
		mApkUrl = apkUrl;
	}

	public String getApkUrl() {
		return mApkUrl;
	}
}
