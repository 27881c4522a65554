/*
 * Holds up to three URLs for one image (small, medium and large), each possibly null, and parcels
 * them in that fixed order. The prefer getters return the requested size and fall back to another
 * non-null size. They return null only when all three URLs are null.
 */
package cn.branoren.keysharexuexijidownload.updateApp.fromlearningcenter;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branoren.sdk.account.util.StringUtil;

public class ImgUrlEntity implements Parcelable {
	public static Parcelable.Creator<ImgUrlEntity>	CREATOR	= new Parcelable.Creator<ImgUrlEntity>() {

																@Override
																public ImgUrlEntity createFromParcel(Parcel source) {
																	ImgUrlEntity entity = new ImgUrlEntity();
																	// Fields are read small, medium, large, matching the
																	// write order in writeToParcel.
																	entity.mSmallUrl = source.readString();
																	entity.mMediumUrl = source.readString();
																	entity.mLargeUrl = source.readString();
																	return entity;
																}

																@Override
																public ImgUrlEntity[] newArray(int size) {
																	return new ImgUrlEntity[size];
																}
															};
	private String											mSmallUrl	= null;
	private String											mMediumUrl	= null;
	private String											mLargeUrl	= null;

	public void setSmallUrl(String smallUrl) {
		// Unlike the setters in the other entities, these accept null, so a size can be cleared.
		mSmallUrl = smallUrl;
	}

	public String getSmallUrl() {
		return mSmallUrl;
	}

	public void setMediumUrl(String mediumUrl) {
		mMediumUrl = mediumUrl;
	}

	public String getMediumUrl() {
		return mMediumUrl;
	}

	public void setLargeUrl(String largeUrl) {
		mLargeUrl = largeUrl;
	}

	public String getLargeUrl() {
		return mLargeUrl;
	}

	public String getPreferSmallUrl() {
		// The fallback order is small, medium, large; with only the large URL set, the large URL
		// is returned.
		String url = mSmallUrl != null ? mSmallUrl : mMediumUrl != null ? mMediumUrl : mLargeUrl;
		return url;
	}

	public String getPreferMediumUrl() {
		// The fallback order is medium, large, small; with medium null and both large and small
		// set, the large URL wins.
		String url = mMediumUrl != null ? mMediumUrl : mLargeUrl != null ? mLargeUrl : mSmallUrl;
		return url;
	}
	
	public String getPreferlargeUrl() {
		// The fallback order is large, medium, small, the reverse of getPreferSmallUrl.
		String url = mLargeUrl != null ? mLargeUrl : mMediumUrl != null ? mMediumUrl : mSmallUrl;
		return url;
	}

	@Override
	public String toString() {
		String text = "{small: "
				+ StringUtil.getNotNullString(mSmallUrl) + "; medium: "
				+ StringUtil.getNotNullString(mMediumUrl) + "; large: "
				+ StringUtil.getNotNullString(mLargeUrl) + "}";

		return text;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mSmallUrl);
		dest.writeString(mMediumUrl);
		dest.writeString(mLargeUrl);
	}

}
