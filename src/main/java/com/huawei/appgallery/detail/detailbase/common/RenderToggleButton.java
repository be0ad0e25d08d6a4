/*
 * Toggle button that recolours its own background when the CSS framework renders it. onRenderReady
 * reads the fontColor property of the proxy's rule and, when that value is a single colour, tints
 * the toggle background drawable with it. In any other case it returns false and leaves the
 * background as it was.
 */
package com.huawei.appgallery.detail.detailbase.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.css.CSSViewProxy;
import com.huawei.appgallery.foundation.ui.css.RenderListener;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSMonoColor;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSValue;
import com.tortetia.litegames.DetailDrawableIds;
import com.tortetia.litegames.DrawableTintUtil;

public class RenderToggleButton extends ToggleButton implements RenderListener {

    public RenderToggleButton(Context context) {
        super(context);
    }

    public RenderToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RenderToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onRenderReady(CSSViewProxy proxy) {
        CSSRule rule = proxy.getRule();
        if (rule.getStyleDeclaration() == null) {
            return false;
        }
        CSSValue cssValue = rule.getStyleDeclaration().getPropertyValue("fontColor");
        // instanceof is false for null, so the second test alone would also reject a missing
        // value; any value type other than CSSMonoColor is rejected.
        if (null == cssValue || !(cssValue instanceof CSSMonoColor)) {
            return false;
        }
        int color = ((CSSMonoColor) cssValue).getColor();
        setBackground(DrawableTintUtil.tint(
                getContext().getResources().getDrawable(DetailDrawableIds.toggleButtonBackground), color));
        // Returning true reports that the rule was applied to this view.
        return true;
    }
}
