/*
 * Defines a two-level label filter that maps a chosen pair of labels to a package name.
 */
package cn.branoren.keysharexuexijidownload.filterbydownload;

public abstract class FilterBase {
	public abstract String[] getLevel1Strings ();
	public abstract String[] getLevel2Strings (String level1Item);
	public abstract String getPackageName (String level1Item, String level2Item);
}
