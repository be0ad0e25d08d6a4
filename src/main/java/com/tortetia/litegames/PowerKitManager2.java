/*
 * Lazily created singleton that forwards power-action start and stop requests to a c_2 adapter,
 * built once with the first caller's context and listener.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.os.RemoteException;

import com.hihonor.android.powerkit.adapter.c_2;

public class PowerKitManager2 {
    private Context context;
    private c_2 powerKitAdapter = null;
    /**
     * Volatile so that double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile PowerKitManager2 instance = null;

    private PowerKitManager2(Context context, ServiceConnectionListener listener) {
        this.context = context;
        this.powerKitAdapter = new c_2(context, listener);
    }

    /**
     * Context and listener from later calls are ignored once the instance exists.
     */
    public static PowerKitManager2 getInstance(Context context, ServiceConnectionListener listener) {
        if (instance == null) {
            synchronized (PowerKitManager2.class) {
                if (instance == null) {
                    instance = new PowerKitManager2(context, listener);
                }
            }
        }

        return instance;
    }

    public boolean startPowerAction(String bundleName, int action, long time, String reason) throws RemoteException {
        // Passes true along with the caller's duration and reason.
        return this.powerKitAdapter.h(
                this.context,
                true,
                bundleName,
                action,
                time,
                reason);
    }

    public boolean stopPowerAction(String bundleName, int action) throws RemoteException {
        // Passes false, with -1L in place of a duration and null in place of a reason.
        return this.powerKitAdapter.h(this.context, false, bundleName, action, -1L, null);
    }
}
