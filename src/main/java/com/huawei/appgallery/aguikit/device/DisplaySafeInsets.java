/*
 * Holds the display's safe insets in a process-wide singleton, fetched by reflection from a
 * platform display-size utility, and can set a window's side display mode through a layout-params
 * extension class. refreshSafeInsets replaces the stored Rect when the EMUI SDK level is 21 or
 * higher. startMonitorDisplaySafeInsets calls it, then registers a single display listener that
 * calls it again on each display change. The left and right getters and hasSafeInsets read
 * whatever Rect the last refresh stored; before any refresh, that is an empty Rect.
 */
package com.huawei.appgallery.aguikit.device;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.huawei.appgallery.aguikit.AgUikitApplicationWrap;
import com.tortetia.litegames.DeviceInfo2;
import com.huawei.appgallery.aguikit.AgUikitLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 安全显示区域工具类
 */
public class DisplaySafeInsets {
    /**
     * 传给setDisplaySideMode的侧屏显示模式值
     */
    private static final int DISPLAY_SIDE_MODE_VALUE = 1;

    private static final String EXT_DISPLAY_SIZE_UTIL_CLASS = "com.huawei.android.view.ExtDisplaySizeUtilEx";

    private static final String TAG = "HwDisplaySafeInsetsUtils";

    private static final String METHOD_GET_DISPLAY_SAFE_INSETS = "getDisplaySafeInsets";

    private static final String METHOD_SET_DISPLAY_SIDE_MODE = "setDisplaySideMode";

    private static final String WINDOW_LAYOUT_PARAMS_EX_CLASS = "com.huawei.android.view.WindowManagerEx$LayoutParamsEx";

    private static DisplaySafeInsets instance;

    /**
     * LOCK guards both the lazy creation of the singleton and the one-time listener registration.
     */
    private static final Object LOCK = new Object();

    /**
     * safe 安全显示区域
     */
    private Rect safeInsets = new Rect();

    /**
     * This is non-null once a listener has been registered; it is checked under LOCK so repeated
     * start calls register only one listener.
     */
    private DisplayManager.DisplayListener displayListener;

    /**
     * Calls the static getDisplaySafeInsets by reflection with a null receiver; a non-Rect result
     * or any caught reflection failure yields a new empty Rect, so refreshSafeInsets never stores
     * null from these paths.
     */
    private static Rect queryDisplaySafeInsets() {
        try {
            final Class<?> extDisplaySizeCls = Class.forName(EXT_DISPLAY_SIZE_UTIL_CLASS);
            final Method method = extDisplaySizeCls.getMethod(METHOD_GET_DISPLAY_SAFE_INSETS);
            final Object safeInsets = method.invoke(null);
            if (safeInsets instanceof Rect) {
                return (Rect) safeInsets;
            } else {
                AgUikitLogger.LOGGER.w(TAG, "getDisplaySafeInsets: object is not Rect");
            }
        } catch (ClassNotFoundException e) {
            AgUikitLogger.LOGGER.i(TAG, "getDisplaySafeInsets: class not found");
        } catch (NoSuchMethodException e) {
            AgUikitLogger.LOGGER.w(TAG, "getDisplaySafeInsets: method not found");
        } catch (IllegalAccessException e) {
            AgUikitLogger.LOGGER.w(TAG, "getDisplaySafeInsets: illegal access exception");
        } catch (InvocationTargetException e) {
            AgUikitLogger.LOGGER.w(TAG, "getDisplaySafeInsets: invocation target exception");
        }
        return new Rect();
    }

