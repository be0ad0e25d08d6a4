package com.huawei.fastapp.webapp.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Scroll view that holds the native component layer on top of a page's web view. A gesture that
 * starts on a native component is handled here; any other gesture is left to the web view below.
 */
public class NaRootViewScrollView extends ScrollView {
    private boolean touchOnNative;

    public NaRootViewScrollView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The choice is made on the down event and kept for the rest of the gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchOnNative = hitsNativeView(ev.getX(), ev.getY() + getScrollY());
        }
        return touchOnNative && super.dispatchTouchEvent(ev);
    }

    private boolean hitsNativeView(float x, float y) {
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return false;
        }
        ViewGroup layer = (ViewGroup) getChildAt(0);
        for (int i = layer.getChildCount() - 1; i >= 0; i--) {
            View child = layer.getChildAt(i);
            if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return true;
            }
        }
        return false;
    }
}
