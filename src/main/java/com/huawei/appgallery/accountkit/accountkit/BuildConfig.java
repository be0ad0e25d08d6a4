package com.huawei.appgallery.accountkit.accountkit;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.huawei.appgallery.accountkit.accountkit";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hwid";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  // Fields from the variant
  public static final String LIBRARY_PACKAGE_NAME = "com.huawei.appgallery.accountkit.accountkit";
}