    public static DisplaySafeInsets getInstance() {
        // Creation is lazy and under LOCK, so concurrent first calls share one instance.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new DisplaySafeInsets();
            }
            return instance;
        }
    }

    public int getRightInset() {
        return safeInsets.right;
    }

    /**
     * 将窗口设置为侧屏显示模式
     *
     * @param window 要设置的窗口
     */
    public void setDisplaySideMode(@NonNull Window window) {
        // Below EMUI SDK level 21 the window is left unchanged.
        if (DeviceInfo2.getInstance().getEmuiSdkInt() < 21) {
            return;
        }
        final WindowManager.LayoutParams attrs = window.getAttributes();
        try {
            // Wraps the window's current LayoutParams in the extension class and calls
            // setDisplaySideMode(1) on the wrapper; each failure is logged and swallowed, and the
            // last catch covers any other exception type.
            final Class<?> layoutParamsExClass = Class.forName(WINDOW_LAYOUT_PARAMS_EX_CLASS);
            final Constructor<?> constructor = layoutParamsExClass.getConstructor(WindowManager.LayoutParams.class);
            final Object layoutParamsExInstance = constructor.newInstance(attrs);
            final Method method = layoutParamsExClass.getMethod(METHOD_SET_DISPLAY_SIDE_MODE, int.class);
            method.invoke(layoutParamsExInstance, DISPLAY_SIDE_MODE_VALUE);
        } catch (ClassNotFoundException e) {
            AgUikitLogger.LOGGER.i(TAG, "setWindowDisplaySideMode: class not found");
        } catch (NoSuchMethodException e) {
            AgUikitLogger.LOGGER.w(TAG, "setWindowDisplaySideMode: method not found");
        } catch (IllegalAccessException e) {
            AgUikitLogger.LOGGER.w(TAG, "setWindowDisplaySideMode: illegal access exception");
        } catch (InstantiationException e) {
            AgUikitLogger.LOGGER.w(TAG, "setWindowDisplaySideMode: InstantiationException exception");
        } catch (InvocationTargetException e) {
            AgUikitLogger.LOGGER.w(TAG, "setWindowDisplaySideMode: invocation target exception");
        } catch (Exception e) {
            AgUikitLogger.LOGGER.w(TAG, "setWindowDisplaySideMode: exception");
        }
    }

    public int getLeftInset() {
        return safeInsets.left;
    }

    /**
     * Returns the stored Rect itself; a later refresh assigns whatever Rect the query returns
     * instead of updating this one.
     */
    public Rect getSafeInsets() {
        return safeInsets;
    }

    /**
     * Only the horizontal insets count, so a Rect with only top or bottom set reports false.
     */
    public boolean hasSafeInsets() {
        return safeInsets.left > 0 || safeInsets.right > 0;
    }

    /**
     * Reads the insets now and again on every display change, for example a rotation or a fold.
     * Only the first call registers the listener.
     */
    public void startMonitorDisplaySafeInsets() {
        // The refresh runs on every call, even when a listener already exists, so calling this
        // again forces a re-read.
        refreshSafeInsets();
        synchronized (LOCK) {
            if (displayListener != null) {
                return;
            }
            Context context = AgUikitApplicationWrap.getInstance().getContext();
            DisplayManager displayManager = context == null ? null
                    : (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            // Without a context or DisplayManager no listener is stored, so a later call can try
            // to register again.
            if (displayManager == null) {
                AgUikitLogger.LOGGER.w(TAG, "startMonitorDisplaySafeInsets: no display manager");
                return;
            }
            displayListener = new DisplayManager.DisplayListener() {
                @Override
                public void onDisplayAdded(int displayId) {
                }

                @Override
                public void onDisplayRemoved(int displayId) {
                }

                @Override
                public void onDisplayChanged(int displayId) {
                    // This fires for changes on any display id, not only the default display.
                    refreshSafeInsets();
                }
            };
            // A null handler delivers the callbacks on the calling thread's Looper.
            displayManager.registerDisplayListener(displayListener, null);
        }
    }

    public void refreshSafeInsets() {
        // Below level 21 the previous insets are kept; that is the initial empty Rect if no
        // refresh has stored one.
        if (DeviceInfo2.getInstance().getEmuiSdkInt() < 21) {
            AgUikitLogger.LOGGER.i(TAG, "the version sdk api < 28, need not get display safe insets.");
            return;
        }
        safeInsets = queryDisplaySafeInsets();
        AgUikitLogger.LOGGER.d(TAG, "displaySafeInsets=" + safeInsets + ", left=" + safeInsets.left + ", right=" + safeInsets.right);
    }
}
