/*
 * Supplies app version values read once from the package's PackageInfo, plus a locale tag string
 * and the OS release. The three version getters each call loadPackageInfo, which fills the static
 * fields on the first successful lookup and returns immediately after that. Until a lookup
 * succeeds, the defaults 1, "" and "" are returned.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.secure.android.common.util.SafeString;

/**
 * Telphone information manager
 *
 *
 */
public final class VersionInfoManager {

    private static int versionCode = 1;

    private static String versionName = "";

    private static String shortVersionName = "";

    private static boolean initialized = false;
    /**
     * Joins non-empty parts with underscores: (zh, Hans, CN) gives zh_Hans_CN and (en, "", US)
     * gives en_US. An empty country returns language alone even if script is set, and an empty
     * language is returned as is.
     */
    public static String joinVersionParts(String language, String script, String country) {
        String result = language;
        if (!TextUtils.isEmpty(language)) {
            result = language;
            if (TextUtils.isEmpty(country)) {
                return result;
            }
            if (!TextUtils.isEmpty(script)) {
                result = language + "_" + script + "_" + country;
            } else {
                result = language + "_" + country;
            }
        }
        return result;
    }

    public static String getVersionInfo() {
        return joinVersionParts(DeviceUtil.getLanguage(), DeviceUtil.getScript(), DeviceUtil.getCountry());
    }

    /**
     * 获取系统OS版本号
     *
     * @return String 系统OS版本号
     */
    public static String getOsRelease() {
        return Build.VERSION.RELEASE.trim();
    }

    /**
     * ActivityManager.MemoryInfo.totalMem exists from API 16 (Jelly Bean) on.
     */
    public static boolean supportsTotalMemApi() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    private static String truncateVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return "";
        }

        int dotNumber = 0;
        int index = 0;

        while (index < version.length() && dotNumber < 3) {
            char ch = version.charAt(index);
            if (ch == '.') {
                dotNumber++;
            }
            index++;
        }

        if (3 == dotNumber) {
            // index stops one past the third dot, so index - 1 excludes the dot itself.
            version = SafeString.substring(version, 0, index - 1);
        }
        return version;
    }

    /**
     * Method definition  get version code
     *
     * @param context Context
     * @return int version code
     */
    public static int getVersionCode(Context context) {
        loadPackageInfo(context);
        return versionCode;
    }

    /**
     * Method definition  get version name
     *
     * @param context Context
     * @return String version name
     */
    public static String getVersionName(Context context) {
        loadPackageInfo(context);
        return versionName;
    }

    /**
     * Method definition  get short version name
     *
     * @param context Context
     * @return String version name
     */
    public static String getShortVersionName(Context context) {
        loadPackageInfo(context);
        return shortVersionName;
    }

    private static synchronized void loadPackageInfo(Context context) {
        if (initialized) {
            return;
        }

        PackageInfo packageInfo = PackageInfoUtil.getPackageInfo(context.getPackageName(), context, 0);

        if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
            // A null versionName is tolerated, because truncateVersion returns "" for null or
            // empty input.
            versionName = packageInfo.versionName;
            shortVersionName = truncateVersion(versionName);
            // Set only on success, so a missing PackageInfo is retried on the next getter call.
            initialized = true;
        } else {
            AppLogger2.logError("TelphoneInformationManager", "can not find PackageInfo");
        }
    }
}
