/*
 * Network helpers. They check the active network and Wi-Fi state and open the Wi-Fi or wireless
 * settings screens in a new task. They register the store URL for the current service country
 * under the key ges.url in AddressManager. They also probe for, and signal, receivers of a fixed
 * broadcast action. The methods share only constants; most return false or do nothing on a null
 * context.
 */
package com.huawei.fastapp.app.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.appgallery.serverreqkit.api.bean.AddressManager;

import java.util.List;
import com.huawei.fastapp.commons.grs.FastServer;

public class NetWorkUtil {
    private static final String NETWORK_RECV_ACTION = "HMS_FOR_CAR_SETTINGS_NETWORK_RECV";

    private static final String VENDOR_PACKAGE = "com.huawei.hmsforcar.vendor";

    private static final String SETTINGS_RECV_PERMISSION = "com.huawei.intelligentcar.permission.SETTINGS_RECV";

    private static final String TAG = "NetWorkUtil";

    /**
     * Requires a non-null context. Returns false when the connectivity service is unavailable or
     * no network is active; otherwise it reports the active network's isAvailable flag.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo;
        Object systemObj = context.getSystemService("connectivity");
        if (systemObj instanceof ConnectivityManager) {
            ConnectivityManager connectivityManager = (ConnectivityManager) systemObj;
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        } else {
            return false;
        }
        if (activeNetworkInfo != null) {
            return activeNetworkInfo.isAvailable();
        }
        return false;
    }

    public static void gotoWifiSettings(Context context) {
        if (context == null) {
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen; a device without
        // the screen logs the failure instead of crashing.
        Intent intent = new Intent("android.settings.WIFI_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FastLogUtils.e(TAG, "gotoNetworkSettings throws ActivityNotFoundException ");
        }
    }

    public static void gotoWirelessSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent intentNetwork = new Intent("android.settings.WIRELESS_SETTINGS");
        intentNetwork.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intentNetwork);
        } catch (ActivityNotFoundException e) {
            FastLogUtils.e(TAG, "gotoNetworkSettings throws ActivityNotFoundException ");
        }
    }

    /**
     * Unlike isNetworkAvailable, counts a network that is still connecting as connected; the
     * context must be non-null.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = CommonUtils.checkedCast(context.getSystemService("connectivity"),
                ConnectivityManager.class,
                false);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null)
                ? networkInfo.isConnectedOrConnecting()
                : false;
    }

    /**
     * True when at least one receiver on the device is declared for the network action, whatever
     * its package.
     */
    public static boolean hasNetworkRecvReceiver(Context context) {
        if (context == null) {
            return false;
        }
        return hasBroadcastReceiver(context, NETWORK_RECV_ACTION);
    }

    /**
     * Reads the service country at call time and stores the matching store URL under ges.url.
     */
    public static void initGesServerAddress(Context context) {
        if (context == null) {
            FastLogUtils.eF(TAG, "initGesServerAddr error context is null");
            return;
        }
        AddressManager.AddressEntry configByGesUrl = new AddressManager.AddressEntry();
        configByGesUrl.setAddr(FastServer.getStoreUrl(AgreementStateManager.getInstance().getServiceCountry()));
        AddressManager.setAddress("ges.url", configByGesUrl);
    }

    private static boolean hasBroadcastReceiver(Context context, String action) {
        PackageManager packageManager = context.getPackageManager();
        // queryBroadcastReceivers with flags 0 finds receivers declared in manifests, not ones
        // registered at runtime.
        List<ResolveInfo> receiverList = packageManager.queryBroadcastReceivers(new Intent(action), 0);
        return receiverList.size() > 0;
    }

    /**
     * Queries the Wi-Fi service through the application context; false for a null context or when
     * the service is not a WifiManager.
     */
    public static boolean isWifiEnabled2(Context context) {
        Object wifiService;
        if (context != null) {
            wifiService = context.getApplicationContext().getSystemService("wifi");
        } else {
            return false;
        }

        if (wifiService instanceof WifiManager) {
            return ((WifiManager) wifiService).isWifiEnabled();
        }

        return false;
    }

    /**
     * The broadcast targets one fixed package and reaches only receivers whose app holds the fixed
     * permission.
     */
    public static void sendNetworkRecvBroadcast(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        try {
            intent.setPackage("com.huawei.hmsforcar.vendor");
        } catch (IllegalArgumentException e) {
            FastLogUtils.e(TAG, "setPackage throw");
        }
        intent.setAction(NETWORK_RECV_ACTION);
        context.sendBroadcast(intent, "com.huawei.intelligentcar.permission.SETTINGS_RECV");
    }
}
