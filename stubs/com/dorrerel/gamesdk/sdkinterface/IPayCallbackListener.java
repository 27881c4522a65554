// Stand-in for the Pada game SDK's pay callback.
package com.dorrerel.gamesdk.sdkinterface;

import com.dorrerel.padasf.sdk.entry.PadaOrderInfo;

public interface IPayCallbackListener {

  void onPadaPaySuccess(PadaOrderInfo orderInfo);

  void onPadaPayFail(int code);
}
