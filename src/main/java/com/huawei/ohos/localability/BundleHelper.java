package com.huawei.ohos.localability;

import android.content.Context;
import android.util.Pair;

import com.huawei.ohos.localability.base.BundleInfo;
import com.huawei.ohos.localability.base.BundleSystem;
import com.huawei.ohos.localability.base.DeviceVersion;
import com.huawei.ohos.localability.base.IInstallerCallback;
import com.huawei.ohos.localability.base.InstallParam;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * The helper class for information of bundles on the local device.
 *
 */
public class BundleHelper {
    /**
     * Get the bundle information.
     *
     * @param bundleName Indicates the package name of the bundle.
     * @param flag Indicates the flag which contains the information to be returned.
     * @return Returns the bundle information.
     */
    public static Optional<BundleInfo> getBundleInfo(String bundleName, int flag) {
        return BundleSystem.INSTANCE.getBundleInfo(bundleName, flag);
    }

    /**
     * Get the device information.
     *
     * @return Returns the device information.
     */
    public static DeviceVersion getDeviceInfo() {
        String devType = BundleSystem.INSTANCE.getSystemProperty("hw_sc.build.os.devicetype");

        // The fallback runs only when the property is present but empty. A null value skips it and
        // reaches DeviceVersion as null.
        if (null != devType && devType.isEmpty()) {
            devType = BundleSystem.INSTANCE.getSystemProperty("ro.build.characteristics");
            // Build characteristics are renamed to device type names, for example "watch" becomes
            // "wearable". Any value without a case is kept as read.
            switch (devType) {
                case "default":
                    devType = "phone";
                    break;
                case "watch":
                    devType = "wearable";
                    break;
                case "fitnessWatch":
                    devType = "liteWearable";
                    break;
                default:
                    break;
            }
        }
        String apiVersionString = BundleSystem.INSTANCE.getSystemProperty("hw_sc.build.os.apiversion");

        // The same rule applies here: only an empty value triggers the fallback property.
        if (null != apiVersionString && apiVersionString.isEmpty()) {
            apiVersionString = BundleSystem.INSTANCE.getSystemProperty("ro.build.ohos.apiversion");
        }

        // 0 stands for an unknown API version when the value is null or empty.
        int apiVersion = 0;

        if (null != apiVersionString && !"".equals(apiVersionString)) {
            // A non-numeric value such as "7a" throws NumberFormatException out of this method,
            // while "7" gives 7.
            apiVersion = Integer.valueOf(apiVersionString).intValue();
        }

        return new DeviceVersion(devType, apiVersion);
    }

    /**
     * get releasetype
     *
     * @return release type string
     */
    public static String getReleaseType() {
        String strRet = null;

        try {
            // SystemProperties is read by reflection. A missing class or method, or a failed call,
            // leaves the result null, and the failure is not logged.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            Object strObj = get.invoke(null, "hw_sc.build.os.releasetype");

            // A non-String result also yields null, so callers must handle a null release type.
            if (strObj instanceof String) {
                strRet = (String) strObj;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException
                        | IllegalAccessException exception) {
            // no log
        }

        return strRet;
    }

    /**
     * Get the bundle version.
     *
     * @param bundleName Indicates the package name of the bundle.
     * @return Returns application version and API version
     */
    public static Pair<Integer, Integer> getVersion(String bundleName) {
        return BundleSystem.INSTANCE.getVersion(bundleName);
    }

    /**
     * Get the local bundle name list.
     *
     * @return Returns the local bundle name list.
     */
    public static List<String> getBundleNames() {
        return BundleSystem.INSTANCE.getBundleNames();
    }

    /**
     * Install one or more bundles.
     *
     * @param context Indicates the invoking environment.
     * @param filePaths Indicates the package file paths.
     * @param installParam Indicates the install parameters.
     * @param callback Indicates the callback of bundle installation.
     * @return Returns whether the package installation is successful.
     */
    public static boolean installBundles(Context context, ArrayList<String> filePaths, InstallParam installParam,
                                         IInstallerCallback callback) {
        return BundleSystem.INSTANCE.installBundles(context, filePaths, callback);
    }

    /**
     * Query whether a bundle is installed.
     * @param bundleName Indicates the name of the bundle to be queried.
     * @return Returns whether the bundle is installed.
     */
    public static boolean isBundleInstalled(String bundleName) {
        return BundleSystem.INSTANCE.isBundleInstalled(bundleName);
    }

    /**
     * install bundle with installparam setted
     *
     * @param filePath file path
     * @param installParam installparam
     * @param callback callback for install result
     */
    public static void installBundle(String filePath, InstallParam installParam, IInstallerCallback callback) {
        BundleSystem.INSTANCE.installBundle(filePath, installParam, callback);
    }
}
