/*
 * Reduces the device's current connection to a short label: none, wifi, bluetooth, 2g, 3g, 4g, 5g,
 * unknown or others. getNetworkName checks the active connection type and, for mobile, calls
 * getNetworkType. getNetworkType picks an integer code by API level and maps it through
 * toNetworkTypeName. On Q and later the code is the connectivity subtype; earlier it is the
 * telephony network type, with a reflective 5G probe first. Each source is gated by a permission
 * check, and missing permission ends in none. isNetworkAvailable separately reports whether an
 * active network is available.
 */
package com.huawei.fastapp.api.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;

import java.lang.reflect.Method;

public class NetworkUtil {
    private static final String TAG = "NetworkUtil";
    private static final String NETWORK_2G = "2g";

    private static final String NETWORK_3G = "3g";

    private static final String NETWORK_4G = "4g";

    private static final String NETWORK_5G = "5g";

    public static final String NONE_TYPE = "none";

    public static final String WIFI_TYPE = "wifi";

    private static final String UNKNOWN_TYPE = "unknown";

    public static final String BLUETOOTH_TYPE = "bluetooth";

    private static final String OTHERS_TYPE = "others";

    /**
     * Internal sentinel that maps to "none". It is distinct from
     * TelephonyManager.NETWORK_TYPE_UNKNOWN (0), which maps to "unknown".
     */
    private static final int NO_NETWORK_ID = -1;

