/*
 * View that hosts the drawer component, holding its QAComponent and an optional gesture listener;
 * touches go to the DrawerLayout first and then to that listener.
 */
package com.huawei.fastapp.api.view.drawer;

import android.content.Context;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

import com.huawei.fastapp.api.component.gesture.GestureHost;
import com.huawei.fastapp.api.component.gesture.GestureListener;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.view.ComponentHost;

/**
 * Host view of the drawer component: a DrawerLayout whose content and navigation panels are the
 * component's children.
 */
public class DrawerView extends DrawerLayout implements ComponentHost, GestureHost {
    /**
     * Null until setGesture is called; touches then go to the drawer alone.
     */
    private GestureListener gesture;

    private QAComponent component;

    public DrawerView(Context context) {
        super(context);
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
        // The DrawerLayout sees each event first, so dragging the drawer open or shut keeps
        // working.
        boolean consumed = super.onTouchEvent(event);
        if (gesture != null) {
            // The non-short-circuit OR means the listener sees every event, even one the drawer
            // consumed; the event counts as consumed if either side took it.
            consumed |= gesture.onTouch(event);
        }
        return consumed;
    }

    @Override
    public void setComponent(QAComponent component) {
        this.component = component;
    }

    @Override
    public void setGesture(GestureListener listener) {
        this.gesture = listener;
    }
}
