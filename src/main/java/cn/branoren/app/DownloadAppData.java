/*
 * Holds string constants shared by the download code: three intent action names, for a finished
 * download, a notification click and removal of a finished notification entry, plus the download
 * content provider's authority.
 */
package cn.branoren.app;

public class DownloadAppData {

	/**
	 * 应用下载成功
	 */
	public static final String ACTION_DOWNLOAD_JUST_SUCCESS = "cn.branoren.inlearning.yinbiao.hd.download.success";
	
	/**
	 * 下载内容提供者的authority
	 */
	public static final String CONTENT_AUTHORITY = "cc.keyshare.market.yinbiao.download.content.provider.GG";
	
	/**
	 * 通知栏被点击
	 */
	public static final String ACTION_NOTIFICATION_CLICK = "cn.branoren.inlearning.yinbiao.hd.download.notification.click";
	
	/**
	 * 通知栏中下载成功的表项被移除
	 */
	public static final String ACTION_NOTIFICATION_SUCCESS_REMOVE = "cn.branoren.inlearning.yinbiao.hd.download.notification.remove";
}
