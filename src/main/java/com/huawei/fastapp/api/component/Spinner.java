/*
 * An AppCompatSpinner that acts as the host view of a framework component and lets an attached
 * gesture delegate observe its touch events. The component and the delegate are set from outside
 * through setComponent and setGesture; this class only stores and returns them.
 */
package com.huawei.fastapp.api.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSpinner;

import com.huawei.fastapp.api.component.gesture.IGestureDelegate;
import com.huawei.fastapp.api.component.gesture.IGestureHost;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.view.ComponentHost;

/**
 * 自定义Spinner组件
 */
public class Spinner extends AppCompatSpinner implements ComponentHost, IGestureHost {

    /**
     * 手势传递
     */
    private IGestureDelegate mGesture;

    /**
     * Spinner
     */
    private QAComponent spinner;

    /**
     * 构造方法
     *
     * @param context 上下文对象
     */
    public Spinner(Context context) {
        super(context);
    }

    /**
     * 构造方法
     *
     * @param context 上下文对象
     * @param attrs 参数
     */
    public Spinner(Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public QAComponent getComponent() {
        return spinner;
    }

    @Override
    public IGestureDelegate getGesture() {
        return mGesture;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // The non-short-circuit OR lets the delegate see every event even when the spinner has
        // already handled it. The event counts as consumed if either side handled it.
        boolean result = super.onTouchEvent(event);
        if (mGesture != null) {
            result = result | mGesture.onTouch(event);
        }
        return result;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void setComponent(QAComponent spinner) {
        this.spinner = spinner;
    }

    @Override
    public void setGesture(IGestureDelegate gesture) {
        this.mGesture = gesture;
    }
}
