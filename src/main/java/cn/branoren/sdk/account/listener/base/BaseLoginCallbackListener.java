/*
 * Bridges the SDK login interface to two no-op hooks: each SDK callback calls its matching method,
 * so subclasses override onLoginSuccess or onLoginFail.
 */
package cn.branoren.sdk.account.listener.base;

import com.dorrerel.gamesdk.sdkinterface.ILoginCallbackListener;

public abstract class BaseLoginCallbackListener implements ILoginCallbackListener {

  @Override
  public void onPadaLoginSuccess() {
    onLoginSuccess();
  }

  @Override
  public void onPadaLoginFail(int code) {
    onLoginFail(code);
  }


  public void onLoginSuccess() {}
  
  public void onLoginFail(int code) {}
}
