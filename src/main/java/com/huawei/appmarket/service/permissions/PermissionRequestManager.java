/*
 * Routes runtime permission requests through a separate permissions activity and hands the outcome
 * back to the caller. requestPermissionsIfNeeded drops permissions already held, stores the
 * callback and extras under a fresh request code and launches the activity.
 * onRequestPermissionsResult later looks that code up, reports whether every result was granted
 * and removes both entries. The two maps and the counter are guarded by the instance monitor.
 */
package com.huawei.appmarket.service.permissions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionRequestManager {
    private static final Object lock = new Object();
    private static PermissionRequestManager instance;

    private final Context context;
    /**
     * Pending callbacks keyed by request code, kept from launch until the matching result arrives.
     */
    @SuppressLint("UseSparseArrays")
    private final Map<Integer, PermissionCallback> callbacks = new HashMap<>();
    @SuppressLint("UseSparseArrays")
    private final Map<Integer, Bundle> extras = new HashMap<>();
    private int requestCounter;

    private PermissionRequestManager() {
        context = ApplicationWrapper.getInstance().getContext();
    }

    public static PermissionRequestManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new PermissionRequestManager();
            }
            return instance;
        }
    }

    private synchronized int nextRequestCode() {
        return ++requestCounter;
    }

    /**
     * A result for an unknown code is still consumed: no callback runs, but both maps are cleared.
     * An empty grantResults array is reported as granted.
     */
    public synchronized void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        PermissionCallback callback = callbacks.get(requestCode);
        Bundle extras = this.extras.get(requestCode);
        boolean granted = PermissionUtils.allGranted(grantResults);
        if (callback != null) {
            callback.onResult(granted, extras);
        }
        callbacks.remove(requestCode);
        this.extras.remove(requestCode);
    }

    public synchronized void requestPermissionsIfNeeded(PermissionCallback callback, int callerType,
                                                        Bundle extras, boolean showRequestDialog, String[] permissions) {
        List<String> denied = PermissionUtils.getDeniedPermissions(context, permissions);
        // If every permission is already held, nothing is stored and the callback is never called.
        if (denied.isEmpty()) {
            return;
        }
        int requestCode = nextRequestCode();
        String[] deniedArray = denied.toArray(new String[0]);
        callbacks.put(requestCode, callback);
        this.extras.put(requestCode, extras);
        PermissionUtils.startPermissionActivity(context, callerType, requestCode, showRequestDialog, deniedArray);
    }

    /**
     * Always launches with showRequestDialog set to false.
     */
    public synchronized void requestPermissions(PermissionCallback callback, int callerType,
                                                Bundle extras, String[] permissions) {
        requestPermissionsIfNeeded(callback, callerType, extras, false, permissions);
    }

    public interface PermissionCallback {
        void onResult(boolean granted, Bundle extras);
    }
}
