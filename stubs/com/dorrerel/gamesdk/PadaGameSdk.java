// Stand-in for the Pada game SDK's pay entry: a billing stand-in that answers unpaid
// (onPadaPayFail(PAY_FAIL_UNPAID)), posted to the main looper. Only a test's own call to
// setPaidForTest(true) makes it answer onPadaPaySuccess with a made-up pada order id.
package com.dorrerel.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dorrerel.gamesdk.sdkinterface.IPayCallbackListener;
import com.dorrerel.padasf.sdk.entry.PadaOrderInfo;

public class PadaGameSdk {
  /** Fail code of the unpaid answer. */
  public static final int PAY_FAIL_UNPAID = -1;

  private static boolean paidForTest = false;

  private PadaGameSdk() {
  }

  /** For tests only: true makes later pay calls succeed. */
  public static void setPaidForTest(boolean paid) {
    paidForTest = paid;
  }

  public static void pay(Activity activity, final PadaOrderInfo orderInfo,
      final IPayCallbackListener listener) {
    final boolean paid = paidForTest;
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (paid) {
          orderInfo.setPadaOrderId("pada-test-" + System.currentTimeMillis());
          listener.onPadaPaySuccess(orderInfo);
        } else {
          listener.onPadaPayFail(PAY_FAIL_UNPAID);
        }
      }
    });
  }
}
