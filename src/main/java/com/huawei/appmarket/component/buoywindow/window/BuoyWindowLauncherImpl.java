/*
 * Manages buoy windows as a stack whose last element is the top. open builds the new window's
 * view, adds it to the window manager, then stops the previous top and detaches its view but keeps
 * it in the stack. pop destroys the top window and re-attaches the window below it. hideAll and
 * resume only toggle the top window's visibility. The notch and side flags take effect only when a
 * window is opened. Lifecycle callbacks run in this order: onCreate, onCreateView, onResume, then
 * onStop and onDestroy.
 */
package com.huawei.appmarket.component.buoywindow.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.huawei.appmarket.component.buoywindow.api.BuoyPageWindow;
import com.huawei.appmarket.component.buoywindow.api.IBuoyLifecycle;
import com.huawei.appmarket.component.buoywindow.api.IBuoyWindowLauncher;
import com.huawei.appmarket.component.buoywindow.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of buoy windows. Only the top window is on screen; opening a window stops the
 * one below it, and removing the top window brings the one below it back.
 */
public class BuoyWindowLauncherImpl implements IBuoyWindowLauncher {

    /**
     * open removes a window before adding it, so each window appears in this list at most once.
     */
    private final List<BuoyPageWindow> windows = new ArrayList<>();

    private final List<IBuoyLifecycle> lifecycles = new ArrayList<>();

    /**
     * The main looper makes delayed hides run on the UI thread, whichever thread calls hideAll.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * These flags are read when params are applied in open, so changing them later does not change
     * windows already on screen.
     */
    private boolean useNotchArea = false;

    private boolean useSideArea = false;

    /**
     * This is null until the first open, and until then isBuoyLocationChanged returns false.
     */
    private Context appContext;

    @Override
    public void enableFocus(@NonNull Context context, @NonNull BuoyPageWindow window) {
        WindowManager.LayoutParams layoutParams = window.getLayoutParams();
        if (layoutParams == null || window.getView() == null) {
            return;
        }
        // Clearing FLAG_NOT_FOCUSABLE lets the window take focus; nothing in this class sets the
        // flag again.
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        BuoyWindowHelper.updateWindowView(context, window.getView(), layoutParams);
    }

    @Override
    public void close(@NonNull Context context, @NonNull BuoyPageWindow window) {
        // Closing a window that is not the top does nothing, and it stays in the stack.
        if (getTop() == window) {
            pop(context);
        }
    }

    @Override
    public void clear(@NonNull Context context) {
        // Windows are destroyed from the top down, and none below is re-attached, unlike in pop.
        while (!windows.isEmpty()) {
            BuoyPageWindow window = windows.remove(windows.size() - 1);
            destroyWindow(context, window);
        }
    }

