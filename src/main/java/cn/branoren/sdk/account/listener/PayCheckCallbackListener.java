/*
 * Pay-check callbacks with empty default bodies, so a subclass overrides only the ones it needs.
 */
package cn.branoren.sdk.account.listener;

import com.android.volley.VolleyError;

public class PayCheckCallbackListener {
  
  public void onCheckResultReturn(int resultCode, Object cpExtraInfo) {}
  
  public void onExceptionReturn(VolleyError error, Object cpExtraInfo) {}
}
