package com.huawei.fastapp.sdk;

public final class BuildConfig {
  /**
   * Name of the package.
   */
  public static final String packageName = "com.huawei.fastapp.sdk";
  public static final boolean enableDebug = false;
  public static final boolean enableLogFlag = false;
  /**
   * Version code of the package.
   */
  public static final int versionCode = 1129;
  public static final long buildTimeMillis = 0L;
  /**
   * Build type.
   */
  public static final String buildType = "release";
  /**
   * expand version code of the package.
   */
  public static final int versionCodeFull = 1129002;
  public static final long buildNumber = 0L;
  /**
   * Version name of the package.
   */
  public static final String versionName = "0.20.6";
  /**
   * SDK Version name of the package.
   */
  public static final String sdkVersionName = "0.9.4";
}
