package com.huawei.fastapp.utils;

import android.text.TextUtils;

public class HostUtil {

    public @interface HostAppType {}

    @HostAppType
    private static int hostAppTypeFlags = 1;
    private static String packageName = "com.huawei.fastapp";

    private static String appId = "YOUR_APP_ID";

    public static String getAppId() {
        return appId;
    }

    public static String getHostPackageName() {
        return packageName;
    }

    // tests flag bit 2 of the host app type
    public static boolean isHostAppTypeSet() {
        // The default flags value 1 leaves this bit clear, so this returns false unless the field
        // changes.
        return (hostAppTypeFlags & 2) != 0;
    }

    /**
     * Tests flag bit 1 of the host app type, set for the default host, which supports the enhanced
     * display and night modes of the app manifest.
     */
    public static boolean isEnhancedHost() {
        return (hostAppTypeFlags & 1) != 0;
    }

    public static void setAppId(String id) {
        // An empty id is ignored and the previous appId is kept.
        if (TextUtils.isEmpty(id)) {
            FastLogUtils.e("HostUtil", "appId is empty");
            return;
        }

        appId = id;
    }

    public static void setHostAppType(@HostAppType int type) {
        hostAppTypeFlags = type;
    }

    public static void setPackageName(String pkg) {
        packageName = pkg;
    }
}
