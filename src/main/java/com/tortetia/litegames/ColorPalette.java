package com.tortetia.litegames;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import java.util.Collections;
import java.util.List;

/**
 * The main colours of a bitmap, found by ColorQuantizer on a scaled-down copy. Each colour is a
 * Swatch with the number of pixels it stands for.
 */
public final class ColorPalette {

    /**
     * Most colours a palette keeps.
     */
    private static final int DEFAULT_MAX_COLORS = 16;

    /**
     * Bitmaps larger than this many pixels are scaled down first; the colours barely change and
     * the count gets much faster.
     */
    private static final int DEFAULT_RESIZE_AREA = 112 * 112;

    private static final float BLACK_MAX_LIGHTNESS = 0.05f;

    private static final float WHITE_MIN_LIGHTNESS = 0.95f;

    /**
     * Leaves out near-black, near-white and the red "I line" hues, which are rarely what a picture
     * is about.
     */
    private static final Filter DEFAULT_FILTER = new Filter() {
        @Override
        public boolean isAllowed(int rgb, @NonNull float[] hsl) {
            return hsl[2] > BLACK_MAX_LIGHTNESS && hsl[2] < WHITE_MIN_LIGHTNESS
                && !(hsl[0] >= 10f && hsl[0] <= 37f && hsl[1] <= 0.82f);
        }
    };

    private final List<Swatch> swatches;

    private ColorPalette(List<Swatch> swatches) {
        this.swatches = swatches;
    }

    /**
     * Finds the main colours of bitmap on the calling thread.
     *
     * @param bitmap the picture; it is not changed
     * @return the palette, with no swatches if every pixel was filtered out
     */
    @NonNull
    public static ColorPalette generate(@NonNull Bitmap bitmap) {
        Bitmap scaled = scaleDown(bitmap);
        int width = scaled.getWidth();
        int height = scaled.getHeight();
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        if (scaled != bitmap) {
            scaled.recycle();
        }
        ColorQuantizer quantizer = new ColorQuantizer(pixels, DEFAULT_MAX_COLORS, new Filter[] {DEFAULT_FILTER});
        List<Swatch> found = quantizer.getSwatches();
        return new ColorPalette(found == null ? Collections.<Swatch>emptyList() : found);
    }

    private static Bitmap scaleDown(Bitmap bitmap) {
        int area = bitmap.getWidth() * bitmap.getHeight();
        if (area <= DEFAULT_RESIZE_AREA) {
            return bitmap;
        }
        double scale = Math.sqrt(DEFAULT_RESIZE_AREA / (double) area);
        int width = Math.max(1, (int) Math.ceil(bitmap.getWidth() * scale));
        int height = Math.max(1, (int) Math.ceil(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, false);
    }

    /**
     * The colours found, in no particular order.
     */
    @NonNull
    public List<Swatch> getSwatches() {
        return Collections.unmodifiableList(swatches);
    }

    /**
     * Decides whether a colour may enter the palette.
     */
    public interface Filter {
        /**
         * @param rgb the colour
         * @param hsl the same colour as hue (0..360), saturation and lightness (0..1)
         * @return true to keep it
         */
        boolean isAllowed(int rgb, @NonNull float[] hsl);
    }

    /**
     * One colour of the palette and how many pixels it stands for.
     */
    public static final class Swatch {
        private final int rgb;

        private final int population;

        private float[] hsl;

        public Swatch(int rgb, int population) {
            this.rgb = rgb;
            this.population = population;
        }

        /**
         * The colour as an opaque ARGB int.
         */
        public int getRgb() {
            return rgb;
        }

        /**
         * The colour as hue, saturation and lightness; computed once.
         */
        @NonNull
        public float[] getHsl() {
            if (hsl == null) {
                hsl = new float[3];
                ColorUtils.colorToHSL(rgb, hsl);
            }
            return hsl;
        }

        /**
         * Number of pixels of the scaled bitmap this colour stands for.
         */
        public int getPopulation() {
            return population;
        }

        @Override
        public String toString() {
            return "Swatch{rgb=#" + Integer.toHexString(rgb) + ", population=" + population + '}';
        }
    }
}
