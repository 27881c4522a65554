package cn.branoren.data;

import java.util.Date;

/**
 * 下载信息实体类
 *
 */
public class AppDownloadInfoEntity {

	/**
	 * These are the known type values. setType does not restrict the type to them.
	 */
	public static final String	TYPE_DEFAULT = "default";
	public static final String	TYPE_SEARCH = "search";
	public static final String TYPE_YINBIAO = "yinbiaoketang";
	
	/**
	 * 应用的ID
	 */
	private String mAppId = null;
	
	/**
	 * 用户ID
	 */
	private String mUserId = null;
	
	/**
	 * 用户名
	 */
	private String mUserName = null;
	
	/**
	 * 类型
	 */
	private String mType = null;
	
	/**
	 * 日期
	 */
	private Date mDate = null;
	
	public AppDownloadInfoEntity(){}
	
	/**
	 * 设置应用的ID
	 * 
	 * @param appId 应用的ID
	 */
	public void setAppId(String appId) {
		// A null argument is ignored, so a field that has been set can never be cleared back to
		// null.
		if (null != appId) {
			mAppId = appId;
		}
	}
	
	/**
	 * 获取应用的ID
	 * 
	 * @return 应用的ID
	 */
	public String getAppId() {
		return mAppId;
	}
	
	/**
	 * 设置用户的ID
	 * 
	 * @param userId 用户的ID
	 */
	public void setUserId(String userId) {
		if (null != userId) {
			mUserId = userId;
		}
	}
	
	/**
	 * 获取用户的ID
	 * 
	 * @return 用户的ID
	 */
	public String getUserId() {
		return mUserId;
	}
	
	/**
	 * 设置用户名
	 * 
	 * @param userName 用户名
	 */
	public void setUserName(String userName) {
		if (null != userName) {
			mUserName = userName;
		}
	}
	
	/**
	 * 获取用户名
	 * 
	 * @return 用户名
	 */
	public String getUserName() {
		return mUserName;
	}
	
	/**
	 * 设置类型
	 * 
	 * @param type 类型
	 */
	public void setType(String type) {
		if (null != type) {
			mType = type;
		}
	}
	
	/**
	 * 获取类型
	 * 
	 * @return 类型
	 */
	public String getType() {
		return mType;
	}
	
	/**
	 * 设置日期
	 * 
	 * @param date
	 */
	public void setDate(Date date) {
		// The Date reference is stored as given, not copied. Later changes to that Date object
		// show through getDate.
		if (null != date) {
			mDate = date;
		}
	}
	
	/**
	 * 获取日期
	 * 
	 * @return {@link Date}
	 */
	public Date getDate() {
		return mDate;
	}
}
