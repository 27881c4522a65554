/*
 * Order record that extends the payment SDK's order type with an app id, secret key, role id and
 * name, a timestamp and an init flag. The inherited item, value and order-id properties are
 * reached through pass-through overrides. toOrderInfoEntity builds an instance from a plain SDK
 * order, and toString renders every field as one line of text.
 */
package cn.branoren.sdk.account.entity;

import cn.branoren.sdk.account.util.StringUtil;

import com.dorrerel.padasf.sdk.entry.PadaOrderInfo;

import java.util.Date;

public class OrderInfoEntity extends PadaOrderInfo {
  
  private String mAppId = null;
  
  private String mAppSecretKey = null;
  
  private String mRoleId = null;
  
  private String mRoleName = null;
  
  /**
   * Stays null until setDateTime receives a non-null value; toOrderInfoEntity never sets it.
   */
  private Date mDateTime = null;

  /**
   * False unless setInitFlag changes it; no other logic here reads or writes it.
   */
  private boolean mInitFlag = false;
  
  public void setInitFlag(boolean initFlag) {
    this.mInitFlag = initFlag;
  }
  
  public boolean getInitFlag() {
    return this.mInitFlag;
  }
  
  public Date getDateTime() {
    return mDateTime;
  }

  public void setDateTime(Date dateTime) {
    // A null argument is ignored rather than clearing the field, so once set the timestamp can be
    // replaced but never reset to null.
    if (dateTime != null) {
      this.mDateTime = dateTime;
    }
  }

  public String getAppId() {
    return mAppId;
  }

  public void setAppId(String appId) {
    // Same null-ignoring rule as setDateTime, unlike the secret key and role setters, which accept
    // null.
    if (appId != null) {
      this.mAppId = appId;
    }
  }

  public String getAppSecretKey() {
    return mAppSecretKey;
  }

  public void setAppSecretKey(String appSecretKey) {
    this.mAppSecretKey = appSecretKey;
  }

  public String getRoleId() {
    return mRoleId;
  }

  public void setRoleId(String roleId) {
    this.mRoleId = roleId;
  }

  public String getRoleName() {
    return mRoleName;
  }

  public void setRoleName(String roleName) {
    this.mRoleName = roleName;
  }

  /**
   * These overrides only delegate to the superclass and add no behavior; the values are stored in
   * the parent.
   */
  @Override
  public String getItemName() {
    return super.getItemName();
  }

  @Override
  public void setItemName(String itemName) {
    super.setItemName(itemName);
  }

  @Override
  public String getCpOrderId() {
    return super.getCpOrderId();
  }

  @Override
  public void setCpOrderId(String cpOrderId) {
    super.setCpOrderId(cpOrderId);
  }

  @Override
  public String getExInfo() {
    return super.getExInfo();
  }

  @Override
  public void setExInfo(String extraInfo) {
    super.setExInfo(extraInfo);
  }

  @Override
  public int getValue() {
    return super.getValue();
  }

  @Override
  public void setValue(int amount) {
    super.setValue(amount);
  }

  @Override
  public String getPadaOrderId() {
    return super.getPadaOrderId();
  }

  @Override
  public void setPadaOrderId(String orderId) {
    super.setPadaOrderId(orderId);
  }
  
  @Override
  public String getItemCode() {
    return super.getItemCode();
  }

  @Override
  public void setItemCode(String itemId) {
    super.setItemCode(itemId);
  }
  
  @Override
  public int getItemCount() {
    return super.getItemCount();
  }

  @Override
  public void setItemCount(int itemCount) {
    super.setItemCount(itemCount);
  }

  @Override
  public String toString() {
    // Null fields print as the text null via getNotNullString, the two int fields print directly,
    // and the date uses Date's own toString.
    return "{ appId: " + StringUtil.getNotNullString(mAppId) + 
        ", appSecretKey: " + StringUtil.getNotNullString(mAppSecretKey) +
        ", roleId: " + StringUtil.getNotNullString(mRoleId) +
        ", roleName: " + StringUtil.getNotNullString(mRoleName) +
        ", cpOrderId: " + StringUtil.getNotNullString(getCpOrderId()) +
        ", padaOrderId: " + StringUtil.getNotNullString(getPadaOrderId()) +
        ", itemId: " + StringUtil.getNotNullString(getItemCode()) +
        ", itemName: " + StringUtil.getNotNullString(getItemName()) +
        ", itemCount: " + getItemCount() +
        ", value: " + getValue() +
        ", exInfo: " + StringUtil.getNotNullString(getExInfo()) +
        ", dateTime: " + StringUtil.getNotNullString(getDateTime()) + "}";
  }

  /**
   * Alias for the pada order id: both getters read the same stored value, and setOrderId
   * overwrites whatever setPadaOrderId stored.
   */
  public String getOrderId() {
    return super.getPadaOrderId();
  }

  public void setOrderId(String orderId) {
    super.setPadaOrderId(orderId);
  }
  
  public static OrderInfoEntity toOrderInfoEntity(PadaOrderInfo padaOrder) {
    // Copies only the seven inherited order fields, so app id, secret key, role fields and date
    // stay null and the init flag stays false. A null padaOrder throws NullPointerException at the
    // first getter.
    OrderInfoEntity orderInfo = new OrderInfoEntity();
    orderInfo.setItemName(padaOrder.getItemName());
    orderInfo.setItemCode(padaOrder.getItemCode());
    orderInfo.setItemCount(padaOrder.getItemCount());
    orderInfo.setValue(padaOrder.getValue());
    orderInfo.setCpOrderId(padaOrder.getCpOrderId());
    orderInfo.setPadaOrderId(padaOrder.getPadaOrderId());
    orderInfo.setExInfo(padaOrder.getExInfo());
    
    return orderInfo;
  }
}
