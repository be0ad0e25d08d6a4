package com.huawei.webapp;

public final class BuildConfig {
    public static final String BUILD_TIME = "2021-07-11 22:01:49";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.webapp";
    public static final int VERSION_CODE = 110302300;
    public static final String VERSION_NAME = "11.3.2.300";
}
