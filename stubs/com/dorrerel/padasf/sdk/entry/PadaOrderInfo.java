// Stand-in for the Pada pay SDK's order: plain fields with getters and setters.
package com.dorrerel.padasf.sdk.entry;

public class PadaOrderInfo {
  private String itemName;
  private String cpOrderId;
  private String exInfo;
  private int value;
  private String padaOrderId;
  private String itemCode;
  private int itemCount;

  public String getItemName() {
    return itemName;
  }

  public void setItemName(String itemName) {
    this.itemName = itemName;
  }

  public String getCpOrderId() {
    return cpOrderId;
  }

  public void setCpOrderId(String cpOrderId) {
    this.cpOrderId = cpOrderId;
  }

  public String getExInfo() {
    return exInfo;
  }

  public void setExInfo(String exInfo) {
    this.exInfo = exInfo;
  }

  public int getValue() {
    return value;
  }

  public void setValue(int value) {
    this.value = value;
  }

  public String getPadaOrderId() {
    return padaOrderId;
  }

  public void setPadaOrderId(String padaOrderId) {
    this.padaOrderId = padaOrderId;
  }

  public String getItemCode() {
    return itemCode;
  }

  public void setItemCode(String itemCode) {
    this.itemCode = itemCode;
  }

  public int getItemCount() {
    return itemCount;
  }

  public void setItemCount(int itemCount) {
    this.itemCount = itemCount;
  }
}
