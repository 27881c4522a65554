/*
 * Holds an update offer as a value: an optional change description and the APK download URL, both
 * changeable through plain getters and setters.
 */
package cn.branoren.keysharexuexijidownload.updateApp;

public class AppUpdateEntity {
	private String mUpDateDetail;
	private String mDownloadUrl;
	public AppUpdateEntity(String updateDetail, String downloadUrl) {
		super();
		mUpDateDetail = updateDetail;
		mDownloadUrl = downloadUrl;
	}
	public String getUpDateDetail() {
		return mUpDateDetail;
	}
	public void setUpDateDetail(String updateDetail) {
		mUpDateDetail = updateDetail;
	}
	public String getDownloadUrl() {
		return mDownloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		mDownloadUrl = downloadUrl;
	}
}
