/*
 * Keeps the device's connection state and network type, and pushes changes to weakly held
 * listeners. init registers a system network callback once, on the application context, and reads
 * the active network to set the starting state. The callback then calls back into the monitor
 * through a weak reference, mapping network data to "wifi", "cellular", "other" or "noNetwork".
 * Connectivity listeners hear only about real changes to the connected flag, while type listeners
 * hear every type report, even a repeat. Notifications loop over a copy of the listener set.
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
import com.huawei.fastapp.utils.SystemUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

public class ConnectivityMonitor {
    
    public interface ConnectivityListener {
        void onConnectivityChanged(boolean connected);
        void onNetworkTypeChanged(String networkType);
    }

    /**
     * Holds the monitor weakly; each callback returns early if the monitor has been collected.
     */
    private static class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
        private final WeakReference<ConnectivityMonitor> serviceRef;

        public ConnectivityCallback(ConnectivityMonitor service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
            ConnectivityMonitor service = serviceRef.get();
            if (service == null) {
                return;
            }
            // Reports connected without checking the network type; below API level M the monitor
            // also resolves and reports the type itself.
            service.notifyConnectivityChanged(true, service.getConnectivityManager());
        }

        @Override
        public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            ConnectivityMonitor service = serviceRef.get();
            if (service == null) {
                return;
            }
            String networkType;
            // Wi-Fi takes priority when a network reports several transports; any transport other
            // than Wi-Fi or cellular maps to "other".
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                networkType = "wifi";
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                networkType = "cellular";
            } else {
                networkType = "other";
            }
            service.notifyNetworkTypeChanged(networkType);
        }

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            ConnectivityMonitor service = serviceRef.get();
            if (service == null) {
                return;
            }
            // Connectivity is reported before the type. Both reflect the network that remains
            // active, if any; otherwise listeners see false and then "noNetwork".
            ConnectivityManager connectivityManager = service.getConnectivityManager();
            String remainingType = service.resolveNetworkType(connectivityManager);
            service.notifyConnectivityChanged(!"noNetwork".equals(remainingType), connectivityManager);
            service.notifyNetworkTypeChanged(remainingType);
        }
    }

    private static final ConnectivityMonitor instance = new ConnectivityMonitor();
    private static final String TAG = "s";
    /**
     * Backed by a WeakHashMap, so a listener that nothing else references is dropped without a
     * call to removeListener. The synchronized wrapper guards single calls, and copying the set
     * locks it explicitly.
     */
    private final Set<ConnectivityListener> listeners = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<ConnectivityListener, Boolean>()));
    /**
     * Starts false until init reads the active network or a callback arrives.
     */
    private boolean connected = false;
    /**
     * Null until init or the first type notification.
     */
    private String networkType;
    private ConnectivityCallback networkCallback;
    private Context appContext;

    private ConnectivityMonitor() {
    }

    /**
     * Returns null before init or if the service is not a ConnectivityManager; resolveNetworkType
     * treats null as "noNetwork".
     */
    private ConnectivityManager getConnectivityManager() {
        if (appContext == null) {
            return null;
        }
        Object service = appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (service instanceof ConnectivityManager) {
            return (ConnectivityManager) service;
        }
        return null;
    }

    public static ConnectivityMonitor getInstance() {
        return instance;
    }

    /**
     * Uses the same mapping as resolveNetworkType but only stores the result, without notifying
     * any listener.
     */
    private void updateNetworkType(NetworkInfo info) {
        String type = "noNetwork";
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                type = "wifi";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                type = "cellular";
            } else {
                type = "other";
            }
        }
        this.networkType = type;
    }

    /**
     * Seeds the stored state without notifying listeners. A null active network leaves connected
     * unchanged but still sets the type to "noNetwork". A SecurityException leaves both values as
     * they were.
     */
    private void refreshNetworkState(ConnectivityManager connectivityManager) {
        try {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                connected = info.isConnected();
            }
            updateNetworkType(info);
        } catch (SecurityException e) {
            FastLogUtils.w(TAG, "SecurityException:" + e.getMessage());
        }
    }

    /**
     * Compares the new value with the stored flag, so several onAvailable calls produce one
     * notification. Example: the stored value is false, onAvailable arrives, and listeners get
     * true; a second onAvailable then returns early. The type report below API level M runs before
     * this check, so it fires even when the flag has not changed.
     */
    private void notifyConnectivityChanged(boolean connected, ConnectivityManager connectivityManager) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            String newType = resolveNetworkType(connectivityManager);
            notifyNetworkTypeChanged(newType);
        }
        if (this.connected == connected) {
            return;
        }
        this.connected = connected;
        Set<ConnectivityListener> snapshot;
        synchronized (listeners) {
            // The copy is made under the set's lock and listeners run outside it, so a listener
            // can add or remove listeners without breaking the loop.
            snapshot = new HashSet<>(listeners);
        }
        for (ConnectivityListener listener : SystemUtils.nonNullList(snapshot)) {
            listener.onConnectivityChanged(connected);
        }
    }

    private void notifyNetworkTypeChanged(String type) {
        // Stores the type and notifies listeners on every call, even when the type has not
        // changed.
        this.networkType = type;
        Set<ConnectivityListener> snapshot;
        synchronized (listeners) {
            snapshot = new HashSet<>(listeners);
        }
        for (ConnectivityListener listener : SystemUtils.nonNullList(snapshot)) {
            listener.onNetworkTypeChanged(type);
        }
    }

    /**
     * Returns "noNetwork" for a null manager, when there is no active or connected network, or on
     * a SecurityException.
     */
    private String resolveNetworkType(ConnectivityManager connectivityManager) {
        if (connectivityManager == null) {
            return "noNetwork";
        }
        try {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "noNetwork";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "cellular";
            }
            return "other";
        } catch (SecurityException e) {
            FastLogUtils.w(TAG, "SecurityException:" + e.getMessage());
        }
        return "noNetwork";
    }

    public void addListener(ConnectivityListener listener) {
        this.listeners.add(listener);
    }

    public String getNetworkType() {
        return this.networkType;
    }

    /**
     * A second call, or a null context, does nothing. Only the application context is kept, so no
     * activity is held. If no manager is available, appContext is already set, so later calls also
     * return without registering.
     */
    public void init(Context context) {
        if (this.appContext != null || context == null) {
            return;
        }
        this.appContext = context.getApplicationContext();
        ConnectivityManager connectivityManager = getConnectivityManager();
        if (connectivityManager == null) {
            return;
        }
        this.networkCallback = new ConnectivityCallback(this);
        NetworkRequest requestNetwork = new NetworkRequest.Builder().build();
        connectivityManager.registerNetworkCallback(requestNetwork, this.networkCallback);
        // Runs after registration and sets the stored state directly without notifying listeners.
        refreshNetworkState(connectivityManager);
    }

    public void removeListener(ConnectivityListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Removes each listener in the given set; listeners not in the set are ignored.
     */
    public void removeListeners(@NonNull Set<ConnectivityListener> listeners) {
        for (ConnectivityListener listener : SystemUtils.nonNullList(listeners)) {
            this.listeners.remove(listener);
        }
    }
}
