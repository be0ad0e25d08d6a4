package com.tortetia.litegames;

import android.content.Context;
import android.util.Pair;

import com.huawei.ohos.localability.base.BundleInfo;
import com.huawei.ohos.localability.base.InstallParam;
import com.huawei.ohos.localability.base.LocalAbilityManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Thin wrappers over LocalAbilityManager.INSTANCE.
 */
public class DeviceInfoUtils {

    /**
     * Get a specific bundle info.
     */
    public static Optional<BundleInfo> getBundleInfo(String bundleName, int flag) {
        return LocalAbilityManager.INSTANCE.getBundleInfo(bundleName, flag);
    }

    /**
     * Reads the device type and API version from system properties.
     *
     * @return About #DeviceInfo
     */
    public static com.huawei.ohos.localability.base.DeviceInfo getDeviceInfo() {
        // Used as the API version when no version property has a value.
        final int defaultVal = 0;
        //show sc prop ,if not value ,use ro prop
        String deviceType = LocalAbilityManager.INSTANCE.getSystemProperty("hw_sc.build.os.devicetype");
        // Falls back only when the value is empty, not when it is null. Here the fallback must be
        // non-null, since switching on a null String throws NullPointerException.
        if (deviceType != null && deviceType.isEmpty()) {
            deviceType = LocalAbilityManager.INSTANCE.getSystemProperty("ro.build.characteristics");
            // Maps a few characteristics values to device type names; any other value passes
            // through unchanged.
            switch (deviceType) {
                case "default":
                    deviceType = "phone";
                    break;
                case "watch":
                    deviceType = "wearable";
                    break;
                case "fitnessWatch":
                    deviceType = "liteWearable";
                    break;
                default:
            }
        }

        // get api version
        String apiVersionStr = LocalAbilityManager.INSTANCE.getSystemProperty("hw_sc.build.os.apiversion");
        // Same empty-only fallback as the device type.
        if ((apiVersionStr != null && apiVersionStr.isEmpty())) {
            apiVersionStr = LocalAbilityManager.INSTANCE.getSystemProperty("ro.build.ohos.apiversion");
        }

        int apiVersion = defaultVal;
        // Null or empty leaves 0. Otherwise the text must be a plain integer, e.g. "8" gives 8;
        // anything else throws NumberFormatException.
        if (apiVersionStr != null && !"".equals(apiVersionStr)) {
            apiVersion = Integer.valueOf(apiVersionStr);
        }
        return new com.huawei.ohos.localability.base.DeviceInfo(deviceType, apiVersion);
    }

    /**
     * Return device releasetype
     *
     * @return the hw_sc.build.os.releasetype system property, or null if it can't be read
     */
    public static String getReleaseType() {
        // Reads through reflection. A reflection failure, or a non-String result, leaves null.
        String releaseType = null;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            final Method method = cls.getMethod("get", String.class);
            Object result = method.invoke(null, "hw_sc.build.os.releasetype");
            if (result instanceof String) {
                releaseType = (String)result;
            }
        } catch (ClassNotFoundException
                | NoSuchMethodException
                | InvocationTargetException
                | IllegalAccessException e) {
        }
        return releaseType;
    }

    /**
     * return api version range in a bundle
     */
    public static Pair<Integer, Integer> getApiVersionRange(String moduleName) {
        return LocalAbilityManager.INSTANCE.getApiVersionRange(moduleName);
    }

    /**
     * return all supported bundles in list
     */
    public static List<String> getSupportedTypes() {
        return LocalAbilityManager.INSTANCE.getSupportedTypes();
    }

    /**
     * install several bundles in the list
     *
     * @param context
     * @param list The specific bundle names.
     * @param param not passed on
     * @param callback Callback closure for installation
     */
    public static boolean installBundles(Context context,
                                         ArrayList<String> list,
                                         InstallParam param,
                                         com.huawei.ohos.localability.base.InstallCallback callback) {
        return LocalAbilityManager.INSTANCE.installBundles(context, list, callback);
    }

    /**
     * check bundle install status
     */
    public static boolean isBundleAvailable(String bundleName) {
        return LocalAbilityManager.INSTANCE.isBundleAvailable(bundleName);
    }

    /**
     * install a bundle with properties and callback function
     *
     * @param name  Bundle name
     * @param param Valid for app bundles.
     * @param callback Callback closure for installation
     */
    public static void installBundle(String name, InstallParam param,
                                     com.huawei.ohos.localability.base.InstallCallback callback) {
        LocalAbilityManager.INSTANCE.installBundle(name, param, callback);
    }
}
