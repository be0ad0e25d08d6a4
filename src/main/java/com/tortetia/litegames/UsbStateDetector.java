/*
 * Watches USB state broadcasts through a receiver registered at runtime. It reports to the
 * callback whether USB is connected while ADB debugging is enabled, which is the only case counted
 * as connected. register creates the receiver and unregister removes it. dispatchUsbState
 * suppresses repeats, so the callback fires only when the combined state changes from the last
 * value it reported.
 */
package com.tortetia.litegames;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;

public class UsbStateDetector {
    private static final String USB_STATE_ACTION = "android.hardware.usb.action.USB_STATE";
    private Context context;
    private UsbStateCallback callback;
    private UsbStateReceiver receiver;
    /**
     * The last value given to the callback. It starts as false, so a first "not connected" state
     * is never reported.
     */
    private boolean connected = false;

    public UsbStateDetector(@NonNull Context context, @NonNull UsbStateCallback callback) {
        // Keeps the application context rather than the caller's, so the registered receiver does
        // not hold an activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /**
     * The callback runs first and the stored state is updated afterwards. If the callback throws,
     * the old value stays and the same change is reported again next time.
     */
    private void dispatchUsbState(boolean connected) {
        if (this.callback == null) {
            FastLogUtils.e("UsbStateDetect", "callback is null");
        } else if (this.connected == connected) {
        } else {
            this.callback.onUsbStateChanged(connected);
            this.connected = connected;
        }
    }

    /**
     * Returns false, without registering anything, only when there is no context.
     */
    public boolean register() {
        if (this.context == null) {
            FastLogUtils.e("UsbStateDetect", "context is null");
            return false;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(USB_STATE_ACTION);
        this.receiver = new UsbStateReceiver();
        this.context.registerReceiver(this.receiver, intentFilter);
        return true;
    }

    /**
     * Returns true even when no receiver was ever registered.
     */
    public boolean unregister() {
        if (this.context == null) {
            FastLogUtils.e("UsbStateDetect", "context is null");
            return false;
        }
        if (this.receiver != null) {
            this.context.unregisterReceiver(this.receiver);
        }
        return true;
    }

    class UsbStateReceiver extends BroadcastReceiver {
        public UsbStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Dispatches true only when the "connected" extra is true and the adb_enabled setting
            // is above zero. USB with debugging off, or debugging on without USB, dispatches
            // false.
            String message;
            boolean adbEnabled;
            String bundleNullMessage = "bundle is null";
            boolean debugConnected = false;
            // A null intent or missing extras are logged and change nothing. Other actions return
            // quietly without logging.
            if (intent == null) {
                message = "intent is null ";
            } else if (!UsbStateDetector.USB_STATE_ACTION.equals(intent.getAction())) {
                return;
            } else {
                Bundle extras = intent.getExtras();
                if (extras == null) {
                    message = bundleNullMessage;
                } else {
                    // A missing adb_enabled setting reads as 0, which counts as disabled.
                    if (Settings.Secure.getInt(context.getContentResolver(), "adb_enabled", 0) > 0) {
                        adbEnabled = true;
                    } else {
                        adbEnabled = false;
                    }
                    boolean usbConnected = extras.getBoolean("connected");
                    UsbStateDetector usbStateDetector = UsbStateDetector.this;
                    if (usbConnected && adbEnabled) {
                        debugConnected = true;
                    }
                    usbStateDetector.dispatchUsbState(debugConnected);
                    return;
                }
            }
            FastLogUtils.e("UsbStateDetect", message);
        }
    }

    public interface UsbStateCallback {
        public void onUsbStateChanged(boolean connected);
    }
}
