/*
 * Circular, indeterminate progress component whose view is an HwProgressBar subclass.
 * createViewImpl builds the bar at a square default size, colors its gravitational loading
 * drawable and links the view back to this component. setAttribute routes the "color" key to
 * setColor, which recolors the same drawable, with dark-mode adaptation under quick-card
 * rendering. Direction changes passed down from the base class have no effect here. The inner view
 * forwards touches to an optional gesture listener.
 */
package com.huawei.fastapp.api.component.progress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.huawei.fastapp.api.component.gesture.GestureHost;
import com.huawei.fastapp.api.component.gesture.GestureListener;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.ColorUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.ui.view.ComponentHost;
import com.huawei.uikit.animations.drawable.HwGravitationalLoadingDrawable;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;

public class CircularProgress extends Progress {
    public CircularProgress(QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
    }

    /**
     * Does nothing unless the host is an InnerProgress whose indeterminate drawable is an
     * HwGravitationalLoadingDrawable. An unparsable string falls back to DEFAULT_COLOR. Under
     * quick-card rendering with a FastSDKInstance, the parsed value is replaced by the dark-mode
     * map's adapted color for the same string.
     */
    private void setColor(String colorStr) {
        if (mHost instanceof InnerProgress) {
            Drawable drawable = ((InnerProgress) mHost).getIndeterminateDrawable();
            if (drawable instanceof HwGravitationalLoadingDrawable) {
                int color = ColorUtils.parseColorWithFallback(colorStr, DEFAULT_COLOR);
                if (quickCardRender) {
                    QASDKInstance instance = getInstance();
                    if (instance instanceof FastSDKInstance) {
                        color = ((FastSDKInstance) instance).getDarkColorMapUtil().getAdaptedColorByName(
                            mContext, colorStr, DEFAULT_COLOR);
                    }
                }
                ((HwGravitationalLoadingDrawable) drawable).setColor(color);
            }
        }
    }

    @Override
    protected ProgressBar createViewImpl() {
        InnerProgress indicator = new InnerProgress(mContext, null, android.R.attr.progressBarStyleSmall);
        Drawable indeterminateDrawable = indicator.getIndeterminateDrawable();
        // Overrides the drawable's own color so a new bar starts at DEFAULT_COLOR before any
        // "color" attribute arrives.
        if (indeterminateDrawable instanceof HwGravitationalLoadingDrawable) {
            ((HwGravitationalLoadingDrawable)indeterminateDrawable)
                .setColor(ColorUtils.parseColor(DEFAULT_COLOR));
        }
        // Width and height share one default, so the indicator is square.
        ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
        lp.width = getDefaultDimension();
        lp.height = getDefaultDimension();
        indicator.setLayoutParams(lp);
        // Links the view back to this component, which getComponent then returns.
        indicator.setComponent(this);
        return indicator;
    }

    @Override
    protected boolean setAttribute(String key, Object attribute) {
        // Returning true marks "color" as handled; every other key goes to the base class.
        if ("color".equals(key)) {
            setColor(Attributes.getString(attribute, DEFAULT_COLOR));
            return true;
        }
        return super.setAttribute(key, attribute);
    }

    /**
     * Left empty, so direction values reach this component without effect.
     */
    @Override
    protected void setDirection(String direction) {
    }

    /**
     * Android view for the component: keeps the owning component and an optional gesture listener,
     * both set from outside.
     */
    static class InnerProgress extends HwProgressBar implements ComponentHost, GestureHost {
        private QAComponent component;
        private GestureListener gesture;

        public InnerProgress(Context context) {
            super(context);
        }

        public InnerProgress(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public QAComponent getComponent() {
            return this.component;
        }

        @Override
        public GestureListener getGesture() {
            return this.gesture;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean hasConsumed = super.onTouchEvent(event);
            if (gesture != null) {
                // The non-short-circuit | runs gesture.onTouch even when the bar has already
                // consumed the event.
                return hasConsumed | gesture.onTouch(event);
            }
            return hasConsumed;
        }

        @Override
        public void setComponent(QAComponent component) {
            this.component = component;
        }

        @Override
        public void setGesture(GestureListener gesture) {
            this.gesture = gesture;
        }
    }
}
