/*
 * Hosts a component's children in a plain LinearLayout. Before each measure it applies percent
 * sizes from its bound container component, and it passes touches to an optional gesture listener
 * as well as to its own handling.
 */
package com.huawei.fastapp.api.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.huawei.fastapp.api.component.gesture.GestureHost;
import com.huawei.fastapp.api.component.gesture.GestureListener;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.ui.view.ComponentHost;

/**
 * This class can be percent-able LinearLayout
 *
 */
public class PercentLinearLayout extends LinearLayout implements ComponentHost, GestureHost {
    /**
     * Null means touches are handled only by LinearLayout.
     */
    private GestureListener gesture;

    /**
     * Component that associate with this container
     */
    private QAComponent component;

    public PercentLinearLayout(Context context) {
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
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Percent sizes are applied from the incoming specs before LinearLayout measures. Unlike
        // the frame layout, there is no instanceof check first, and the cast is called with its
        // flag set to true.
        QAVContainer container = SystemUtils.cast(component, QAVContainer.class, true);
        PercentSizeHelper.applyPercentSize(widthMeasureSpec, heightMeasureSpec, container);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = super.onTouchEvent(event);
        if (gesture != null) {
            // Both results are OR-ed, so the gesture listener sees the event even if LinearLayout
            // consumed it.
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
