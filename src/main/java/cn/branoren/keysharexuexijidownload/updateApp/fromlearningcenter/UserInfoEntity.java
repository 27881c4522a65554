/*
 * Holds a user's id, name, password, email, MAC address and system language as nullable strings.
 * Each setter ignores null, so a field keeps its last non-null value: it can only go from null to
 * a value or be replaced by another value. toString lists all six fields in that order inside
 * braces, separated by semicolons and keyed by the UserDataHttpArgs names.
 */
package cn.branoren.keysharexuexijidownload.updateApp.fromlearningcenter;

import android.annotation.SuppressLint;

import cn.branoren.sdk.account.util.StringUtil;

public class UserInfoEntity {
	private String	mId				= null;
	private String	mName			= null;
	private String	mPassword		= null;
	private String	mEmail			= null;
	private String	mMacAddress		= null;
	private String	mSystemLanguage	= null;

	public UserInfoEntity() {
	}

	public void setId(String id) {
		if (null != id) {
			mId = id;
		}
	}

	public String getId() {
		return mId;
	}

	public void setName(String name) {
		if (null != name) {
			mName = name;
		}
	}

	public String getName() {
		return mName;
	}

	public void setPassword(String password) {
		if (null != password) {
			mPassword = password;
		}
	}

	public String getPassword() {
		return mPassword;
	}

	public void setEmail(String email) {
		if (null != email) {
			mEmail = email;
		}
	}

	public String getEmail() {
		return mEmail;
	}

	public void setMacAddress(String macAddr) {
		if (null != macAddr) {
			mMacAddress = macAddr;
		}
	}

	public String getMacAddress() {
		return mMacAddress;
	}

	public void setSystemLanguage(String lang) {
		if (null != lang) {
			mSystemLanguage = lang;
		}
	}

	public String getSystemLanguage() {
		return mSystemLanguage;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public String toString() {
		// Each field goes through StringUtil.getNotNullString before joining, which gives a shape
		// like {user_id: ...; user_name: ...; ...}.
		String text = "{"
				+ UserDataHttpArgs.USER_ID
				+ ": "
				+ StringUtil.getNotNullString(mId)
				+ "; "
				+ UserDataHttpArgs.USER_NAME
				+ ": "
				+ StringUtil.getNotNullString(mName)
				+ "; "
				+ UserDataHttpArgs.PASSWORD
				+ ": "
				+ StringUtil.getNotNullString(mPassword)
				+ "; "
				+ UserDataHttpArgs.EMAIL
				+ ": "
				+ StringUtil.getNotNullString(mEmail)
				+ "; "
				+ UserDataHttpArgs.MAC_ADDRESS
				+ ": "
				+ StringUtil.getNotNullString(mMacAddress)
				+ "; "
				+ UserDataHttpArgs.SYSTEM_LANGUAGE
				+ ": "
				+ StringUtil.getNotNullString(mSystemLanguage) + "}";

		return text;
	}

}
