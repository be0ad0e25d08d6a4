package com.huawei.fastapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.huawei.fastapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "product";
  public static final int VERSION_CODE = 160201212;
  public static final String VERSION_NAME = "16.2.1.212";
  public static final boolean ENABLE_FLAG = true;
  public static final boolean ENABLE_CHECK = true;
  public static final boolean ENABLE_TRACE = false;
  public static final String FLAVOR_CHANNEL = "mirror";
  public static final String CONFIG_STRING = "5jbfUu56uZA";
}
