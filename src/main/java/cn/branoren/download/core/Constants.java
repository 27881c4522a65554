package cn.branoren.download.core;

import cn.branoren.app.DownloadAppData;

/**
 * 下载库使用的常量
 */
public class Constants {

    /** 下载成功的广播, 附带下载的"ID" */
    public static final String ACTION_DOWNLOAD_JUST_SUCCESS = DownloadAppData.ACTION_DOWNLOAD_JUST_SUCCESS;

    /** 通知栏中的下载被点击, 附带下载的"ID" */
    public static final String ACTION_NOTIFICATION_CLICK = DownloadAppData.ACTION_NOTIFICATION_CLICK;

    /** 通知栏中下载成功的表项被移除, 附带下载的"ID" */
    public static final String ACTION_NOTIFICATION_SUCCESS_REMOVE = DownloadAppData.ACTION_NOTIFICATION_SUCCESS_REMOVE;

    /** 下载过程中临时文件的后缀, 下载完成后去掉 */
    public static final String TEMP_FILE_EXTENTION = ".tmp";

    /** 广播中下载ID的键 */
    public static final String EXTRA_ID = "ID";
}
