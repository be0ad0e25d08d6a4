/*
 * Tracks device connectivity and forwards each change to registered Handlers as Android Messages.
 * On API level N and above it registers a NetworkCallback for internet-capable networks; below
 * that it registers a broadcast receiver for CONNECTIVITY_ACTION. Both paths end in networkChange,
 * which reads the active NetworkInfo, derives CONNECTED or NOT_CONNECTED, and sends every
 * registered Handler a message carrying its own code. Notifications flow only between
 * startListening and stopListening, because networkChange returns early while mContext is null.
 * The handler map is guarded by its own lock object, while listening state is guarded by the
 * instance monitor.
 */
package com.huawei.appmarket.sdk.foundation.net;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class allows the receiver to listen for network status change.
 */
public class NetworkConnectivityListener {
    private static final String TAG = "NetworkConnectivity";

    /**
     * Guards only the lazy creation of the shared instance in getInstance, not any per-instance
     * state.
     */
    private static final Object LOCK = new Object();

    private static NetworkConnectivityListener instance;

    /**
     * 网络状态
     */
    public enum State {
        /**
         * 未知
         */
        UNKNOWN(0),
        /**
         * 已连接
         */
        CONNECTED(1),
        /**
         * 未连接
         */
        NOT_CONNECTED(2);

        /**
         * Numeric code sent to handlers in Message.arg1; for example, CONNECTED carries 1.
         */
        private int mValue = 0;

        State(int value) {
            mValue = value;
        }

        public int value() {
            return mValue;
        }

        /**
         * 根据value获取网络状态
         * 
         * @param value value
         * @return State
         */
        public static State valueOf(int value) {
            // Reverse of value(), so receivers can decode arg1; any code other than 1 or 2, such
            // as 0 or 7, maps to UNKNOWN.
            switch (value) {
                case 1:
                    return CONNECTED;
                case 2:
                    return NOT_CONNECTED;
                default:
                    return UNKNOWN;
            }
        }
    }

    /**
     * Handlers to be notified of network status changes, mapped to the message
     * code they receive. Handlers are added by
     * <code>NetworkConnectivityListener.registerHandler()</code> method.
     */
    private final Map<Handler, Integer> mHandlers = new HashMap<Handler, Integer>();

    /**
     * Prevents double registration; set only by startListening and cleared only by stopListening.
     */
    private boolean mListening;

    /**
     * Non-null only between startListening and stopListening; networkChange treats null as "not
     * listening" and drops the event.
     */
    private Context mContext = null;

    private ConnectivityManager.NetworkCallback mCallback;

    private ConnectivityBroadcastReceiver mReceiver;

    /**
     * Separate from the instance monitor, so registerHandler and unregisterHandler never wait on
     * start, stop or a running networkChange, and vice versa.
     */
    private Object lock = new byte[0];

