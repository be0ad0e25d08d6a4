package com.huawei.appgallery.usercenter.personal;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.appgallery.usercenter.personal";
    @Deprecated
    public static final String APPLICATION_ID = "com.huawei.appgallery.usercenter.personal";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "litegames";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
