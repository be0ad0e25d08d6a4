/*
 * FrameLayout that passes each scroll change on to one OnPageScrollListener after the normal
 * framework handling. All four constructors only forward to FrameLayout, and the listener is
 * supplied through setOnScrollChangeListener.
 */
package com.huawei.fastapp.webapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WebviewContainerView extends FrameLayout {
    OnPageScrollListener mListener;

    public WebviewContainerView(@NonNull Context context) {
        super(context);
    }

    public WebviewContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WebviewContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WebviewContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass handling runs first, so the listener is called only after the view has
        // processed the change.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setOnScrollChangeListener(OnPageScrollListener onScrollChangeListener) {
        this.mListener = onScrollChangeListener;
    }
}
