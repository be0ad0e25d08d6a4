/*
 * Tracks whether the device is connected and which kind of network it uses ("wifi", "cellular",
 * "other" or "noNetwork"), and pushes changes to listeners that are held only weakly. init stores
 * the application context and registers the system callback only when the user agreement is
 * accepted; registerNetworkCallback seeds both values from the active NetworkInfo. The callback
 * holds the monitor weakly and feeds three paths: onAvailable sets connected,
 * onCapabilitiesChanged maps the transport to a type, and onLost re-reads the active network.
 * Listeners are always notified from a copied set. release unregisters the callback and clears the
 * context so init can run again.
 */
package com.huawei.fastapp.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import androidx.annotation.NonNull;

import com.huawei.fastapp.agreement.AgreementUtil;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 快应用网络连接状态与网络类型的监听单例
 */
public class NetworkConnectivityMonitor {
    private static final String TAG = "NetworkConnectivityMonitor";
    private static final String NETWORK_WIFI = "wifi";
    private static final String NETWORK_CELLULAR = "cellular";
    private static final String NETWORK_OTHER = "other";
    private static final String NETWORK_NONE = "noNetwork";
    private static final NetworkConnectivityMonitor INSTANCE = new NetworkConnectivityMonitor();
    /**
     * Weak keys mean a listener that nothing else references drops out without removeListener; the
     * set is synchronized, but loops over it go through snapshotListeners.
     */
    private final Set<ConnectivityListener> listeners =
        Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
    /**
     * Application context; null before init and after release, and getConnectivityManager then
     * returns null.
     */
    private Context context;
    /**
     * Null until registerNetworkCallback or a callback sets it, so getNetworkType can return null.
     */
    private String currentNetworkType;
    /**
     * Starts false; only updateConnectivity changes it after seeding, and it notifies listeners
     * only when the value flips.
     */
    private boolean connected = false;
    private NetworkCallbackImpl networkCallback;

    private NetworkConnectivityMonitor() {
    }

    /**
     * 获取ConnectivityManager实例
     *
     * @return ConnectivityManager实例，获取失败为null
     */
    private ConnectivityManager getConnectivityManager() {
        if (context == null) {
            return null;
        }
        Object serviceObj = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (serviceObj instanceof ConnectivityManager) {
            return (ConnectivityManager) serviceObj;
        }
        return null;
    }

