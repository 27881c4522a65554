/*
 * Three callbacks, each given the order entity and an extra object; an implementer must define all
 * three.
 */
package cn.branoren.sdk.account.listener;

import cn.branoren.sdk.account.entity.OrderInfoEntity;

public interface PayDownloadListener {
  
  public void onException(OrderInfoEntity orderInfoEntity, Object cpExtraInfo);
  
  public void onStartDownload(OrderInfoEntity orderInfoEntity, Object cpExtraInfo);
  
  public void onPayRequested(OrderInfoEntity orderInfoEntity, Object cpExtraInfo);
}
