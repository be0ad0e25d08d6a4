/*
 * Resizes the activity's content view while a soft keyboard is up and a FastWebView has focus, for
 * windows that are full screen or do not use adjustResize. The constructor finds the first child
 * of the content FrameLayout and its layout params. If a navigation bar is detected, it also reads
 * the status-bar height. The global-layout listener it builds does nothing until
 * attachLayoutListener registers it. On each layout pass, adjustContentHeight compares the visible
 * height with the last one seen. Only on a change does it set the content height to the area above
 * the keyboard, or back to MATCH_PARENT.
 */
package com.huawei.fastapp.api.view.webview;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Resizes the activity content when the soft keyboard covers a focused {@link FastWebView}.
 */
public class AndroidBug5497Workaround {
    /**
     * Visible height from the last pass that changed the layout; it starts at 0, so the first
     * nonzero measurement always triggers an adjustment.
     */
    private int lastVisibleHeight;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private final Activity activity;
    private final View contentView;
    private final FrameLayout.LayoutParams contentLayoutParams;
    /**
     * Stays 0 unless the constructor detects a navigation bar. It is added back to the content
     * height in the full-screen branch and acts as the lowest top edge in getVisibleHeight.
     */
    private int statusBarHeight = 0;
    private static final String NAVIGATION_BAR_ID = "navigationBarBackground";

    /**
     * Night mode switches detection from scanning decor children to comparing display metrics.
     */
    private boolean hasNavigationBar(Activity content) {
        if (CommonUtils.isNightMode(content)) {
            FastLogUtils.e("hasNavBarNew", "hasNavBarNew " + checkNavBarByDisplay(content));
            return checkNavBarByDisplay(content);
        }
        return checkNavBarByResource(content);
    }

    /**
     * With a true flag the result is frame bottom minus frame top, with the top raised to at least
     * statusBarHeight: bottom 1200, top 0, status bar 60 gives 1140. With false it is the frame
     * height plus the decor frame's top offset.
     */
    private int getVisibleHeight(boolean hasNavBar) {
        Rect rect = new Rect();
        if (hasNavBar) {
            contentView.getWindowVisibleDisplayFrame(rect);
            int top = rect.top;
            if (top < statusBarHeight) {
                return rect.bottom - statusBarHeight;
            }
            return rect.bottom - top;
        } else {
            contentView.getWindowVisibleDisplayFrame(rect);
            Rect decorRect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(decorRect);
            int top0 = decorRect.top;
            return rect.bottom - rect.top + top0;
        }
    }

