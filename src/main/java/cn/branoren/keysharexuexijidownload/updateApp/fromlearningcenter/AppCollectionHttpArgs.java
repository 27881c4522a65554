/*
 * Holds the JSON field names used for one app collection, including its nested sub-collections and
 * its apps.
 */
package cn.branoren.keysharexuexijidownload.updateApp.fromlearningcenter;

public class AppCollectionHttpArgs {
	public static final String	ID			= "id";
	public static final String	NAME		= "name";
	public static final String	ICON		= "icon";
	public static final String	IMG_AD		= "ad_img";
	public static final String	SUBCOLLECTIONS	= "sub_collections";
	public static final String	APPS		= "apps";
}
