/*
 * Collects device and host app facts: Build fields, system properties read by reflection on
 * android.os.SystemProperties, locale strings, version code and name from PackageManager, network
 * state, and a status derived from DeviceStatusProvider. The version name is cached in static
 * fields after its first successful load, under the class lock of getVersionName. A property read
 * gives null when reflection fails, so the TextUtils.isEmpty fallbacks also cover a failed read.
 */
package com.huawei.fastapp.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.api.utils.PackageUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.tortetia.litegames.DeviceStatusProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    /**
     * Set only after a successful lookup, so a failed lookup is retried on the next call; read and
     * written only inside synchronized getVersionName.
     */
    private static boolean versionNameLoaded = false;

    /**
     * Cached, already truncated version name; "" until the first successful load.
     */
    private static String version = "";

    /**
     * Get device status code.
     */
    public static int getStatusCode() {
        // The result is 4 when the provider reports abnormal, otherwise 0; it is also 0 when no
        // ApplicationWrapper exists, without consulting the provider.
        String res = "0";
        if (ApplicationWrapper.getInstance() != null) {
            if (DeviceStatusProvider.getInstance().isAbnormal()) {
                res = "4";
            } else {
                res = "0";
            }
        }
        return Integer.parseInt(res);
    }


    /**
     * get device model.
     *
     * @return android.os.Build.MODEL.
     */
    public static String getModel() {
        return Build.MODEL;
    }


    /**
     * get device id.
     *
     * @return android.os.Build.SERIAL, or ANDROID_ID if it is empty.
     */
    public static String getDeviceId(Context context) {
        // Build.SERIAL is used when non-empty; otherwise the secure ANDROID_ID setting is used,
        // which needs a non-null context.
        String serial = Build.SERIAL;
        if (TextUtils.isEmpty(serial)) {
            serial = android.provider.Settings.Secure.getString(context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
        }
        return serial;
    }

    /**
     * get device name.
     *
     * @return android.os.Build.DEVICE.
     */
    public static String getDevice() {
        return Build.DEVICE;
    }

    /**
     * get the placeholder string.
     *
     * @return "unknown".
     */
    public static String getUnknownString(Context context) {
        // The context is ignored; the placeholder is constant.
        return "unknown";
    }

    /**
     * get device manufacturer.
     *
     * @return android.os.Build.MANUFACTURER.
     */

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDisplayVersion() {
        // The first property is tried, then the second; the result is null if both reads fail, or
        // empty if both are empty.
        String version = getSystemProperty("ro.huawei.build.display.id");
        if (TextUtils.isEmpty(version)) {
            version = getSystemProperty("ro.build.display.id");
        }
        return version;
    }

    public static String getEmuiVersion() {
        // Same two-step fallback as getDisplayVersion, using a different pair of property keys.
        String version = getSystemProperty("ro.build.version.emui");
        if (TextUtils.isEmpty(version)) {
            version = getSystemProperty("ro.build.version.magic");
        }
        return version;
    }

    public static String getExtChannel() {
        // The property's raw value, or null if the reflective read fails.
        return getSystemProperty("ro.build.2b2c.partner.ext_channel");
    }

    /**
     * get device language_country.
     *
     * @return
     */
    public static String getLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // Built from the deprecated Configuration.locale field, for example "en_US"; a locale
        // without a country gives "en_".
        return config.locale.getLanguage() + "_" + config.locale.getCountry();
    }

    /**
     * get device language and country, separated with parameter <b>separator</b>.
     *
     * @param context
     * @param separator a string to separate the language with the country.
     * @return language and country, separated with parameter <b>separator</b>.
     */
    public static String getLocaleWithSeparator(Context context, String separator) {
        Configuration config = context.getResources().getConfiguration();
        return config.locale.getLanguage() + separator + config.locale.getCountry();
    }
    ;

    /**
     * get os version.
     *
     * @return android.os.Build.VERSION.RELEASE.
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * get region.
     *
     * @return region.
     */
    public static String getRegion() {
        // The region property's raw value, or null if the reflective read fails.
        return DeviceUtils.getSystemProperty("ro.product.locale.region");
    }

    private static String matchVersionName(String version) {
        if (TextUtils.isEmpty(version)) {
            return "";
        }
        int indexNum = 0;
        int index = 0;
        while (index < version.length()) {
            if (3 == indexNum) {
                break;
            }
            if ('.' == version.charAt(index)) {
                indexNum++;
            }
            index++;
        }
        if (3 == indexNum) {
            version = version.substring(0, index - 1);
        }
        return version;
    }

    /**
     * Get the version code of the application.
     *
     * @param context Application context.
     * @return If the application is uninstalled, return an empty method.
     */
    public static String getVersionCode(Context context) {
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            // Any exception, including a missing package, leaves the result as "".
            version = String.valueOf(packageInfo.versionCode);
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "getVersionCode NameNotFoundException");
        }

        return version;
    }

    /**
     * Get the version name.
     *
     * @param context Application context.
     * @return If the application is uninstalled, return an empty method.
     */
    public static synchronized String getVersionName(Context context) {
        if (!versionNameLoaded) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_CONFIGURATIONS);
                // A null versionName becomes "" in matchVersionName, since TextUtils.isEmpty
                // accepts null.
                version = packageInfo.versionName;
                version = matchVersionName(version);
                versionNameLoaded = true;

            } catch (Exception exception) {
                FastLogUtils.e(TAG, "can not find PackageInfo");
            }
        }
        return version;
    }

    /**
     * Is this host application.
     *
     * @return true if it is host application, or false.
     */
    public static boolean isHostPackage() {
        // True only when the running package's signing digest equals the fixed host digest.
        return PackageUtils.HOST_SIGN_DIGEST.equals(HostUtil.getSignDigest());
    }

    /**
     * Check is network available.
     *
     * @param context Application context.
     * @return if available return true.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        // The instanceof test also rejects a null service.
        Object connectObject = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager mConnectivityManager = null;
        if (connectObject instanceof ConnectivityManager) {
            mConnectivityManager = (ConnectivityManager) connectObject;
        } else {
            return false;
        }

        // No active network, or an active one that is not available, gives false.
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isAvailable();
        } else {
            FastLogUtils.i(TAG, "Network NotAvailable");
        }
        return false;
    }

    public static boolean isStatusNormal() {
        // Requires the provider status to be exactly 0, and is false when no ApplicationWrapper
        // exists.
        return ApplicationWrapper.getInstance() != null && DeviceStatusProvider.getInstance().getStatus() == 0;
    }

    private static String getSystemProperty(String key) {
        String value = null;

        Class<?> spClz = null;
        Method method = null;
        try {
            // The hidden class and its get(String) method are looked up again on every call.
            spClz = Class.forName("android.os.SystemProperties");
            method = spClz.getDeclaredMethod("get", String.class);
        } catch (ClassNotFoundException e) {
            FastLogUtils.e(TAG, "get class not found");
        } catch (NoSuchMethodException e) {
            FastLogUtils.e(TAG, "get no such method.");
        }

        if (method != null) {
            try {
                // get is static, so the receiver argument is ignored; a non-String result leaves
                // value null.
                Object result = method.invoke(spClz, key);
                if (result instanceof String) {
                    value = (String) result;
                }
            } catch (IllegalAccessException e) {
                FastLogUtils.e(TAG, "get illegal access");
            } catch (IllegalArgumentException e) {
                FastLogUtils.e(TAG, "get illegal argument");
            } catch (InvocationTargetException e) {
                FastLogUtils.e(TAG, "get invocation failed.");
            }
        }

        return value;
    }
}
