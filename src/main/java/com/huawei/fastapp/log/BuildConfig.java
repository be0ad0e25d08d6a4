package com.huawei.fastapp.log;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.huawei.fastapp.log";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "16.2.1.300";
  public static final boolean BETA = false;
  public static final boolean LOG_PRINT_ENABLED = true;
  public static final boolean FILE_LOG_ENABLED = true;
  public static final long VERSION_CODE = 160201300L;
}
