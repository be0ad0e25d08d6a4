// Stand-in for the maker's colour picker library (com.huawei.hwmusic.colorpicker.HwColorPicker):
// picks a bitmap's colours off the main thread with androidx Palette and hands them back through
// AsyncProcessCallBack on the main thread. The domain colour is the most common swatch, the second
// colour the next one; dark and light variants shift the lightness, the merged colour is the
// population-weighted average of all swatches.
package com.huawei.hwmusic.colorpicker;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class HwColorPicker {
    private static final int DEFAULT_MAX_COLORS = 16;

    private static final int EXTEND_MAX_COLORS = 32;

    private HwColorPicker() {
    }

    /**
     * The kinds of colour a pick yields.
     */
    public enum ResultType {
        Domain, DomainDark, DomainDarkB, DomainDarkC, DomainLight, DomainLightB, DomainLightC,
        Second, SecondDark, SecondLight, Widget, Shadow, MergedRgb1
    }

    /**
     * Default quantises to 16 colours, Extend to 32 for a finer merged colour.
     */
    public enum ClientType {
        Default, Extend
    }

    /**
     * The colours picked from one bitmap, each an opaque ARGB int.
     */
    public static final class PickedColor {
        private final Map<ResultType, Integer> colors = new EnumMap<>(ResultType.class);

        /**
         * @return the picked colour, or opaque black when the bitmap gave no swatch
         */
        public int get(ResultType type) {
            Integer color = colors.get(type);
            return color == null ? Color.BLACK : color;
        }
    }

    /**
     * One selected colour.
     */
    public static final class ColorInfo {
        private final int color;

        public ColorInfo(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }

    public static void processBitmapAsync(Bitmap bitmap, ClientType clientType,
        final AsyncProcessCallBack callBack) {
        int maxColors = clientType == ClientType.Extend ? EXTEND_MAX_COLORS : DEFAULT_MAX_COLORS;
        Palette.from(bitmap).maximumColorCount(maxColors).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                if (callBack != null) {
                    callBack.onColorPicked(pick(palette));
                }
            }
        });
    }

    private static PickedColor pick(Palette palette) {
        PickedColor picked = new PickedColor();
        if (palette == null || palette.getSwatches().isEmpty()) {
            return picked;
        }
        List<Palette.Swatch> swatches = new ArrayList<>(palette.getSwatches());
        Collections.sort(swatches, (a, b) -> Integer.compare(b.getPopulation(), a.getPopulation()));
        int domain = opaque(swatches.get(0).getRgb());
        int second = swatches.size() > 1 ? opaque(swatches.get(1).getRgb()) : domain;

        Map<ResultType, Integer> colors = picked.colors;
        colors.put(ResultType.Domain, domain);
        colors.put(ResultType.DomainDark, scaleLightness(domain, 0.75f));
        colors.put(ResultType.DomainDarkB, scaleLightness(domain, 0.5f));
        colors.put(ResultType.DomainDarkC, scaleLightness(domain, 0.25f));
        colors.put(ResultType.DomainLight, lighten(domain, 0.25f));
        colors.put(ResultType.DomainLightB, lighten(domain, 0.5f));
        colors.put(ResultType.DomainLightC, lighten(domain, 0.75f));
        colors.put(ResultType.Second, second);
        colors.put(ResultType.SecondDark, scaleLightness(second, 0.5f));
        colors.put(ResultType.SecondLight, lighten(second, 0.5f));
        colors.put(ResultType.Widget, withLightness(domain, 0.5f));
        colors.put(ResultType.Shadow, scaleLightness(domain, 0.15f));
        colors.put(ResultType.MergedRgb1, merge(swatches));
        return picked;
    }

    private static int merge(List<Palette.Swatch> swatches) {
        long red = 0;
        long green = 0;
        long blue = 0;
        long total = 0;
        for (Palette.Swatch swatch : swatches) {
            int rgb = swatch.getRgb();
            int population = swatch.getPopulation();
            red += (long) Color.red(rgb) * population;
            green += (long) Color.green(rgb) * population;
            blue += (long) Color.blue(rgb) * population;
            total += population;
        }
        if (total == 0) {
            return Color.BLACK;
        }
        return Color.rgb((int) (red / total), (int) (green / total), (int) (blue / total));
    }

    private static int opaque(int color) {
        return color | 0xFF000000;
    }

    private static int scaleLightness(int color, float factor) {
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(color, hsl);
        hsl[2] = hsl[2] * factor;
        return opaque(ColorUtils.HSLToColor(hsl));
    }

    private static int lighten(int color, float amount) {
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(color, hsl);
        hsl[2] = hsl[2] + (1f - hsl[2]) * amount;
        return opaque(ColorUtils.HSLToColor(hsl));
    }

    private static int withLightness(int color, float lightness) {
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(color, hsl);
        hsl[2] = lightness;
        return opaque(ColorUtils.HSLToColor(hsl));
    }
}
