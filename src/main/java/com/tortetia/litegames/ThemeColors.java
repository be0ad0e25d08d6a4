/*
 * Colour helpers that resolve theme attributes from a Context or View and blend or fade colours
 * through ColorUtils.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.google.android.material.resources.MaterialAttributes;

public class ThemeColors {
    /**
     * Colour whose value tells the current theme: black picks the saturation adjuster.
     */
    public static final int themeIndicator = R.color.theme_indicator;

    /**
     * Scales the colour's existing alpha rather than replacing it. Alpha 128 on an opaque colour
     * gives 255*128/255 = 128. On a colour whose alpha is already 128 it gives 128*128/255 = 64 by
     * integer division.
     */
    @ColorInt
    public static int applyAlpha(@ColorInt int color, @IntRange(from = 0, to = 255) int alpha) {
        return ColorUtils.withAlpha(color, (Color.alpha(color) * alpha) / 255);
    }

    /**
     * Returns the fallback when MaterialAttributes cannot resolve the attribute. The overloads
     * without a fallback throw instead.
     */
    @ColorInt
    public static int resolveThemeColor(@NonNull Context context, @AttrRes int attrColor,
                                        @ColorInt int fallbackColor) {
        TypedValue themeColor = MaterialAttributes.resolve(context, attrColor);
        return themeColor != null ? themeColor.data : fallbackColor;
    }

    @ColorInt
    public static int resolveThemeColor(Context context, @AttrRes int attrColor, String errorMessage) {
        return MaterialAttributes.resolveOrThrow(context, attrColor, errorMessage);
    }

    @ColorInt
    public static int resolveThemeColor(@NonNull View view, @AttrRes int attrColor) {
        return MaterialAttributes.resolveOrThrow(view, attrColor);
    }

    @ColorInt
    public static int resolveThemeColor(@NonNull View view, @AttrRes int attrColor,
                                        @ColorInt int fallbackColor) {
        return resolveThemeColor(view.getContext(), attrColor, fallbackColor);
    }

    /**
     * The overlay colour is passed to blendColors first and the background second.
     */
    @ColorInt
    public static int overlayColor(@ColorInt int backgroundColor, @ColorInt int overlayColor) {
        return ColorUtils.blendColors(overlayColor, backgroundColor);
    }

    /**
     * Multiplies the overlay's own alpha by the fraction and rounds (for example, 200 at 0.5
     * becomes 100) before layering it over the background.
     */
    @ColorInt
    public static int overlayWithAlpha(@ColorInt int backgroundColor, @ColorInt int overlayColor,
                                       @FloatRange(from = 0, to = 1) float alpha) {
        int alphaOverlay = ColorUtils.withAlpha(overlayColor, Math.round(Color.alpha(overlayColor) * alpha));
        return overlayColor(backgroundColor, alphaOverlay);
    }

    /**
     * Both attributes must resolve on the view's theme, because resolveOrThrow is used with no
     * fallback.
     */
    @ColorInt
    public static int mixViewColors(@NonNull View view, @AttrRes int backgroundColorAttr,
                                    @AttrRes int overlayColorAttr,
                                    @FloatRange(from = 0, to = 1) float alpha) {
        int backgroundColor = resolveThemeColor(view, backgroundColorAttr);
        int overlayColor = resolveThemeColor(view, overlayColorAttr);
        return overlayWithAlpha(backgroundColor, overlayColor, alpha);
    }
}
