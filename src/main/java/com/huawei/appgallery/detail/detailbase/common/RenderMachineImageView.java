/*
 * An image view that shows one of two drawables as its background by an active flag. Both load at
 * construction; onRenderReady replaces both with versions tinted by a single-color CSS
 * backgroundTint when present, and setActive picks one. The current background is not re-set on
 * tinting, so a tint shows from the next setActive call.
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
import com.tortetia.litegames.DrawableTintUtil;

public class RenderMachineImageView extends ImageView implements RenderListener {
    private Drawable activeDrawable;
    private Drawable inactiveDrawable;

    public RenderMachineImageView(Context context) {
        super(context);
        loadDrawables(context);
    }

    public RenderMachineImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadDrawables(context);
    }

    public RenderMachineImageView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadDrawables(context);
    }

    /**
     * 加载drawable
     */
    private void loadDrawables(Context context) {
        this.activeDrawable = context.getResources().getDrawable(DetailDrawableIds.render_machine_active);
        this.inactiveDrawable = context.getResources().getDrawable(DetailDrawableIds.render_machine_inactive);
    }

    /**
     * 设置背景图片颜色
     */
    @Override
    public boolean onRenderReady(CSSViewProxy p) {
        CSSRule rule = p.getRule();
        // Without a style declaration nothing is tinted and false is returned.
        if (rule.getStyleDeclaration() == null) {
            return false;
        }
        CSSValue valueBackgroundTint = rule.getStyleDeclaration().getPropertyValue("backgroundTint");
        // A missing property or any other value type leaves both drawables untouched.
        if (valueBackgroundTint != null && valueBackgroundTint instanceof CSSMonoColor) {
            int color = ((CSSMonoColor) valueBackgroundTint).getColor();
            this.activeDrawable = DrawableTintUtil.tint(activeDrawable, color);
            this.inactiveDrawable = DrawableTintUtil.tint(inactiveDrawable, color);
        }
        // Returns false whether or not tinting happened.
        return false;
    }

    /**
     * 设置显示图片
     */
    public void setActive(boolean active) {
        setBackground(active ? activeDrawable : inactiveDrawable);

    }
}
