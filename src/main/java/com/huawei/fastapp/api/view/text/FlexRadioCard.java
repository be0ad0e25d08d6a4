/*
 * Hosts a framework component and an optional gesture delegate on a radio button view. Both are
 * set from outside and read back through the ComponentHost and IGestureHost getters. Each drawable
 * state change is reported to ViewStateHelper along with the attached component. Each touch goes
 * to the radio button's own handling first, then to the delegate if one is set.
 */
package com.huawei.fastapp.api.view.text;

import android.content.Context;
import android.view.MotionEvent;

import com.huawei.fastapp.api.component.gesture.IGestureDelegate;
import com.huawei.fastapp.api.component.gesture.IGestureHost;
import com.huawei.fastapp.api.view.ViewStateHelper;
import com.huawei.uikit.phone.hwradiobutton.widget.HwRadioButton;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.view.ComponentHost;

/**
 * Radio card class
 */
public class FlexRadioCard extends HwRadioButton implements ComponentHost, IGestureHost {
    private QAComponent component;
    /**
     * Null until setGesture is called; until then touches get only the radio button's default
     * handling.
     */
    private IGestureDelegate mGesture;

    /**
     * Constructor
      *
     * @param context {@link Context}
     */
    public FlexRadioCard(Context context) {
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
        // The superclass runs first, so the button's own touch handling always happens, even when
        // the delegate also uses the event.
        boolean consume = super.onTouchEvent(event);
        if (mGesture != null) {
            // Boolean |= does not short-circuit, so the delegate is called even when the
            // superclass already consumed the event. The result is true if either side consumed
            // it.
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
