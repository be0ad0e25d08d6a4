package com.huawei.appmarket.framework.widget.downloadbutton;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonStyle;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.wisedist.ColorRes;
import com.huawei.appmarket.wisedist.DrawableRes;
import com.huawei.appmarket.wisedist.ListDimens;
import com.tortetia.litegames.ColorUtils2;
import com.huawei.appmarket.support.util.LocalRuleAdapter;
import com.tortetia.litegames.DrawableTintUtil;

/**
 * 根据不同状态产生不同的Drawable
 * 
 */
public class ButtonDrawableFactory extends ButtonStyle {
    
    /**
     * Default style: the invalid style uses the button color at 0.3 alpha and the default style
     * uses the full color. Both tint download_button_bg. The download and install styles are not
     * set here.
     */
    public ButtonDrawableFactory() {
        int btnBgColor = ColorRes.download_button_color;
        
        int normalDrawable = ApplicationWrapper.getInstance().getContext().getResources()
                .getColor(btnBgColor);
        int normalBuildDrawable = ColorUtils2.withAlpha(ApplicationWrapper
                .getInstance().getContext().getResources().getColor(btnBgColor),0.3f);
      Drawable normalDrawableColor = createDrawable(ApplicationWrapper.getInstance()
                .getContext(), normalBuildDrawable);
        getInvalidStyle().setDrawable(normalDrawableColor);
        
        Drawable normalDrawableLeft = createDrawable(ApplicationWrapper.getInstance()
                .getContext(), normalDrawable);
        getDefaultStyle().setDrawable(normalDrawableLeft);
    }

    /**
     * The tinted shape backs the invalid, default and install styles. Each style gets its own
     * mutated copy, so a change to one style's drawable does not reach the others.
     */
    public ButtonDrawableFactory(Context context, int fillColor, int borderColor) {
        Drawable backgroundDrawable = context.getResources().getDrawable(
                DrawableRes.download_button_shape);
		// 替换Drawable 的 Filter
		backgroundDrawable = DrawableTintUtil.tint(backgroundDrawable, fillColor);
        int buildBackgroundColor = ColorUtils2.withAlpha(borderColor, 0.5f);
        getInvalidStyle().setDrawable(copyDrawable(backgroundDrawable));
        getInvalidStyle().setTextColor(buildBackgroundColor);
        
        int disabledBgColor = ColorUtils2.withAlpha(fillColor, 0.4f);
        // Both colors are equal. The first becomes the stroke of the progress background, the
        // second the progress fill.
        int filterRowColor = ColorUtils2.withAlpha(fillColor, 0.4f);
        // 0 keeps the background fill from the resource, because createProgressDrawable skips
        // setColor for 0.
        int stroke = 0;
        Drawable downloading = createProgressDrawable(context, disabledBgColor, filterRowColor, stroke);
        getDownloadStyle().setDrawable(downloading);
        getDownloadStyle().setTextColor(borderColor);
        
        getDefaultStyle().setDrawable(copyDrawable(backgroundDrawable));
        getDefaultStyle().setTextColor(borderColor);
        
        getInstallStyle().setDrawable(copyDrawable(backgroundDrawable));
        getInstallStyle().setTextColor(buildBackgroundColor);
    }

    public ButtonDrawableFactory(Context context, int fillColor, int borderColor, int backgroundColor,
                                 boolean tint, int progressBgColor) {
        // backgroundColor is passed to getDrawable, so it must be a drawable resource id, not a
        // color value.
        Drawable btnBackground = context.getResources().getDrawable(backgroundColor);

        applyStyle(context, fillColor, borderColor, btnBackground, tint, progressBgColor);
    }

