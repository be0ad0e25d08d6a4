package com.huawei.fastapp.trace;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.huawei.fastapp.trace";
    public static final String BUILD_TYPE = "release";
    public static final boolean FLAG_EXTRA = false;
    public static final boolean FLAG_TRACE_ENABLED = true;
    public static final boolean FLAG_CRASH_REPORTING = true;
    public static final long VERSION_CODE = 160201300L;
    public static final String VERSION_NAME = "16.2.1.300";
}
