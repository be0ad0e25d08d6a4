/*
 * Steals all touch events from its children while both the constructor flag and the public
 * interceptActive field are true, and otherwise intercepts as FrameLayout does.
 */
package com.huawei.quickgame.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class GameRootView extends FrameLayout {
    // 是否需要拦截触摸事件
    public boolean interceptActive = false;

    private boolean interceptEnabled = false;

    public GameRootView(@NonNull Context context, boolean enabled) {
        super(context);
        interceptEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptEnabled && interceptActive) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
