/*
 * Provides a button view that hosts a framework component and an optional gesture listener. It
 * reports drawable state changes to the component. While the button is pressed, it dims a CSS
 * background. Every touch event goes to the gesture listener, and the event counts as consumed if
 * either the button or the listener handled it.
 */
package com.huawei.fastapp.api.view.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.huawei.fastapp.api.component.gesture.GestureHost;
import com.huawei.fastapp.api.component.gesture.GestureListener;
import com.huawei.fastapp.api.view.ViewStateHelper;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.view.CSSBackgroundDrawable;
import com.huawei.quickapp.framework.ui.view.ComponentHost;

public class FlexButton extends AppCompatButton implements ComponentHost, GestureHost {
    private QAComponent component;
    private GestureListener gesture;

    public FlexButton(Context context) {
        super(context);
        // Minimum size in pixels, applied before any styling.
        setMinWidth(184);
        setMinHeight(100);

    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        ViewStateHelper.reportViewState(this, component);
    }

    @Override
    public QAComponent getComponent() {
        return component;
    }

    @Override
    public GestureListener getGesture() {
        return gesture;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        int action = event.getAction();
        Drawable drawable = getBackground();
        boolean gestureResult = false;
        switch (action) {
            // 178 of 255 is about 70 percent opacity. Returning true on ACTION_DOWN keeps the rest
            // of the gesture coming to this view.
            case MotionEvent.ACTION_DOWN:
                // Dim the background while pressed.
                if (drawable instanceof CSSBackgroundDrawable) {
                    ((CSSBackgroundDrawable) drawable).setAlpha(178);
                }
                result = true;
                break;
            // Restores full opacity on both up and cancel, so a cancelled press does not leave the
            // background dimmed.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (drawable instanceof CSSBackgroundDrawable) {
                    ((CSSBackgroundDrawable) drawable).setAlpha(255);
                }
                break;
            default:
                break;
        }
        // The listener sees every action, even when the button already consumed it.
        if (this.gesture != null) {
            gestureResult = this.gesture.onTouch(event);
        }
        result |= gestureResult;
        return result;
    }

    @Override
    public void setComponent(QAComponent component) {
        this.component = component;
    }

    @Override
    public void setGesture(GestureListener gestureListener) {
        this.gesture = gestureListener;
    }
}
