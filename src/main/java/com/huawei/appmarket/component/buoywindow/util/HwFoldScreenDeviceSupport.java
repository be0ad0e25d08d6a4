/*
 * Wraps the vendor fold-screen manager behind a process-wide singleton. It checks once whether the
 * device folds and caches the answer, and it registers or unregisters a display mode listener that
 * relays changes to a callback. Both register and unregister do nothing on devices found not to
 * fold. Every vendor call is guarded, so missing APIs and security errors are only logged.
 */
package com.huawei.appmarket.component.buoywindow.util;

import android.util.Log;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.android.util.NoExtAPIException;

public class HwFoldScreenDeviceSupport {
    public static final int DEVICE_TYPE_INIT = -1;
    public static final int DEVICE_TYPE_IS_FOLDABLE = 1;
    public static final int DEVICE_TYPE_IS_NOT_FOLDABLE = 0;
    private static final String TAG = "HwFoldScreenSupport";
    private static HwFoldScreenDeviceSupport instance;
    /**
     * Holds DEVICE_TYPE_INIT until the first isFoldScreen call, then 1 or 0 for the rest of the
     * process.
     */
    private int mIsFoldable = -1;
    private HwFoldScreenManagerEx.FoldDisplayModeListener modeListener;

    /**
     * Synchronized so that concurrent first callers share a single instance.
     */
    public static synchronized HwFoldScreenDeviceSupport get() {
        if (instance == null) {
            instance = new HwFoldScreenDeviceSupport();
        }
        return instance;
    }

    public boolean isFoldScreen() {
        boolean result = false;
        if (mIsFoldable != DEVICE_TYPE_INIT) {
            return mIsFoldable == DEVICE_TYPE_IS_FOLDABLE;
        }
        try {
            if (HwFoldScreenManagerEx.isFoldable()) {
                result = true;
            }
        } catch (SecurityException e) {
            Log.e(TAG, "isFoldScreen SecurityException");
        } catch (NoExtAPIException e) {
            Log.w(TAG, "isFoldScreen NoExtAPIException");
        } catch (Exception e) {
            Log.w(TAG, "isFoldScreen Exception");
        } catch (Throwable e) {
            Log.w(TAG, "isFoldScreen Throwable");
        }
        // Any caught failure leaves result false, so a failed query is cached as not foldable and
        // never retried.
        mIsFoldable = result ? DEVICE_TYPE_IS_FOLDABLE : DEVICE_TYPE_IS_NOT_FOLDABLE;
        return result;
    }

    public void registerFoldDisplayMode(IModeChangeCallback callback) {
        if (!isFoldScreen()) {
            return;
        }
        try {
            // The listener is kept in a field so that unregisterFoldDisplayMode can pass the same
            // object back to the manager.
            modeListener = new HwFoldDisplayModeListener(callback);
            HwFoldScreenManagerEx.registerFoldDisplayMode(modeListener);
        } catch (SecurityException e) {
            Log.w(TAG, "registerFoldDisplayMode SecurityException");
        } catch (NoExtAPIException e) {
            Log.w(TAG, "registerFoldDisplayMode NoExtAPIException");
        } catch (Exception e) {
            Log.w(TAG, "registerFoldDisplayMode Exception");
        } catch (Throwable e) {
            Log.w(TAG, "registerFoldDisplayMode Throwable");
        }
    }

    public void unregisterFoldDisplayMode() {
        if (!isFoldScreen()) {
            return;
        }
        // Skips the call when registerFoldDisplayMode has never created a listener.
        if (modeListener != null) {
            try {
                HwFoldScreenManagerEx.unregisterFoldDisplayMode(modeListener);
            } catch (SecurityException e) {
                Log.w(TAG, "unregisterFoldDisplayMode SecurityException");
            } catch (NoExtAPIException e) {
                Log.w(TAG, "unregisterFoldDisplayMode NoExtAPIException");
            } catch (Exception e) {
                Log.w(TAG, "unregisterFoldDisplayMode Exception");
            } catch (Throwable e) {
                Log.w(TAG, "unregisterFoldDisplayMode Throwable");
            }
        }
    }

    public interface IModeChangeCallback {
        void screenModeChanged();
    }
}
