/*
 * Holds the app-name keys that FilterEngine matches to choose a filter implementation.
 */
package cn.branoren.keysharexuexijidownload.filterbydownload;

/**
 *FilterByDownload 过滤筛选 使用的一些常量 
 */
public class FilterConstant {

	public static final String APP_NAME_FLASH_ZT = "flash_for_client";

}
