/*
 * Produces a small, blurred copy of a bitmap. scaleBitmap checks its inputs and takes an integer
 * blur factor from the width/height ratio. downscaleBitmap then draws the source through a scaling
 * BitmapShader into a smaller ARGB_4444 bitmap. blurBitmap hands that result to BlurProcessor,
 * which writes into a fresh bitmap of the same size.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class BitmapScaler {
    public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        // Any empty source or non-positive target size gives null rather than a bitmap.
        if (source == null || source.getWidth() == 0 ||
                source.getHeight() == 0 || width <= 0 || height <= 0) {
            return null;
        }

        // Integer truncation: width 20 and height 4 give 5, while any width below height gives 0
        // and the method returns null.
        int scaleFactor = (int) ((float) width / height);
        if (scaleFactor == 0) {
            return null;
        }

        // The height argument is the divisor for the source size. A 400x200 source with height 4
        // becomes 100x50 and is then blurred with factor 5.
        return blurBitmap(downscaleBitmap(source, height), scaleFactor);
    }

    private static Bitmap downscaleBitmap(Bitmap source, int factor) {
        // Math.max keeps each side at least 1, because Bitmap.createBitmap rejects zero
        // dimensions.
        int sampledWidth = Math.max(1, source.getWidth() / factor);
        int sampledHeight = Math.max(1, source.getHeight() / factor);
        Bitmap sampledBitmap = Bitmap.createBitmap(sampledWidth, sampledHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(sampledBitmap);
        RectF rect = new RectF(0.0F, 0.0F, (float) sampledWidth, (float) sampledHeight);
        Paint paint = new Paint();
        paint.setShader(createScaleShader(source, sampledBitmap));
        // Filling the whole target rectangle with the shader paints the entire source, scaled
        // down, into sampledBitmap.
        canvas.drawRect(rect, paint);
        return sampledBitmap;
    }

    private static BitmapShader createScaleShader(Bitmap source, Bitmap target) {
        float scaleX = (float) target.getWidth() / source.getWidth();
        float scaleY = (float) target.getHeight() / source.getHeight();
        Matrix matrix = new Matrix();
        // Maps source pixels onto the target size. CLAMP repeats edge pixels if sampling falls
        // just outside the source.
        matrix.postScale(scaleX, scaleY);
        BitmapShader shader = new BitmapShader(source,
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        return shader;
    }

    private static Bitmap blurBitmap(Bitmap src, int factor) {
        Bitmap blurred = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_4444);
        BlurProcessor.getInstance().blur(src, blurred, factor);
        return blurred;
    }
}
