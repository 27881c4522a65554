/*
 * Runs a payment through PadaGameSdk.pay and turns the result into PayDownloadListener calls,
 * using a lazily created singleton with no state of its own. On success, onStartDownload receives
 * the order object the SDK hands back. On failure, onException receives the order the caller
 * passed in, and the failure code is dropped. Both calls carry the caller's cpExtraInfo unchanged.
 */
package cn.branoren.sdk.account.controller;

import android.app.Activity;

import cn.branoren.sdk.account.entity.OrderInfoEntity;
import cn.branoren.sdk.account.listener.PayCallbackListener;
import cn.branoren.sdk.account.listener.PayDownloadListener;

import com.dorrerel.gamesdk.PadaGameSdk;

/**
 * Pays for a download through the Pada SDK: success starts the download, failure is an exception;
 * both carry the caller's extra object.
 */
public class PayDownloadController {

  private static PayDownloadController sInstance = null;

  private PayDownloadController() {
  }

  public static synchronized PayDownloadController getInstance() {
    if (sInstance == null) {
      sInstance = new PayDownloadController();
    }
    return sInstance;
  }

  public void payDownload(Activity activity, final OrderInfoEntity orderInfo,
      final PayDownloadListener listener, final Object cpExtraInfo) {
    PadaGameSdk.pay(activity, orderInfo, new PayCallbackListener(activity) {

      @Override
      public void onPaySuccess(OrderInfoEntity orderInfoEntity) {
        // Uses the entity given to the callback, which need not be the same object as orderInfo.
        listener.onStartDownload(orderInfoEntity, cpExtraInfo);
      }

      @Override
      public void onPayFail(int code) {
        // The failure code is not passed on, so the listener cannot tell one failure from another.
        listener.onException(orderInfo, cpExtraInfo);
      }
    });
  }
}
