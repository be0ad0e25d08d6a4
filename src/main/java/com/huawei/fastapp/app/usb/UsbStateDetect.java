/*
 * Watches the system USB state broadcast and tells a Callback whether USB is connected while ADB
 * is enabled, calling it only when that combined value changes. start registers a receiver on the
 * application context, and each matching broadcast is checked for extras, combined with the ADB
 * setting and handed to dispatchConnectionState, which compares it with the last reported value.
 * stop unregisters the receiver that start created, so start must run first for stop to do
 * anything.
 */
package com.huawei.fastapp.app.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BaseBundle;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Usb state detect
 */
public class UsbStateDetect {

    private static final String logTag = "UsbStateDetect";

    private static final String usbStateAction = "android.hardware.usb.action.USB_STATE";

    /**
     * Last state reported to the callback; because it starts at false, a first broadcast that
     * reports disconnected produces no callback.
     */
    private boolean connected = false;

    private Context context;

    private Callback callback;

    private UsbStateReceiver receiver;

    /**
     * Constructor
     *
     * @param context context
     * @param callback for notify usb status
     */
    public UsbStateDetect(@NonNull Context context, @NonNull Callback callback) {
        // The application context is kept so registration does not depend on the caller's context;
        // start and stop register and unregister on this same context.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    private void dispatchConnectionState(boolean state) {
        if (callback == null) {
            FastLogUtils.e(logTag, "callback is null");
            return;
        }
        // Repeated broadcasts are dropped: two connected results of true in a row give a single
        // onStateChanged(true).
        if (connected == state) {
            return;
        }
        callback.onStateChanged(state);
        connected = state;
    }

    /**
     * Method to stop Usb state detect
     *
     * @return if success
     */
    public boolean stop() {
        if (context == null) {
            FastLogUtils.e(logTag, "context is null");
            return false;
        }
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        return true;
    }

    /**
     * Method to start Usb state detect
     *
     * @return if success
     */
    public boolean start() {
        if (context == null) {
            FastLogUtils.e(logTag, "context is null");
            return false;
        }
        IntentFilter usbFilter = new IntentFilter();
        usbFilter.addAction(usbStateAction);
        receiver = new UsbStateReceiver();
        context.registerReceiver(receiver, usbFilter);
        return true;
    }

    class UsbStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                FastLogUtils.e(logTag, "intent is null ");
                return;
            }
            String action = intent.getAction();
            if (!usbStateAction.equals(action)) {
                return;
            }
            BaseBundle extras = intent.getExtras();
            if (extras == null) {
                FastLogUtils.e(logTag, "bundle is null");
                return;
            }
            // A stored value of 0, or the default 0 when the setting is absent, counts as ADB
            // disabled.
            boolean adbEnbaled =
                    Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
            // A missing connected extra reads as false, so the result is true only when the
            // broadcast says connected and ADB is enabled.
            boolean ret = extras.getBoolean("connected") && adbEnbaled;
            dispatchConnectionState(ret);
        }
    }

    /**
     * Callback for notify usb status
     */
    public interface Callback {
        /**
         * Callback method when usb state change
         *
         * @param ret true if usb is connected and adb is enabled, otherwise false
         */
        void onStateChanged(boolean ret);
    }
}
