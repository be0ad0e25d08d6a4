/*
 * Produces a blurred copy of a bitmap or of a view's drawing. The source is first drawn into an
 * ARGB_4444 bitmap shrunk by the downsample factor, and StackBlur then blurs that small bitmap
 * with the radius divided by the same factor. Both blur overloads share the same validation rules
 * and return null instead of throwing when the inputs are unusable. The returned bitmap keeps the
 * reduced size rather than the source size.
 */
package com.huawei.appmarket.support.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;
import android.view.View;

public class HwStaticBlurEngine {

    private static final String TAG = "HwStaticBlurEngine";

    public static Bitmap blur(Bitmap inputBitmap, int blurRadius, int downsample) {
        if (inputBitmap == null || (inputBitmap.getWidth() == 0) || (inputBitmap.getHeight() == 0)) {
            Log.e(TAG, "blur: input bitmap is null or bitmap size is 0");
            return null;
        }

        if (blurRadius <= 0 || downsample <= 0) {
            Log.e(TAG, "blur: blur radius and downscale must > 0");
            return null;
        }
        // The radius applies to the shrunk bitmap, so it is scaled by the same factor: blurRadius
        // 25 with downsample 4 gives 6 by integer division, while blurRadius 3 with downsample 4
        // gives 0 and is rejected.
        int radius = blurRadius / downsample;
        if (radius == 0) {
            Log.e(TAG, "blur: blur radius downscale must < radius");
            return null;
        }

        // For a 1000x600 source and downsample 4, this yields a 250x150 bitmap.
        Bitmap bmpResizedSrc = getBitmapForBlur(inputBitmap, downsample);

        return getBlurredBitmap(bmpResizedSrc, radius);
    }

    private static BitmapShader getBitmapScaleShader(Bitmap src, Bitmap dest) {
        // Ratio of target size to source size, e.g. 250/1000 = 0.25, so the shader maps the whole
        // source onto the target; CLAMP repeats edge pixels if rounding leaves a sliver uncovered.
        float xScale = (float)(dest.getWidth()) / (float)(src.getWidth());
        float yScale = (float)(dest.getHeight()) / (float)(src.getHeight());
        Matrix m = new Matrix();
        m.postScale(xScale, yScale);
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(m);
        return shader;
    }

    private static Bitmap getBitmapForBlur(Bitmap src, int downscale) {
        // Integer division truncates and Math.max keeps at least one pixel, so a source 3 pixels
        // wide with downscale 4 still gives width 1.
        int width = Math.max(1, (src.getWidth() / downscale));
        int height = Math.max(1, (src.getHeight() / downscale));
        Bitmap targetBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(targetBmp);
        RectF r = new RectF(0.0f, 0.0f, width, height);
        Paint p = new Paint();
        p.setShader(getBitmapScaleShader(src, targetBmp));
        c.drawRect(r, p);
        return targetBmp;
    }

    private static Bitmap getBlurredBitmap(Bitmap inputBitmap, int blurRadius) {
        // The output has the same size as the shrunk input; StackBlur receives both bitmaps and
        // the scaled radius, and result is returned.
        Bitmap result = Bitmap.createBitmap(inputBitmap.getWidth(), inputBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        StackBlur.getInstance().blur(inputBitmap, result, blurRadius);

        return result;

    }

    public static Bitmap blur(View inputView, int blurRadius, int downsample) {
        // The view must already be measured and laid out, because a width or height of 0 is
        // rejected.
        if (inputView == null || (inputView.getWidth() == 0) || (inputView.getHeight() == 0)) {
            Log.e(TAG, "blur: input view is null or view size is 0");
            return null;
        }

        if (blurRadius <= 0 || downsample <= 0) {
            Log.e(TAG, "blur: blur radius and downscale must > 0");
            return null;
        }
        int radius = blurRadius / downsample;
        if (radius == 0) {
            Log.e(TAG, "blur: blur radius downscale must < radius");
            return null;
        }

        Bitmap bmpResizedSrc = getBitmapForBlur(inputView, downsample);

        return getBlurredBitmap(bmpResizedSrc, radius);
    }

    private static Bitmap getBitmapForBlur(View v, int downscale) {
        int width = Math.max(1, (v.getWidth() / downscale));
        int height = Math.max(1, (v.getHeight() / downscale));
        Bitmap targetBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(targetBmp);
        // Scaling the canvas makes the view draw itself at 1/downscale of its size, which fills
        // the smaller bitmap; a 400x200 view at downscale 2 draws into 200x100.
        float scale = 1 / (float)downscale;
        c.scale(scale, scale);
        v.draw(c);

        return targetBmp;
    }
}
