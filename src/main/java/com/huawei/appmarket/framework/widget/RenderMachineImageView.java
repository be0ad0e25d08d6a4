/*
 * Sets a background that swaps between a normal and a selected drawable, both loaded once at
 * construction. When CSS rendering supplies a rule with a backgroundTint mono color, onRenderReady
 * replaces both drawables with tinted versions from DrawableTintUtil.
 */
package com.huawei.appmarket.framework.widget;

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
import com.tortetia.litegames.DrawableTintUtil;
import com.huawei.gamebox.R;

public class RenderMachineImageView extends ImageView implements RenderListener {
    private Drawable normalDrawable;
    private Drawable selectedDrawable;

    public RenderMachineImageView(Context context) {
        super(context);
        loadDrawables(context);
    }

    public RenderMachineImageView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        loadDrawables(context);
    }

    public RenderMachineImageView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        loadDrawables(context);
    }

    private void loadDrawables(Context context) {
        this.normalDrawable = context.getResources().getDrawable(R.drawable.render_machine_normal_bg);
        this.selectedDrawable = context.getResources().getDrawable(R.drawable.render_machine_selected_bg);
    }

    public void setSelectedState(boolean selected) {
        // A tint applied by onRenderReady only becomes visible on the next call here, since that
        // method does not reset the background.
        setBackground(selected ? this.selectedDrawable : this.normalDrawable);
    }

    /**
     * Returns false on every path, whether or not a tint was applied.
     */
    @Override
    public boolean onRenderReady(CSSViewProxy cssViewProxy) {
        CSSRule rule = cssViewProxy.getRule();
        if (rule.getStyleDeclaration() == null) {
            return false;
        }
        CSSValue propertyValue = rule.getStyleDeclaration().getPropertyValue("backgroundTint");
        // instanceof also rejects null, so only a CSSMonoColor value is used; any other value
        // leaves both drawables untouched.
        if (propertyValue == null || !(propertyValue instanceof CSSMonoColor)) {
            return false;
        }
        int color = ((CSSMonoColor) propertyValue).getColor();
        this.normalDrawable = DrawableTintUtil.tint(this.normalDrawable, color);
        this.selectedDrawable = DrawableTintUtil.tint(this.selectedDrawable, color);
        return false;
    }
}
