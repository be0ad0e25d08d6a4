// Stand-in for the device framework's HwFoldScreenManagerEx, answered from Android's own APIs:
// whether the device folds (it has a hinge-angle sensor) and its display mode (1 full, 2 main),
// told to listeners whenever the default display changes.
package com.huawei.android.fsm;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.app.DeviceContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Both display answers come from ordinary Android calls rather than the fold state the system
 * reports. getDisplayMode goes by screen width, so a 411 dp phone gives 2 (main) even when
 * unfolded. Registered listeners hear the computed mode on every display add, remove or change,
 * even when the mode has not moved.
 */
public class HwFoldScreenManagerEx {
    public static final int DISPLAY_MODE_FULL = 1;
    public static final int DISPLAY_MODE_MAIN = 2;

    private static final Map<FoldDisplayModeListener, DisplayManager.DisplayListener> LISTENERS = new HashMap<>();

    /** Told the new display mode. */
    public interface FoldDisplayModeListener {
        void onScreenDisplayModeChange(int displayMode);
    }

    protected HwFoldScreenManagerEx() {
    }

    public static boolean isFoldable() {
        Application app = DeviceContext.application();
        return app != null && app.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }

    /** Full when the screen is at least 600 dp in its narrower side, else main. */
    public static int getDisplayMode() {
        Application app = DeviceContext.application();
        if (app == null) {
            return DISPLAY_MODE_MAIN;
        }
        return app.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? DISPLAY_MODE_FULL : DISPLAY_MODE_MAIN;
    }

    public static synchronized void registerFoldDisplayMode(final FoldDisplayModeListener listener) {
        Application app = DeviceContext.application();
        if (app == null || listener == null || LISTENERS.containsKey(listener)) {
            return;
        }
        DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
            @Override
            public void onDisplayAdded(int displayId) {
                listener.onScreenDisplayModeChange(getDisplayMode());
            }

            @Override
            public void onDisplayRemoved(int displayId) {
                listener.onScreenDisplayModeChange(getDisplayMode());
            }

            @Override
            public void onDisplayChanged(int displayId) {
                listener.onScreenDisplayModeChange(getDisplayMode());
            }
        };
        ((DisplayManager) app.getSystemService(Context.DISPLAY_SERVICE))
            .registerDisplayListener(displayListener, new Handler(Looper.getMainLooper()));
        LISTENERS.put(listener, displayListener);
    }

    public static synchronized void unregisterFoldDisplayMode(FoldDisplayModeListener listener) {
        DisplayManager.DisplayListener displayListener = LISTENERS.remove(listener);
        Application app = DeviceContext.application();
        if (displayListener != null && app != null) {
            ((DisplayManager) app.getSystemService(Context.DISPLAY_SERVICE)).unregisterDisplayListener(displayListener);
        }
    }
}