    /**
     * Constructor for NetworkConnectivityListener.
     */
    public NetworkConnectivityListener() {
        // Only one of mCallback and mReceiver is created, using the same SDK check as
        // startListening and stopListening, so each of those methods finds the object it needs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mCallback = new NetworkChangeCallback();
        } else {
            mReceiver = new ConnectivityBroadcastReceiver();
        }
    }

    /**
     * 获取NetworkInfo
     * @param context  context
     * @return NetworkInfo
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        // The system service is looked up through the application context rather than the caller's
        // context.
        Context applicationContext = context.getApplicationContext();
        ConnectivityManager connectivityManager =
            (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * 获取实例
     * @return NetworkConnectivityListener
     */
    public static NetworkConnectivityListener getInstance() {
        synchronized (LOCK) {
            if (null == instance) {
                instance = new NetworkConnectivityListener();
            }
            return instance;
        }
    }

    /**
     * Synchronized on the instance, so callbacks are serialized with startListening and
     * stopListening.
     */
    private synchronized void networkChange() {
        if (mContext == null) {
            return;
        }

        NetworkInfo info = null;
        ConnectivityManager cm =
            (ConnectivityManager) mContext.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        info = cm.getActiveNetworkInfo();
        // A null info and a not-connected info both give NOT_CONNECTED; this path never produces
        // UNKNOWN.
        State mState = State.NOT_CONNECTED;

        if (info != null && info.isConnected()) {
            mState = State.CONNECTED;
        }
        else {
            mState = State.NOT_CONNECTED;
        }

        StringBuilder builder = new StringBuilder(16);
        builder.append("onReceive(): ").append(info).append(", mState=").append(mState);
        HiAppLog.d(TAG, builder.toString());

        // Each handler gets a pooled message with its registered code as what, the NetworkInfo
        // (possibly null) as obj, and the state value as arg1; for example, a handler registered
        // with what 5 receives what 5 and arg1 1 when connected.
        synchronized (lock) {
            Set<Map.Entry<Handler, Integer>> set = mHandlers.entrySet();
            for (Map.Entry<Handler, Integer> entry : set) {
                Handler target = entry.getKey();
                Integer what = entry.getValue();
                if (target != null && what != null) {
                    Message message = Message.obtain(target, what);
                    message.obj = info;
                    message.arg1 = mState.value();
                    target.sendMessage(message);
                }
            }
        }
    }

    /**
     * This method registers a Handler that is sent a message when connectivity changes.
     *
     * @param target Handler to notify.
     * @param what   Message code sent to the handler.
     */
    public void registerHandler(Handler target, int what) {
        synchronized (lock) {
            // put replaces any earlier entry, so registering the same Handler again keeps only the
            // latest code.
            mHandlers.put(target, what);
        }
    }

    /**
     * This method starts listening for network connectivity state changes.
     * @param context Context
     */
    public synchronized void startListening(Context context) {
        // Calls made while already listening are ignored, including calls with a different
        // context.
        if (!mListening) {
            mContext = context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Only networks with the internet capability trigger callbacks, and each callback
                // recomputes state through networkChange.
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                NetworkRequest networkRequest = builder.build();
                ConnectivityManager connMgr =
                    mContext.getApplicationContext()
                        .getSystemService(ConnectivityManager.class);
                connMgr.registerNetworkCallback(networkRequest, mCallback);
            } else {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // The receiver is registered on the caller's context, which is stored in mContext
                // above, so stopListening unregisters it from that same context.
                context.registerReceiver(mReceiver, filter);
            }
            mListening = true;
        }
    }

    /**
     * This method stops this class from listening for network changes.
     */
    public synchronized void stopListening() {
        if (mListening) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ConnectivityManager connMgr =
                    mContext.getApplicationContext()
                        .getSystemService(ConnectivityManager.class);
                connMgr.unregisterNetworkCallback(mCallback);
            } else {
                mContext.unregisterReceiver(mReceiver);
            }
            // Clearing mContext makes any callback still in flight return early in networkChange.
            mContext = null;
            mListening = false;
        }
    }

    /**
     * This method unregisters the specified Handler.
     *
     * @param target Handler
     */
    public void unregisterHandler(Handler target) {
        synchronized (lock) {
            // Removing a Handler that was never registered has no effect.
            mHandlers.remove(target);
        }
    }

    /**
     * 判断网络是否为Wifi
     * @param networkType networkType
     * @return true：wifi，false：非wifi
     */
    public static boolean isNetworkTypeWifi(int networkType) {
        // Compares against the legacy ConnectivityManager network-type constant.
        return (networkType == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Broadcast receiver class to get notified about connectivity state changes.
     */
    private class ConnectivityBroadcastReceiver extends SafeBroadcastReceiver {
        @Override
        public void onReceiveMsg(final Context context, final Intent intent) {
            if (null == intent || null == context) {
                return;
            }

            String action = intent.getAction();

            // The filter registered in startListening uses this one action, so this check only
            // discards unexpected intents.
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // skip other notifications -- we're only interested in this one
                return;
            }

            networkChange();
        }
    }

    private class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
        /**
         * NetworkCallback.
         * @param network Network
         */
        @Override
        public void onAvailable(Network network) {
            // The Network argument is not used; networkChange re-reads the default active network,
            // so handlers see that network's state rather than the state of the network named in
            // the callback.
            super.onAvailable(network);
            networkChange();
        }

        /**
         * NetworkCallback.
         * @param network Network
         * @param networkCapabilities NetworkCapabilities
         */
        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            networkChange();
        }

        /**
         * NetworkCallback.
         * @param network Network
         */
        @Override
        public void onLost(Network network) {
            // A lost network may still leave another network active, in which case handlers
            // receive CONNECTED.
            super.onLost(network);
            networkChange();
        }
    }
}
