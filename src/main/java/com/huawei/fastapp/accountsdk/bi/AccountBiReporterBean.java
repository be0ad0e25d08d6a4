/*
 * Holds one account event report: timing, status, description, and the version and user fields
 * that AccountBiDelegate.report stamps on. toMap flattens it into string pairs in a fixed order
 * for the reporter.
 */
package com.huawei.fastapp.accountsdk.bi;

import java.util.LinkedHashMap;

public class AccountBiReporterBean {
  private String accountSdkVersion;
  
  /**
   * Milliseconds between startTs and endTs as they stood at construction.
   */
  private long costTime;
  
  private String description;
  
  private long endTs;
  
  private String event;
  
  private String hmsApkVersion;
  
  private String hwIdSdkVersion;
  
  private String params;
  
  private String productCountryCode;
  
  private long startTs;
  
  private int statusCode;
  
  private String userAuthSdkVersion;
  
  private String userId;
  
  /**
   * endTs is taken at construction and costTime is derived once: a startTs of 1000 with the clock
   * at 1250 gives a costTime of 250. The bean should therefore be created when the operation ends.
   */
  public AccountBiReporterBean(String event, int statusCode, String description, long startTs) {
    this.startTs = startTs;
    this.endTs = System.currentTimeMillis();
    this.costTime = this.endTs - this.startTs;
    this.statusCode = statusCode;
    this.description = description;
    this.event = event;
  }
  
  public void setAccountSdkVersion(String accountSdkVersion) {
    this.accountSdkVersion = accountSdkVersion;
  }
  
  public void setDescription(String description) {
    this.description = description;
  }
  
  /**
   * Does not recompute costTime.
   */
  public void setEndTs(long endTs) {
    this.endTs = endTs;
  }
  
  public void setEvent(String event) {
    this.event = event;
  }
  
  public void setHmsApkVersion(String hmsApkVersion) {
    this.hmsApkVersion = hmsApkVersion;
  }
  
  public void setHwIdSdkVersion(String hwIdSdkVersion) {
    this.hwIdSdkVersion = hwIdSdkVersion;
  }
  
  public void setParams(String params) {
    this.params = params;
  }
  
  public void setProductCountryCode(String productCountryCode) {
    this.productCountryCode = productCountryCode;
  }
  
  /**
   * Does not recompute costTime either.
   */
  public void setStartTs(long startTs) {
    this.startTs = startTs;
  }
  
  public void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }
  
  public void setUserAuthSdkVersion(String userAuthSdkVersion) {
    this.userAuthSdkVersion = userAuthSdkVersion;
  }
  
  public void setUserId(String userId) {
    this.userId = userId;
  }
  
  /**
   * Keys come out in insertion order, startTS first and params last. Numbers become decimal
   * strings, while unset string fields are stored as null values.
   */
  public LinkedHashMap<String, String> toMap() {
    LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
    // Concatenating with an empty string turns the long into its decimal text, for example "1000".
    linkedHashMap.put("startTS", "" + this.startTs);
    linkedHashMap.put("endTS", "" + this.endTs);
    linkedHashMap.put("costTime", "" + this.costTime);
    linkedHashMap.put("event", this.event);
    linkedHashMap.put("statusCode", "" + this.statusCode);
    linkedHashMap.put("description", this.description);
    linkedHashMap.put("accountSDKVersion", this.accountSdkVersion);
    linkedHashMap.put("hwIDSDKVersion", this.hwIdSdkVersion);
    linkedHashMap.put("userAuthSDKVersion", this.userAuthSdkVersion);
    linkedHashMap.put("hmsApkVersion", this.hmsApkVersion);
    linkedHashMap.put("userId", this.userId);
    linkedHashMap.put("productCountryCode", this.productCountryCode);
    linkedHashMap.put("params", this.params);
    return linkedHashMap;
  }
}
