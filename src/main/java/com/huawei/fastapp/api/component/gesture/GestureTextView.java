/*
 * A TextView that passes each touch event first to TextView's own handling, such as clicks and
 * text selection, then to an optional gesture delegate stored via setGesture, and returns true if
 * either one consumed it.
 */
package com.huawei.fastapp.api.component.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * Silences the lint check that prefers an AppCompat TextView, since this class extends the
 * platform TextView directly.
 */
@SuppressLint("AppCompatCustomView")
public class GestureTextView extends TextView implements IGestureHost {

    private IGestureDelegate mGesture;

    public GestureTextView(Context context) {
        super(context);
    }

    public GestureTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GestureTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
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
            // Returning true here on ACTION_DOWN keeps the rest of that gesture's events coming to
            // this view.
            consumed |= mGesture.onTouch(event);
        }
        return consumed;
    }
}
