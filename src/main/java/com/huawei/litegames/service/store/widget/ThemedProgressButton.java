/*
 * Builds a button style whose state backgrounds are one drawable resource tinted to a theme color.
 * The constructor makes a full-color copy and a faded copy through loadTintedDrawable, gives the
 * faded one to the invalid state and the full one to the default and install states.
 */
package com.huawei.litegames.service.store.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonStyle;
import com.tortetia.litegames.ColorUtils2;
import com.tortetia.litegames.DrawableTintUtil;
import com.tortetia.litegames.R;

public class ThemedProgressButton extends ButtonStyle {
    public ThemedProgressButton(Context context, int themeColor, int textColor) {
        Drawable normalDrawable = loadTintedDrawable(context, themeColor);
        // The disabled state uses the theme color at 30% alpha
        int disabledColor = ColorUtils2.withAlpha(themeColor, 0.3f);
        Drawable disabledDrawable = loadTintedDrawable(context, disabledColor);

        getInvalidStyle().setDrawable(disabledDrawable);
        getInvalidStyle().setTextColor(disabledColor);
        // The default and install states share one Drawable object, so a later change to it shows
        // in both.
        getDefaultStyle().setDrawable(normalDrawable);
        getDefaultStyle().setTextColor(textColor);
        getInstallStyle().setDrawable(normalDrawable);
        getInstallStyle().setTextColor(textColor);
    }

    private Drawable loadTintedDrawable(Context context, int color) {
        Drawable base = context.getResources().getDrawable(R.drawable.hwprogressbutton_btn_normal_bg);
        return DrawableTintUtil.tint(base, color);
    }
}
