/*
 * Caches the Wi-Fi signal level, from 0 to 99 or -1 when unknown, in one shared instance.
 * getWifiSignalLevel recomputes the level only while the stale flag is set. A receiver registered
 * on the application context sets that flag on RSSI, Wi-Fi state and connectivity broadcasts.
 * Without registerReceiver, a level computed while on Wi-Fi is returned unchanged from then on.
 */
package com.tortetia.litegames;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.ref.WeakReference;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;

class WifiSignalLevelManager {
    private static final WifiSignalLevelManager INSTANCE = new WifiSignalLevelManager();

    private SignalChangeReceiver receiver;
    // the cached level is recomputed only after a Wi-Fi or connectivity broadcast
    private boolean needsRefresh = true;
    /**
     * -1 means there is no level: the device is not on Wi-Fi, has no connection info, or the
     * lookup failed.
     */
    private int signalLevel = -1;

    private WifiSignalLevelManager() {
    }

    static WifiSignalLevelManager getInstance() {
        return INSTANCE;
    }

    private void markStale() {
        needsRefresh = true;
    }

    int getWifiSignalLevel(Context context) {
        if (needsRefresh) {
            if (NetworkUtil.isWifiConntection(context)) {
                try {
                    WifiInfo wifiInfo = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                    if (wifiInfo != null) {
                        // Maps the RSSI into 100 buckets, 0 to 99, where a stronger signal gives a
                        // higher level.
                        signalLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100);
                    } else {
                        signalLevel = -1;
                    }
                } catch (Exception e) {
                    AppLogger2.logError("WifiSignalLevelManager", "getWifiSignalLevel exception");
                    signalLevel = -1;
                }
            } else {
                // Returns before clearing needsRefresh, so while off Wi-Fi every call checks the
                // network again instead of caching -1.
                signalLevel = -1;
                return signalLevel;
            }

            // Reached after success, after null connection info or after an exception, so each of
            // those results stays cached until the next broadcast.
            needsRefresh = false;
            AppLogger2.logInfo("WifiSignalLevelManager", "getWifiSignalLevel mWifiSignalLevel " + signalLevel);
        }

        return signalLevel;
    }

    void registerReceiver(Context context) {
        if (context == null) {
            return;
        }
        receiver = new SignalChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.getApplicationContext().registerReceiver(receiver, filter);
    }

    void unregisterReceiver(Context context)
    {
        if (context != null && receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    static private class SignalChangeReceiver extends BroadcastReceiver {
        /**
         * Holds a weak reference, so the receiver kept by the system while registered does not on
         * its own keep the manager reachable.
         */
        private WeakReference<WifiSignalLevelManager> ownerRef;

        public SignalChangeReceiver(WifiSignalLevelManager owner) {
            ownerRef = new WeakReference<WifiSignalLevelManager>(owner);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ownerRef == null) {
                return;
            }
            WifiSignalLevelManager owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            // Only marks the cache stale. The new level is read on the next getWifiSignalLevel
            // call.
            owner.markStale();
        }
    }
}
