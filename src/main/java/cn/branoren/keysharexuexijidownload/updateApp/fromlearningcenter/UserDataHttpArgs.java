/*
 * Names the keys for user account data, log upload entries and download records sent to the
 * service.
 */
package cn.branoren.keysharexuexijidownload.updateApp.fromlearningcenter;

public class UserDataHttpArgs {
	public static final String	USER_ID			= "user_id";
	public static final String	USER_NAME		= "user_name";
	public static final String	PASSWORD		= "password";
	public static final String	EMAIL			= "email";
	public static final String	MAC_ADDRESS		= "mac_addr";
	public static final String	SYSTEM_LANGUAGE	= "sys_language";

	/**
	 * LOG_TYPE and DOWNLOAD_TYPE are both "type", so putting both into one JSON object would keep
	 * only the later value.
	 */
	public static final String	LOG_TYPE		= "type";
	public static final String	EX_INFO			= "exinfo";
	public static final String	TAG				= "tag";
	public static final String	MASSAGE			= "msg";

	public static final String	APP_ID			= "app_id";
	public static final String	DATE_TIME		= "date_time";
	public static final String	DOWNLOAD_TYPE	= "type";
}
