/*
 * A bare View whose touch handling is the base View behaviour combined with an optional gesture
 * delegate. The delegate receives every event after super and can make the view consume it; with
 * no delegate set, only the base result is returned.
 */
package com.huawei.fastapp.api.component.gesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class GestureView extends View implements IGestureHost {

    private IGestureDelegate mGesture;

    public GestureView(Context context) {
        super(context);
    }

    public GestureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GestureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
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
        // The single | does not short-circuit, so the delegate is called even when super returned
        // true; a null delegate leaves the base result unchanged.
        return mGesture != null ? consumed | mGesture.onTouch(event) : consumed;
    }
}
