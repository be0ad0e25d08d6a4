/*
 * Static color helpers: scaling a color's alpha, taking a bitmap's palette swatch, parsing a color
 * string with that swatch as fallback, and judging darkness by weighted luminance.
 * parseColorOrDominant falls back to getDominantColor, which in turn falls back to the resource
 * default color when there is no bitmap or no swatch.
 */
package com.tortetia.litegames;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.huawei.appmarket.hiappbase.R;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 颜色工具类
 */
public abstract class ColorUtils2 {

    /**
     * 设置颜色的透明度
     *
     * @param color         要设置的颜色
     * @param fractionAlpha 透明度
     * @return 颜色的透明度
     */
    public static int withAlpha(int color, float fractionAlpha) {
        // A fraction within 0.000001 of 1 returns the input untouched and skips float rounding.
        // Otherwise the existing alpha is scaled and truncated: alpha 255 at 0.3 gives 76, and
        // alpha 200 at 0.5 gives 100.
        if (Math.abs(1.0f - fractionAlpha) < 0.000001f) {
            return color;
        }
        int alpha = (int) (fractionAlpha * Color.alpha(color));
        return Color.argb(alpha, Color.red(color), Color.green(color),
                Color.blue(color));
    }

    /**
     * 获取位图的前景色
     * <p> 先判断位图是否为空，如果为空，返回默认颜色值；
     * <p> 如果不为空， 那么获取位图的前景色，如果获取不到，那么获取默认的颜色值。否则，将获取到的前景色进行降序，最终返回前景色的第一个值
     *
     * @param bitmap 位图对象
     * @return 位图的前景色
     */
    public static int getDominantColor(Bitmap bitmap) {
        Resources res = ApplicationWrapper.getInstance().getContext().getResources();
        // Read from the application context on every call, and returned for a null bitmap or an
        // empty swatch list.
        int delault = res.getColor(R.color.default_dominant_color);
        if (bitmap == null) {
            return delault;
        }

        List<ColorPalette.Swatch> lp = ColorPalette.generate(bitmap).getSwatches();
        if (lp.isEmpty()) {
            return delault;
        }

        // Sorting a copy leaves the list returned by the palette in its original order; the first
        // swatch after the DescendingScoreComparator sort is used.
        List<ColorPalette.Swatch> swatchs = new ArrayList<>(lp);
        Collections.sort(swatchs, new DescendingScoreComparator());
        if (!swatchs.isEmpty()) {
            return swatchs.get(0).getRgb();
        }
        return delault;
    }

    /**
     * 转换颜色值
     * <p> 先判断颜色值是否为空，如果为空，那么获取图片前景色 ；
     * <p> 否则通过 Color.parseColor获取颜色值，如果异常，那么获取图片前景色
     *
     * @param colorString 颜色值
     * @param bitmap      图片对象
     * @return 转换后的颜色值
     */
    public static int parseColorOrDominant(String colorString, Bitmap bitmap) {
        if (TextUtils.isEmpty(colorString)) {
            return getDominantColor(bitmap);
        }
        int color;
        try {
            color = Color.parseColor(colorString);
        } catch (IllegalArgumentException e) {
            color = getDominantColor(bitmap);
        }
        return color;
    }

    /**
     * 是否为深色的颜色
     *
     * @param color 颜色
     * @return true表示为深色，false表示非深色
     */
    public static boolean isDarkColor(int color) {
        // The alpha byte is masked off and the red, green and blue bytes are weighted 0.299, 0.587
        // and 0.114. For example, pure red 0xFF0000 gives y = 76, which is below 192 and so counts
        // as dark, while white lands well above 192.
        int r = (color & 0xFF0000) >> 16;
        int g = (color & 0xFF00) >> 8;
        int b = (color & 0xFF);
        int y = (int) (0.299 * r + 0.587 * g + 0.114 * b);
        return y < 192;
    }
}
