/*
 * Fills the inherited ButtonStyle states of a download button with drawables and text colors. The
 * no-argument constructor sets only the default and invalid backgrounds, tinting a stock resource
 * with the download color, the invalid one at 0.3 alpha. The other constructors take a button
 * color and a text color. They give the default, invalid and install states one background, with
 * dimmed text for invalid and install. The download state gets a progress drawable from
 * createProgressDrawable.
 */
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

public class DownloadButtonDrawable extends ButtonStyle {
    public DownloadButtonDrawable() {
        Context context = ApplicationWrapper.getInstance().getContext();
        Drawable defaultDrawable = createTintedDrawable(context, ApplicationWrapper.getInstance().getContext().getResources().getColor(WiseDistColors.download_button_color));
        Drawable invalidDrawable = createTintedDrawable(context, ColorUtils2.withAlpha(ApplicationWrapper.getInstance().getContext().getResources().getColor(WiseDistColors.download_button_color), 0.3f));
        getInvalidStyle().setDrawable(invalidDrawable);
        getDefaultStyle().setDrawable(defaultDrawable);
    }

    private Drawable createTintedDrawable(Context context, int color) {
        return DrawableTintUtil.tint(context.getResources().getDrawable(WiseDistDrawables.download_button_background), color);
    }

    /**
     * strokeColor is the stroke color, progressColor the progress fill, and backgroundColor the background fill, where 0 keeps the
     * resource's own fill. Returns null if either the background layer or the progress layer is
     * missing.
     */
    protected Drawable createProgressDrawable(Context context, int strokeColor, int progressColor, int backgroundColor) {
        // mutate() gives this LayerDrawable its own state, so the colors and stroke set below
        // don't change other drawables loaded from the same resource.
        LayerDrawable layerDrawable = (LayerDrawable) context.getResources().getDrawable(WiseDistDrawables.download_button_progress).mutate();
        // Both layers are cast to GradientDrawable; a layer of another type throws
        // ClassCastException.
        GradientDrawable backgroundLayer = (GradientDrawable) layerDrawable.findDrawableByLayerId(android.R.id.background);
        if (backgroundLayer == null) {
            return null;
        }
        if (backgroundColor != 0) {
            backgroundLayer.setColor(backgroundColor);
        }
        backgroundLayer.setStroke(context.getResources().getDimensionPixelOffset(WiseDistDimens.download_button_stroke_width), strokeColor);
        GradientDrawable progressLayer = (GradientDrawable) layerDrawable.findDrawableByLayerId(android.R.id.progress);
        if (progressLayer == null) {
            return null;
        }
        progressLayer.setColor(progressColor);
        // Gravity 5 is Gravity.RIGHT, 3 is Gravity.LEFT, and orientation 1 is
        // ClipDrawable.HORIZONTAL. The drawable's level (0 to 10000) then shows the fill growing
        // from the right when FormatUtils.isFeatureEnabled is true, else from the left.
        int clipGravity = FormatUtils.isFeatureEnabled(context) ? 5 : 3;
        LayerDrawable progressDrawable = new LayerDrawable(new Drawable[]{backgroundLayer, new ClipDrawable(progressLayer, clipGravity, 1)});
        // The ids are set again on the new LayerDrawable so the background and progress layers can
        // be found by android.R.id.background and android.R.id.progress.
        progressDrawable.setId(0, android.R.id.background);
        progressDrawable.setId(1, android.R.id.progress);
        return progressDrawable;
    }

    public DownloadButtonDrawable(Context context, int buttonColor, int textColor) {
        // The invalid, default and install states each get their own cloneDrawable copy of this
        // one tinted drawable, so changing one state's drawable leaves the others alone.
        Drawable tint = DrawableTintUtil.tint(context.getResources().getDrawable(WiseDistDrawables.download_button_normal_background), buttonColor);
        // Invalid and install text use the text color at half alpha. The progress stroke and fill
        // are both buttonColor at 40% alpha.
        int dimmedTextColor = ColorUtils2.withAlpha(textColor, 0.5f);
        getInvalidStyle().setDrawable(cloneDrawable(tint));
        getInvalidStyle().setTextColor(dimmedTextColor);
        // Passing 0 keeps the progress resource's own background fill.
        Drawable downloadDrawable = createProgressDrawable(context, ColorUtils2.withAlpha(buttonColor, 0.4f), ColorUtils2.withAlpha(buttonColor, 0.4f), 0);
        getDownloadStyle().setDrawable(downloadDrawable);
        getDownloadStyle().setTextColor(textColor);
        getDefaultStyle().setDrawable(cloneDrawable(tint));
        getDefaultStyle().setTextColor(textColor);
        getInstallStyle().setDrawable(cloneDrawable(tint));
        getInstallStyle().setTextColor(dimmedTextColor);
    }

    /**
     * drawableResId is a drawable resource id, shouldTint says whether to tint it with buttonColor, and progressBackgroundColor is the progress
     * background fill (0 keeps the resource fill).
     */
    public DownloadButtonDrawable(Context context, int buttonColor, int textColor, int drawableResId, boolean shouldTint, int progressBackgroundColor) {
        setupDrawables(context, buttonColor, textColor, context.getResources().getDrawable(drawableResId), shouldTint, progressBackgroundColor);
    }

    /**
     * Copies through the constant state and mutates the copy. A null drawable, or one without
     * constant state, is returned unchanged, so callers then share that object.
     */
    private Drawable cloneDrawable(Drawable drawable) {
        return (drawable == null || drawable.getConstantState() == null) ? drawable : drawable.getConstantState().newDrawable().mutate();
    }

    private void setupDrawables(Context context, int buttonColor, int textColor, Drawable drawable, boolean shouldTint, int progressBackgroundColor) {
        if (shouldTint) {
            drawable = DrawableTintUtil.tint(drawable, buttonColor);
        }
        Drawable invalidDrawable = cloneDrawable(drawable);
        int dimmedTextColor = ColorUtils2.withAlpha(textColor, 0.3f);
        getInvalidStyle().setDrawable(invalidDrawable);
        getInvalidStyle().setTextColor(dimmedTextColor);
        Drawable downloadDrawable = createProgressDrawable(context, ColorUtils2.withAlpha(buttonColor, 0.4f), ColorUtils2.withAlpha(buttonColor, 0.4f), progressBackgroundColor);
        getDownloadStyle().setDrawable(downloadDrawable);
        getDownloadStyle().setTextColor(textColor);
        // Default uses the drawable itself, while invalid and install get copies. Their text uses
        // withAlpha 0.3f here, not the 0.5f of the three-argument constructor.
        getDefaultStyle().setDrawable(drawable);
        getDefaultStyle().setTextColor(textColor);
        Drawable installDrawable = cloneDrawable(drawable);
        getInstallStyle().setDrawable(installDrawable);
        getInstallStyle().setTextColor(dimmedTextColor);
    }
}
