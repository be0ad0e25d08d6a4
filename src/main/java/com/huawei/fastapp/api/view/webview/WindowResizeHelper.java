/*
 * Shrinks the activity's first content child when the soft keyboard covers part of the window, and
 * restores it to MATCH_PARENT when the keyboard goes away, for a focused FastWebView. A
 * global-layout listener, attached by addLayoutListener and detached by removeLayoutListener, does
 * nothing when the window is not fullscreen and already uses adjustResize, since the system then
 * resizes the window itself. Otherwise it measures the visible frame and rewrites the content's
 * layout-params height. statusBarHeight is read once in the constructor, only when a navigation
 * bar is detected, and is added back in fullscreen mode.
 */
package com.huawei.fastapp.api.view.webview;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;

public class WindowResizeHelper {
    private final Activity activity;

    private final View contentView;

    private final FrameLayout.LayoutParams contentLayoutParams;

    private int statusBarHeight = 0;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private int lastVisibleHeight;

    public WindowResizeHelper(Activity activity) {
        this.activity = activity;
        // Expects the content root to hold at least one child. The child's LayoutParams object is
        // kept, so later height changes apply to that child when layout is requested.
        FrameLayout content = SystemUtils.cast(
                activity.findViewById(android.R.id.content), FrameLayout.class, false);
        contentView = content.getChildAt(0);
        contentLayoutParams = SystemUtils.cast(
                contentView.getLayoutParams(), FrameLayout.LayoutParams.class, false);
        // Without a detected navigation bar, statusBarHeight stays 0 and adds nothing to the
        // fullscreen height.
        if (hasNavBar(activity)) {
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean isFullscreen = (activity.getWindow().getAttributes().flags
                        & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        == WindowManager.LayoutParams.FLAG_FULLSCREEN;
                if (!isFullscreen && isSoftInputAdjustResize()) {
                    return;
                }
                View focusView = contentView.findFocus();
                // Only a focused FastWebView triggers a resize. Focus anywhere else leaves the
                // layout untouched.
                if (focusView instanceof FastWebView) {
                    adjustLayoutHeight(focusView, isFullscreen);
                }
            }
        };
    }

    /**
     * Uses the display-metrics check under a dark theme and the decor-view search otherwise. The
     * metrics check runs twice in that branch because the log line calls it as well.
     */
    private boolean hasNavBar(Activity activity) {
        if (SystemUtils.isDarkTheme(activity)) {
            FastLogUtils.e("hasNavBarNew", "hasNavBarNew " + checkNavBarByMetrics(activity));
            return checkNavBarByMetrics(activity);
        } else {
            return checkNavBarByResource(activity);
        }
    }

    /**
     * In fullscreen mode the height is the visible bottom minus a top of at least statusBarHeight.
     * For example, top 0, bottom 1200 and statusBarHeight 80 give 1120. Otherwise it is the decor
     * view's visible top plus the content's visible frame height.
     */
    private int computeVisibleHeight(boolean isFullscreen) {
        if (isFullscreen) {
            Rect rect = new Rect();
            contentView.getWindowVisibleDisplayFrame(rect);
            // The visible top is never taken above the status bar height.
            int top = rect.top;
            int finalTop = top < statusBarHeight ? statusBarHeight : top;
            return rect.bottom - finalTop;
        }
        Rect decorViewRect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(decorViewRect);
        int topOfDecorView = decorViewRect.top;
        Rect contentViewRect = new Rect();
        contentView.getWindowVisibleDisplayFrame(contentViewRect);
        return topOfDecorView + contentViewRect.bottom - contentViewRect.top;
    }

    /**
     * Looks for a direct decor-view child whose resource entry name is "navigationBarBackground".
     */
    private boolean checkNavBarByResource(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        if (decorView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) decorView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                int navBarId = viewGroup.getChildAt(i).getId();
                if (navBarId != View.NO_ID
                        && "navigationBarBackground".equals(activity.getResources().getResourceEntryName(navBarId))) {
                    FastLogUtils.e("hasNavBar", "hasNavBar true");
                    return true;
                }
            }
        }
        FastLogUtils.e("hasNavBar", "hasNavBar false");
        return false;
    }

    /**
     * Real screen height minus app display height minus status bar height. A positive result means
     * extra space is taken, read as a navigation bar. For example, 2400 - 2200 - 80 = 120 gives
     * true.
     */
    private boolean checkNavBarByMetrics(Activity activity) {
        WindowManager windowManager = activity.getWindowManager();
        if (windowManager == null) {
            return false;
        }
        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return false;
        }
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        display.getRealMetrics(realDisplayMetrics);
        int realHeight = realDisplayMetrics.heightPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeightPx = activity.getResources().getDimensionPixelSize(resourceId);
        FastLogUtils.e("hasNavBar", "displayHeight " + displayHeight);
        FastLogUtils.e("hasNavBar", "realHeight " + realHeight);
        FastLogUtils.e("hasNavBar", "statusBarHeight " + statusBarHeightPx);
        return realHeight - displayHeight - statusBarHeightPx > 0;
    }

    /**
     * True when the window's soft-input mode, after masking, equals SOFT_INPUT_ADJUST_RESIZE.
     */
    private boolean isSoftInputAdjustResize() {
        return (activity.getWindow().getAttributes().softInputMode & 0x30)
                == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    private void adjustLayoutHeight(@NonNull View focusView, boolean isFullscreen) {
        int visibleHeight = computeVisibleHeight(isFullscreen);
        // requestLayout triggers another global layout, so without this check every pass would
        // request layout again even though nothing changed.
        if (visibleHeight == lastVisibleHeight) {
            return;
        }
        int rootViewHeight = contentView.getRootView().getHeight();
        int heightDifference = rootViewHeight - visibleHeight;
        // The keyboard counts as shown when more than a quarter of the root height is hidden. For
        // example, a root of 2000 with 1200 visible gives a difference of 800, which exceeds 500,
        // so the height becomes 1200, or 1200 plus statusBarHeight in fullscreen.
        if (heightDifference > rootViewHeight / 4) {
            // soft input is visible, the height of the content view is reduced to minus the height
            // of the soft input.
            if (isFullscreen) {
                contentLayoutParams.height = rootViewHeight - heightDifference + statusBarHeight;
            } else {
                contentLayoutParams.height = rootViewHeight - heightDifference;
            }
        } else {
            // Keyboard is hidden
            contentLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // Requesting layout on the focused view propagates upward, so the changed params of the
        // content child take effect.
        focusView.requestLayout();
        // Recorded only after a change is applied, so the next pass compares against the height
        // last acted on.
        lastVisibleHeight = visibleHeight;
    }

    /**
     * Pairs with addLayoutListener. Calling it when the helper is no longer needed stops the view
     * tree from invoking the listener.
     */
    public void removeLayoutListener() {
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public void addLayoutListener() {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
}
