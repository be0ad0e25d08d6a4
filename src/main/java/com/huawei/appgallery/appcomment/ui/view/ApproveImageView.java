/*
 * Draws an approve toggle by swapping this view's background between a normal and an approved
 * drawable, both loaded once at construction. As a RenderListener it can recolor both drawables
 * from a backgroundTint CSS value, and setApproved then applies the tinted pair.
 */
package com.huawei.appgallery.appcomment.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.css.CSSViewProxy;
import com.huawei.appgallery.foundation.ui.css.RenderListener;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSMonoColor;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSValue;
import com.tortetia.litegames.DrawableRes2;
import com.tortetia.litegames.DrawableTintUtil;

public class ApproveImageView extends ImageView implements RenderListener {
    private Drawable normalDrawable;
    private Drawable approvedDrawable;

    public ApproveImageView(Context context) {
        super(context);
        loadDrawables(context);
    }

    public ApproveImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadDrawables(context);
    }

    public ApproveImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDrawables(context);
    }

    private void loadDrawables(Context context) {
        normalDrawable = context.getResources().getDrawable(DrawableRes2.c);
        approvedDrawable = context.getResources().getDrawable(DrawableRes2.d);
    }

    @Override
    public boolean onRenderReady(CSSViewProxy proxy) {
        CSSRule rule = proxy.getRule();
        // A rule without a style declaration reports false, leaving the drawables untinted.
        if (rule.getStyleDeclaration() == null) {
            return false;
        }
        CSSValue value = rule.getStyleDeclaration().getPropertyValue("backgroundTint");

        // Only a single-color value tints; any other CSSValue type, or no backgroundTint entry,
        // reports false.
        if (value != null && value instanceof CSSMonoColor) {
            int color = ((CSSMonoColor) value).getColor();
            // Both states are tinted with the same color, so switching between them keeps one
            // color. The background already set is not replaced here; only later setApproved calls
            // use the new drawables.
            approvedDrawable = DrawableTintUtil.tint(approvedDrawable, color);
            normalDrawable = DrawableTintUtil.tint(normalDrawable, color);
            return true;
        } else {
            return false;
        }
    }

    public void setApproved(boolean approved) {
        setBackground(approved ? approvedDrawable : normalDrawable);
    }
}
