/*
 * Reports network state as short strings. getNetworkType maps the active connection to "wifi",
 * "bluetooth", "others" or "none"; for a mobile connection it uses the generation name from
 * getNetworkGeneration. The generation comes from the active network's subtype on Android Q and
 * later. Below Q it comes from the telephony network type, after a reflection probe that reports
 * 5G as type 20. toGenerationName then turns the number into a label. The number-returning helpers
 * give -1 for a missing service, missing permission or no usable network, and -1 becomes "none".
 */
package com.tortetia.litegames;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;

import java.lang.reflect.Method;

/**
 * Used to provide util methods to check network state.
 */
public class NetworkUtil {
    /**
     * These three constants hold the same values as TelephonyManager's EHRPD (14), HSPAP (15) and
     * NR (20) network types.
     */
    private static final int NETWORK_TYPE_EHRPD = 14;

    private static final int NETWORK_TYPE_HSPAP = 15;

    private static final int NETWORK_TYPE_NR = 20;

    private static final String TAG = "NetworkUtil";

    /**
     * -1 is the sentinel from the helpers below. For example, LTE maps to "4g", HSPAP (15) to
     * "3g", 20 falls to the default branch and becomes "5g", and an unlisted type such as 18
     * becomes "others".
     */
    private static String toGenerationName(int networkType) {
        switch (networkType) {
            case -1:
                return "none";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "unknown";
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case NETWORK_TYPE_EHRPD:
            case NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                // Type 20 is reported as "5g" on every API level, including the value that the
                // 5G probe returns below Q.
                if (networkType == NETWORK_TYPE_NR) {
                    return "5g";
                } else {
                    return "others";
                }
        }
    }

    /**
     * Check whether has give ACCESS_NETWORK_STATE permission.
     *
     * @param context Context
     * @return boolean
     */
    public static boolean hasNetworkStatePermission(@NonNull Context context) {
        return SystemDynamicPermission.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE");
    }

    /**
     * Check whether has give READ_PHONE_STATE permission.
     *
     * @param context Context
     * @return boolean
     */
    public static boolean hasPhoneStatePermission(@NonNull Context context) {
        return SystemDynamicPermission.checkSelfPermission(context, "android.permission.READ_PHONE_STATE");
    }

    /**
     * Get current mobile network generation
     *
     * @param context Context
     * @return String
     */
    public static String getNetworkGeneration(Context context) {
        // The -1 start value is always replaced, because both branches assign a type.
        int networkType = -1;
        // On Q and later the subtype of the active network is used; on older versions the
        // telephony type is used, which includes the 5G probe.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            networkType = getActiveNetworkSubtype(context);
        } else {
            networkType = getTelephonyNetworkType(context);
        }

