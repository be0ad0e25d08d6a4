/*
 * Requests and releases a resource-use grant from the HuaweiPowerKit service for this app's
 * package, tagged "user-AUDIO". acquire stores the timeout, then either obtains the service and
 * applies once it connects, or applies right away if a connection is already held; release
 * withdraws the grant. Both return without doing anything unless the device reports an EMUI SDK
 * level of at least 17 or a Magic SDK level of at least 33. An exception from apply or unapply, or
 * a service disconnect, clears the held service so the next acquire connects afresh.
 */
package com.huawei.appgallery.audiokit.impl;

import android.content.Context;
import android.os.RemoteException;

import com.huawei.android.powerkit.HuaweiPowerKit;
import com.huawei.android.powerkit.PowerKitConnection;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AudioKit;
import com.tortetia.litegames.DeviceInfo2;

public class AudioPowerKitManager {

    private static final String TAG = "AudioPowerKitManager";

    private static AudioPowerKitManager instance;

    private static final Object LOCK = new Object();

    private HuaweiPowerKit powerKit;
    private long requestTimeout;

    private AudioPowerKitManager() {
    }

    /**
     * Lazily creates the single instance under LOCK, so concurrent first calls share one object.
     */
    public static AudioPowerKitManager getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new AudioPowerKitManager();
            }
            return instance;
        }
    }

    public void acquire(long timeout) {
        if (DeviceInfo2.getInstance().getEmuiSdkInt() < 17
                && DeviceInfo2.getInstance().getMagicSdkInt() < 33) {
            return;
        }
        // Stored before connecting because applyResource reads it later, possibly from the
        // connection callback rather than this call.
        requestTimeout = timeout;
        if (powerKit == null) {
            try {
                // Connecting is asynchronous: on this path the grant is requested only in
                // onServiceConnected, so acquire can return before anything is applied.
                powerKit = HuaweiPowerKit.getInstance(ApplicationWrapper.getInstance().getContext(), new PowerKitConnection() {
                    @Override
                    public void onServiceConnected() {
                        applyResource();
                    }

                    @Override
                    public void onServiceDisconnected() {
                        // Clearing the reference makes the next acquire reconnect instead of
                        // reusing a service that has gone away.
                        powerKit = null;
                    }
                });
            } catch (SecurityException e) {
                AudioKit.INSTANCE.e(TAG,
                        "can not use HuaweiPowerKit SecurityException " + e.getMessage());
            } catch (Exception e) {
                AudioKit.INSTANCE.e(TAG,
                        "can not use HuaweiPowerKit Exception " + e.getMessage());
            }
        } else {
            applyResource();
        }
    }

    public void release() {
        if (DeviceInfo2.getInstance().getEmuiSdkInt() < 17
                && DeviceInfo2.getInstance().getMagicSdkInt() < 33) {
            return;
        }
        if (powerKit != null) {
            try {
                Context c = ApplicationWrapper.getInstance().getContext();
                // Passes the same package name and 65535 value that applyResource uses, so it
                // withdraws that request; a false result is only logged.
                boolean unapply = powerKit.unapplyForResourceUse(c.getPackageName(), 65535);
                if (unapply) {
                    AudioKit.INSTANCE.i(TAG, "unapply succeed");
                } else {
                    AudioKit.INSTANCE.e(TAG, "unapply failed");
                }
            } catch (RemoteException e) {
                AudioKit.INSTANCE.e(TAG, "unapplyForResourceUse failed: " + e.toString());
                powerKit = null;
            } catch (Exception e) {
                AudioKit.INSTANCE.e(TAG, "unapplyForResourceUse failed: " + e.toString());
                powerKit = null;
            }
        }
    }

    private void applyResource() {
        if (powerKit != null) {
            try {
                Context c = ApplicationWrapper.getInstance().getContext();
                boolean apply = powerKit.applyForResourceUse(c.getPackageName(), 65535, requestTimeout, "user-AUDIO");
                if (apply) {
                    AudioKit.INSTANCE.i(TAG, "apply succeed");
                } else {
                    AudioKit.INSTANCE.e(TAG, "apply failed");
                }
            } catch (RemoteException e) {
                AudioKit.INSTANCE.e(TAG, "applyForResourceUse failed: " + e.toString());
                powerKit = null;
            } catch (Exception e) {
                AudioKit.INSTANCE.e(TAG, "applyForResourceUse failed: " + e.toString());
                powerKit = null;
            }
        }
    }
}
