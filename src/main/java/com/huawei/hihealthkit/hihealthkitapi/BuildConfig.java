package com.huawei.hihealthkit.hihealthkitapi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.huawei.hihealthkit.hihealthkitapi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from build type: release
  public static final boolean ANDROID_DISABLE = false;
  public static final boolean BETA_VERSION_DISABLE = false;
  public static final boolean GOOGLE_MAP_DISABLE = false;
  public static final boolean GOOGLE_FIT_DISABLE = false;
  public static final boolean GOOGLE_WEARABLE_DISABLE = false;
  public static final boolean GOOGLE_PLAY_OEM_DISABLE = false;
  public static final boolean MYFITNESSPAL_DISABLE = false;
  public static final boolean HARVARD_INFORMATION_DISABLE = true;
}
