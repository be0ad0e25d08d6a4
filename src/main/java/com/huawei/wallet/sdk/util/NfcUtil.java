/*
 * Inspects the device and installed apps: whether a package exists, whether its version reaches a
 * minimum, whether the device has NFC hardware, and which NFC display plan applies. getNFCShowPlan
 * chains these checks: NFC hardware first, then a pipe-separated product config read from a system
 * property, then a further property. It returns NFC_SHOW_CARRERA only when all of them pass and
 * NFC_SHOW_NOT_SUPPORT otherwise. System properties are read by reflection on
 * android.os.SystemProperties. getProperty caches the looked-up method, while getProductConfig
 * looks it up on each call.
 */
package com.huawei.wallet.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class NfcUtil {
    /**
     * The two values getNFCShowPlan returns.
     */
    public static final int NFC_SHOW_CARRERA = 2;
    public static final int NFC_SHOW_NOT_SUPPORT = 0;
    private static final String TAG = "NfcUtil";
    /**
     * Reflective handle for SystemProperties.get(String, String), looked up once and then reused
     * by every getProperty call.
     */
    private static volatile Method get = null;
    private static final byte[] SYNC_LOCK = new byte[0];

    /**
     * Returns true when the installed package str has a version code of at least l. For example,
     * installed 110302300 against l = 110000000 gives true. A missing package gives false.
     */
    public static boolean checkAppSupportIap(Context context, String str, Long l) {
        // API level 28 introduced getLongVersionCode. Older levels only have the int versionCode,
        // which is widened to long here.
        if (Build.VERSION.SDK_INT < 28) {
            PackageManager packageManager = context.getPackageManager();
            try {
                long versionCode = packageManager.getPackageInfo(str, 0).versionCode;
                Log.i(TAG, "getVersion: " + versionCode);
                return versionCode >= l.longValue();
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, " getAppVersion NameNotFoundException: " + e.getMessage());
                return false;
            }
        }
        PackageManager packageManager2 = context.getPackageManager();
        try {
            long longVersionCode = packageManager2.getPackageInfo(str, 0).getLongVersionCode();
            Log.i(TAG, "getLongVersionCode: " + longVersionCode);
            return longVersionCode >= l.longValue();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, " getAppVersion NameNotFoundException: " + e.getMessage());
            return false;
        }
    }

    /**
     * Example: config "01|a|b|01|02" splits into five fields. Field 0 is "01", field 3 is "01" and
     * field 4 is "02", so the result depends only on the final property check.
     */
    public static int getNFCShowPlan(Context context) {
        if (!isPhoneSupportNFC(context)) {
            Log.i(TAG, "getNFCShowPlan, The phone is not support nfc.");
            return 0;
        }
        String[] productConfig = getProductConfig();
        if (productConfig == null || productConfig.length == 0) {
            Log.i(TAG, "getNFCShowPlan, no product config exist.");
            return 0;
        }
        Log.i(TAG, "getNFCShowPlan, DealWith SupportESE.");
        // The first field must be exactly "01", otherwise the plan is 0.
        if (!"01".equals(productConfig[0])) {
            Log.i(TAG, "getNFCShowPlan, do not support ese.");
            return 0;
        }
        // length > 4 requires at least five fields before indexes 3 and 4 are read.
        if (productConfig.length > 4 && "01".equals(productConfig[3]) && "02".equals(productConfig[4])) {
            Log.i(TAG, "getNFCShowPlan, carrera show plan.");
            Log.i(TAG, "getNFCShowPlan, config fits carrera.");
            // When ro.config.hw_optb is unset, the default "156" comes back and the plan is 2.
            // When reflection fails, getProperty returns null and the plan is 0.
            return "156".equals(getProperty("ro.config.hw_optb", "156")) ? 2 : 0;
        }
        return 0;
    }

    /**
     * Returns the property value, or str2 when the property is unset. On any reflection failure it
     * returns null rather than str2.
     */
    public static String getProperty(String str, String str2) {
        Log.i(TAG, "PropertyUtils defaultValue: " + str2);
        try {
            if (get == null) {
                synchronized (SYNC_LOCK) {
                    if (get == null) {
                        get = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class, String.class);
                    }
                }
            }
            // The receiver is null because SystemProperties.get is static.
            return (String) get.invoke(null, str, str2);
        } catch (RuntimeException e) {
            Log.i(TAG, "PropertyUtils defaultValue: " + str2);
            return null;
        } catch (Exception e) {
            Log.i(TAG, "PropertyUtils defaultValue: " + str2);
            return null;
        }
    }

    /**
     * Returns null when the property is empty or cannot be read. Otherwise returns its fields, for
     * example "01|02" gives ["01","02"]. String.split drops trailing empty fields, so "01||" gives
     * ["01"].
     */
    public static String[] getProductConfig() {
        String[] strArr = null;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            String str = (String) cls.getDeclaredMethod("get", String.class).invoke(cls, "ro.product.wallet.nfc");
            Log.i(TAG, "getProductConfig, product config info: " + str);
            if (!TextUtils.isEmpty(str)) {
                // The pipe is escaped because an unescaped | is regex alternation and would match
                // the empty string between every character.
                strArr = str.split("\\|");
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "getProductConfig, ClassNotFoundException.");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "getProductConfig NoSuchMethodException.");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "getProductConfig IllegalAccessException.");
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "getProductConfig IllegalArgumentException.");
        } catch (InvocationTargetException e) {
            Log.e(TAG, "getProductConfig InvocationTargetException.");
        }
        return strArr;
    }

    /**
     * A null or empty name returns false without a lookup. Otherwise the result is true only when
     * PackageManager finds the package.
     */
    public static boolean checkAppInstalled(Context context, String str) {
        PackageInfo packageInfo;
        if (str == null || str.isEmpty()) {
            return false;
        }
        try {
            packageInfo = context.getPackageManager().getPackageInfo(str, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, " checkAppInstalled NameNotFoundException: " + e.getMessage());
            packageInfo = null;
        }
        if (packageInfo != null) {
            return true;
        }
        return false;
    }

    public static boolean isPhoneSupportNFC(Context context) {
        // Reports whether the NFC hardware feature exists, not whether NFC is currently switched
        // on.
        return context.getPackageManager().hasSystemFeature("android.hardware.nfc");
    }
}
