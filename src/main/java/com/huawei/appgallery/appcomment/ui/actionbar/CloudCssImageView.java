/*
 * Image view that, once CSS rendering is ready, tells a registered listener whether the applied
 * rule carries a backgroundTint value of mono-color type. onRenderReady returns true on every
 * path. When no listener is set, it does nothing else, so the listener must be registered before
 * rendering for the check to be reported.
 */
package com.huawei.appgallery.appcomment.ui.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.css.CSSViewProxy;
import com.huawei.appgallery.foundation.ui.css.RenderListener;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSMonoColor;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSValue;

public class CloudCssImageView extends ImageView implements RenderListener {

    /**
     * Null until setCssImageListener is called; while null, render callbacks are ignored.
     */
    private CssImageListener listener;
    public CloudCssImageView(Context context) {
        super(context);
    }

    public CloudCssImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CloudCssImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onRenderReady(CSSViewProxy cssViewProxy) {
        // Without a listener there is nothing to report, but the render is still acknowledged with
        // true.
        if (listener == null) {
            return true;
        }
        CSSRule cssRule = cssViewProxy.getRule();
        // A rule with no style declaration counts as untinted, so the listener still gets a false
        // result.
        if (cssRule.getStyleDeclaration() == null) {
            listener.onTintChecked(false);
            return true;
        }
        // Only the backgroundTint property is checked; any other properties in the declaration
        // have no effect on the result.
        CSSValue styleValue = cssRule.getStyleDeclaration().getPropertyValue("backgroundTint");
        if (styleValue == null) {
            listener.onTintChecked(false);
            return true;
        }
        // A value that exists but is not a CSSMonoColor, such as a value of another CSS type, is
        // reported the same way as a missing one.
        if (!(styleValue instanceof CSSMonoColor)){
            listener.onTintChecked(false);
            return true;
        }
        listener.onTintChecked(true);
        return true;
    }

    public void setCssImageListener(CssImageListener cssImageListener) {
        this.listener = cssImageListener;
    }

    /**
     * Package-private callback that receives the tint check result, once for each render callback
     * that has a listener set.
     */
    interface CssImageListener{
        void onTintChecked(boolean isTintChecked);
    }
}
