package com.huawei.appmarket.support.util;

import android.graphics.Bitmap;

/**
 * Stack blur on the CPU: each channel is weighted by a triangle of the given radius, done as two
 * running-sum box passes per axis, so the cost does not grow with the radius.
 */
public final class StackBlur {
    private static final StackBlur INSTANCE = new StackBlur();

    private StackBlur() {
    }

    public static StackBlur getInstance() {
        return INSTANCE;
    }

    /**
     * Blurs input into output, which must have the same size. A radius below 1 copies the pixels.
     */
    public void blur(Bitmap input, Bitmap output, int radius) {
        int width = input.getWidth();
        int height = input.getHeight();
        int[] pixels = new int[width * height];
        input.getPixels(pixels, 0, width, 0, 0, width, height);
        if (radius >= 1) {
            int[] temp = new int[pixels.length];
            int half = radius / 2;
            int rest = radius - half;
            // Two boxes of widths 2*half+1 and 2*rest+1 make the triangle of the stack.
            boxPass(pixels, temp, width, height, half, true);
            boxPass(temp, pixels, width, height, rest, true);
            boxPass(pixels, temp, width, height, half, false);
            boxPass(temp, pixels, width, height, rest, false);
        }
        output.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * One box pass along rows (horizontal) or columns; edge pixels repeat past the border.
     */
    private static void boxPass(int[] src, int[] dst, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            long a = 0;
            long red = 0;
            long green = 0;
            long blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[start + clamp(i, length) * step];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[start + i * step] = (int) ((a / window) << 24 | (red / window) << 16
                        | (green / window) << 8 | (blue / window));
                int out = src[start + clamp(i - r, length) * step];
                int in = src[start + clamp(i + r + 1, length) * step];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                blue += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }
}
