/*
 * Shared string constants: preference keys for the grade and subject spinner positions, a filename
 * suffix regex, and the log tag.
 */
package cn.branoren.keysharexuexijidownload.app;

public class DownloadConstant {
	
	public static final String KEY_GRADE_SELECTED_SPINNER = "xd_key_grade_selected_position";
	public static final String KEY_SUBJECT_SELECTED_SPINNER = "xd_key_SUBJECT_selected_position";
	/**
	 * 分割文件名时使用，将类似于"中国的气候-1"中-1独立出来，在此处是设置要使用的正则表达式
	 */
	public static final String FILENAMEPATTEN = "(\\-[0-9]+)?";
	public static String LogTag= "XueXijiDownload";
}
