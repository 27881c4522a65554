/*
 * Describes one downloadable file: its address, name, extension, size in bytes and price, all
 * fixed at construction and read through getters.
 */
package cn.branoren.keysharexuexijidownload.data;

/** 下载列表中的一个文件 */
public class FileInfo {
	private String mFileUrl;
	private String mFileName;
	private String mFileExtension; // 如 ".zip"
	private long mFileSize;
	private float mPrice;

	public FileInfo(String fileUrl, String fileName, String fileExtension, long fileSize,
			float price) {
		mFileUrl = fileUrl;
		mFileName = fileName;
		mFileExtension = fileExtension;
		mFileSize = fileSize;
		mPrice = price;
	}

	public String getFileUrl() {
		return mFileUrl;
	}

	public String getFileName() {
		return mFileName;
	}

	public String getFileExtension() {
		return mFileExtension;
	}

	/** 文件名加扩展名 */
	public String getFileNameWithExtension() {
		// A null extension gives the bare name; otherwise the two are joined as they are, so the
		// extension carries its own dot, e.g. "book" + ".zip" gives "book.zip".
		return mFileExtension == null ? mFileName : mFileName + mFileExtension;
	}

	public long getFileSize() {
		return mFileSize;
	}

	public float getPrice() {
		return mPrice;
	}
}