    /**
     * Only direct children of the decor view are checked. Children without an id are skipped,
     * because getResourceEntryName throws Resources.NotFoundException for an id that does not
     * exist.
     */
    private boolean checkNavBarByResource(Activity content) {
        View view = content.getWindow().getDecorView();
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                int id = viewGroup.getChildAt(i).getId();
                if (id != View.NO_ID) {
                    if (NAVIGATION_BAR_ID.equals(content.getResources().getResourceEntryName(id))) {
                        FastLogUtils.e("hasNavBar", "hasNavBar true");
                        return true;
                    }
                }
            }
        }
        FastLogUtils.e("hasNavBar", "hasNavBar false");
        return false;
    }

    /**
     * Reports a bar when the real screen height exceeds the app display height by more than the
     * status bar. For example, real 2400, display 2200 and status 80 leave 120, so the result is
     * true. A missing WindowManager or Display yields false. The local statusBarHeight shadows the
     * field and leaves it unchanged.
     */
    private boolean checkNavBarByDisplay(Activity content) {
        final WindowManager wm = content.getWindowManager();
        if (wm == null) {
            return false;
        }

        final Display d = wm.getDefaultDisplay();
        if (d == null) {
            return false;
        }
        final DisplayMetrics real = new DisplayMetrics();
        d.getRealMetrics(real);
        final int realHeight = real.heightPixels;
        DisplayMetrics metric1 = new DisplayMetrics();
        d.getMetrics(metric1);
        int displayHeight = metric1.heightPixels;

        int resourceId = content.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = content.getResources().getDimensionPixelSize(resourceId);
        FastLogUtils.e("hasNavBar", "displayHeight " + displayHeight);
        FastLogUtils.e("hasNavBar", "realHeight " + realHeight);
        FastLogUtils.e("hasNavBar", "statusBarHeight " + statusBarHeight);
        return (realHeight - displayHeight - statusBarHeight) > 0;
    }

    /**
     * Masking keeps only the adjust bits, so softInputMode state flags such as stateHidden do not
     * affect the comparison.
     */
    private boolean isAdjustResize() {
        return (activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams
                .SOFT_INPUT_MASK_ADJUST) == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    /**
     * Requires android.R.id.content to hold at least one child whose params are
     * FrameLayout.LayoutParams; contentView is that first child.
     */
    public AndroidBug5497Workaround(Activity activity) {
        this.activity = activity;

        FrameLayout content = CommonUtils.checkedCast(activity.findViewById(android.R.id.content), FrameLayout.class,
                false);
        contentView = content.getChildAt(0);
        contentLayoutParams = CommonUtils.checkedCast(contentView.getLayoutParams(), FrameLayout.LayoutParams.class,
                false);

        boolean hasNavBar = hasNavigationBar(activity);
        if (hasNavBar) {
            // 获取状态栏高度
            final int statusBarHeightId = activity.getResources()
                    .getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = activity.getResources().getDimensionPixelSize(statusBarHeightId);
        }
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                WindowManager.LayoutParams attr = AndroidBug5497Workaround.this.activity.getWindow().getAttributes();
                // Whether the window is full screen is checked on every pass, so a flag change
                // while attached takes effect on the next layout.
                boolean isFullScreen = (attr.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager
                        .LayoutParams.FLAG_FULLSCREEN;
                // 非全屏且为adjustResize时不做处理
                if (!isFullScreen && isAdjustResize()) {
                    // In this case the window itself already resizes for the keyboard.
                    return;
                }

                // Focus on any view other than a FastWebView leaves the content height as it is.
                View focusContentView = AndroidBug5497Workaround.this.contentView.findFocus();
                if (focusContentView instanceof FastWebView) {
                    adjustContentHeight(focusContentView, isFullScreen);
                }
            }
        };
    }

    /**
     * Example: root 2000 and visible 1200 give a delta of 800, which is more than 2000/4 = 500.
     * The height becomes 1200, plus statusBarHeight when full screen. Visible 1950 gives a delta
     * of 50, so the height resets.
     */
    private void adjustContentHeight(@NonNull View focusContentView, boolean isFullScreen) {
        // The full-screen flag is what selects the branch inside getVisibleHeight.
        int visibleHeight = getVisibleHeight(isFullScreen);
        if (visibleHeight != lastVisibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int visibleDelta = rootViewHeight - visibleHeight; // 被键盘占的高度
            if (visibleDelta > rootViewHeight / 4) { // 键盘出现
                if (isFullScreen) {
                    contentLayoutParams.height =
                            rootViewHeight - visibleDelta + statusBarHeight;
                } else {
                    contentLayoutParams.height = rootViewHeight - visibleDelta;
                }
            } else {
                // 键盘关闭时重置FrameLayout布局高度
                contentLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            // requestLayout applies the new params, and the resulting layout pass fires this
            // listener again.
            focusContentView.requestLayout();
            // Recording the height makes that follow-up pass see no change, which stops a relayout
            // loop.
            lastVisibleHeight = visibleHeight;
        }
    }

    /**
     * Removes the same listener instance that attachLayoutListener added.
     */
    public void detachLayoutListener() {
        this.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Until this is called, the keyboard is never handled; pair it with detachLayoutListener.
     */
    public void attachLayoutListener() {
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
}
