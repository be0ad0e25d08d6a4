/*
 * A FrameLayout that passes each touch event it receives to an attached GestureListener after its
 * own handling, and reports the event consumed if either side consumed it.
 */
package com.huawei.fastapp.api.component.gesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GestureLeafFrameLayout extends FrameLayout implements GestureHost {


    private GestureListener gesture;

    public GestureLeafFrameLayout(@NonNull Context context) {
        super(context);
    }

    public GestureLeafFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureLeafFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public GestureListener getGesture() {
        return gesture;
    }

    /**
     * The non-short-circuit | makes gesture.onTouch run even when the FrameLayout already consumed
     * the event, so the listener sees every event reaching this method; with no listener, only the
     * FrameLayout's result counts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        if (gesture != null) {
            return result | gesture.onTouch(event);
        }
        return result;
    }

    /**
     * Passing null detaches the listener.
     */
    @Override
    public void setGesture(GestureListener listener) {
        gesture = listener;
    }
}
