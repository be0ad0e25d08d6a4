/*
 * Base for services that show a view in its own application-overlay window. A subclass sets
 * layoutView, then addView places it on the display reported for a package. removeLayoutView takes
 * the view down and clears the field. The window is neither focusable nor touch-modal, so touches
 * outside the view still reach the app below.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.topnotice;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.app.IHwActivityNotifierEx;
import com.huawei.fastapp.utils.FastLogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class TopViewBaseManager {
    private static final String TAG = "TopViewBaseHelper";

    /**
     * The one overlay view for this manager; null before it is built and after removal.
     */
    protected FrameLayout layoutView;

    /**
     * When set, it is unregistered and cleared during removal.
     */
    protected IHwActivityNotifierEx iHwActivityNotifierEx = null;

    protected void addView(Context appContext, WindowManager.LayoutParams params, String pkgName) {
        DisplayManager displayManager = (DisplayManager) appContext.getSystemService(Context.DISPLAY_SERVICE);
        // Display id 0 is the default display, which is used whenever the lookup fails.
        Display display = displayManager.getDisplay(getDisplayId(pkgName));
        // A display context is needed so that the window manager, and so the window, belongs to
        // that display.
        Context context = appContext.createDisplayContext(display);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(layoutView, params);
    }

    protected int getDisplayId(String pkgName) {
        int displayId = 0;
        try {
            // The class is looked up by reflection, so on a device without it the error is logged
            // and display 0 is used instead of crashing.
            Class<?> activityManagerExCls = Class.forName("com.huawei.android.app.ActivityManagerEx");
            Method getDisplayId = activityManagerExCls.getMethod("getDisplayId", String.class);
            // A null receiver calls the static method; a null result fails to unbox, is caught by
            // the last catch, and leaves 0.
            displayId = (Integer) getDisplayId.invoke(null, pkgName);
        } catch (ClassNotFoundException exp) {
            FastLogUtils.eF(TAG, "getDisplayId ClassNotFoundException");
        } catch (NoSuchMethodException exp) {
            FastLogUtils.eF(TAG, "getDisplayId NoSuchMethodException");
        } catch (IllegalAccessException exp) {
            FastLogUtils.eF(TAG, "getDisplayId IllegalAccessException");
        } catch (InvocationTargetException exp) {
            FastLogUtils.eF(TAG, "getDisplayId InvocationTargetException");
        } catch (Exception exp) {
            FastLogUtils.eF(TAG, "getDisplayId Exception");
        }
        return displayId;
    }

    protected WindowManager.LayoutParams getLayoutParam() {
        // Wrap-content size, application-overlay type, layout in screen, no focus, no touch-modal
        // behaviour, and a transparent pixel format.
        return new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
    }

    protected void removeLayoutView(Context context) {
        if (context == null || layoutView == null) {
            return;
        }
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // removeView throws if the view is not attached; the catch logs that case.
            windowManager.removeView(layoutView);
            if (iHwActivityNotifierEx != null) {
                ActivityManagerEx.unregisterHwActivityNotifier(iHwActivityNotifierEx);
                iHwActivityNotifierEx = null;
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "removeLoginNotice exception:" + e.getMessage());
        } finally {
            // Cleared in finally so that later calls return early and a new view can be assigned
            // even when removal failed.
            layoutView = null;
        }
    }

}
