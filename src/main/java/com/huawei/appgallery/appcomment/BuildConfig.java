package com.huawei.appgallery.appcomment;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.huawei.appgallery.appcomment";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "handheld";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "11_1_2_224";
  // Fields from default config.
  public static final String LIBRARY_PACKAGE_NAME = "com.huawei.appgallery.appcomment";
}
