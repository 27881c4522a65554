/*
 * Single callback delivering a user's id, name, info string and an extra object.
 */
package cn.branoren.sdk.account.listener;

public interface UserInfoGetListener {

  public void onUserInfoReceived(String userId, String userName, String userInfo,
      Object cpExtraInfo);
}
