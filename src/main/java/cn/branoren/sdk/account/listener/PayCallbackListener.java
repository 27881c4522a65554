/*
 * Concrete pay listener adding nothing to its base; the base constructor does not keep the
 * activity.
 */
package cn.branoren.sdk.account.listener;

import android.app.Activity;

import cn.branoren.sdk.account.listener.base.BasePayCallbackListener;

public class PayCallbackListener extends BasePayCallbackListener {

  public PayCallbackListener(Activity context) {
    super(context);
  }

}
