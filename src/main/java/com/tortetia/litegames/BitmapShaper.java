/*
 * Crops bitmaps to a square and masks them into rounded or circular shapes with an alpha mask and
 * SRC_IN compositing. Each public method first draws an opaque rounded rectangle onto a
 * transparent ARGB_8888 canvas. It then switches the paint to SRC_IN and draws the source, so only
 * pixels under the mask survive. The private helpers work out the square sizes and the source
 * rectangle.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class BitmapShaper {
    /**
     * Returns the input unchanged when context is null or the bitmap is already square, so square
     * inputs are neither resized nor rounded.
     */
    public static Bitmap roundCorners(Context context, Bitmap bitmap) {
        if (context == null) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width == height) {
            return bitmap;
        }
        float dimensionPixelSize = context.getResources().getDimensionPixelSize(Dimens.iconSize);
        Matrix matrix = new Matrix();
        Bitmap scaled;
        if (width >= height) {
            // The shorter side is scaled to the iconSize dimension. For a 200x100 bitmap with
            // iconSize 48, scale is 0.48, and the 100x100 crop starting at x=50 becomes about
            // 48x48.
            float scale = (dimensionPixelSize * 1.0f) / height;
            matrix.setScale(scale, scale);
            scaled = Bitmap.createBitmap(bitmap, (width - height) / 2, 0, height, height, matrix, false);
        } else {
            float scale = (dimensionPixelSize * 1.0f) / width;
            matrix.setScale(scale, scale);
            scaled = Bitmap.createBitmap(bitmap, 0, (height - width) / 2, width, width, matrix, false);
        }

        Bitmap output = Bitmap.createBitmap(scaled.getWidth(), scaled.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, scaled.getWidth(), scaled.getHeight());
        RectF rectF = new RectF(rect);
        // Clears the canvas to fully transparent so everything outside the rounded mask stays
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, context.getResources().getDimensionPixelSize(Dimens.iconCornerRadius), context.getResources().getDimensionPixelSize(Dimens.iconCornerRadius), paint);
        // SRC_IN keeps source pixels only where the mask drawn above has alpha, which is what cuts
        // off the corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(scaled, rect, rect, paint);
        return output;
    }

    private static Rect squareRect(int width, int height) {
        if (width > height) {
            width = height;
        }
        return new Rect(0, 0, width, width);
    }

    /**
     * Using half the shorter side as the corner radius turns the rounded rectangle into a full
     * circle.
     */
    private static float halfMinSize(int width, int height) {
        return (width <= height ? width : height) / 2.0f;
    }

    public static Bitmap circleCrop(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = width <= height ? width : height;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        if (output == null) {
            return null;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Canvas canvas = new Canvas(output);
        canvas.drawARGB(0, 0, 0, 0);
        // Under SRC_IN only the mask's alpha affects the result, so the RGB part of this color
        // never shows in the output.
        paint.setColor(-12434878);
        float halfMinSize = halfMinSize(width, height);
        Rect squareRect = squareRect(width, height);
        canvas.drawRoundRect(new RectF(squareRect), halfMinSize, halfMinSize, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, centerSquareRect(width, height), squareRect, paint);
        return output;
    }

    /**
     * For tall or square bitmaps this picks the top square (0,0,width,width), and for wide ones
     * the horizontally centered square. For 300x100, start is 100 and end is 200. When width minus
     * height is odd, e.g. 301x100, the rect is 101 wide and is scaled slightly to fit the
     * destination.
     */
    private static Rect centerSquareRect(int width, int height) {
        int left;
        int right;
        if (width <= height) {
            height = width;
            right = width;
            left = 0;
        } else {
            int start = clampedAdd(width, -height, width) / 2;
            int end = clampedAdd(width, -start, width);
            right = end;
            left = start;
        }
        return new Rect(left, 0, right, height);
    }

    // Adds b to a, returning def instead if the sum would overflow.
    private static int clampedAdd(int a, int b, int def) {
        // The comparison is rearranged so the check itself cannot overflow; for b<=0 the sum
        // underflows only if a is below MIN_VALUE - b. On overflow the caller's fallback is
        // returned.
        if (b <= 0 ? a >= Integer.MIN_VALUE - b : a <= Integer.MAX_VALUE - b) {
            return a + b;
        }
        return def;
    }
}
