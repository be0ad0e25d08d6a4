/*
 * Provides a checkbox built on the HwCheckBox widget that hosts a framework component and an
 * optional gesture listener. It reports drawable state changes to the component. Touch events pass
 * through the widget's own handling and then to the listener, and the results are combined so
 * either one can consume the event.
 */
package com.huawei.fastapp.api.view.text;

import android.content.Context;
import android.view.MotionEvent;

import com.huawei.fastapp.api.component.gesture.GestureHost;
import com.huawei.fastapp.api.component.gesture.GestureListener;
import com.huawei.fastapp.api.view.ViewStateHelper;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.view.ComponentHost;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;

public class FlexCheckBoxCard extends HwCheckBox implements ComponentHost, GestureHost {
    private QAComponent component;
    private GestureListener gesture;

    public FlexCheckBoxCard(Context context) {
        super(context);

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
        boolean gestureResult = false;
        if (this.gesture != null) {
            gestureResult = this.gesture.onTouch(event);
        }

        return result | gestureResult;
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
