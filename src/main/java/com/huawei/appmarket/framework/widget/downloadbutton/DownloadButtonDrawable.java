package com.huawei.appmarket.framework.widget.downloadbutton;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonStyle;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.wisedist.WiseDistColors;
import com.huawei.appmarket.wisedist.WiseDistDimens;
import com.huawei.appmarket.wisedist.WiseDistDrawables;
import com.tortetia.litegames.ColorUtils2;
import com.tortetia.litegames.DrawableTintUtil;
import com.tortetia.litegames.FormatUtils;

/**
 * Builds the per-state drawables and text colors (invalid, download, default, install) for the
 * download button.
 */
public class DownloadButtonDrawable extends ButtonStyle {
    /**
     * The default style is tinted with download_button_color. The invalid style uses the same
     * color at 30% alpha.
     */
    public DownloadButtonDrawable() {
        Context context = ApplicationWrapper.getInstance().getContext();
        Drawable createTintedDrawable = createTintedDrawable(context, ApplicationWrapper.getInstance().getContext().getResources().getColor(WiseDistColors.download_button_color));
        Drawable createTintedDrawable2 = createTintedDrawable(context, ColorUtils2.withAlpha(ApplicationWrapper.getInstance().getContext().getResources().getColor(WiseDistColors.download_button_color), 0.3f));
        getInvalidStyle().setDrawable(createTintedDrawable2);
        getDefaultStyle().setDrawable(createTintedDrawable);
    }

    private Drawable createTintedDrawable(Context context, int i) {
        return DrawableTintUtil.tint(context.getResources().getDrawable(WiseDistDrawables.download_button_background), i);
    }

    /**
     * i is the stroke color, i2 the progress fill, and i3 the background fill, where 0 keeps the
     * resource's own fill. Returns null if either the background layer or the progress layer is
     * missing.
     */
    protected Drawable createProgressDrawable(Context context, int i, int i2, int i3) {
        LayerDrawable layerDrawable = (LayerDrawable) context.getResources().getDrawable(WiseDistDrawables.download_button_progress).mutate();
        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(android.R.id.background);
        if (gradientDrawable == null) {
            return null;
        }
        if (i3 != 0) {
            gradientDrawable.setColor(i3);
        }
        gradientDrawable.setStroke(context.getResources().getDimensionPixelOffset(WiseDistDimens.download_button_stroke_width), i);
        GradientDrawable gradientDrawable2 = (GradientDrawable) layerDrawable.findDrawableByLayerId(android.R.id.progress);
        if (gradientDrawable2 == null) {
            return null;
        }
        gradientDrawable2.setColor(i2);
        // Clip gravity 5 (right) or 3 (left) picks the side the progress grows from, and
        // orientation 1 is horizontal. The visible part follows the drawable level out of 10000.
        int i4 = FormatUtils.isFeatureEnabled(context) ? 5 : 3;
        LayerDrawable progressDrawable = new LayerDrawable(new Drawable[]{gradientDrawable, new ClipDrawable(gradientDrawable2, i4, 1)});
        // The ids are set again so callers can find the layers by android.R.id.background and
        // progress.
        progressDrawable.setId(0, android.R.id.background);
        progressDrawable.setId(1, android.R.id.progress);
        return progressDrawable;
    }

    public DownloadButtonDrawable(Context context, int i, int i2) {
        Drawable tint = DrawableTintUtil.tint(context.getResources().getDrawable(WiseDistDrawables.download_button_normal_background), i);
        // Invalid and install text use the text color at half alpha. The progress stroke and fill
        // are both i at 40% alpha.
        int withAlpha = ColorUtils2.withAlpha(i2, 0.5f);
        // Each style gets its own mutated clone, so changing one style's drawable does not alter
        // the others through shared constant state.
        getInvalidStyle().setDrawable(cloneDrawable(tint));
        getInvalidStyle().setTextColor(withAlpha);
        Drawable createProgressDrawable = createProgressDrawable(context, ColorUtils2.withAlpha(i, 0.4f), ColorUtils2.withAlpha(i, 0.4f), 0);
        getDownloadStyle().setDrawable(createProgressDrawable);
        getDownloadStyle().setTextColor(i2);
        getDefaultStyle().setDrawable(cloneDrawable(tint));
        getDefaultStyle().setTextColor(i2);
        getInstallStyle().setDrawable(cloneDrawable(tint));
        getInstallStyle().setTextColor(withAlpha);
    }

    /**
     * i3 is a drawable resource id, z says whether to tint it with i, and i4 is the progress
     * background fill (0 keeps the resource fill).
     */
    public DownloadButtonDrawable(Context context, int i, int i2, int i3, boolean z, int i4) {
        setupDrawables(context, i, i2, context.getResources().getDrawable(i3), z, i4);
    }

    private Drawable cloneDrawable(Drawable drawable) {
        // Copies through the constant state and mutates, so each copy has its own state. A
        // drawable without constant state is returned as-is and stays shared.
        return (drawable == null || drawable.getConstantState() == null) ? drawable : drawable.getConstantState().newDrawable().mutate();
    }

    private void setupDrawables(Context context, int i, int i2, Drawable drawable, boolean z, int i3) {
        if (z) {
            drawable = DrawableTintUtil.tint(drawable, i);
        }
        Drawable cloneDrawable = cloneDrawable(drawable);
        int withAlpha = ColorUtils2.withAlpha(i2, 0.3f);
        getInvalidStyle().setDrawable(cloneDrawable);
        getInvalidStyle().setTextColor(withAlpha);
        Drawable createProgressDrawable = createProgressDrawable(context, ColorUtils2.withAlpha(i, 0.4f), ColorUtils2.withAlpha(i, 0.4f), i3);
        getDownloadStyle().setDrawable(createProgressDrawable);
        getDownloadStyle().setTextColor(i2);
        // The default style keeps the original drawable, while the invalid and install styles get
        // clones.
        getDefaultStyle().setDrawable(drawable);
        getDefaultStyle().setTextColor(i2);
        Drawable cloneDrawable2 = cloneDrawable(drawable);
        getInstallStyle().setDrawable(cloneDrawable2);
        getInstallStyle().setTextColor(withAlpha);
    }
}
