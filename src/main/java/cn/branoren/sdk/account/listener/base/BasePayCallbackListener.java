/*
 * Adapts the SDK pay callback interface to overridable hooks. On success the SDK order is
 * converted into an OrderInfoEntity before onPaySuccess is called; on failure the code goes to
 * onPayFail unchanged.
 */
package cn.branoren.sdk.account.listener.base;

import android.annotation.SuppressLint;
import android.app.Activity;

import cn.branoren.sdk.account.entity.OrderInfoEntity;

import com.dorrerel.gamesdk.sdkinterface.IPayCallbackListener;
import com.dorrerel.padasf.sdk.entry.PadaOrderInfo;

public abstract class BasePayCallbackListener implements IPayCallbackListener {

  /**
   * The activity argument is neither stored nor used here.
   */
  public BasePayCallbackListener(Activity context) {
    super();
  }

  @SuppressLint("SimpleDateFormat")
  @Override
  public void onPadaPaySuccess(PadaOrderInfo orderInfo) {
    // The converted entity carries only the inherited order fields; app, role and date fields are
    // null.
    OrderInfoEntity entity = OrderInfoEntity.toOrderInfoEntity(orderInfo);
    onPaySuccess(entity);
  }

  @Override
  public void onPadaPayFail(int code) {
    onPayFail(code);
  }

  public void onPaySuccess(OrderInfoEntity orderInfoEntity) {}

  public void onPayFail(int code) {}

}
