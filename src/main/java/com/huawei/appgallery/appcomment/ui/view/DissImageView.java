/*
 * Image view that switches its background between a normal and a dissed dislike icon and tints
 * both icons with the backgroundTint colour from a CSS rule. onRenderReady only replaces the
 * stored drawables; the tint appears once setDissed sets one of them as background.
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

public class DissImageView extends ImageView implements RenderListener {

    private Drawable normalDrawable;
    private Drawable dissedDrawable;

    public DissImageView(Context context) {
        super(context);
    }

    public DissImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadDrawables(context);
    }

    public DissImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDrawables(context);
    }

    /**
     * Called from the two constructors that take attributes.
     */
    private void loadDrawables(Context context) {
        normalDrawable = context.getResources().getDrawable(DrawableRes2.ic_comment_dislike_nor);
        dissedDrawable = context.getResources().getDrawable(DrawableRes2.ic_comment_dislike_p);
    }

    /**
     * Returns false without change when the rule has no declarations or its backgroundTint is not
     * a single colour; otherwise tints both icons and returns true.
     */
    @Override
    public boolean onRenderReady(CSSViewProxy proxy) {
        CSSRule rule = proxy.getRule();
        if (null == rule.getStyleDeclaration()) {
            return false;
        }
        CSSValue tintValue = rule.getStyleDeclaration().getPropertyValue("backgroundTint");
        if (null == tintValue || (!(tintValue instanceof CSSMonoColor))) {
            return false;
        }
        int colorValue = ((CSSMonoColor) tintValue).getColor();
        dissedDrawable = DrawableTintUtil.tint(dissedDrawable, colorValue);
        normalDrawable = DrawableTintUtil.tint(normalDrawable, colorValue);
        return true;
    }

    /**
     * true shows the dissed icon and false the normal one, each as the view background.
     */
    public void setDissed(boolean isDissed) {
        if (isDissed) {
            this.setBackground(dissedDrawable);
        } else {
            this.setBackground(normalDrawable);
        }
    }
}
