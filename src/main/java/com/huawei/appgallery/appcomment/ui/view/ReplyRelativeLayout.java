/*
 * Gives the layout a reply background drawable and recolours it from the CSS backgroundTint value.
 * The two- and three-argument constructors load and set that background, but the one-argument
 * constructor does not, so backgroundDrawable stays null there. onRenderReady returns true only
 * when it applied a single colour. It returns false when the style declaration is missing or the
 * value is of another type.
 */
package com.huawei.appgallery.appcomment.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.css.CSSViewProxy;
import com.huawei.appgallery.foundation.ui.css.RenderListener;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSMonoColor;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSValue;
import com.tortetia.litegames.DrawableRes2;
import com.tortetia.litegames.DrawableTintUtil;

/**
* ReplyRelativeLayout is a RelativeLayout with a reply background that is tinted by the CSS
* background tint.
*/
public class ReplyRelativeLayout extends RelativeLayout implements RenderListener {

    /**
     * Replaced by the result of each tint, so a later tint starts from the already tinted
     * drawable.
     */
    private Drawable backgroundDrawable;

    public ReplyRelativeLayout(Context context) {
        super(context);
    }

    public ReplyRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyBackground(context);
    }

    public ReplyRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBackground(context);
    }

    private void applyBackground(Context context) {
        backgroundDrawable = context.getResources().getDrawable(DrawableRes2.REPLY_BACKGROUND);
        setBackground(backgroundDrawable);
    }

    @Override
    public boolean onRenderReady(CSSViewProxy proxy) {
        CSSRule cssRule = proxy.getRule();
        if (cssRule.getStyleDeclaration() == null) {
            return false;
        }

        // Only backgroundTint is read here; other properties in the declaration have no effect on
        // this view.
        CSSValue backgroundColor = cssRule.getStyleDeclaration()
                .getPropertyValue("backgroundTint");
        if (!(backgroundColor instanceof CSSMonoColor)) {
            return false;
        }
        int color = ((CSSMonoColor) backgroundColor).getColor();
        // The drawable returned by the tint helper is stored and set as the background, so the
        // view shows whatever that helper returns.
        backgroundDrawable = DrawableTintUtil.tint(backgroundDrawable, color);
        setBackground(backgroundDrawable);
        return true;
    }
}
