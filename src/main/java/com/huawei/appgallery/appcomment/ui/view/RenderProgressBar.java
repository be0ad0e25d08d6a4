/*
 * Recolours the progress bar from the CSS fontColor value when the CSS layer reports the view
 * ready. onRenderReady loads a fresh progress drawable and, if it is a LayerDrawable whose
 * background layer is a GradientDrawable, colours both layers. The background gets the colour at
 * 0.3 alpha and the progress layer gets the full colour as a tint. It returns false in every case,
 * whether or not a colour was applied.
 */
package com.huawei.appgallery.appcomment.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.css.CSSViewProxy;
import com.huawei.appgallery.foundation.ui.css.RenderListener;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSMonoColor;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSValue;
import com.tortetia.litegames.DrawableRes2;
import com.tortetia.litegames.ColorUtils2;

/**
* RenderProgressBar is a ProgressBar whose progress and background colours follow the CSS
* font colour.
*/
public class RenderProgressBar extends ProgressBar implements RenderListener {

    public RenderProgressBar(Context context) {
        super(context);
    }

    public RenderProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RenderProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onRenderReady(CSSViewProxy proxy) {
        CSSRule cssRule = proxy.getRule();
        if (cssRule.getStyleDeclaration() == null) {
            return false;
        }
        // Only a single-colour value is used; a missing value or any other CSS value type leaves
        // the current drawable unchanged.
        CSSValue value = cssRule.getStyleDeclaration().getPropertyValue("fontColor");
        if (value != null && value instanceof CSSMonoColor) {
            int color = ((CSSMonoColor) value).getColor();
            // The freshly loaded drawable is set first, so getProgressDrawable below returns the
            // drawable the bar actually uses.
            Drawable progressDrawable = getResources().getDrawable(DrawableRes2.PROGRESS_BAR_DRAWABLE);
            setProgressDrawable(progressDrawable);
            Drawable drawable = getProgressDrawable();
            if (drawable != null && drawable instanceof LayerDrawable) {
                // mutate() gives this drawable its own state, so the colour changes do not spread
                // to other drawables loaded from the same resource.
                LayerDrawable layerDrawable = (LayerDrawable) drawable.mutate();
                Drawable backgroundDrawable = layerDrawable.findDrawableByLayerId(android.R.id.background);
                // The progress layer is tinted only when the background layer is a
                // GradientDrawable; otherwise the newly set drawable keeps its resource colours.
                if (backgroundDrawable instanceof GradientDrawable) {
                    ((GradientDrawable) backgroundDrawable).setColor(ColorUtils2.withAlpha(color, 0.3F));
                    Drawable progressDrawable2 = layerDrawable.findDrawableByLayerId(android.R.id.progress);
                    DrawableCompat.setTint(progressDrawable2, color);
                    // Setting the mutated layer drawable again makes the bar draw the recoloured
                    // layers.
                    setProgressDrawable(layerDrawable);
                }
            }
        }
        return false;
    }
}
