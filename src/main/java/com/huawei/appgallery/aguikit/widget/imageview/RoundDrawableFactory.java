/*
 * Builds rounded-rectangle GradientDrawables whose colors and stroke width come from resource ids.
 * createRoundDrawable and createRoundDrawableWithRadii delegate to createStateDrawable without a
 * stroke. createStateDrawable and createStrokeStateDrawable wrap a normal shape and a pressed
 * shape in a StateListDrawable through createPressedStateDrawable. createSolidDrawable returns one
 * filled shape whose color depends on the theme check and the EMUI level.
 */
package com.huawei.appgallery.aguikit.widget.imageview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tortetia.litegames.ColorIds;
import com.tortetia.litegames.DeviceInfo2;
import com.tortetia.litegames.DimenIds;

/**
 * 圆角Drawable工厂类。
 *
 */
public class RoundDrawableFactory {
    /**
     * 不带描边的圆角Drawable。
     *
     * @param context  上下文
     * @param radius   圆角半径
     * @return 不带描边的圆角Drawable
     */
    public static Drawable createRoundDrawable(Context context, float radius) {
        // The radii array holds an x and a y radius for each corner, in the order top-left,
        // top-right, bottom-right, bottom-left, so eight equal values round all corners alike.
        return createStateDrawable(context, new float[]{radius, radius, radius, radius,
                radius, radius, radius, radius}, false);
    }

    /**
     * 不带描边的圆角Drawable。
     *
     * @param context  上下文
     * @param radiusArray   圆角半径
     * @return 不带描边的圆角Drawable
     */
    public static Drawable createRoundDrawableWithRadii(Context context, @Nullable float[] radiusArray) {
        return createStateDrawable(context, radiusArray, false);
    }

    /**
     * 带按下状态的圆角Drawable，可选描边。
     *
     * @param context  上下文
     * @param radii 圆角半径数组
     * @param useStroke 是否使用描边
     * @return 带按下状态的圆角Drawable
     */
    public static Drawable createStateDrawable(Context context,
                                               @Nullable float[] radii, boolean useStroke) {
        // This is the fill used while pressed; the normal fill is read further down.
        int defaultSolidColor = context.getResources().getColor(ColorIds.pressedSolidColor);

        int defaultStrokeWidth;
        int normalStrokeColor;
        int pressedStrokeColor;
        if (useStroke) {
            defaultStrokeWidth = context.getResources().getDimensionPixelSize(DimenIds.strokeWidth);
            normalStrokeColor = context.getResources().getColor(ColorIds.normalStrokeColor);
            pressedStrokeColor = context.getResources().getColor(ColorIds.pressedStrokeColor);
        } else {
            // Without a stroke, the border color 0 is fully transparent, so no border shows.
            defaultStrokeWidth = 0;
            normalStrokeColor = 0;
            pressedStrokeColor = 0;
        }

        int normalSolidColor = context.getResources().getColor(ColorIds.normalSolidColor);

        // The two states share the radii and the stroke width and differ only in their stroke and
        // fill colors.
        GradientDrawable normalDrawable = createStrokeDrawable(radii, defaultStrokeWidth, normalStrokeColor,
            normalSolidColor);
        GradientDrawable pressedDrawable = createStrokeDrawable(radii, defaultStrokeWidth, pressedStrokeColor,
            defaultSolidColor);

        return createPressedStateDrawable(normalDrawable, pressedDrawable);
    }

    /**
     * 创建描边的圆角Drawable。
     * @param radius 圆角半径
     * @return 描边的圆角Drawable
     */
    public static Drawable createStrokeStateDrawable(Context context, float[] radius) {
        // No fill color is set on either shape, so only the border is drawn and the interior stays
        // transparent.
        int defaultStrokeWidth = context.getResources().getDimensionPixelSize(DimenIds.strokeWidth);
        int normalStrokeColor = context.getResources().getColor(ColorIds.normalStrokeColor);
        int pressedStrokeColor = context.getResources().getColor(ColorIds.pressedStrokeColor);

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setStroke(defaultStrokeWidth, normalStrokeColor);
        normalDrawable.setCornerRadii(radius);

        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setStroke(defaultStrokeWidth, pressedStrokeColor);
        pressedDrawable.setCornerRadii(radius);

        return createPressedStateDrawable(normalDrawable, pressedDrawable);
    }

    /**
     * 新建实心背景圆角 Drawable。
     *
     * @param radius 圆角半径
     * @return 实心背景圆角 Drawable
     */
    public static Drawable createSolidDrawable(Context context, float radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(radius);

        // The legacy color is used only when the theme check holds and the EMUI SDK level is below
        // 21; otherwise solidColor is used.
        int colorId = ColorIds.solidColor;
        if (isLegacyThemeActive(context) && DeviceInfo2.getInstance().getEmuiSdkInt() < 21) {
            colorId = ColorIds.legacySolidColor;
        }
        int normalSolidColor = context.getResources().getColor(colorId);
        gradientDrawable.setColor(normalSolidColor);

        return gradientDrawable;
    }

    /**
     * Builds one rectangle with the given stroke, fill and per-corner radii; it serves as either
     * state of the state list.
     */
    private static GradientDrawable createStrokeDrawable(@Nullable float[] radii, int defaultStrokeWidth,
        @ColorInt int normalStrokeColor,
        @ColorInt int normalSolidColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(defaultStrokeWidth, normalStrokeColor);
        drawable.setColor(normalSolidColor);
        drawable.setCornerRadii(radii);

        return drawable;
    }

    @NonNull
    private static StateListDrawable createPressedStateDrawable(GradientDrawable normalDrawable, GradientDrawable pressedDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose state set matches, and the empty set
        // matches every state, so the pressed entry must be added before the default one.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[0], normalDrawable);
        return stateListDrawable;
    }

    private static boolean isLegacyThemeActive(Context context) {
        // True when themeReferenceColor, resolved through the context's theme, is anything other
        // than Color.BLACK; false for a null context.
        return context != null && context.getResources() != null
                && ContextCompat.getColor(context, ColorIds.themeReferenceColor) != Color.BLACK;
    }

}
