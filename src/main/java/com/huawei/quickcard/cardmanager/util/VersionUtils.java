/*
 * Reads the platform version and SDK version name from the host app's manifest meta-data through
 * PackageManager, and caches each in a static field so later calls skip the lookup. When the
 * meta-data is missing, the lookup throws, or the value read is zero or empty, a built-in default
 * is returned instead. The default is not cached, so the next call tries the lookup again.
 */
package com.huawei.quickcard.cardmanager.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.quickcard.base.log.CardLogUtils;

/**
 * Version utility class.
 */
public class VersionUtils {
    private static final String TAG = "VersionUtils";
    /**
     * default platform version.
     */
    private static final int DEFAULT_PLATFORM_VER = 1000;

    /**
     * platform version.
     */
    private static int platformVersion;
    /**
     * Cached version name, where null or empty means it has not been read yet.
     */
    private static String sdkVersionName;

    /**
     * Get the platform version.
     *
     * @param appContext Application context
     * @return platform version
     */
    public static int getPlatformVersion(Context appContext) {
        // A value of zero means nothing is cached yet, so the code does the lookup.
        if (platformVersion > 0) {
            return platformVersion;
        }

        try {
            ApplicationInfo appInfo = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null || appInfo.metaData == null) {
                CardLogUtils.w(TAG, "appInfo is null? " + (appInfo == null));
                return DEFAULT_PLATFORM_VER;
            }
            // Bundle.getInt returns 0 when the key is absent or is not an int, and the check below
            // turns that 0 into the default.
            platformVersion = appInfo.metaData.getInt("com.huawei.quickcard.apiLevel2");
        } catch (PackageManager.NameNotFoundException e) {
            CardLogUtils.e(TAG, "get sdk platform version exception: " + e.getMessage());
        }
        // This catches both a missing key and the NameNotFoundException path, since
        // platformVersion stays 0 in both cases.
        if (platformVersion == 0) {
            CardLogUtils.w(TAG, "get sdk platform version failed and default version: " + DEFAULT_PLATFORM_VER);
            return DEFAULT_PLATFORM_VER;
        }
        return platformVersion;
    }

    /**
     * Get the sdk version name.
     *
     * @param context Application context
     * @return sdk version name
     */
    public static String getSdkVersionName(Context context) {
        if (!TextUtils.isEmpty(sdkVersionName)) {
            return sdkVersionName;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null || appInfo.metaData == null) {
                CardLogUtils.w(TAG, "appInfo is null? " + (appInfo == null));
                return "11.3.2.300";
            }
            // Bundle.getString returns null for a missing key, and the emptiness check below turns
            // that into the default.
            sdkVersionName = appInfo.metaData.getString("com.huawei.quickcard.sdkVersionName");
        } catch (PackageManager.NameNotFoundException e) {
            CardLogUtils.e(TAG, "get sdk version name exception: " + e.getMessage());
        }
        if (TextUtils.isEmpty(sdkVersionName)) {
            CardLogUtils.w(TAG, "get sdk version name failed and default version: 11.3.2.300");
            return "11.3.2.300";
        }
        return sdkVersionName;
    }
}
