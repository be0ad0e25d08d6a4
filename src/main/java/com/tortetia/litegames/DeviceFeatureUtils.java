/*
 * Static helpers that query the package manager and Android system properties. isAppInstalled and
 * isVersionAtLeast look up a package's info and answer false when the package can't be found.
 * getNfcConfigType combines the NFC hardware feature with two system properties, read by
 * reflection through getProductConfig and getSystemProperty. getSystemProperty caches its
 * reflected Method in a volatile static field shared by all threads, and an empty byte array
 * serves as the lock for filling it.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class DeviceFeatureUtils {
    /**
     * Serves only as the monitor for initializing sysPropGetMethod; its contents are never read.
     */
    private static final byte[] lock = new byte[0];
    /**
     * Volatile so that a thread seeing a non-null value also sees a fully initialized Method under
     * double-checked locking.
     */
    private static volatile Method sysPropGetMethod;

    /**
     * 检查应用是否安装
     *
     * @param context     上下文
     * @param packageName 包名
     * @return boolean
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // A null or empty name returns false without touching the package manager; a name the
        // manager can't resolve throws NameNotFoundException, which leaves pInfo null and also
        // gives false.
        if (packageName != null && !packageName.isEmpty()) {
            PackageInfo pInfo = null;
            try {
                pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                String errorMsg = " checkAppInstalled NameNotFoundException: " + e.getMessage();
            }
            return pInfo != null;
        } else {
            return false;
        }
    }

    /**
     * 检查应用的包版本号是否不小于传入的版本号
     *
     * @param context        上下文
     * @param packageName    包名
     * @param targetVersion  目标版本
     * @return boolean
     */
    public static boolean isVersionAtLeast(Context context, String packageName,
                                           Long targetVersion) {
        // Before API 28 only the int versionCode exists; from API 28 on, getLongVersionCode also
        // carries versionCodeMajor in its upper 32 bits. Example: an installed code of 120 against
        // a target of 100 returns true, and against a target of 150 returns false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(packageName, 0);
                long versionCode = info.versionCode;
                String message = "getVersion: " + versionCode;
                if (versionCode < targetVersion) {
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                String errorMsg =
                        " getAppVersion NameNotFoundException: " + e.getMessage();
                return false;
            }
        } else {
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
                long versionCode = packageInfo.getLongVersionCode();
                String message = "getLongVersionCode: " + versionCode;
                if (versionCode < targetVersion) {
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                String errorMsg =
                        " getAppVersion NameNotFoundException: " + e.getMessage();
                return false;
            }
        }
        return true;
    }

    /**
     * 获取NFC设备的configType
     *
     * @param context 上下文
     * @return int
     */
    public static int getNfcConfigType(Context context) {
        int devTypeNfc = 0;
        if (!hasNfcFeature(context)) {
            devTypeNfc = 0;
        } else {
            // Example: a property value "01|a|b|01|02" splits into five fields, so fields 0, 3 and
            // 4 match and the result then depends on ro.config.hw_optb; "01|a|b|01" has only four
            // fields and gives 0.
            String[] nfcSupportInfo = getProductConfig();
            if (nfcSupportInfo != null && nfcSupportInfo.length != 0) {
                if ("01".equals(nfcSupportInfo[0])) {
                    if (nfcSupportInfo.length > 4 && "01".equals(nfcSupportInfo[3])
                            && "02".equals(nfcSupportInfo[4])) {
                        // An unset ro.config.hw_optb falls back to "156", so the result is 2
                        // unless the property holds some other value.
                        String countrySupport = getSystemProperty("ro.config.hw_optb",
                                "156");
                        if ("156".equals(countrySupport)) {
                            devTypeNfc = 2;
                        } else {
                            devTypeNfc = 0;
                        }
                    } else {
                        devTypeNfc = 0;
                    }
                } else {
                    devTypeNfc = 0;
                }
            } else {
                devTypeNfc = 0;
            }
        }
        return devTypeNfc;
    }

    public static String[] getProductConfig() {
        String productConfig = null;
        String[] nfcSupportInfo = null;

        try {
            // SystemProperties is hidden from the public SDK, so it is reached through reflection;
            // any reflection failure is swallowed and null is returned.
            Class spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getDeclaredMethod("get", String.class);
            productConfig = (String) method.invoke(spClz, "ro.product.wallet.nfc");
            String message = "getProductConfig, product config info: " + productConfig;
            if (!TextUtils.isEmpty(productConfig)) {
                // The pipe is escaped because split takes a regex; trailing empty fields are
                // dropped, so "01|x|" gives two fields.
                nfcSupportInfo = productConfig.split("\\|");
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 IllegalArgumentException | InvocationTargetException e) {
        }
        return nfcSupportInfo;
    }

    public static String getSystemProperty(String item, String defaultValue) {
        String message = "PropertyUtils defaultValue: " + defaultValue;
        try {
            // The unsynchronized check skips the lock once the Method is cached, and the second
            // check inside the lock stops two threads from both resolving it.
            if (sysPropGetMethod == null) {
                synchronized (lock) {
                    if (sysPropGetMethod == null) {
                        Class<?> clazz = Class.forName("android.os.SystemProperties");
                        sysPropGetMethod =
                                clazz.getDeclaredMethod("get", String.class, String.class);
                    }
                }
            }
            String content;
            // The target method is static, so the receiver is null; the two-argument get returns
            // defaultValue when the property is unset.
            content = (String) sysPropGetMethod.invoke(null, item, defaultValue);
            return content;
        } catch (RuntimeException runtimeException) {
            message = "PropertyUtils defaultValue: " + defaultValue;
        } catch (Exception e) {
            message = "PropertyUtils defaultValue: " + defaultValue;
        }
        // Any exception, including a failed reflection lookup, ends here, so callers get null
        // rather than defaultValue.
        return null;
    }

    /**
     * 当前设备是否有NFC功能
     *
     * @return boolean
     */
    public static boolean hasNfcFeature(Context context) {
        return context.getPackageManager().hasSystemFeature("android.hardware.nfc");
    }
}
