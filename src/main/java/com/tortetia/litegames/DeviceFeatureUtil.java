package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Device feature tool class for device feature check.
 */
public final class DeviceFeatureUtil {

    /**
     * Volatile is required for the double-checked lookup below: the Method is resolved once and
     * safely published to other threads.
     */
    private static volatile Method systemPropertyGetter;

    private static final byte[] lock = new byte[]{};

    /**
     * Get the NFC mode
     *
     * @param context Context object
     * @return NFC return mode
     */
    public static int getNfcMode(Context context) {
        // Returns 0 when the device lacks the NFC feature. The result is 2 only when all of these
        // hold: the product config has at least five fields, fields 0, 3 and 4 are "01", "01" and
        // "02", and ro.config.hw_optb reads "156". Because "156" is also passed as the default, an
        // unset property counts as a match. Every other case gives 0.
        if (!hasNfcFeature(context)) {
            return 0;
        }
        int nfcMode = 0;
        String[] productConfigArr = getProductConfig();
        if (productConfigArr != null && productConfigArr.length != 0) {
            if ("01".equals(productConfigArr[0])) {
                if (productConfigArr.length > 4 && "01".equals(productConfigArr[3])
                    && "02".equals(productConfigArr[4])
                    && "156".equals(getSystemProperty("ro.config.hw_optb", "156"))) {
                    nfcMode = 2;
                }
            } else {
                return nfcMode;
            }
        }
        return nfcMode;
    }

    /**
     * Get system property
     *
     * @param name         Property name
     * @param defaultValue Default Value
     * @return String of Property value
     */
    public static String getSystemProperty(String name, String defaultValue) {
        // When reflection fails, this returns the empty string, not defaultValue.
        String defaultValueTemp = "PropertyUtils defaultValue: " + defaultValue;
        String value = "";
        try {
            if (systemPropertyGetter == null) {
                synchronized (lock) {
                    if (systemPropertyGetter == null) {
                        systemPropertyGetter = Class.forName("android.os.SystemProperties")
                            .getDeclaredMethod("get", new Class[]{String.class, String.class});
                    }
                }
            }
            // SystemProperties.get is static, so the receiver is null.
            Object objValue = systemPropertyGetter.invoke(null, name, defaultValue);
            if (objValue instanceof String) {
                value = (String) objValue;
            }
            return value;
        } catch (ClassNotFoundException e) {
            // Fall back to the empty value.
        } catch (NoSuchMethodException e) {
            // Fall back to the empty value.
        } catch (SecurityException e) {
            // Fall back to the empty value.
        } catch (IllegalAccessException e) {
            // Fall back to the empty value.
        } catch (IllegalArgumentException e) {
            // Fall back to the empty value.
        } catch (InvocationTargetException e) {
            // Fall back to the empty value.
        }
        return value;
    }

    /**
     * Check whether the app is installed.
     *
     * @param context Context object
     * @param pkg     Name of checked app package
     * @return Returns true if yes and false otherwise.
     */
    public static boolean isAppInstalled(Context context, String pkg) {
        // A null or empty package name returns false without querying the PackageManager. A
        // RuntimeException from the query is also treated as not installed.
        boolean installed = false;
        if ((pkg != null) && !pkg.isEmpty()) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // Treated as not installed.
            } catch (RuntimeException e) {
                // Treated as not installed.
            }
            if (packageInfo != null) {
                installed = true;
            }
        }
        return installed;
    }

    /**
     * Check whether the app version is later than or equal to the specified version.
     *
     * @param context Context object
     * @param pkg     Name of checked app package
     * @param version Lowest version
     * @return Returns true if yes and false otherwise.
     */
    public static boolean isAppVersionAtLeast(Context context, String pkg, Long version) {
        PackageManager packageManager = context.getPackageManager();
        // Below API 28 only the int versionCode is available. From P on, getLongVersionCode is
        // used, which includes the major version in its high bits. A null version fails to unbox
        // inside the try block and also yields false.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                PackageInfo pi = packageManager.getPackageInfo(pkg, 0);
                long appVersion = pi.versionCode;
                if (appVersion < version) {
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            } catch (RuntimeException e) {
                return false;
            }
        } else {
            try {
                PackageInfo pi = packageManager.getPackageInfo(pkg, 0);
                long appVersion = pi.getLongVersionCode();
                if (appVersion < version) {
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            } catch (RuntimeException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Obtain product configurations.
     *
     * @return Configuration details
     */
    public static String[] getProductConfig() {
        // Reads ro.product.wallet.nfc and splits it on a literal '|', which is escaped because
        // split takes a regex. Trailing empty fields are dropped. Returns null when the value is
        // empty or reflection fails.
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Class<?>[] arrayOfClass = new Class<?>[1];
            arrayOfClass[0] = String.class;
            Method method = systemProperties.getDeclaredMethod("get", arrayOfClass);
            Object objValue = method.invoke(systemProperties, new Object[]{"ro.product.wallet.nfc"});
            String value = "";
            if (objValue instanceof String) {
                value = (String) objValue;
            }
            if (!TextUtils.isEmpty(value)) {
                return value.split("\\|");
            }
        } catch (ClassNotFoundException e) {
            // No product configuration available.
        } catch (NoSuchMethodException e) {
            // No product configuration available.
        } catch (IllegalArgumentException e) {
            // No product configuration available.
        } catch (IllegalAccessException e) {
            // No product configuration available.
        } catch (InvocationTargetException e) {
            // No product configuration available.
        }
        return null;
    }

    /**
     * Obtain the system feature value of the device.
     *
     * @param context Context object
     * @return Returns true if yes and false otherwise.
     */
    public static boolean hasNfcFeature(Context context) {
        return context.getPackageManager().hasSystemFeature("android.hardware.nfc");
    }
}
