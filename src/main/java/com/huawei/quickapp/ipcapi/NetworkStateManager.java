/*
 * Caches a short network type label for the process: "wifi", the mobile type from NetworkUtil,
 * "bluetooth", "others" or "none". A registered broadcast receiver marks the label stale on Wi-Fi
 * state or connectivity change broadcasts, and the next getNetworkState call recomputes it from
 * the active network. Between broadcasts the cached label is returned unchanged. registerReceiver
 * also stores the Application used by the no-argument getNetworkState, so it needs to be called
 * first.
 */
package com.huawei.quickapp.ipcapi;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.huawei.fastapp.api.utils.NetworkUtil;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;

import java.lang.ref.WeakReference;

/**
 * Network State Manager
 *
 */
public class NetworkStateManager {
    private static final String TAG = "NetworkStateManager";

    private static final NetworkStateManager INSTANCE = new NetworkStateManager();

    private Application mApplication;

    /**
     * Last computed label; an empty value is reported as "none".
     */
    private String mNetworkState;

    private NetBroadcastReceiver mReceiver;

    /**
     * -1 means the permission has not been checked yet. The check runs once per process, so a
     * permission granted later is not seen.
     */
    private int mNetworkPermission = -1;

    /**
     * Starts as true so that the first read computes the label.
     */
    private boolean mIsNeedRefreshNetType = true;

    private NetworkStateManager() {

    }

    public static NetworkStateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Get current network status type
     *
     * @param cxt context
     * @return String network
     */
    private String getNetworkType(Context cxt) {
        if (cxt == null) {
            FastLogUtils.w(TAG, "getNetworkType context is null");
            return "";
        }
        if (cxt.getApplicationContext() == null) {
            return "";
        }
        ConnectivityManager conn = CommonUtils.checkedCast(cxt.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE), ConnectivityManager.class, false);
        if (mNetworkPermission < 0) {
            mNetworkPermission = NetworkUtil.hasNetworkStatePermission(cxt) ? 1 : 0;
        }
        // Without the network-state permission the label is empty, so callers see "none".
        if (mNetworkPermission != 1) {
            return "";
        }
        NetworkInfo nInfo = conn.getActiveNetworkInfo();
        if (nInfo == null) {
            return "";
        }
        int nType = nInfo.getType();
        // The mobile branch defers to NetworkUtil for the label. Any type other than Wi-Fi, mobile
        // or Bluetooth becomes "others".
        switch (nType) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkUtil.getNetworkType(cxt);
            case ConnectivityManager.TYPE_BLUETOOTH:
                return "bluetooth";
            default:
                return "others";
        }
    }

    /**
     * track state change
     *
     * @param intent event
     */
    private void onReceiveNetWorkEvent(Intent intent) {
        // Only marks the label stale. The network type is recomputed on the next read, not inside
        // the broadcast.
        mIsNeedRefreshNetType = true;
    }

    public String getNetworkState() {
        return getNetworkState(mApplication);
    }

    /**
     * register monitor
     *
     * @param application application
     */
    public void registerReceiver(Application application) {
        if (application == null) {
            return;
        }
        this.mApplication = application;
        mReceiver = new NetBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Both Wi-Fi state changes and general connectivity changes mark the cached label stale.
        application.registerReceiver(mReceiver, filter);
    }

    /**
     * Log off the monitor
     *
     * @param application application
     */
    public void unRegisterReceiver(Application application) {
        if (application == null || mReceiver == null) {
            return;
        }
        application.unregisterReceiver(mReceiver);
    }

    /**
     * Get the network type
     *
     * @param context context
     * @return network state
     */
    public String getNetworkState(Context context) {
        // Refresh the network type tag
        if (mIsNeedRefreshNetType) {
            // The flag is cleared even when the result is empty. A null context therefore caches
            // "" and reports "none" until the next broadcast.
            mNetworkState = getNetworkType(context);
            mIsNeedRefreshNetType = false;
            FastLogUtils.iF(TAG, "getNetworkState RefreshNetType: " + mNetworkState);
        }
        // For example, when there is no active network getNetworkType returns "", and this returns
        // "none".
        return TextUtils.isEmpty(mNetworkState) ? "none" : mNetworkState;
    }

    /**
     * network state broadcast
     */
    private static class NetBroadcastReceiver extends BroadcastReceiver {
        /**
         * Holds the manager weakly, and onReceive does nothing if it has been collected.
         */
        private WeakReference<NetworkStateManager> mStateManager;

        public NetBroadcastReceiver(NetworkStateManager stateManager) {
            mStateManager = new WeakReference<>(stateManager);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (null == mStateManager) {
                return;
            }
            NetworkStateManager stateManager = mStateManager.get();
            if (stateManager == null) {
                return;
            }
            stateManager.onReceiveNetWorkEvent(intent);
        }
    }
}
