// Stand-in for the HMS wireless-acceleration kit's OSUtils: network type, cellular network, IP and
// link figures from Android's ConnectivityManager and TelephonyManager, and whether the app is in
// the foreground. A cellular network asked for while on Wi-Fi is held until unRegisterNetworkCallback.
package com.huawei.hms.framework.wlac.util.os;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.Logger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class OSUtils {
    private static final String TAG = "OSUtils";

    private static volatile ConnectivityManager.NetworkCallback networkCallback;

    private OSUtils() {
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static ConnectivityManager connectivity(Context context) {
        return context == null ? null
            : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isForeground(Context context) {
        ActivityManager manager =
            context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes =
            manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    private static Network findCellular(ConnectivityManager manager) {
        for (Network network : manager.getAllNetworks()) {
            NetworkCapabilities caps = manager.getNetworkCapabilities(network);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return network;
            }
        }
        return null;
    }

    /**
     * "WiFi", "2G" to "5G", "unknown" (cellular of unreadable kind), "other" or "none". On Wi-Fi
     * with cellularOnWifi and a cellular network up, the cellular type.
     */
    public static String getActiveNetworkType(Context context, boolean cellularOnWifi) {
        ConnectivityManager manager = connectivity(context);
        Network active = manager == null ? null : manager.getActiveNetwork();
        NetworkCapabilities caps = active == null ? null : manager.getNetworkCapabilities(active);
        if (caps == null) {
            return "none";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            if (!cellularOnWifi || findCellular(manager) == null) {
                return "WiFi";
            }
        } else if (!caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "other";
        }
        return cellularGeneration(context);
    }

    private static String cellularGeneration(Context context) {
        TelephonyManager telephonyManager = getTelephonyManager(context);
        int type;
        try {
            type = telephonyManager == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN
                : telephonyManager.getDataNetworkType();
        } catch (SecurityException e) {
            return "unknown";
        }
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "unknown";
            default:
                return "3G";
        }
    }

    /**
     * The cellular network, asked for (up to 3 seconds) when none is up; null when none comes.
     */
    public static Network getMobileNetwork(Context context) {
        ConnectivityManager manager = connectivity(context);
        if (manager == null) {
            return null;
        }
        Network network = findCellular(manager);
        if (network != null) {
            return network;
        }
        final AtomicReference<Network> found = new AtomicReference<>();
        final CountDownLatch latch = new CountDownLatch(1);
        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network available) {
                found.set(available);
                latch.countDown();
            }
        };
        try {
            unRegisterNetworkCallback();
            manager.requestNetwork(new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(), callback);
            networkCallback = callback;
            latch.await(3, TimeUnit.SECONDS);
        } catch (SecurityException e) {
            Logger.w(TAG, "no permission to ask for the cellular network");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return found.get();
    }

    public static void unRegisterNetworkCallback() {
        ConnectivityManager.NetworkCallback callback = networkCallback;
        networkCallback = null;
        ConnectivityManager manager = connectivity(ContextHolder.getAppContext());
        if (callback != null && manager != null) {
            try {
                manager.unregisterNetworkCallback(callback);
            } catch (IllegalArgumentException e) {
                Logger.w(TAG, "network callback was not registered");
            }
        }
    }

    /**
     * The IPv4 (else first) address of the cellular network; "" when there is none, or when the
     * device is on Wi-Fi and cellularOnWifi is off.
     */
    public static String getCellularIp(Context context, boolean cellularOnWifi) {
        ConnectivityManager manager = connectivity(context);
        Network network = manager == null ? null : findCellular(manager);
        if (network == null || (!cellularOnWifi && "WiFi".equals(getActiveNetworkType(context, false)))) {
            return "";
        }
        LinkProperties properties = manager.getLinkProperties(network);
        String first = "";
        if (properties != null) {
            for (LinkAddress linkAddress : properties.getLinkAddresses()) {
                InetAddress address = linkAddress.getAddress();
                if (address.isLoopbackAddress() || address.isLinkLocalAddress()) {
                    continue;
                }
                if (address instanceof Inet4Address) {
                    return address.getHostAddress();
                }
                if (first.isEmpty()) {
                    first = address.getHostAddress();
                }
            }
        }
        return first;
    }

    /**
     * Link bandwidths (kbit/s) and, on API 29+, signal strength of the cellular (else active)
     * network.
     */
    public static Map<String, Integer> getNetworkCapabilitiesInfo(Context context) {
        Map<String, Integer> info = new HashMap<>();
        ConnectivityManager manager = connectivity(context);
        if (manager == null) {
            return info;
        }
        Network network = findCellular(manager);
        if (network == null) {
            network = manager.getActiveNetwork();
        }
        NetworkCapabilities caps = network == null ? null : manager.getNetworkCapabilities(network);
        if (caps != null) {
            info.put("linkupbandwidth", caps.getLinkUpstreamBandwidthKbps());
            info.put("linkdownbandwidth", caps.getLinkDownstreamBandwidthKbps());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                info.put("signalstrength", caps.getSignalStrength());
            }
        }
        return info;
    }
}
