package com.huawei.hms.iap.aglite;

public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.huawei.hms.iap.aglite";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "product";
    public static final int VERSION_CODE = 60400301;
    public static final String VERSION_NAME = "6.4.0.301";
}
