/*
 * Draws a horizontal bar whose filled length follows "percent", clamped to 0..100. A solid track
 * color lies under a fill color that is clipped to that share. The attributes are kept in fields,
 * so values set before the view exists are applied when createViewImpl builds it. Once a view
 * exists, the setters also update it. Changing a color rebuilds both drawable layers, and the
 * stroke width sets the view's layout height. The inner ProgressBar also passes touches to a
 * gesture listener.
 */
package com.huawei.fastapp.api.component.progress;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.huawei.fastapp.api.component.gesture.GestureHost;
import com.huawei.fastapp.api.component.gesture.GestureListener;
import com.huawei.fastapp.utils.ColorUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.ui.view.ComponentHost;
import com.huawei.quickapp.framework.utils.QAViewUtils;

/**
 * Horizontal bar: a layer-color track with a clipped color fill whose length follows "percent"
 * (0 to 100). The bar's thickness is "stroke-width"; "rtl" fills from the right.
 */
public class HorizontalProgress extends Progress {
    /**
     * Used as the bar's maximum, so the progress value equals the percent directly.
     */
    private static final int MAX = 100;
    /**
     * Default thickness in design units, converted to pixels by getStrokeWidth.
     */
    private static final int DEFAULT_STROKE_WIDTH = 32;

    private int mColor;
    private int mLayerColor = DEFAULT_LAYER_COLOR;
    /**
     * -1, or any value not above 0, means the converted default thickness is used.
     */
    private int mStrokeWidth = -1;
    private int mPercent = 0;

    public HorizontalProgress(QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
        mColor = ColorUtils.parseColor(DEFAULT_COLOR);
    }

    @Override
    protected ProgressBar createViewImpl() {
        InnerHorizontalProgress bar = new InnerHorizontalProgress(mContext, null,
                android.R.attr.progressBarStyleHorizontal);
        bar.setIndeterminate(false);
        bar.setMax(MAX);
        bar.setProgress(mPercent);
        bar.setComponent(this);
        ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
        // The bar is exactly one stroke width tall.
        lp.height = getStrokeWidth();
        bar.setLayoutParams(lp);
        bar.setMinimumHeight(0);
        // Replaces the style's own progress drawable with the color layers.
        applyDrawable(bar);
        return bar;
    }

    private int getStrokeWidth() {
        // For example stroke-width 0 or -1 falls back to the default of 32, scaled for the screen
        // width.
        return mStrokeWidth > 0 ? mStrokeWidth : (int) QAViewUtils.getWebPxByWidth2(getInstance(),
                DEFAULT_STROKE_WIDTH);
    }

    private int parseColor(String colorStr, String fallback) {
        return ColorUtils.parseColorWithFallback(colorStr, fallback);
    }

    /**
     * Rebuilds the track and fill drawables from the current colors, keeping the progress.
     */
    private void applyDrawable(ProgressBar bar) {
        if (bar == null) {
            return;
        }
        Drawable track = new ColorDrawable(mLayerColor);
        // ProgressBar sets this clip layer's level from progress / max, so 40 shows the fill over
        // 40% of the width; START gravity follows the layout direction, so an RTL bar fills from
        // the right.
        Drawable fill = new ClipDrawable(new ColorDrawable(mColor), Gravity.START, ClipDrawable.HORIZONTAL);
        LayerDrawable layers = new LayerDrawable(new Drawable[] {track, fill});
        // These ids tell ProgressBar which layer is the track and which is clipped to the
        // progress.
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        bar.setProgressDrawable(layers);
        // Setting the progress again brings the new fill layer's level in line with the current
        // percent.
        bar.setProgress(mPercent);
    }

    @Override
    protected boolean setAttribute(String key, Object attribute) {
        // A null key is rejected rather than passed to the parent class.
        if (key == null) {
            return false;
        }
        switch (key) {
            case "percent":
                setPercent(Attributes.getInt(getInstance(), attribute, 0));
                return true;
            case "color":
                mColor = parseColor(Attributes.getString(attribute, DEFAULT_COLOR), DEFAULT_COLOR);
                // Before the view exists, applyDrawable returns at once and the stored color is
                // used when createViewImpl builds the bar.
                applyDrawable((ProgressBar) mHost);
                return true;
            case "layerColor":
            case "layer-color":
                mLayerColor = parseColor(Attributes.getString(attribute, DEFAULT_LAYER_COLOR_STR),
                        DEFAULT_LAYER_COLOR_STR);
                applyDrawable((ProgressBar) mHost);
                return true;
            case "strokeWidth":
            case "stroke-width":
                // A missing or unparsable value becomes -1, which selects the default thickness.
                setStrokeWidth(Attributes.getInt(getInstance(), attribute, -1));
                return true;
            default:
                return super.setAttribute(key, attribute);
        }
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setPercent(int percent) {
        // For example 150 becomes 100 and -5 becomes 0.
        mPercent = Math.max(0, Math.min(MAX, percent));
        if (mHost != null) {
            ((ProgressBar) mHost).setProgress(mPercent);
        }
    }

    private void setStrokeWidth(int strokeWidth) {
        mStrokeWidth = strokeWidth;
        if (mHost == null) {
            return;
        }
        // Without layout params only the field changes, and createViewImpl picks it up through
        // getStrokeWidth.
        ViewGroup.LayoutParams lp = mHost.getLayoutParams();
        if (lp != null) {
            lp.height = getStrokeWidth();
            mHost.setLayoutParams(lp);
        }
    }

    /**
     * "rtl" mirrors the bar so the fill starts at the right edge.
     */
    @Override
    protected void setDirection(String direction) {
        // Any value other than "rtl" lays the bar out left to right.
        if (mHost != null) {
            mHost.setLayoutDirection("rtl".equals(direction) ? View.LAYOUT_DIRECTION_RTL
                    : View.LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * ProgressBar that holds a reference to its component and an optional gesture listener for
     * touch handling.
     */
    static class InnerHorizontalProgress extends ProgressBar implements ComponentHost, GestureHost {
        private QAComponent component;
        private GestureListener gesture;

        public InnerHorizontalProgress(Context context) {
            super(context);
        }

        public InnerHorizontalProgress(Context context, AttributeSet attrs, int defStyleAttr) {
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
                // Uses a non-short-circuit OR, so the gesture listener sees every event even when
                // the bar has already consumed it.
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
