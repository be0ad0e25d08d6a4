package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;

/**
 * Process-wide record of the current network type: each connectivity change re-reads it from the
 * system and logs when it differs from the last one seen.
 */
public class NetworkStateMonitor {
    private static final String TAG = "NetworkStateMonitor";

    private static final NetworkStateMonitor INSTANCE = new NetworkStateMonitor();

    private int netType = NetworkUtil.NetType.TYPE_NEED_INIT;

    private NetworkStateMonitor() {
    }

    public static NetworkStateMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void onConnectivityChanged(Context context) {
        int current = NetworkUtil.getCurrNetType(context);
        if (current != netType) {
            AppLogger2.logInfo(TAG, "network type changed: " + netType + " -> " + current);
            netType = current;
        }
    }
}
