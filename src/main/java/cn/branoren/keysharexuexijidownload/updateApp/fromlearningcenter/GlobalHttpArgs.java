/*
 * Gathers keys and values shared across requests and responses: the response wrapper, status
 * words, list keys, image size names and the begin and end paging parameters.
 */
package cn.branoren.keysharexuexijidownload.updateApp.fromlearningcenter;

public class GlobalHttpArgs {
	public static final String	RESPONSE	= "response";
	public static final String	REQUEST_FORMAT	= "?format=";
	/**
	 * Expands to "?format=summary". Url appends it straight after an id, so it starts the query
	 * string.
	 */
	public static final String	REQUEST_FORMAT_SUMMARY	= REQUEST_FORMAT + "summary";
	public static final String	STATUS_OK	= "ok";
	public static final String	STATUS_EXIST	= "exist";
	public static final String	URL			= "url";
	public static final String	APPS		= "apps";
	public static final String	ORDERS		= "orders";
	public static final String	APP_COLLECTIONS		= "collections";
	public static final String	IMG_SIZE_LARGE		= "large";
	public static final String	IMG_SIZE_MEDIUM		= "medium";
	public static final String	IMG_SIZE_SMALL		= "small";
	public static final String	INDEX_BEGIN  = "begin";
	public static final String	INDEX_END    = "end";
}
