/*
 * Wraps the platform Switch so it can carry a framework component and an optional gesture
 * delegate, both injected through setters and exposed through the ComponentHost and IGestureHost
 * getters. Drawable state changes are forwarded to ViewStateHelper with the current component.
 * Touch events combine the switch's own handling with the delegate's.
 */
package com.huawei.fastapp.api.view.text;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.Switch;

import com.huawei.fastapp.api.component.gesture.IGestureDelegate;
import com.huawei.fastapp.api.component.gesture.IGestureHost;
import com.huawei.fastapp.api.view.ViewStateHelper;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.view.ComponentHost;

/**
 * Basic switch class
 */
public class FlexSwitch extends Switch implements ComponentHost, IGestureHost {
    private QAComponent component;
    /**
     * Stays null unless setGesture supplies a delegate; onTouchEvent checks for this before
     * calling it.
     */
    private IGestureDelegate mGesture;

    /**
     * Basic switch class
     *
     * @param context {@link Context}
     */
    public FlexSwitch(Context context) {
        super(context);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs after the superclass has refreshed the drawables, so ViewStateHelper sees the new
        // state. component stays null until setComponent is called.
        ViewStateHelper.reportViewState(this, component);
    }

    @Override
    public QAComponent getComponent() {
        return component;
    }

    @Override
    public IGestureDelegate getGesture() {
        return mGesture;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The switch handles the touch before the delegate sees it, so its own touch handling is
        // not skipped.
        boolean consume = super.onTouchEvent(event);
        if (mGesture != null) {
            // Because |= evaluates both sides, the delegate sees every event when set. For
            // example, a superclass result of false and a delegate result of true returns true.
            consume |= mGesture.onTouch(event);
        }
        return consume;
    }

    @Override
    public void setComponent(QAComponent component) {
        this.component = component;
    }

    @Override
    public void setGesture(IGestureDelegate gesture) {
        this.mGesture = gesture;
    }
}
