/*
 * Classifies the current connection into a short label for reports. getNetworkType reads the
 * active network from ConnectivityManager and returns wifi, bluetooth or others directly. For a
 * mobile connection it gets a raw TelephonyManager network type, through getNetworkTypeAboveQ on
 * API 29 and later or getNetworkTypeUnderQ before that, and buildNetworkType maps that code to 2g
 * through 5g, unknown, none or others. Missing system services or network info turn into none
 * rather than an exception.
 */
package com.huawei.quickcard.cardmanager.report;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.huawei.quickcard.base.log.CardLogUtils;

import java.lang.reflect.Method;

public class NetworkUtil {
    /**
     * Sentinel for no usable mobile data. TelephonyManager network type constants are
     * non-negative, so -1 cannot clash with a real type, and buildNetworkType maps it to none.
     */
    private static final int DATA_NETWORK_TYPE_NONE = -1;

    private static final String NETWORK_TYPE_UNKNOWN = "unknown";

    private static final String NETWORK_TYPE_WIFI = "wifi";

    private static final String NETWORK_TYPE_2G = "2g";

    private static final String NETWORK_TYPE_3G = "3g";

    private static final String NETWORK_TYPE_4G = "4g";

    private static final String NETWORK_TYPE_5G = "5g";

    private static final String NETWORK_TYPE_NONE = "none";

    private static final String NETWORK_TYPE_BLUETOOTH = "bluetooth";

    private static final String NETWORK_TYPE_OTHERS = "others";

    private static final String TAG = "NetworkUtil";

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static boolean checkPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private static String getMobileNetworkType(Context ctx) {
        int networkType;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            networkType = getNetworkTypeAboveQ(ctx);
        } else {
            networkType = getNetworkTypeUnderQ(ctx);
        }
        return buildNetworkType(networkType);
    }

    /**
     * get network type
     *
     * @param ctx context
     * @return network type: wifi, bluetooth, cellular (2g to 5g, unknown), none or others
     */
    public static String getNetworkType(@NonNull Context ctx) {
        // A service object of an unexpected type is treated like a missing one and reported as
        // none.
        Object connect = ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager cm = connect instanceof ConnectivityManager ? (ConnectivityManager) connect : null;
        if (cm == null) {
            return NETWORK_TYPE_NONE;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return NETWORK_TYPE_NONE;
        }
        // Only mobile connections go on to the cellular lookup; ethernet, VPN and other transport
        // types fall through to others.
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return getMobileNetworkType(ctx);
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_TYPE_WIFI;
        } else if (info.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
            return NETWORK_TYPE_BLUETOOTH;
        }
        return NETWORK_TYPE_OTHERS;
    }

    private static int getNetworkTypeAboveQ(Context ctx) {
        Object connect = ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager cm = connect instanceof ConnectivityManager ? (ConnectivityManager) connect : null;
        if (cm == null) {
            return DATA_NETWORK_TYPE_NONE;
        }
        // The subtype returned at the end comes from this active network. getNetworkType only
        // calls here when the active network is mobile, so the subtype is a cellular type code.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            return DATA_NETWORK_TYPE_NONE;
        }
        NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (netInfo == null) {
            return DATA_NETWORK_TYPE_NONE;
        }
        NetworkInfo.State state = netInfo.getState();
        // Without parentheses && binds first, so this reads as a null state or a state that is
        // neither CONNECTED nor CONNECTING. DISCONNECTED, SUSPENDED and the other states give the
        // none sentinel.
        if (state == null || state != NetworkInfo.State.CONNECTED && state != NetworkInfo.State.CONNECTING) {
            return DATA_NETWORK_TYPE_NONE;
        }
        return info.getSubtype();
    }

    private static int getNetworkTypeUnderQ(final Context context) {
        Object telMgr = context.getSystemService(Context.TELEPHONY_SERVICE);
        TelephonyManager tm = telMgr instanceof TelephonyManager ? (TelephonyManager) telMgr : null;
        if (tm == null) {
            return DATA_NETWORK_TYPE_NONE;
        }
        // The ServiceState check runs first. When it confirms NR, the NR code is returned so the
        // result maps to 5g; otherwise the plain TelephonyManager type decides.
        if (isNSAConnected(tm, context)) {
            return TelephonyManager.NETWORK_TYPE_NR;
        } else {
            return tm.getNetworkType();
        }
    }

    private static boolean isNSAConnected(@NonNull TelephonyManager tm, Context context) {
        // The result is false, and the caller uses the plain network type, when the API level is
        // below 26, permissions are missing, getServiceState fails or the reflection throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!checkPermission(context)) {
                return false;
            }
            ServiceState ss;
            try {
                ss = tm.getServiceState();
            } catch (SecurityException e) {
                CardLogUtils.e(TAG, e.getMessage());
                return false;
            }
            try {
                // vendor-specific hidden method reporting the NSA network type
                Method method = ServiceState.class.getMethod("getHwNetworkType");
                method.setAccessible(true);
                // The reflected value is unboxed to int. A null ServiceState makes invoke throw,
                // and the catch below turns that into false.
                int networkType = (int) method.invoke(ss);
                return networkType == TelephonyManager.NETWORK_TYPE_NR;
            } catch (Exception e) {
                CardLogUtils.e(TAG, e.getMessage());
            }
        }
        return false;
    }

    /**
     * Maps a TelephonyManager network type to a label: LTE gives 4g and HSPAP gives 3g, for
     * example. The -1 sentinel gives none, NETWORK_TYPE_UNKNOWN gives unknown, and any code not
     * listed here gives others.
     */
    private static String buildNetworkType(int networkType) {
        String networkTypeName;
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                networkTypeName = NETWORK_TYPE_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkTypeName = NETWORK_TYPE_4G;
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                networkTypeName = NETWORK_TYPE_2G;
                break;
            case DATA_NETWORK_TYPE_NONE:
                networkTypeName = NETWORK_TYPE_NONE;
                break;
            case TelephonyManager.NETWORK_TYPE_NR:
                networkTypeName = NETWORK_TYPE_5G;
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                networkTypeName = NETWORK_TYPE_UNKNOWN;
                break;
            default:
                networkTypeName = NETWORK_TYPE_OTHERS;
                break;
        }
        return networkTypeName;
    }
}
