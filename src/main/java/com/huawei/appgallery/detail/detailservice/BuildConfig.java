package com.huawei.appgallery.detail.detailservice;

/**
  * Automatically generated file. DO NOT MODIFY
  */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.huawei.appgallery.detail.detailservice";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "game";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String LIBRARY_PACKAGE_NAME = "com.huawei.appgallery.detail.detailservice";
}
