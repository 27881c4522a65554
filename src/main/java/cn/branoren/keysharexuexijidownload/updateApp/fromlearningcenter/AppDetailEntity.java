/*
 * Carries two strings for one app, its detail text and its update notes, and lets them pass
 * between Android components as a Parcelable. The creator builds a fresh entity and reads the two
 * strings back in the same order that writeToParcel writes them. toString labels the values with
 * the text and update keys from AppHttpArgs.
 */
package cn.branoren.keysharexuexijidownload.updateApp.fromlearningcenter;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branoren.sdk.account.util.StringUtil;

public class AppDetailEntity implements Parcelable {
	public static final Parcelable.Creator<AppDetailEntity>	CREATOR	= new Parcelable.Creator<AppDetailEntity>() {
																		@Override
																		public AppDetailEntity[] newArray(int size) {
																			return new AppDetailEntity[size];
																		}

																		@Override
																		public AppDetailEntity createFromParcel(Parcel source) {
																			AppDetailEntity entity = new AppDetailEntity();
																			// The read order must match writeToParcel, detail
																			// first and then update info, or the two values come
																			// back swapped.
																			entity.mAppDetail = source.readString();
																			entity.mUpdateInfo = source.readString();

																			return entity;
																		};
																	};

	private String											mAppDetail	= null;
	private String											mUpdateInfo	= null;

	public AppDetailEntity() {
	}

	public AppDetailEntity(String appDetail, String updateInfo) {
		mAppDetail = appDetail;
		mUpdateInfo = updateInfo;
	}

	public void setAppDetail(String appDetail) {
		// A null argument is ignored, so once a value is set this setter cannot clear it back to
		// null.
		if (null != appDetail) {
			mAppDetail = appDetail;
		}
	}

	public String getAppDetail() {
		return mAppDetail;
	}

	public void setUpdateInfo(String updateInfo) {
		if (null != updateInfo) {
			mUpdateInfo = updateInfo;
		}
	}

	public String getUpdateInfo() {
		return mUpdateInfo;
	}

	@Override
	public String toString() {
		String text = "{"
				+ AppHttpArgs.DETAIL_TEXT
				+ ": "
				+ StringUtil.getNotNullString(mAppDetail)
				+ "; "
				+ AppHttpArgs.DETAIL_UPDATE
				+ ": "
				+ StringUtil.getNotNullString(mUpdateInfo) + "}";

		return text;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mAppDetail);
		dest.writeString(mUpdateInfo);
	}

}
