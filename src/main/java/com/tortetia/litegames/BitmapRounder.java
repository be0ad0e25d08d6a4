/*
 * Crops bitmaps to a square and masks them into rounded-corner or circular shapes. Both public
 * methods draw an opaque shape on a transparent ARGB_8888 canvas and then draw the source with
 * SRC_IN, so only the pixels inside the shape remain. roundCorners scales a centred square crop to
 * a size taken from the dimension resources. toCircle keeps the source scale and uses the private
 * helpers to pick the source square and the radius.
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

public class BitmapRounder {

    /**
     * Returns the input unchanged when context is null or the bitmap is already square. Otherwise
     * it crops the centred square of the shorter side and scales it to roundedImageSize pixels.
     * For example, a 200x100 bitmap with a 50-pixel size gets scale 0.5 and a crop starting at x =
     * 50, giving a 50x50 result.
     */
    public static Bitmap roundCorners(Context context, Bitmap bitmap) {
        if (context == null) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w == h) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        float ratio = 1.0f * context.getResources().getDimensionPixelSize(Dimens.roundedImageSize);
        Bitmap cropped;
        if (w >= h) {
            float scale = ratio / h;
            matrix.setScale(scale, scale);
            cropped = Bitmap.createBitmap(bitmap, (w - h) / 2, 0, h, h, matrix, false);
        } else {
            float scale = ratio / w;
            matrix.setScale(scale, scale);
            cropped = Bitmap.createBitmap(bitmap, 0, (h - w) / 2, w, w, matrix, false);
        }
        Bitmap output = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, cropped.getWidth(), cropped.getHeight());
        RectF rectF = new RectF(rect);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, context.getResources().getDimensionPixelSize(Dimens.roundedCornerRadius), context.getResources().getDimensionPixelSize(Dimens.roundedCornerRadius), paint);
        // The rounded rectangle has to be drawn first: with SRC_IN the bitmap is kept only where
        // that shape already covers the canvas, so the corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, rect, rect, paint);
        return output;
    }

    private static Rect squareRect(int width, int height) {
        if (width > height) {
            width = height;
        }
        return new Rect(0, 0, width, width);
    }

    /**
     * Returns half the shorter side; used as the corner radius, it turns the square into a circle.
     */
    private static float halfMinSide(int width, int height) {
        if (width > height) {
            width = height;
        }
        return width / 2.0f;
    }

    /**
     * Returns null for a null input; otherwise the output is a square whose side is the shorter
     * side of the source.
     */
    public static Bitmap toCircle(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int wid = bitmap.getWidth();
        int hei = bitmap.getHeight();
        int size = Math.min(wid, hei);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        if (output == null) {
            return null;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Canvas canvas = new Canvas(output);
        canvas.drawARGB(0, 0, 0, 0);
        // Under SRC_IN only the shape's coverage matters, so this colour does not appear in the
        // result.
        paint.setColor(-12434878);
        float half = halfMinSide(wid, hei);
        Rect rect = squareRect(wid, hei);
        canvas.drawRoundRect(new RectF(rect), half, half, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, centeredRect(wid, hei), rect, paint);
        return output;
    }

    // Source square: the top part when taller than wide, otherwise centred horizontally.
    private static Rect centeredRect(int wid, int hei) {
        int l;
        if (wid <= hei) {
            hei = wid;
            l = 0;
        } else {
            // For a 10x6 bitmap, l = 2 and the right edge becomes 8, giving the centre square 6
            // pixels wide.
            l = clampAdd(wid, -hei, wid) / 2;
            wid = clampAdd(wid, -l, wid);
        }
        return new Rect(l, 0, wid, hei);
    }

    // Adds b to a, returning the third argument instead when the sum would overflow.
    private static int clampAdd(int a, int b, int min) {
        if (b > 0) {
            if (a > Integer.MAX_VALUE - b) {
                return min;
            }
        }
        if (b < 0) {
            if (a < Integer.MIN_VALUE - b) {
                return min;
            }
        }
        return a + b;
    }
}
