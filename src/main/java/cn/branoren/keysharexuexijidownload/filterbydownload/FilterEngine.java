/*
 * Routes filter queries, keyed by app name, to a singleton FilterBase implementation. Each public
 * method returns null when the app name is null or matches no known filter. Otherwise it passes
 * the call through unchanged and returns the filter's result.
 */
package cn.branoren.keysharexuexijidownload.filterbydownload;

public class FilterEngine {
	private static FilterEngine mInstance = null;
	public static FilterEngine getInstance() {
		if(mInstance == null) {
			synchronized (FilterEngine.class) {
				if(mInstance == null) {
					mInstance = new FilterEngine();
				}
			}
		}
		return mInstance;
	}
	
	/**
	 * Only FilterConstant.APP_NAME_FLASH_ZT is recognized, and any other name yields null. A null
	 * name would throw on equals here, so every public caller checks for null first.
	 */
	private FilterBase getFilterType (String appName) {
		FilterBase rst = null;
		if(appName.equals(FilterConstant.APP_NAME_FLASH_ZT)) {
			rst = FilterFlashZT.getInstance();
		}
		return rst;
	}
	public String getPackageName (String appName, String level1Item, String level2Item) {
		String rst = null;
		if(appName != null) {
			FilterBase fb = getFilterType(appName);
			if(fb != null) {
				rst = fb.getPackageName(level1Item, level2Item);
			}
		}
		return rst;
	}
	public String[] getLevel1Strings (String appName) {
		String[] rst = null;
		if(appName != null) {
			FilterBase fb = getFilterType(appName);
			if(fb != null) {
				rst = fb.getLevel1Strings();
			}
		}
		return rst;
	}
	
	public String[] getLevel2Strings (String appName, String level1Item) {
		String[] rst = null;
		if(appName != null) {
			FilterBase fb = getFilterType(appName);
			if(fb != null) {
				rst = fb.getLevel2Strings(level1Item);
			}
		}
		return rst;
	}
	
}
