/*
 * A FrameLayout that hands each touch event to an optional gesture delegate after its own
 * handling, and reports the event consumed if either side consumes it. The delegate is set and
 * read through setGesture and getGesture; with none set, touch behaves as in a plain FrameLayout.
 */
package com.huawei.fastapp.api.component.gesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GestureFrameLayout extends FrameLayout implements IGestureHost {

    private IGestureDelegate mGesture;

    public GestureFrameLayout(@NonNull Context context) {
        super(context);
    }

    public GestureFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GestureFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setGesture(IGestureDelegate gestureDelegate) {
        mGesture = gestureDelegate;
    }

    @Override
    public IGestureDelegate getGesture() {
        return mGesture;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = super.onTouchEvent(event);
        if (mGesture != null) {
            // The |= evaluates the delegate call even when super already consumed the event, so
            // the delegate sees every event that reaches this view.
            consumed |= mGesture.onTouch(event);
        }
        return consumed;
    }
}
