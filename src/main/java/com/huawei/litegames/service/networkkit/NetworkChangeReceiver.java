/*
 * Acts as a process-wide broadcast receiver that fans each network broadcast out to registered
 * listeners. On every broadcast it checks the current state from the application context: Wi-Fi
 * first, then mobile, otherwise disconnected. It then calls the one matching callback on each
 * listener. For connectivity-change actions it also notifies NetworkStateMonitor, after the
 * listeners have run.
 */
package com.huawei.litegames.service.networkkit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.NetworkStateListener;
import com.tortetia.litegames.NetworkStateMonitor;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "NetworkChangeReceiver";

    /**
     * Held in a HashSet, so a listener added twice is stored once and gets one callback per
     * broadcast.
     */
    private Set<NetworkStateListener> listeners;
    private static volatile NetworkChangeReceiver instance;

    private NetworkChangeReceiver() {
        listeners = new HashSet<>();
    }

    /**
     * Creates the single instance lazily, under the class lock.
     */
    public static synchronized NetworkChangeReceiver getInstance() {
        if (Objects.isNull(instance)) {
            instance = new NetworkChangeReceiver();
        }
        return instance;
    }

    public void addListener(NetworkStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(NetworkStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The state is read from the application context, not the broadcast's context. Wi-Fi is
        // checked first, so when both checks could pass, listeners hear only onWifiConnected.
        if (NetworkUtil.isWifiConntection(ApplicationWrapper.getInstance().getContext())) {
            for (NetworkStateListener listener : listeners) {
                listener.onWifiConnected();
            }
        } else if (NetworkUtil.isMobileConntection(ApplicationWrapper.getInstance().getContext())) {
            for (NetworkStateListener listener : listeners) {
                listener.onMobileConnected();
            }
        } else {
            for (NetworkStateListener listener : listeners) {
                listener.onDisconnected();
            }
        }
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            NetworkStateMonitor.getInstance().onConnectivityChanged(context);
        }
    }
}
