/*
 * Listens for connectivity change broadcasts on the application context and forwards each one to a
 * WlacReceiver on the controller's WlacThread. The constructor registers the receiver and records
 * success in isRegister. unRegister checks that flag, so it unregisters at most once and only
 * after a successful registration.
 */
package com.huawei.hms.framework.wlac.util.os;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.wlac.client.Controller;
import com.huawei.hms.framework.wlac.client.WlacReceiver;
import com.huawei.hms.framework.wlac.client.WlacThread;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * network change callback
 */
public class NetworkChangeCallbacks extends SafeBroadcastReceiver {

    private static final String TAG = "NetworkConnectChangeRec";

    private Context context;
    private WlacReceiver receive;
    private WlacThread thread;
    private boolean isRegister = false;

    public NetworkChangeCallbacks(Controller controller) {
        this.receive = controller.getReceive();
        this.thread = controller.getThread();
        this.context = ContextHolder.getAppContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            context.registerReceiver(this, filter);
            isRegister = true;
        } catch (RuntimeException re) {
            Logger.w(TAG, "the broadcast register failed!");
        }
    }

    @Override
    public void onReceiveMsg(final Context context, final Intent intent) {
        if (thread == null) {
            return;
        }
        // The action check and the receiver callback run on the wlac thread rather than on the
        // thread that delivers the broadcast.
        thread.post(new Runnable() {

            @Override
            public void run() {
                if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(new SafeIntent(intent).getAction())) {
                    return;
                }
                // callback network change event
                receive.onNetworkChange();
            }
        });
    }

    /**
     * unregister broadcast
     */
    public void unRegister() {
        if (isRegister) {
            context.unregisterReceiver(this);
            isRegister = false;
        }
    }
}
