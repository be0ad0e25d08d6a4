/*
 * Maps action names, authorities, class paths, configs, fields, permissions and package names
 * through ROM-specific helpers. Each method returns its input (for getField, the field) unchanged
 * and logs a warning when that input is null or empty, since TextUtils.isEmpty treats both alike;
 * otherwise it delegates. Six methods go to one StringTransformer3 chosen by SdkVersionSelector,
 * and the two package methods go to the FallbackTextResolver singleton.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

public class RomInfoProvider {

    private static final String TAG = "AdapterRomImpl";
    /**
     * Selected once when the class initializes and shared by all adapter-based methods for the
     * life of the process.
     */
    private static StringTransformer3 romAdapter = SdkVersionSelector.selectVersionAdapter();

    public static String getAction(String action) {
        if (TextUtils.isEmpty(action)) {
            ThirdRomAdapter.instance.w(TAG, "action is isEmpty");
            return action;
        }
        return romAdapter.unescapeValue(action);
    }

    public static String getAuthority(String authority) {
        if (TextUtils.isEmpty(authority)) {
            ThirdRomAdapter.instance.w(TAG, "authority is isEmpty");
            return authority;
        }
        return romAdapter.escapeValue(authority);
    }

    public static String getClassPath(String classPath) {
        if (TextUtils.isEmpty(classPath)) {
            ThirdRomAdapter.instance.w(TAG, "classPath is isEmpty");
            return classPath;
        }
        return romAdapter.encodeValue(classPath);
    }

    public static String getConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            ThirdRomAdapter.instance.w(TAG, "config is isEmpty");
            return config;
        }
        return romAdapter.decodeValue(config);
    }

    public static String getField(String classPath, String field) {
        // Both arguments must be non-empty; if either is missing, the field is returned as given,
        // even when only the class path is empty.
        if (!TextUtils.isEmpty(classPath) && !TextUtils.isEmpty(field)) {
            return romAdapter.replaceValue(classPath, field);
        } else {
            ThirdRomAdapter.instance.w(TAG, "hwField or hwClassPath is isEmpty");
            return field;
        }
    }

    public static String getMagic6Package(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            ThirdRomAdapter.instance.w(TAG, "packageName is isEmpty");
            return packageName;
        }
        // Uses resolveWithFallback, whereas getPackage uses resolveOrSelf on the same resolver.
        return FallbackTextResolver.getInstance().resolveWithFallback(packageName);
    }

    public static String getPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            ThirdRomAdapter.instance.w(TAG, "packageName is isEmpty");
            return packageName;
        }
        return FallbackTextResolver.getInstance().resolveOrSelf(packageName);
    }

    public static String getPermission(String permission) {
        if (TextUtils.isEmpty(permission)) {
            ThirdRomAdapter.instance.w(TAG, "permission is isEmpty");
            return permission;
        }
        return romAdapter.hashValue(permission);
    }
}
