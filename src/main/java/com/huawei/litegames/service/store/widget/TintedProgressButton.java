/*
 * Builds a button style from one base color: the progress-button background drawable is tinted
 * with that color for the default and install states, and with a 0.3-alpha variant for the invalid
 * state.
 */
package com.huawei.litegames.service.store.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonStyle;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ColorUtils2;
import com.tortetia.litegames.DrawableTintUtil;

public class TintedProgressButton extends ButtonStyle {
    public TintedProgressButton(Context context, int baseColor, int textColor) {
        Drawable createTintedBackground = createTintedBackground(context, baseColor);
        // The invalid state uses this one faded color for both its background tint and its text
        // color.
        int withAlpha = ColorUtils2.withAlpha(baseColor, 0.3f);
        Drawable createTintedBackground2 = createTintedBackground(context, withAlpha);
        getInvalidStyle().setDrawable(createTintedBackground2);
        getInvalidStyle().setTextColor(withAlpha);
        getDefaultStyle().setDrawable(createTintedBackground);
        getDefaultStyle().setTextColor(textColor);
        // The install state reuses the same Drawable object as the default state rather than a
        // second tinted copy.
        getInstallStyle().setDrawable(createTintedBackground);
        getInstallStyle().setTextColor(textColor);
    }

    /**
     * Each call loads the background resource afresh and passes it to DrawableTintUtil.tint with
     * the given color.
     */
    private Drawable createTintedBackground(Context context, int solidColor) {
        return DrawableTintUtil.tint(context.getResources().getDrawable(R.drawable.hwprogressbutton_btn_normal_bg), solidColor);
    }
}