    /**
     * Q is API level 29. Below it, the telephony path and its 5G probe are used instead of the
     * connectivity subtype.
     */
    public static String getNetworkType(Context context) {
        int networkType;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            networkType = getNetworkSubtype(context);
        } else {
            networkType = getTelephonyNetworkType(context);
        }
        return toNetworkTypeName(networkType);
    }

    public static boolean hasNetworkStatePermission(@NonNull Context context) {
        return SystemDynamicPermission.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE");
    }

    /**
     * The 5G code is tested in the default branch. Any other unlisted code, for example
     * NETWORK_TYPE_IWLAN, becomes "others".
     */
    private static String toNetworkTypeName(int networkID) {
        switch (networkID) {
            case NO_NETWORK_ID: {
                return NONE_TYPE;
            }
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN: {
                return NETWORK_2G;
            }
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP: {
                return NETWORK_3G;
            }
            case TelephonyManager.NETWORK_TYPE_LTE: {
                return NETWORK_4G;
            }
            case TelephonyManager.NETWORK_TYPE_UNKNOWN: {
                return UNKNOWN_TYPE;
            }
            default: {
                if (networkID == TelephonyManager.NETWORK_TYPE_NR) {
                    return NETWORK_5G;
                }
                return OTHERS_TYPE;
            }
        }
    }

    /**
     * Returns none when there is no application context, no ACCESS_NETWORK_STATE permission or no
     * active network. For mobile, the result comes from getNetworkType, which can itself still be
     * "none" or "unknown".
     */
    public static String getNetworkName(@NonNull Context context) {
        if (context.getApplicationContext() == null) {
            return NONE_TYPE;
        }
        ConnectivityManager connectivityManager =
                CommonUtils.checkedCast(context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE),
                        ConnectivityManager.class, false);
        if (!hasNetworkStatePermission(context)) {
            return NONE_TYPE;
        }
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return NONE_TYPE;
        }
        switch (activeNetInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return WIFI_TYPE;
            case ConnectivityManager.TYPE_BLUETOOTH:
                return BLUETOOTH_TYPE;
            case ConnectivityManager.TYPE_MOBILE:
                return getNetworkType(context);
            default:
                return OTHERS_TYPE;
        }
    }

    /**
     * @param context Context
     * @return the netType
     */
    private static int getNetworkSubtype(Context context) {
        // Returns the active network's subtype only while the mobile network is connected or
        // connecting; otherwise it returns -1. The subtype is read from the active network, not
        // from the mobile NetworkInfo.
        if (context.getApplicationContext() == null) {
            // -1 is the same value as NO_NETWORK_ID, so the caller maps it to "none".
            return -1;
        }
        Object netInfo = context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager manager = null;
        if (netInfo instanceof ConnectivityManager) {
            manager = (ConnectivityManager) netInfo;
        }
        if (manager == null) {
            return NO_NETWORK_ID;
        }
        if (!hasNetworkStatePermission(context)) {
            return NO_NETWORK_ID;
        }
        NetworkInfo activeInfo = manager.getActiveNetworkInfo();
        // An active network that reports itself unavailable is treated the same as having none.
        if (activeInfo == null || !activeInfo.isAvailable()) {
            return NO_NETWORK_ID;
        }
        NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobile != null) {
            NetworkInfo.State state = mobile.getState();
            if (state != null
                    && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                return activeInfo.getSubtype();
            }
        }
        return NO_NETWORK_ID;
    }

    public static boolean hasPhoneStatePermission(@NonNull Context context) {
        return SystemDynamicPermission.checkSelfPermission(context, "android.permission.READ_PHONE_STATE");
    }

    /**
     * @param context Context
     * @return the netType
     */
    private static int getTelephonyNetworkType(Context context) {
        // The 5G probe runs before the phone-state check, but it performs that check itself.
        // Without READ_PHONE_STATE, both steps yield no result and the method returns
        // NO_NETWORK_ID.
        Object teleInfo = context.getSystemService(Context.TELEPHONY_SERVICE);
        TelephonyManager telephonyManager = null;
        if (teleInfo instanceof TelephonyManager) {
            telephonyManager = (TelephonyManager) teleInfo;
        }
        if (telephonyManager == null) {
            return NO_NETWORK_ID;
        }
        if (is5gNetwork(context)) {
            return TelephonyManager.NETWORK_TYPE_NR;
        }
        if (!hasPhoneStatePermission(context)) {
            return NO_NETWORK_ID;
        }
        return telephonyManager.getNetworkType();
    }

    /**
     * Returns true only when the reflective getHwNetworkType call on the current ServiceState
     * returns the NR code. If the permission is missing, getServiceState throws SecurityException,
     * or the method is absent or fails, it returns false.
     */
    private static boolean is5gNetwork(@NonNull Context context) {
        TelephonyManager telephonyManager = CommonUtils.checkedCast(context.getSystemService(Context.TELEPHONY_SERVICE),
                TelephonyManager.class, false);
        if (!hasPhoneStatePermission(context)) {
            return false;
        } else {
            ServiceState ss;
            try {
                ss = telephonyManager.getServiceState();
            } catch (SecurityException e) {
                FastLogUtils.e(TAG, e.toString());
                return false;
            }

            try {
                Method getHwNetworkType = ServiceState.class.getMethod("getHwNetworkType");
                getHwNetworkType.setAccessible(true);
                // The reflective result is unboxed to int. Any failure here, including a null
                // result, lands in the catch below and gives false.
                int tType = (int) getHwNetworkType.invoke(ss);
                if (tType == TelephonyManager.NETWORK_TYPE_NR) {
                    return true;
                }
            } catch (Exception e) {
                FastLogUtils.e(TAG, e.toString());
                return false;
            }
        }

        return false;
    }

    /**
     * Null-safe from the top. It reports only whether the active network is available, without
     * checking its type or any permission first.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        if (context.getApplicationContext() == null) {
            return false;
        }
        Object serviceObject =
                context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager connectivityManager = null;
        if (serviceObject instanceof ConnectivityManager) {
            connectivityManager = (ConnectivityManager) serviceObject;
        } else {
            FastLogUtils.e(TAG, "get ConnectivityManager failed");
        }
        if (connectivityManager != null) {
            NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
            if (networkinfo != null) {
                return networkinfo.isAvailable();
            }
            FastLogUtils.i(TAG, "Network NotAvailable");
        }
        return false;
    }
}
