/*
 * An image view showing an up or down arrow as its background. Both drawables load at
 * construction; when a CSS rule gives a single backgroundTint color, onRenderReady replaces both
 * with tinted versions, and setArrowUp picks one and sets a matching accessibility description. A
 * tint arriving after setArrowUp shows only at the next setArrowUp call, since the current
 * background is not replaced.
 */
package com.huawei.appgallery.detail.detailbase.common;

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
import com.tortetia.litegames.DetailDrawableIds;
import com.tortetia.litegames.DetailStringRes;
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

    /**
     * 加载drawable
     */
    private void loadDrawables(Context context) {
        this.upDrawable = context.getResources().getDrawable(DetailDrawableIds.arrow_up);
        this.downDrawable = context.getResources().getDrawable(DetailDrawableIds.arrow_down);
    }

    /**
     * 设置背景图片颜色
     */
    @Override
    public boolean onRenderReady(CSSViewProxy p) {
        CSSRule rule = p.getRule();
        // Without a style declaration there is nothing to read, and false is returned.
        if (rule.getStyleDeclaration() == null) {
            return false;
        }
        CSSValue valueBackgroundTint = rule.getStyleDeclaration().getPropertyValue("backgroundTint");
        // Only a single-color value tints; a missing property or any other value type leaves both
        // drawables as they are and returns false.
        if (valueBackgroundTint != null && valueBackgroundTint instanceof CSSMonoColor) {
            int color = ((CSSMonoColor) valueBackgroundTint).getColor();
            this.upDrawable = DrawableTintUtil.tint(upDrawable, color);
            this.downDrawable = DrawableTintUtil.tint(downDrawable, color);
            // True is returned only after both drawables were tinted.
            return true;
        }
        return false;
    }

    /**
     * 设置图片方向
     */
    public void setArrowUp(boolean isUp) {
        Drawable drawable;
        if (isUp) {
            // The description is set together with the drawable so screen readers report the same
            // direction that is shown.
            setContentDescription(this.getResources().getString(DetailStringRes.arrow_up_description));
            drawable = this.upDrawable;
        } else {
            setContentDescription(this.getResources().getString(DetailStringRes.arrow_down_description));
            drawable = this.downDrawable;
        }
        setBackground(drawable);
    }
}
