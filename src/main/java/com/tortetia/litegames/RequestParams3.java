package com.tortetia.litegames;

/**
 * Fields are package-private, so code in this package can set them directly. Only tag and ready
 * have setters; tag starts null and ready starts false.
 */
public class RequestParams3 {

  String appName;

  String packageName;

  String appVersion;

  String appId;


  String tag;

  boolean ready = false;

  public RequestParams3(String appName, String packageName, String appVersion, String appId) {
    this.appName = appName;
    this.packageName = packageName;
    this.appVersion = appVersion;
    this.appId = appId;
  }


  public String getAppId() {
    return appId;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public String getPackageName() {
    return packageName;
  }

  public String getAppName() {
    return appName;
  }

  /**
   * 获取 String
   *
   * @return tag String
   */
  public String getTag() {
    return tag;
  }

  /**
   * 获取 boolean
   *
   * @return ready boolean
   */
  public boolean getReady() {
    return ready;
  }

  /**
   * 设置 boolean
   *
   * @param ready boolean
   */
  public void setReady(boolean ready) {
    this.ready = ready;
  }

  /**
   * 设置 String
   *
   * @param tag String
   */
  public void setTag(String tag) {
    this.tag = tag;
  }
}
