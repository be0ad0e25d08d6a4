/*
 * Supplies the drawables and text colors a button uses for each ButtonState, and getStyleForStatus
 * returns its own configuration for ButtonState.RESERVED_GAME. The no-argument constructor fills
 * that reserved configuration from app resources. The three-argument constructor instead tints one
 * icon and builds a layered progress drawable from a single base color, then writes them into the
 * parent's invalid, download, default and install configurations.
 */
package com.huawei.appgallery.detail.detailbase.api;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonStyleConfig;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonStyle;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.ColorUtils2;
import com.tortetia.litegames.DetailColorIds;
import com.tortetia.litegames.DetailDimenRes;
import com.tortetia.litegames.DetailDrawableIds;
import com.tortetia.litegames.DrawableTintUtil;
import com.tortetia.litegames.FormatUtils;

public class ReservedGameButtonStyle extends ButtonStyle {

    /**
     * Only the no-argument constructor fills this; after the three-argument constructor it stays
     * as constructed, and getStyleForStatus still returns it for RESERVED_GAME.
     */
    private ButtonStyleConfig reservedGameStyle = new ButtonStyleConfig();

    public ReservedGameButtonStyle() {
        this.reservedGameStyle.setDrawable(ApplicationWrapper.getInstance().getContext().getResources().getDrawable(
                DetailDrawableIds.reserved_game_button));
        this.reservedGameStyle.setTextColor(ApplicationWrapper.getInstance().getContext().getResources().getColor(
                DetailColorIds.reserved_game_color));
    }

    public ReservedGameButtonStyle(Context context, int color, int reservedColor) {
        // installEnable is color passed through withAlpha at 0.3, and it serves as the invalid
        // icon tint and as the text color for the invalid and install states.
        Drawable drawable = createTintedIcon(context, color);
        int installEnable = ColorUtils2.withAlpha(color, 0.3f);
        Drawable drawableBackground = createTintedIcon(context, installEnable);

         //预定失效状态
        getInvalidStyle().setDrawable(drawableBackground);
        getInvalidStyle().setTextColor(installEnable);
        // Border and bg both get color at 0.4; a fill of 0 skips setColor, so the first layer
        // keeps its resource color.
        Drawable background = createProgressDrawable(context, ColorUtils2.withAlpha(color, 0.4f), ColorUtils2.withAlpha(color, 0.4f), 0);

         //下载状态设置
        getDownloadStyle().setDrawable(background);
        getDownloadStyle().setTextColor(color);

         //默认状态设置
        getDefaultStyle().setDrawable(drawable);
        getDefaultStyle().setTextColor(reservedColor);

         //安装态设置
        getInstallStyle().setDrawable(background);
        getInstallStyle().setTextColor(installEnable);
    }

    private Drawable createTintedIcon(Context context, int color) {
        return DrawableTintUtil.tint(context.getResources().getDrawable(
                DetailDrawableIds.button_icon), color);
    }

    @Override
    public ButtonStyleConfig getStyleForStatus(ButtonState state) {
        return state == ButtonState.RESERVED_GAME ? this.reservedGameStyle : super.getStyleForStatus(state);
    }

    protected Drawable createProgressDrawable(Context context, int border, int bg, int fill) {
        Drawable[] layers = new Drawable[2];
        // mutate() stops the recoloring below from changing other users of the same resource
        // drawable.
        LayerDrawable drawable = (LayerDrawable) context.getResources().getDrawable(
                DetailDrawableIds.progress_layers).mutate();
        GradientDrawable bgBorder = (GradientDrawable) drawable.findDrawableByLayerId(
                16908288);
        // If either layer id is missing, the method returns null, and the constructor then sets
        // null as the download and install drawable.
        if (bgBorder == null) {
            return null;
        }
        if (fill != 0) {
            bgBorder.setColor(fill);
        }
        bgBorder.setStroke(context.getResources().getDimensionPixelOffset(
                DetailDimenRes.progress_stroke_width), border);
        GradientDrawable drawable3 = (GradientDrawable) drawable.findDrawableByLayerId(
                16908301);
        if (drawable3 == null) {
            return null;
        }
        drawable3.setColor(bg);
        // Gravity.START, or Gravity.END when the check holds
        int gravity = 8388611;
        if (FormatUtils.isFeatureEnabled(context)) {
            gravity = 8388613;
        }
        layers[0] = bgBorder;
        // The ClipDrawable shows part of the second layer according to its level; the new
        // LayerDrawable reuses both lookup ids so its layers can be found by the same ids.
        layers[1] = new ClipDrawable(drawable3, gravity, 1);
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setId(0, 16908288);
        layerDrawable.setId(1, 16908301);
        return layerDrawable;
    }
}