    private void applyStyle(Context context, int fillColor, int borderColor, Drawable backgroundDrawable, boolean tint, int progressBgColor) {
        // Without tint, the drawable keeps its resource colors.
        if (tint)
            backgroundDrawable = DrawableTintUtil.tint(backgroundDrawable, fillColor);

        Drawable download = copyDrawable(backgroundDrawable);
        int buildBackgroundColor = ColorUtils2
                .withAlpha(borderColor, 0.3f);
        getInvalidStyle().setDrawable(download);
        getInvalidStyle().setTextColor(buildBackgroundColor);

        int disabledBgColor = ColorUtils2.withAlpha(fillColor, 0.4f);
        int filterRowColor = ColorUtils2.withAlpha(fillColor, 0.4f);
        Drawable downloading = createProgressDrawable(context, disabledBgColor, filterRowColor, progressBgColor);
        getDownloadStyle().setDrawable(downloading);
        getDownloadStyle().setTextColor(borderColor);

        // The default style takes the original instance. The invalid and install styles
        // take mutated copies.
        getDefaultStyle().setDrawable(backgroundDrawable);
        getDefaultStyle().setTextColor(borderColor);

        final Drawable uninstalledDrawable = copyDrawable(backgroundDrawable);
        getInstallStyle().setDrawable(uninstalledDrawable);
        getInstallStyle().setTextColor(buildBackgroundColor);
    }

    private Drawable createDrawable(Context context, int color) {
        int id = DrawableRes.download_button_bg;
        Drawable drawable;
        drawable = context.getResources().getDrawable(id);

        drawable = DrawableTintUtil.tint(drawable, color);
        return drawable;
    }

    private Drawable copyDrawable(final Drawable src) {
        // A drawable without constant state cannot be cloned and is returned as-is, so callers
        // then share one instance.
        if (src == null || src.getConstantState() == null)
            return src;
        // mutate() gives the copy its own state, so color or filter changes do not reach other
        // drawables loaded from the same resource.
        return src.getConstantState().newDrawable().mutate();
    }

    /**
     * Create drawable for progress bar.
     * 
     * @param context
     *            the context you operate.
     * @param emptyColor
     *            the stroke color of the background layer.
     * @param progressColor
     *            the color of progress drawable.
     * @param stroke
     *            the fill color of the background layer, 0 keeps the default.
     */
    protected Drawable createProgressDrawable(Context context, int emptyColor,
            int progressColor, int stroke) {
        int id = DrawableRes.download_button_progress_bg;
        // The resource must be a layer-list whose background and progress layers are
        // GradientDrawables, or a cast throws.
        LayerDrawable L = (LayerDrawable) context.getResources().getDrawable(id).mutate();

        GradientDrawable gradientDrawable = (GradientDrawable) L
                .findDrawableByLayerId(android.R.id.background);
        // If the background or progress layer is missing, the method returns null, and the download
        // style then holds a null drawable.
        if (gradientDrawable == null)
            return null;
        if (stroke != 0)
            gradientDrawable.setColor(stroke);
        gradientDrawable.setStroke(context.getResources()
                .getDimensionPixelOffset(ListDimens.download_button_stroke_width), emptyColor);

        GradientDrawable progressGradient = (GradientDrawable) L
                .findDrawableByLayerId(android.R.id.progress);
        if (progressGradient == null)
            return null;
        progressGradient.setColor(progressColor);
        // In RTL the progress is clipped from the right, so it grows from the reading-start side.
        int gravity = LocalRuleAdapter
                .isRTL(context)
                        ? Gravity.RIGHT : Gravity.LEFT;
        // A ClipDrawable shows a horizontal share set by its level (0–10000). For example, level
        // 5000 shows the left half in LTR.
        ClipDrawable progressDrawable = new ClipDrawable(progressGradient,
                gravity,
                ClipDrawable.HORIZONTAL);
        Drawable[] layers = new Drawable[2];
        layers[0] = gradientDrawable;
        layers[1] = progressDrawable;
        LayerDrawable layerDrawable = new LayerDrawable(layers);

        // The ids are set on the new LayerDrawable, so lookups by android.R.id.background and
        // android.R.id.progress still work on the result.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);

        return layerDrawable;
    }
}
