/*
 * Wraps another layout-change listener and, before forwarding each event to it, decides whether
 * the soft keyboard is showing and whether the orientation stayed the same. It compares the
 * visible window frame with the root view height and keeps the last bottom edge and orientation
 * between calls. setSkipNext keeps the stored bottom unchanged for one event.
 */
package com.tortetia.litegames;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 键盘弹出事件监听类
 *
 * 布局变化时判断键盘是否正在显示，并判断屏幕方向是否改变
 *
 */
public class KeyboardLayoutListener implements View.OnLayoutChangeListener {

    /**
     * 上一次记录到的bottom值
     */
    private int lastBottom;

    /**
     * 上一次记录到的方向
     */
    private int lastOrientation ;

    /**
     * 是否屏幕方向未改变
     */
    private boolean orientationUnchanged = false;

    /**
     * 为true时下一次布局改变不记录bottom值
     */
    private boolean skipNext;

    /**
     * 布局变化时回调的监听器
     */
    private View.OnLayoutChangeListener listener;

    /**
     * 用于计算可见区域的视图
     */
    private View view;

    /**
     * 当前键盘是否正在显示
     */
    private boolean keyboardShown = false;

    public KeyboardLayoutListener(@NonNull View view, View.OnLayoutChangeListener listener) {
        this.listener = listener;
        this.view = view;
        // -1 marks that nothing has been seen yet, so the first event always reports a changed
        // orientation and no keyboard.
        lastOrientation = -1;
        lastBottom = -1;
        skipNext = false;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public boolean isOrientationUnchanged() {
        return orientationUnchanged;
    }

    /**
     * 设置下一次布局变化时是否跳过记录bottom值
     *
     * @param skipNext 开启或关闭该功能
     */
    public void setSkipNext(boolean skipNext) {
        this.skipNext = skipNext;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // 判定view和resource是否可用
        Resources resources = v == null ? null : v.getResources();
        if (view == null || resources == null) {
            SearchCategory.SEARCH.e("KeyBoardChangeListener", "The view or resources is null.");
            return;
        }
        // A skipped event keeps the earlier lastBottom and clears the flag, so only one event is
        // skipped.
        if (!skipNext) {
            lastBottom = bottom;
        } else {
            skipNext = false;
        }
        boolean keyboardShownVal = false;
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        // Root height hidden below the visible frame; a root of 2400 with a visible bottom of 2300
        // gives 100.
        int diff = view.getRootView().getHeight() - rect.bottom;
        int currentOrientation = resources.getConfiguration().orientation;
        orientationUnchanged = (lastOrientation == currentOrientation);
        lastOrientation = currentOrientation;

        // The keyboard is reported only when the bottom did not shrink against oldBottom, the
        // orientation held, and the hidden strip is no taller than the navigation bar.
        if (lastBottom - oldBottom >= 0 && orientationUnchanged &&
                diff <= UiHelper.getNavigationBarHeight(resources)) {
            keyboardShownVal = true;
        }
        keyboardShown = keyboardShownVal;
        listener.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
