/*
 * Converts between atomic-service app ids and package names by adding or removing the
 * com.atomicservice. prefix, and tests whether a package name carries it.
 */
package com.huawei.fastapp.ascf;

import android.text.TextUtils;

public class AtomicServiceUtils {
    private static final String TAG = "AtomicServiceUtils";

    public static final String KEY_ASCF_PACKAGE_NAME = "ascfPackageName";

    public static final String ASCF_PACKAGENAME_PRE = "com.atomicservice.";

    public static boolean isAscf(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (packageName.startsWith(ASCF_PACKAGENAME_PRE)) {
            return true;
        }
        return false;
    }

    public static String appIdToPkgName(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return "";
        }
        if (appId.startsWith(ASCF_PACKAGENAME_PRE)) {
            return appId;
        }
        // Example: abc becomes com.atomicservice.abc, and an id already prefixed is returned
        // unchanged.
        return ASCF_PACKAGENAME_PRE + appId;
    }

    public static String pkgNameToAppId(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return "";
        }
        if (pkgName.startsWith(ASCF_PACKAGENAME_PRE)) {
            // Example: com.atomicservice.abc gives abc; a name without the prefix comes back
            // unchanged.
            return pkgName.replace(ASCF_PACKAGENAME_PRE, "");
        }
        return pkgName;
    }
}
