/*
 * Implements a single-level filter backed by a fixed table of nine labels mapped to package names.
 * Level-two queries always return null, so the package name depends only on the level-one label.
 */
package cn.branoren.keysharexuexijidownload.filterbydownload;

import java.util.LinkedHashMap;
import java.util.Map;

public class FilterFlashZT extends FilterBase {

	private static FilterFlashZT mInstance = null;
	public static FilterFlashZT getInstance() {
		if(mInstance == null) {
			synchronized (FilterFlashZT.class) {
				if(mInstance == null) {
					mInstance = new FilterFlashZT();
				}
			}
		}
		return mInstance;
	}
	
	/**
	 * LinkedHashMap keeps the put order, so getLevel1Strings returns the labels in the order they
	 * are listed below.
	 */
	private static final Map<String, String> mMap = new LinkedHashMap<String,String> () {
		private static final long serialVersionUID = 1L;

		{
			put("拼音学习", "com.xiaobawang.xueqian.yuwen.pinyin");
			put("快乐识字", "com.xiaobawang.xueqian.yuwen.shizi");
			put("诗歌朗诵", "com.xiaobawang.xueqian.yuwen.shige");
			put("数字学习", "com.xiaobawang.xueqian.shuxue.shuzi");
			put("比比大小", "com.xiaobawang.xueqian.shuxue.daxiao");
			put("认识图形", "com.xiaobawang.xueqian.shuxue.tuxing");
			put("英文儿歌", "com.xiaobawang.xueqian.yingyu.erge");
			put("字母学习", "com.xiaobawang.xueqian.yingyu.zimu");
			put("动漫单词", "com.xiaobawang.xueqian.yingyu.danci");
		}
	};
	
	

	@Override
	public String[] getLevel1Strings() {
		String[] rst = new String[mMap.size()];
		return mMap.keySet().toArray(rst);
	}

	@Override
	public String[] getLevel2Strings(String level1Item) {
		return null;
	}

	@Override
	public String getPackageName(String level1Item, String level2Item) {
		// level2Item is ignored, and a label missing from the table returns null.
		return mMap.get(level1Item);
	}

}
