package com.huawei.fastapp.album;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.huawei.fastapp.album";
  public static final String BUILD_TYPE = "release";
}
