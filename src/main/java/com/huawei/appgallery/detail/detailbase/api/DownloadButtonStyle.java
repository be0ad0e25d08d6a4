/*
 * Supplies per-status appearance for a download button. The no-argument constructor fills a
 * separate config from app resources, and getStyleForStatus returns that config only for
 * RESERVED_GAME. Every other status goes to the inherited styles. The themed constructor sets
 * those inherited styles from faded variants of one theme color. Download and install share a
 * two-layer progress drawable built by createProgressDrawable.
 */
package com.huawei.appgallery.detail.detailbase.api;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonStatus;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonStyle;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonStyleConfig;
import com.huawei.gamebox.AppContextHolder;
import com.huawei.gamebox.ColorUtil;
import com.huawei.gamebox.DetailResources;
import com.huawei.gamebox.DrawableUtil;
import com.huawei.gamebox.LayoutDirectionUtil;

public class DownloadButtonStyle extends ButtonStyle {
    private ButtonStyleConfig buttonStyle = new ButtonStyleConfig();

    public DownloadButtonStyle() {
        this.buttonStyle.setDrawable(AppContextHolder.getInstance().getContext().getResources().getDrawable(DetailResources.drawable.reserved_button_background));
        this.buttonStyle.setTextColor(AppContextHolder.getInstance().getContext().getResources().getColor(DetailResources.color.reserved_button_text));
    }

    public DownloadButtonStyle(Context context, int themeColor, int defaultTextColor) {
        Drawable tintDrawable = tintDrawable(context, themeColor);
        // The dimmed color is used for the invalid background, the invalid text and the install
        // text.
        int dimmedColor = ColorUtil.applyAlpha(themeColor, 0.3f);
        Drawable invalidDrawable = tintDrawable(context, dimmedColor);
        getInvalidStyle().setDrawable(invalidDrawable);
        getInvalidStyle().setTextColor(dimmedColor);
        // The stroke and fill both use the theme color at the same 0.4 factor. A background color
        // of 0 keeps the resource's own fill.
        Drawable createProgressDrawable = createProgressDrawable(context, ColorUtil.applyAlpha(themeColor, 0.4f), ColorUtil.applyAlpha(themeColor, 0.4f), 0);
        getDownloadStyle().setDrawable(createProgressDrawable);
        getDownloadStyle().setTextColor(themeColor);
        getDefaultStyle().setDrawable(tintDrawable);
        getDefaultStyle().setTextColor(defaultTextColor);
        // This is the same Drawable instance that the download style holds, not a second copy.
        getInstallStyle().setDrawable(createProgressDrawable);
        getInstallStyle().setTextColor(dimmedColor);
    }

    private Drawable tintDrawable(Context context, int color) {
        return DrawableUtil.tint(context.getResources().getDrawable(DetailResources.drawable.button_background), color);
    }

    /**
     * Recolors the outline layer and the progress layer found in the layer-list resource. It wraps
     * the progress layer in a ClipDrawable so the fill is shown only in part. It returns null if
     * either layer id is missing. Passing 0 for backgroundColor skips recoloring the fill.
     */
    protected Drawable createProgressDrawable(Context context, int strokeColor, int progressColor, int backgroundColor) {
        LayerDrawable layerDrawable = (LayerDrawable) context.getResources().getDrawable(DetailResources.drawable.download_progress_layer);
        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(16908288);
        if (gradientDrawable == null) {
            return null;
        }
        if (backgroundColor != 0) {
            gradientDrawable.setColor(backgroundColor);
        }
        // The stroke width comes from a dimension resource converted to whole pixels, so it
        // follows screen density.
        gradientDrawable.setStroke(context.getResources().getDimensionPixelOffset(DetailResources.dimen.progress_stroke_width), strokeColor);
        GradientDrawable progressDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(16908301);
        if (progressDrawable == null) {
            return null;
        }
        progressDrawable.setColor(progressColor);
        // Clip from the end edge in right-to-left layouts, otherwise from the start edge
        ClipDrawable clipDrawable = new ClipDrawable(progressDrawable, LayoutDirectionUtil.isRtl(context) ? 8388613 : 8388611, 1);
        LayerDrawable resultDrawable = new LayerDrawable(new Drawable[]{gradientDrawable, clipDrawable});
        // Tags the new layers with the ids they were looked up by, so callers searching the result
        // by those ids find the outline and the clipped progress layer.
        resultDrawable.setId(0, 16908288);
        resultDrawable.setId(1, 16908301);
        return resultDrawable;
    }

    @Override // com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonStyle
    public ButtonStyleConfig getStyleForStatus(ButtonStatus buttonStatus) {
        return buttonStatus == ButtonStatus.RESERVED_GAME ? this.buttonStyle : super.getStyleForStatus(buttonStatus);
    }
}
