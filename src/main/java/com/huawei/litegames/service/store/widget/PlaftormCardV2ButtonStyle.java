/*
 * Builds a button style whose default, install and disabled states all draw the normal
 * progress-button background, tinted per state. Default and install use the caller's colour and
 * text colour. The disabled state uses one colour, derived from the given colour with factor 0.3,
 * for both tint and text.
 */
package com.huawei.litegames.service.store.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonStyle;
import com.tortetia.litegames.DrawableTintUtil;
import com.huawei.appmarket.support.imagecache.render.ColorUtils;
import com.huawei.fastapp.R;

public class PlaftormCardV2ButtonStyle extends ButtonStyle {

    public PlaftormCardV2ButtonStyle(Context context, int color, int textcolor) {
        Drawable defaultDrawable = getDefaultDrawable(context, color);
        int disableColor = ColorUtils.getColor(color, 0.3f);
        Drawable disableDrawable = getDefaultDrawable(context, disableColor);

        getInvalidStyle().setDrawable(disableDrawable);
        getInvalidStyle().setTextColor(disableColor);
        // The default and install-wait states share the same tinted drawable instance and text colour.
        getDefaultStyle().setDrawable(defaultDrawable);
        getDefaultStyle().setTextColor(textcolor);
        getInstallStyle().setDrawable(defaultDrawable);
        getInstallStyle().setTextColor(textcolor);
    }

    /**
     * Loads the normal progress-button background resource and returns it tinted with the given
     * colour; the constructor calls it once for each of its two colours.
     */
    private Drawable getDefaultDrawable(Context context, int color) {
        Drawable defaultDrawable = context.getResources().getDrawable(
                R.drawable.hwprogressbutton_btn_normal_bg);
        defaultDrawable = DrawableTintUtil.tint(defaultDrawable, color);
        return defaultDrawable;
    }
}
