package com.huawei.fastapp.base;

public final class BuildConfig {
  public static final boolean enableDebug = false;
  public static final boolean enableTrace = false;
  public static final boolean enableCache = true;
  public static final boolean enableAnalytics = true;

  public static final String applicationId = "com.huawei.fastapp.base";
  public static final String buildType = "release";
  public static final long versionCode = 160201300;
  public static final String versionName = "16.2.1.300";
}
