/*
 * Singleton EventListener.Factory that gives each OkHttp Call its own listener. The listener
 * records whether the connection acquired for that call has an IPv6 socket address.
 * isIpv6Connection later looks the listener up by Call. The map, guarded by lock, is weakly keyed
 * by Call and holds listeners through WeakReferences.
 */
package com.huawei.fastapp.network;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;

import java.lang.ref.WeakReference;
import java.net.Inet6Address;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;

public class OkHttpEventListenerFactory implements EventListener.Factory {

    private static final String TAG = "OkHttpEventListenerFactory";

    private static final OkHttpEventListenerFactory INSTANCE = new OkHttpEventListenerFactory();

    /**
     * WeakHashMap drops an entry once its Call is collected, and the WeakReference value keeps the
     * map from holding listeners alive.
     */
    protected WeakHashMap<Call, WeakReference<EventListenerImpl>> eventListeners = new WeakHashMap<>();

    protected final Object lock = new Object();

    public static OkHttpEventListenerFactory getInstance() {
        return INSTANCE;
    }

    public boolean isIpv6Connection(Call call) {
        WeakReference<EventListenerImpl> weakReference;
        synchronized (lock) {
            weakReference = eventListeners.get(call);
        }
        if (weakReference != null) {
            return weakReference.get().ipv6Connection;
        }
        // A Call with no registered listener is reported as not IPv6.
        return false;
    }

    @NonNull
    @Override
    public EventListener create(@NonNull Call call) {
        EventListenerImpl impl = new EventListenerImpl();
        synchronized (lock) {
            eventListeners.put(call, new WeakReference<>(impl));
        }
        return impl;
    }

    private static class EventListenerImpl extends EventListener {
        /**
         * Stays false until connectionAcquired runs for the call.
         */
        boolean ipv6Connection = false;

        @Override
        public void connectionAcquired(@NonNull Call call, @NonNull Connection conn) {
            try {
                // Checks the route's resolved socket address. Any exception from the chain is
                // logged and leaves the previous value unchanged.
                ipv6Connection = conn.route().socketAddress().getAddress() instanceof Inet6Address;
            } catch (Exception e) {
                FastLogUtils.e(TAG, "connection acquire exception:" + e.getMessage());
            }
            super.connectionAcquired(call, conn);
        }
    }
}
