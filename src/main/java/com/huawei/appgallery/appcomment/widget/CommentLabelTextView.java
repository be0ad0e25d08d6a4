/*
 * Draws a rounded outline around the label once CSS rendering reports ready. The outline's stroke
 * colour is taken from the CSS fontColor property. The constructors only pass through to TextView,
 * so the outline exists only after onRenderReady succeeds. Until then the view keeps whatever
 * background it already had.
 */
package com.huawei.appgallery.appcomment.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.deviceinfo.DeviceMetricsUtil;
import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.css.CSSViewProxy;
import com.huawei.appgallery.foundation.ui.css.RenderListener;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSMonoColor;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSValue;
import com.tortetia.litegames.DimenRes3;

public class CommentLabelTextView extends TextView implements RenderListener {
    public CommentLabelTextView(Context context) {
        super(context);
    }

    public CommentLabelTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentLabelTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onRenderReady(CSSViewProxy cssViewProxy) {
        // Returns false and leaves the background untouched when the rule has no style
        // declaration, or when fontColor is absent or is not a single colour (CSSMonoColor).
        // Returns true only after the drawable is installed.
        CSSRule rule = cssViewProxy.getRule();
        if (rule.getStyleDeclaration() == null) {
            return false;
        }
        CSSValue fontColor = rule.getStyleDeclaration().getPropertyValue("fontColor");
        if (fontColor == null || !(fontColor instanceof CSSMonoColor)) {
            return false;
        }
        int colorRgb = ((CSSMonoColor) fontColor).getColor();
        // A fresh drawable is built on each call, and setBackground swaps it in, so a repeated
        // render replaces the earlier outline instead of adding another.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DeviceMetricsUtil.getDisplayValue(getContext(), 2));
        drawable.setStroke(getContext().getResources().getDimensionPixelSize(DimenRes3.labelStrokeWidth), colorRgb);
        setBackground(drawable);
        return true;
    }
}
