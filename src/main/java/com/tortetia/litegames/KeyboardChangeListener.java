/*
 * Layout-change listener that infers whether the soft keyboard is showing for a watched view and
 * then forwards the layout event to a delegate. On each pass it compares the root view height with
 * the bottom of the visible window frame and tracks orientation between calls. It also remembers
 * the last bottom edge unless setSkipNextLayout asked it to ignore one pass. isKeyboardShowing and
 * isSameOrientation report the flags from the most recent event. When the view or resources are
 * missing, it logs and returns without updating the flags or calling the delegate.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.search.SearchLog;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

public class KeyboardChangeListener implements View.OnLayoutChangeListener {
    private View.OnLayoutChangeListener delegateListener;
    private View view;
    private boolean keyboardShowing;
    private int lastOrientation;
    private int lastBottom;
    private boolean sameOrientation;
    private boolean skipNextLayout;

    public KeyboardChangeListener(@NonNull View view, View.OnLayoutChangeListener listener) {
        this.keyboardShowing = false;
        this.sameOrientation = false;
        this.delegateListener = listener;
        this.view = view;
        // -1 matches no Configuration orientation value, so the first event always reports a
        // changed orientation and thus no keyboard.
        this.lastOrientation = -1;
        this.lastBottom = -1;
        this.skipNextLayout = false;
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    public boolean isSameOrientation() {
        return sameOrientation;
    }

    public void setSkipNextLayout(boolean skipNextLayout) {
        this.skipNextLayout = skipNextLayout;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
        int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Resources resources = v == null ? null : v.getResources();
        if (this.view == null || resources == null) {
            SearchLog.LOG.e("KeyBoardChangeListener", "The view or resources is null.");
            return;
        }
        if (!skipNextLayout) {
            lastBottom = bottom;
        } else {
            skipNextLayout = false;
        }
        Rect rect = new Rect();
        // 测量布局可见区域大小
        this.view.getWindowVisibleDisplayFrame(rect);
        // 获取根节点视图的屏幕高度
        int screenHeight = this.view.getRootView().getHeight();
        // 输入法的高度
        int heightDifference = screenHeight - rect.bottom;
        int currentOrientation = resources.getConfiguration().orientation;
        sameOrientation = lastOrientation == currentOrientation;
        lastOrientation = currentOrientation;
        boolean hideNavBar = heightDifference <= UiHelper.getNavigationBarHeight(resources);
        // All three conditions must hold, e.g. lastBottom 1500 and oldBottom 1500 give 0, which
        // passes the first test.
        keyboardShowing = (lastBottom - oldBottom >= 0) && sameOrientation && hideNavBar;
        delegateListener.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
