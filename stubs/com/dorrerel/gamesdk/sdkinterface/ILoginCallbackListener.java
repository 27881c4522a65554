// Stand-in for the Pada game SDK's login callback.
package com.dorrerel.gamesdk.sdkinterface;

public interface ILoginCallbackListener {

  void onPadaLoginSuccess();

  void onPadaLoginFail(int code);
}