        return toGenerationName(networkType);
    }

    /**
     * Get current network type
     *
     * @param context Context
     * @return String
     */
    public static String getNetworkType(@NonNull Context context) {
        String networkKey;
        Context appContext = context.getApplicationContext();
        // With no application context there is no way to reach the connectivity service, so "none"
        // is returned.
        if (appContext == null) {
            return "none";
        }

        ConnectivityManager connectivityManager =
                SystemUtils.cast(
                        context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE),
                        ConnectivityManager.class,
                        false);

        // Without ACCESS_NETWORK_STATE the type is reported as "none", even if a network is
        // connected.
        if (!hasNetworkStatePermission(context)) {
            return "none";
        }

        // A null active network means nothing is connected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return "none";
        }
        int networkVal = networkInfo.getType();
        // For a mobile connection the result can still be "none", if the generation lookup below
        // returns -1.
        switch (networkVal) {
            case ConnectivityManager.TYPE_MOBILE:
                networkKey = getNetworkGeneration(context);
                break;
            case ConnectivityManager.TYPE_WIFI:
                networkKey = "wifi";
                break;
            case ConnectivityManager.TYPE_BLUETOOTH:
                networkKey = "bluetooth";
                break;
            default:
                networkKey = "others";
                break;
        }
        return networkKey;
    }

    /**
     * Returns the active network's subtype only after a chain of checks: an application context, a
     * ConnectivityManager, the permission, an available active network, and a mobile network that
     * is CONNECTED or CONNECTING. Each failed check gives -1.
     */
    private static int getActiveNetworkSubtype(Context context) {
        if (context.getApplicationContext() == null) {
            return -1;
        }

        Object connectivityObj =
                context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager cm =
                connectivityObj instanceof ConnectivityManager ? (ConnectivityManager) connectivityObj : null;
        if (cm == null) {
            return -1;
        }

        if (!hasNetworkStatePermission(context)) {
            return -1;
        }

        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            return -1;
        }

        // The subtype is read from the active network, while the connection state is checked on
        // the mobile network.
        NetworkInfo mobileNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetworkInfo == null) {
            return -1;
        }

        // Any other state, such as DISCONNECTED or SUSPENDED, gives -1.
        NetworkInfo.State state = mobileNetworkInfo.getState();
        if (state == null || (state != NetworkInfo.State.CONNECTED
                && state != NetworkInfo.State.CONNECTING)) {
            return -1;
        }

        return info.getSubtype();
    }

    /**
     * Below Q this is the only source of the network type. The 5G probe runs before the
     * READ_PHONE_STATE check that guards getNetworkType; the probe does its own permission check
     * on O and later.
     */
    private static int getTelephonyNetworkType(Context context) {
        Object telephonyObj = context.getSystemService(Context.TELEPHONY_SERVICE);
        TelephonyManager tm =
                telephonyObj instanceof TelephonyManager ? (TelephonyManager) telephonyObj : null;
        if (tm == null) {
            return -1;
        }
        // A positive probe returns 20 directly, and toGenerationName maps it to "5g".
        if (isFiveGNetwork(context)) {
            return NETWORK_TYPE_NR;
        }

        // Without READ_PHONE_STATE the telephony type is not read, so the result is -1, which
        // becomes "none".
        if (!hasPhoneStatePermission(context)) {
            return -1;
        }
        return tm.getNetworkType();
    }

    /**
     * Always returns false below Android O. On O and later it needs READ_PHONE_STATE and a
     * ServiceState, and it then calls getHwNetworkType through reflection. The result is true only
     * if that call returns 20.
     */
    private static boolean isFiveGNetwork(@NonNull Context context) {
        TelephonyManager telephonyManager =
                SystemUtils.cast(context.getSystemService(Context.TELEPHONY_SERVICE), TelephonyManager.class, false);

        // The ServiceState query is made only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!hasPhoneStatePermission(context)) {
                return false;
            }

            ServiceState serviceState;
            try {
                serviceState = telephonyManager.getServiceState();
            } catch (SecurityException e) {
                FastLogUtils.e(TAG, e.toString());
                return false;
            }

            // 该interface不对第三方进行开放
            try {
                // getMethod finds public methods only. If the method is absent,
                // NoSuchMethodException is caught below, logged, and false is returned.
                Method m = ServiceState.class.getMethod("getHwNetworkType");
                m.setAccessible(true);
                // The cast unboxes the Integer result; a null result throws, and the catch below
                // turns that into false.
                int customizedNetworkType = (int) m.invoke(serviceState);
                if (customizedNetworkType == NETWORK_TYPE_NR) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                FastLogUtils.e(TAG, e.toString());
            }
        }
        return false;
    }

    /**
     * Check whether the network is available
     *
     * @param context Context context
     * @return boolean true: The network is available.
     * false: The network is unavailable
     */
    public static boolean isNetworkAvailable(Context context) {
        // Unlike getNetworkType, this does not check ACCESS_NETWORK_STATE. The result is true only
        // when an active network exists and reports itself available.
        if (context == null) {
            return false;
        }

        ConnectivityManager connectivity;
        boolean isAvailable = false;
        Context appContext = context.getApplicationContext();
        if(appContext == null) {
            return false;
        }

        Object connectivityObj = appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivity = connectivityObj instanceof ConnectivityManager
                ? (ConnectivityManager) connectivityObj : null;
        // A missing ConnectivityManager is logged and leaves isAvailable false.
        if (connectivity == null) {
            FastLogUtils.e(TAG, "get ConnectivityManager failed");
        } else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                isAvailable = info.isAvailable();
            } else {
                FastLogUtils.i(TAG, "Network NotAvailable");
            }
        }
        return isAvailable;
    }
}