    /**
     * The top window leaves the screen after offset milliseconds; it stays in the stack.
     */
    @Override
    public void hideAll(@NonNull final Context context, long offset) {
        final BuoyPageWindow top = getTop();
        if (top == null) {
            return;
        }
        // The hide acts on the window that was the top when hideAll was called, even if the top
        // changes before the delay ends; a negative offset is treated as 0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The isShow check stops a window that is already hidden from getting a second
                // onStop.
                if (top.getView() != null && top.isShow()) {
                    top.getView().setVisibility(View.GONE);
                    top.onStop();
                }
            }
        }, Math.max(offset, 0));
    }

    @Override
    public void hideAll(@NonNull Context context) {
        hideAll(context, 0);
    }

    @Override
    public boolean isEmpty() {
        return windows.isEmpty();
    }

    @Override
    public void registerLifeCircle(IBuoyLifecycle listener) {
        if (listener != null && !lifecycles.contains(listener)) {
            lifecycles.add(listener);
        }
    }

    @Override
    public int open(@NonNull Context context, @NonNull BuoyPageWindow window, Bundle bundle) {
        // Reopening the current top returns at once and runs no callbacks.
        if (getTop() == window) {
            return REPEAT_OPERATION;
        }
        appContext = context.getApplicationContext();
        BuoyPageWindow lastTop = getTop();
        // A window reopened from lower in the stack runs onCreate and onCreateView again and gets
        // a new view.
        window.onCreate(bundle);
        View view = window.onCreateView();
        if (view == null) {
            window.onDestroy();
            return OPEN_FAILED;
        }
        window.setView(view);
        WindowManager.LayoutParams layoutParams = window.getLayoutParams();
        // Params made here are stored on the window, so pop and later opens reuse them.
        if (layoutParams == null) {
            layoutParams = createLayoutParams(window);
            window.setLayoutParams(layoutParams);
        }
        if (useNotchArea) {
            DisplayUtil.enableCutoutMode(layoutParams);
        }
        if (useSideArea) {
            DisplayUtil.enableSideDisplayMode(layoutParams);
        }
        // The new view is attached before the old top is removed. If attaching fails, the new
        // window is destroyed and the stack and the old top are left as they were.
        if (!BuoyWindowHelper.addWindowView(context, view, layoutParams)) {
            window.onDestroy();
            return OPEN_FAILED;
        }
        if (lastTop != null) {
            lastTop.onStop();
            // The old top stays in the stack with its view detached; pop attaches it again.
            BuoyWindowHelper.removeWindowView(context, lastTop.getView());
        }
        // Removing before adding moves an already stacked window to the top. For example, with the
        // stack [A, B], open(A) stops B and leaves [B, A].
        windows.remove(window);
        windows.add(window);
        window.onResume();
        return OPEN_SUCCESS;
    }

    @Override
    public void pop(@NonNull Context context) {
        if (windows.isEmpty()) {
            return;
        }
        BuoyPageWindow window = windows.remove(windows.size() - 1);
        destroyWindow(context, window);
        BuoyPageWindow newTop = getTop();
        // The window below is attached again with its saved params. If it has no view or attaching
        // fails, it stays in the stack but is neither shown nor resumed.
        if (newTop != null && newTop.getView() != null
            && BuoyWindowHelper.addWindowView(context, newTop.getView(), newTop.getLayoutParams())) {
            newTop.getView().setVisibility(View.VISIBLE);
            newTop.onResume();
        }
    }

    @Override
    public void resume(@NonNull Context context) {
        BuoyPageWindow top = getTop();
        // Only a hidden top is resumed; its view is still attached, so showing it just needs a
        // visibility change.
        if (top == null || top.getView() == null || top.isShow()) {
            return;
        }
        top.getView().setVisibility(View.VISIBLE);
        top.onResume();
    }

    @Override
    public void switchMode(@NonNull Context context, @NonNull BuoyPageWindow window) {
        // onSwitchMode may change the window's params, so they are pushed to the live view
        // afterwards.
        window.onSwitchMode();
        if (window.getView() != null && window.getLayoutParams() != null) {
            BuoyWindowHelper.updateWindowView(context, window.getView(), window.getLayoutParams());
        }
    }

    /**
     * In landscape the notch sits on the left (rotation 90) or on the right (rotation 270); a
     * buoy on that side collides with it unless the notch area is used.
     */
    @Override
    public boolean isBuoyLocationChanged(BuoyPageWindow.BuoyLocation location) {
        // Display.getCutout is only available from Android Q.
        if (useNotchArea || location == null || appContext == null
            || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return false;
        }
        Display display = windowManager.getDefaultDisplay();
        if (display == null || display.getCutout() == null) {
            return false;
        }
        int rotation = display.getRotation();
        // For example, rotation 90 with a LEFT buoy returns true, while rotation 0 returns false
        // for either side.
        return (rotation == Surface.ROTATION_90 && location == BuoyPageWindow.BuoyLocation.LEFT)
            || (rotation == Surface.ROTATION_270 && location == BuoyPageWindow.BuoyLocation.RIGHT);
    }

    @Override
    public void setUseNotchArea(boolean useNotchArea) {
        this.useNotchArea = useNotchArea;
    }

    @Override
    public void setUseSideArea(boolean useSideArea) {
        this.useSideArea = useSideArea;
    }

    private BuoyPageWindow getTop() {
        // Returns null when the stack is empty.
        return windows.isEmpty() ? null : windows.get(windows.size() - 1);
    }

    private void destroyWindow(Context context, BuoyPageWindow window) {
        // onStop runs only for a window that is showing, so a window already hidden is not stopped
        // twice; onDestroy always runs last.
        if (window.isShow()) {
            window.onStop();
        }
        if (window.getView() != null) {
            BuoyWindowHelper.removeWindowView(context, window.getView());
        }
        window.onDestroy();
    }

    /**
     * A window without its own params wraps its content on the side it is placed on.
     */
    private WindowManager.LayoutParams createLayoutParams(BuoyPageWindow window) {
        // The window starts with FLAG_NOT_FOCUSABLE until enableFocus clears it, and
        // FLAG_NOT_TOUCH_MODAL sends touches outside it to the windows behind.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_TOAST,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            PixelFormat.TRANSPARENT);
        // For example, a RIGHT window gets END | CENTER_VERTICAL, and any other location, null
        // included, gets START.
        layoutParams.gravity = (window.getLocation() == BuoyPageWindow.BuoyLocation.RIGHT ? Gravity.END : Gravity.START)
            | Gravity.CENTER_VERTICAL;
        return layoutParams;
    }
}
