/*
 * Keeps the device's connection state and a network type string ("wifi", "cellular", "other" or
 * "noNetwork") and passes changes to weakly held listeners. init stores the application context,
 * registers a callback for all networks and seeds both values from the active network. Before
 * that, the type is null and connected is false. The callback, which holds the monitor weakly,
 * reports connectivity when a network appears or is lost and reports the type when capabilities
 * change or after a loss. Listeners are copied before each notification, so they can add or remove
 * listeners while being called.
 */
package com.huawei.fastapp.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Network status management class, providing network status query and listening methods
 *
 */
public class NetworkMonitor {
    private static final String logTag = "s";

    private static final NetworkMonitor instance = new NetworkMonitor();

    /**
     * The last connectivity value reported. onConnectivityChanged fires only when a new value
     * differs from it.
     */
    private boolean connected = false;

    /**
     * Null until init reads the active network or a callback arrives.
     */
    private String networkType;

    private NetworkCallbackImpl networkCallback;

    /**
     * Weak keys let a listener be collected once nothing else holds it, and a duplicate add leaves
     * one entry. The synchronized wrapper guards single calls, and snapshotListeners locks it
     * while copying.
     */
    private final Set<ConnectivityListener> listeners =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<ConnectivityListener, Boolean>()));

    private Context appContext;

    private NetworkMonitor() {

    }

    /**
     * Returns null before init, or when the service object is not a ConnectivityManager.
     */
    private ConnectivityManager getConnectivityManager() {
        if (appContext == null) {
            return null;
        }

        Object cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm instanceof ConnectivityManager) ? (ConnectivityManager) cm : null;
    }

    public static NetworkMonitor getInstance() {
        return instance;
    }

    private void updateNetworkType(NetworkInfo activeNetwork) {
        // A null or unconnected network gives "noNetwork". Any transport other than Wi-Fi or
        // mobile gives "other".
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            networkType = "noNetwork";
        } else {
            int activeNetworkType = activeNetwork.getType();
            if (activeNetworkType == ConnectivityManager.TYPE_WIFI) {
                networkType = "wifi";
            } else if (activeNetworkType == ConnectivityManager.TYPE_MOBILE) {
                networkType = "cellular";
            } else {
                networkType = "other";
            }
        }
    }

    private void updateFromActiveNetwork(ConnectivityManager connectivityManager) {
        try {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // With no active network, connected keeps its old value while the type still becomes
            // "noNetwork". A SecurityException leaves both values unchanged.
            if (activeNetwork != null) {
                connected = activeNetwork.isConnected();
            }
            updateNetworkType(activeNetwork);
        } catch (SecurityException e) {
            FastLogUtils.w(logTag, "SecurityException:" + e.getMessage());
        }
    }

    private void notifyConnectivityChanged(boolean connect, ConnectivityManager connectivityManager) {
        // Below Android M the type is re-queried and sent on every call, before the connectivity
        // check and whether or not connectivity changed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            notifyNetworkType(queryNetworkType(connectivityManager));
        }

        // Repeated reports of the same value are dropped. For example, two onAvailable calls in a
        // row give listeners a single true.
        if (connected == connect) {
            return;
        }
        connected = connect;

        for (ConnectivityListener listener : CommonUtils.nonNullList(snapshotListeners())) {
            listener.onConnectivityChanged(connect);
        }
    }

    /**
     * Stores and sends the type on every call, even when unchanged, so listeners can hear the same
     * type twice.
     */
    private void notifyNetworkType(String networkType) {
        this.networkType = networkType;
        for (ConnectivityListener listener : CommonUtils.nonNullList(snapshotListeners())) {
            listener.onNetworkTypeChanged(networkType);
        }
    }

    /**
     * Copying under the set's own lock lets callbacks run without holding it, so a listener may
     * change the set during a notification without a ConcurrentModificationException.
     */
    private Set<ConnectivityListener> snapshotListeners() {
        synchronized (listeners) {
            return new HashSet<>(listeners);
        }
    }

    /**
     * Uses the same mapping as updateNetworkType but returns the result instead of storing it. A
     * null manager, no connected network or a SecurityException all yield "noNetwork".
     */
    private String queryNetworkType(ConnectivityManager connectivityManager) {
        if (connectivityManager == null) {
            return "noNetwork";
        }

        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            boolean connected = networkInfo == null ? false : networkInfo.isConnected();
            if (connected) {
                int activeNetworkType = networkInfo.getType();
                if (activeNetworkType == ConnectivityManager.TYPE_WIFI) {
                    return "wifi";
                } else if (activeNetworkType == ConnectivityManager.TYPE_MOBILE) {
                    return "cellular";
                } else {
                    return "other";
                }
            }
        } catch (SecurityException e) {
            FastLogUtils.w(logTag, "SecurityException:" + e.getMessage());
        }

        return "noNetwork";
    }

    /**
     * Add listener, the listeners are saved in a weak reference collection
     * If application components do not take proactive measures to release, they will be cleaned up by the garbage collection mechanism
     *
     * @param listener Listener
     */
    public void addListener(ConnectivityListener listener) {
        listeners.add(listener);
    }

    /**
     * Return the current network status
     *
     * @return Current network status
     */
    public String getNetworkType() {
        return networkType;
    }

    /**
     * Initialize method, usually only needs to be called once, subsequent calls will be ignored
     *
     * @param context Context
     */
    public void init(Context context) {
        // Returns early once a context is stored or when given null. The application context is
        // kept, so no activity is retained.
        if (appContext != null || context == null) {
            return;
        }

        appContext = context.getApplicationContext();
        ConnectivityManager connectivityManager = getConnectivityManager();
        if (connectivityManager == null) {
            return;
        }

        // The callback is registered before the first read, so a change during that read still
        // arrives through the callback.
        networkCallback = new NetworkCallbackImpl(this);
        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(),
                networkCallback);

        updateFromActiveNetwork(connectivityManager);
    }

    /**
     * Remove listener
     *
     * @param listener Listener
     */
    public void removeListener(ConnectivityListener listener) {
        listeners.remove(listener);
    }

    /**
     * Remove specified listeners
     *
     * @param removeListeners Listeners to be removed
     */
    public void removeListeners(@NonNull Set<ConnectivityListener> removeListeners) {
        // Each listener is removed under the set's lock separately, so a notification can run
        // between two removals.
        for (ConnectivityListener listener : CommonUtils.nonNullList(removeListeners)) {
            listeners.remove(listener);
        }
    }

    private static class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
        /**
         * A weak reference, so the registered callback does not keep the monitor alive. Once the
         * monitor is collected, every event is ignored.
         */
        private final WeakReference<NetworkMonitor> monitorRef;

        public NetworkCallbackImpl(NetworkMonitor networkConnectivityMonitor) {
            monitorRef = new WeakReference<>(networkConnectivityMonitor);
        }

        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
            NetworkMonitor monitor = monitorRef.get();
            if (monitor == null) {
                return;
            }
            // Reports connected for any network that appears, including a second one while another
            // is up. notifyConnectivityChanged then drops the repeat.
            monitor.notifyConnectivityChanged(true, monitor.getConnectivityManager());
        }

        @Override
        public void onCapabilitiesChanged(@NonNull Network network,
                                          @NonNull NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            NetworkMonitor monitor = monitorRef.get();
            if (monitor == null) {
                return;
            }
            // Wi-Fi is checked before cellular, so a network with both transports reports "wifi".
            // Anything else reports "other".
            String networkType = "other";
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                networkType = "wifi";
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                networkType = "cellular";
            }
            monitor.notifyNetworkType(networkType);
        }

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            NetworkMonitor monitor = monitorRef.get();
            if (monitor == null) {
                return;
            }
            // Connectivity is reported before the type. Both reflect the network that remains
            // active, if any; otherwise listeners see false and then "noNetwork".
            ConnectivityManager connectivityManager = monitor.getConnectivityManager();
            String networkType = monitor.queryNetworkType(connectivityManager);
            monitor.notifyConnectivityChanged(!"noNetwork".equals(networkType), connectivityManager);
            monitor.notifyNetworkType(networkType);
        }
    }

    /**
     * Network connectivity listener interface for monitoring changes in network status
     */
    public interface ConnectivityListener {
        void onConnectivityChanged(boolean connect);

        void onNetworkTypeChanged(String networkType);
    }

}
