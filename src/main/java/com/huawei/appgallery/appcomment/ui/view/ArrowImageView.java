/*
 * Shows an up or down arrow as this view's background and updates its content description to match
 * the direction for accessibility services. Both arrows are loaded once at construction. Like the
 * approve icon, it listens for a backgroundTint CSS value and tints both arrows, which later
 * setArrowUp calls then apply.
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
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.DrawableRes2;
import com.tortetia.litegames.DrawableTintUtil;

public class ArrowImageView extends ImageView implements RenderListener {

    private Drawable upDrawable;
    private Drawable downDrawable;

    public ArrowImageView(Context context) {
        super(context);
        loadDrawables(context);
    }

    public ArrowImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadDrawables(context);
    }

    public ArrowImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDrawables(context);
    }

    private void loadDrawables(Context context) {
        upDrawable = context.getResources().getDrawable(DrawableRes2.u);
        downDrawable = context.getResources().getDrawable(DrawableRes2.t);
    }

    @Override
    public boolean onRenderReady(CSSViewProxy proxy) {
        CSSRule rule = proxy.getRule();
        // Without a style declaration nothing is tinted and false is returned.
        if (rule.getStyleDeclaration() == null) {
            return false;
        }
        CSSValue value = rule.getStyleDeclaration().getPropertyValue("backgroundTint");

        // Only a CSSMonoColor value tints; other types or a missing entry return false and keep
        // the current drawables.
        if (value != null && value instanceof CSSMonoColor) {
            int color = ((CSSMonoColor) value).getColor();
            upDrawable = DrawableTintUtil.tint(this.upDrawable, color);
            downDrawable = DrawableTintUtil.tint(this.downDrawable, color);
            return true;
        } else {
            return false;
        }
    }

    public void setArrowUp(boolean up) {
        Drawable drawable;
        if (up) {
            // The description is set together with the drawable in each branch, so spoken feedback
            // always names the direction shown.
            setContentDescription(getResources().getString(AnalyticsEvents.a));
            drawable = upDrawable;
        } else {
            setContentDescription(getResources().getString(AnalyticsEvents.b));
            drawable = downDrawable;
        }
        // Until this is first called, the view has no arrow background from this class.
        setBackground(drawable);
    }
}
