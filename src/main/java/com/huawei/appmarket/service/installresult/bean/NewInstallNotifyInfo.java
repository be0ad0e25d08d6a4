/*
 * Holds what is needed to tell the user about one newly installed app: its display name, a detail
 * id and an integer service type, all settable after construction.
 */
package com.huawei.appmarket.service.installresult.bean;

public class NewInstallNotifyInfo {

  private String detailId;
  private int serviceType;
  private String appName;

  /**
   * Arguments come name first, unlike the field order.
   */
  public NewInstallNotifyInfo(String appName, String detailId, int serviceType) {
    this.appName = appName;
    this.detailId = detailId;
    this.serviceType = serviceType;
  }

  public String getDetailId() {
    return this.detailId;
  }

  public void setServiceType(int serviceType) {
    this.serviceType = serviceType;
  }

  public void setDetailId(String detailId) {
    this.detailId = detailId;
  }

  public String getAppName() {
    return this.appName;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public int getServiceType() {
    return this.serviceType;
  }
}