    /**
     * 获取单例
     *
     * @return NetworkConnectivityMonitor
     */
    public static NetworkConnectivityMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Used only for seeding at registration; it sets the type without notifying listeners.
     */
    private void updateNetworkType(NetworkInfo networkInfo) {
        if (networkInfo == null || !networkInfo.isConnected()) {
            currentNetworkType = NETWORK_NONE;
            return;
        }
        int networkType = networkInfo.getType();
        if (networkType == ConnectivityManager.TYPE_WIFI) {
            currentNetworkType = NETWORK_WIFI;
        } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
            currentNetworkType = NETWORK_CELLULAR;
        } else {
            currentNetworkType = NETWORK_OTHER;
        }
    }

    /**
     * Notifies only on a real change: if connected is already true, a second onAvailable sends
     * nothing.
     */
    private void updateConnectivity(boolean connected, ConnectivityManager connectivityManager) {
        if (this.connected == connected) {
            return;
        }
        this.connected = connected;
        for (ConnectivityListener listener : CommonUtils.nonNullList(snapshotListeners())) {
            listener.onConnectivityChanged(connected);
        }
    }

    /**
     * Unlike updateConnectivity, this notifies on every call, even when the type is the same as
     * before.
     */
    private void notifyNetworkTypeChanged(String networkType) {
        currentNetworkType = networkType;
        for (ConnectivityListener listener : CommonUtils.nonNullList(snapshotListeners())) {
            listener.onNetworkTypeChanged(networkType);
        }
    }

    /**
     * The copy is taken under the set's own lock, so listeners may add or remove themselves during
     * a callback without breaking the loop.
     */
    private Set<ConnectivityListener> snapshotListeners() {
        synchronized (listeners) {
            return new HashSet<>(listeners);
        }
    }

    /**
     * Same mapping as updateNetworkType, but returned instead of stored; a null manager or a
     * SecurityException both give "noNetwork".
     */
    private String getCurrentNetworkType(ConnectivityManager connectivityManager) {
        if (connectivityManager == null) {
            return NETWORK_NONE;
        }
        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                return NETWORK_NONE;
            }
            int networkType = networkInfo.getType();
            if (networkType == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_CELLULAR;
            } else {
                return NETWORK_OTHER;
            }
        } catch (SecurityException ex) {
            FastLogUtils.w(TAG, "SecurityException:" + ex.getMessage());
        }
        return NETWORK_NONE;
    }

    /**
     * The set holds listeners weakly, so the caller must keep its own reference for callbacks to
     * keep arriving.
     */
    public void addListener(ConnectivityListener listener) {
        listeners.add(listener);
    }

    public String getNetworkType() {
        return currentNetworkType;
    }

    /**
     * 注册网络回调并记录当前网络状态
     */
    public void registerNetworkCallback() {
        FastLogUtils.d(TAG, "initPreConnect");
        try {
            ConnectivityManager connectivityManager = getConnectivityManager();
            if (connectivityManager != null) {
                // Kept so that release can unregister this same object.
                networkCallback = new NetworkCallbackImpl(NetworkConnectivityMonitor.this);
                // The request is built with no extra settings, so the builder's default
                // capabilities decide which networks report here.
                connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(),
                    networkCallback);

                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // With no active network, connected keeps its previous value while the type
                // becomes "noNetwork".
                if (networkInfo != null) {
                    connected = networkInfo.isConnected();
                }
                updateNetworkType(networkInfo);
            }
        } catch (SecurityException e) {
            FastLogUtils.w(TAG, "SecurityException:" + e.getMessage());
        }
    }

    /**
     * Only the first non-null context counts until release clears it. If the agreement is not yet
     * accepted, registerNetworkCallback must be called later to start tracking.
     */
    public void init(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
            if (AgreementUtil.INST.isAgreed()) {
                registerNetworkCallback();
            }
        }
    }

    public void removeListener(ConnectivityListener listener) {
        listeners.remove(listener);
    }

    /**
     * Each member of the given set is removed one by one; members not present are ignored.
     */
    public void removeListeners(@NonNull Set<ConnectivityListener> set) {
        for (ConnectivityListener listener : CommonUtils.nonNullList(set)) {
            listeners.remove(listener);
        }
    }

    public void clearListeners() {
        if (!listeners.isEmpty()) {
            listeners.clear();
        }
    }

    /**
     * Does nothing when there is no context, as before init or after an earlier release.
     */
    public void release() {
        ConnectivityManager connectivityManager = getConnectivityManager();
        if (connectivityManager == null) {
            return;
        }
        if (networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        networkCallback = null;
        context = null;
    }

    public interface ConnectivityListener {
        /**
         * 网络连接状态变化回调
         *
         * 该回调只会在网络连接可用或丢失时触发
         *
         * @param isConnected 连接状态
         */
        void onConnectivityChanged(boolean isConnected);

        /**
         * 网络类型变化回调
         *
         * @param networkType 网络类型
         */
        void onNetworkTypeChanged(String networkType);
    }

    /**
     * 网络状态回调
     */
    private static class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
        /**
         * Weak, so the system's reference to the callback does not keep the monitor alive; each
         * callback returns early once it is gone.
         */
        private final WeakReference<NetworkConnectivityMonitor> monitorRef;

        public NetworkCallbackImpl(NetworkConnectivityMonitor monitor) {
            monitorRef = new WeakReference<>(monitor);
        }

        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
            NetworkConnectivityMonitor monitor = monitorRef.get();
            if (monitor == null) {
                return;
            }
            monitor.updateConnectivity(true, monitor.getConnectivityManager());
        }

        @Override
        public void onCapabilitiesChanged(@NonNull Network network,
            @NonNull NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            // WiFi is checked first, so a network that has both WiFi and cellular transports
            // reports "wifi".
            NetworkConnectivityMonitor monitor = monitorRef.get();
            if (monitor == null) {
                return;
            }

            // 网络切换类型回调
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                // WiFi网络
                monitor.notifyNetworkTypeChanged(NETWORK_WIFI);
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                // Mobile网络，如运营商网络
                monitor.notifyNetworkTypeChanged(NETWORK_CELLULAR);
            } else {
                // 其他网络
                monitor.notifyNetworkTypeChanged(NETWORK_OTHER);
            }
        }

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            NetworkConnectivityMonitor monitor = monitorRef.get();
            if (monitor == null) {
                return;
            }
            // A lost network sets the state and type from the network that is still active, if any.
            ConnectivityManager connectivityManager = monitor.getConnectivityManager();
            String networkType = monitor.getCurrentNetworkType(connectivityManager);
            // If WiFi is lost while cellular is still active, connected stays true and listeners
            // get "cellular"; with no network left both become false and "noNetwork".
            monitor.updateConnectivity(!NETWORK_NONE.equals(networkType), connectivityManager);
            monitor.notifyNetworkTypeChanged(networkType);
        }
    }
}
