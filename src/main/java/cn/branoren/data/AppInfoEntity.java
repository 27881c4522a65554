/*
 * Plain mutable holder for one app entry's name, tag, package name, package URL, size, icon URL
 * and id, all kept as strings. AppInfoListDao fills one for each element of the server's app
 * array.
 */
package cn.branoren.data;

/**
 * 应用信息实体
 * 
 *
 */
public class AppInfoEntity {

	private String mName = null;
	/**
	 * Starts as "yinbiao", so an entity never given a tag still has one; setmTag replaces it, even
	 * with null.
	 */
	private String mTag = "yinbiao";
	private String mPackageName = null;
	private String mPackageUrl = null;
	/**
	 * Size is kept as the text the server sent, not as a number.
	 */
	private String mSize = null;
	private String mIconUrl = null;
	private String mId = null;
	
	public AppInfoEntity() {
		
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmTag() {
		return mTag;
	}

	public void setmTag(String mTag) {
		this.mTag = mTag;
	}

	public String getmPackageName() {
		return mPackageName;
	}

	public void setmPackageName(String mPackageName) {
		this.mPackageName = mPackageName;
	}

	public String getmPackageUrl() {
		return mPackageUrl;
	}

	public void setmPackageUrl(String mPackageUrl) {
		this.mPackageUrl = mPackageUrl;
	}

	public String getmSize() {
		return mSize;
	}

	public void setmSize(String mSize) {
		this.mSize = mSize;
	}

	public String getmIconUrl() {
		return mIconUrl;
	}

	public void setmIconUrl(String mIconUrl) {
		this.mIconUrl = mIconUrl;
	}

	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}
	
}
