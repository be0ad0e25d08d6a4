package com.huawei.hms.petalspeed.expansion;

public final class BuildConfig {

    @Deprecated
    public static final String APPLICATION_ID = "com.huawei.hms.petalspeed.expansion";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "product";
    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.hms.petalspeed.expansion";
    public static final int VERSION_CODE = 40500300;
    public static final String VERSION_NAME = "4.5.0.300";
}
