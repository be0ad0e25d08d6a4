/*
 * Image view that shows the pressed useful icon as its background once a CSS rule supplies a
 * backgroundTint colour. Until onRenderReady succeeds, the icon is loaded but not set as
 * background.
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

public class FavoriteImageView extends ImageView implements RenderListener {

    private Drawable favoriteDrawable;

    public FavoriteImageView(Context context) {
        super(context);
    }

    public FavoriteImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadDrawable(context);
    }

    public FavoriteImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDrawable(context);
    }

    /**
     * Called from the two constructors that take attributes.
     */
    private void loadDrawable(Context context) {
        favoriteDrawable = context.getResources().getDrawable(DrawableRes2.ic_comment_useful_p);
    }

    /**
     * Returns false without change when the rule has no declarations or its backgroundTint is not
     * a single colour; otherwise tints the icon, sets it as background and returns true.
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
        favoriteDrawable = DrawableTintUtil.tint(favoriteDrawable, colorValue);
        setBackground(favoriteDrawable);
        return true;
    }
}
