/*
 * Holds one row of a recommended-app list: the id, name, icon address, size text, package address
 * and package name are fixed at construction. The button text is the only value that can change
 * afterwards.
 */
package cn.branoren.inlearning.yinbiao.hd;

/**
 * 推荐应用列表中的一行
 */
public class ListViewItem {

	private String mId;
	private String mName;
	private String mIconUrl;
	private String mSize;
	private String mPackageUrl;
	private String mPackageName;
	/**
	 * Starts as the download label, so every row shows it until setButtonStr replaces it.
	 */
	private String mButtonStr = "下载";

	public ListViewItem(String id, String name, String iconUrl, String size, String packageUrl, String packageName) {
		mId = id;
		mName = name;
		mIconUrl = iconUrl;
		mSize = size;
		mPackageUrl = packageUrl;
		mPackageName = packageName;
	}

	public String getName() {
		return mName;
	}

	public String getIconUrl() {
		return mIconUrl;
	}

	public String getSize() {
		return mSize;
	}

	public String getPackageUrl() {
		return mPackageUrl;
	}

	public String getButtonStr() {
		return mButtonStr;
	}

	public void setButtonStr(String buttonStr) {
		mButtonStr = buttonStr;
	}
}
